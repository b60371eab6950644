/*
 * Robolectric tests of CardDatabase against the packaged card data. They cover counting checked
 * cards by deck and keyword, looking up values by table and id, and keeping checked flags when an
 * older installed copy is replaced. The last test lowers the installed version and then starts the
 * list screen, so the replacement runs through the app's own open path.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import net.obtetro.gwentcollection.activity.CardListActivity;
import net.obtetro.gwentcollection.activity.CardListActivityTest;
import net.obtetro.gwentcollection.global.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardDatabaseTest {

    @Test
    public void countCardsCountsCheckedCardsOfTheDeckAndKeyword() {
        CardDatabase cards = new CardDatabase(MyApp.getInstance());
        // With an empty keyword the deck alone decides: 4 for all and checked, 1 for monsters, 0
        // for neutral.
        assertEquals(4, cards.countCards("all", "name", ""));
        assertEquals(4, cards.countCards("checked", "name", ""));
        assertEquals(1, cards.countCards("monsters", "name", ""));
        assertEquals(0, cards.countCards("neutral", "name", ""));
        assertEquals(1, cards.countCards("all", "value", "LANCE"));
        assertEquals(0, cards.countCards("northern", "price", "pike"));
    }

    @Test
    public void lookupValueIsNullWithoutARow() {
        CardDatabase cards = new CardDatabase(MyApp.getInstance());
        assertEquals("Hero", cards.lookupValue("types", "2").value);
        // A row with an empty value gives an empty string, while an unknown or null id gives an
        // entry whose value is null.
        assertEquals("", cards.lookupValue("dlcs", "1").value);
        assertNull(cards.lookupValue("related_quests", "9").value);
        assertNull(cards.lookupValue("related_quests", null).value);
    }

    @Test
    public void checkedCardsSurviveTheReplacementOfAnOlderDatabase() {
        MyApp app = MyApp.getInstance();
        SQLiteDatabase installed = new CardDatabase(app).getWritableDatabase();
        ContentValues checked = new ContentValues();
        // Clears every flag first, so only ids 2 and 5 are checked in the old copy.
        checked.put("is_checked", 0);
        installed.update("cards", checked, null, null);
        checked.put("is_checked", 1);
        installed.update("cards", checked, "id IN (?, ?)", new String[]{"2", "5"});
        // One below DATABASE_VERSION, so the next open treats this copy as older and replaces it.
        installed.setVersion(CardDatabase.DATABASE_VERSION - 1);
        installed.close();

        // Keeps the review prompt from opening over the list.
        app.preferences.edit().putBoolean("pref_reviewed", true).commit();
        CardListActivity list = CardListActivityTest.start();
        // the packaged copy's four checked cards, and the two restored ones
        assertEquals("6/12", list.countText.getText().toString());
        assertEquals(1, CardListActivityTest.isChecked(2));
        assertEquals(1, CardListActivityTest.isChecked(5));
        // After the restore, pref_db_updated is true and pref_db_backup is left empty.
        assertTrue(app.preferences.getBoolean("pref_db_updated", false));
        assertEquals("", app.preferences.getString("pref_db_backup", null));
        // The replacement copy carries the current version, so a further open keeps it.
        assertEquals(CardDatabase.DATABASE_VERSION, new CardDatabase(app).getReadableDatabase().getVersion());
    }
}
