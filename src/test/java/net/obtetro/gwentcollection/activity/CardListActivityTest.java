/*
 * Robolectric tests of the card list screen over the packaged data of twelve cards, four of them
 * checked. Static helpers start the activity, read the adapter's names and view holders, click a
 * view and pick a dialog item, each idling the main looper so the UI has caught up before
 * assertions. CardDetailActivityTest and CardDatabaseTest reuse start, row, click and isChecked.
 * The tests cover search, sorting, deck filtering, flipping owned state, the review prompt, cached
 * images, click sounds and ads.
 */
package net.obtetro.gwentcollection.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.framework.cache.DiskImageCache;
import com.common.framework.sound.SoundPlayer;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.adapter.CardAdapter;
import app.database.CardDatabase;
import app.database.model.CardEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.obtetro.gwentcollection.R;
import net.obtetro.gwentcollection.global.MyApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class CardListActivityTest {

    /**
     * The running MyApp, whose preferences the tests write before starting the list.
     */
    private MyApp app;

    /**
     * Sets the reviewed flag so the prompt cannot open over the list; the prompt test clears it
     * again.
     */
    @Before
    public void keepTheReviewPromptAway() {
        app = MyApp.getInstance();
        app.preferences.edit().putBoolean("pref_reviewed", true).commit();
    }

    /**
     * setup takes the activity through create to resume and visible, and the idle then runs the
     * work queued meanwhile, so the list is filled when this returns.
     */
    public static CardListActivity start() {
        CardListActivity list = Robolectric.buildActivity(CardListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /**
     * Names in adapter order, which is the order the list shows from top to bottom.
     */
    static List<String> names(CardListActivity list) {
        List<String> names = new ArrayList<String>();
        for (CardEntry card : list.cardAdapter.cards) {
            names.add(card.name);
        }
        return names;
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so only rows
     * on screen can be fetched.
     */
    static CardAdapter.CardViewHolder row(CardListActivity list, int position) {
        RecyclerView recyclerView = list.findViewById(R.id.RvMain);
        return (CardAdapter.CardViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
    }

    /**
     * performClick runs the listener, and the idle runs whatever it posted to the main thread
     * before the caller checks the result.
     */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks an item of the most recent AlertDialog and returns that dialog, so the caller can
     * check that it closed.
     */
    static AlertDialog pick(int item) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void startListsEveryCardWithTheCheckedCount() {
        // MyApp has already filled 8 decks, 9 sort filters and an interstitial before any activity
        // starts.
        assertEquals(8, app.decks.size());
        assertEquals(9, app.filters.size());
        assertNotNull(app.interstitialAd);
        CardListActivity list = start();
        // The count reads checked/listed: 4 of all 12 cards are checked in the packaged data.
        assertEquals("4/12", list.countText.getText().toString());
        assertEquals(12, list.cardAdapter.getItemCount());
        assertEquals(list.cardAdapter.cards.get(0).name, row(list, 0).nameText.getText().toString());
    }

    @Test
    public void searchFiltersAsYouTypeAndClearReloadsAll() {
        CardListActivity list = start();
        // No idle is needed, because the list updates as the text changes. Surrounding spaces and
        // case are ignored: "  wraith " matches only Bog Wraith, which is unchecked, giving 0/1.
        list.searchEdit.setText("  wraith ");
        assertEquals(Arrays.asList("Bog Wraith"), names(list));
        assertEquals("0/1", list.countText.getText().toString());
        assertEquals(View.VISIBLE, list.clearButton.getVisibility());
        // Clearing empties the field, hides the button and reloads all twelve cards.
        click(list.clearButton);
        assertEquals("", list.searchEdit.getText().toString());
        assertEquals(View.GONE, list.clearButton.getVisibility());
        assertEquals(12, names(list).size());
    }

    @Test
    public void sortDialogStoresTheChoiceAndReorders() {
        CardListActivity list = start();
        click(list.findViewById(R.id.IbSortOption));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Arrays.asList(list.getResources().getStringArray(R.array.sort)),
                Arrays.asList(shadowOf(dialog).getItems()));
        // The dialog opens with the stored option, here the default, already checked.
        assertEquals(CardListActivity.DEFAULT_FLAG, dialog.getListView().getCheckedItemPosition());
        // Option 3 sorts by name: the dialog closes, 3 is stored and the names come out
        // alphabetically.
        pick(3);
        assertFalse(dialog.isShowing());
        assertEquals(3, app.preferences.getInt("pref_card_sort_option", -1));
        assertEquals(Arrays.asList("Bog Wraith", "Forest Scout", "Imperial Herald", "Isle Raider", "Marsh Hag",
                "Old Ferryman", "Pike Sergeant", "Stone Smith", "Storm Caller", "Sun Lancer", "Tower Archer",
                "Wandering Bard"), names(list));
    }

    @Test
    public void everySortOptionOrdersTheListByItsColumn() {
        CardListActivity list = start();
        SQLiteDatabase db = new CardDatabase(app).getReadableDatabase();
        // For every filter, the values of the filter's column for the listed cards, in list order,
        // must equal that column sorted ascending in the database.
        for (int option = 0; option < app.filters.size(); option++) {
            app.preferences.edit().putInt("pref_card_sort_option", option).commit();
            // reloadCards reads the stored sort option again, so no dialog is needed.
            list.reloadCards();
            String column = app.filters.get(option).value;
            List<String> expected = new ArrayList<String>();
            // The expected order is the column's values as SQLite itself sorts them ascending.
            Cursor sorted = db.query("cards", new String[]{column}, null, null, null, null, column + " ASC");
            while (sorted.moveToNext()) {
                expected.add(sorted.getString(0));
            }
            sorted.close();
            List<String> listed = new ArrayList<String>();
            for (CardEntry card : list.cardAdapter.cards) {
                // Looks up the same column for each listed card by id, so only the order of values
                // is compared and cards that tie can come in any order.
                Cursor value = db.query("cards", new String[]{column}, "id = ?",
                        new String[]{String.valueOf(card.id)}, null, null, null);
                value.moveToFirst();
                listed.add(value.getString(0));
                value.close();
            }
            // The column name is the failure message, naming the sort option that broke.
            assertEquals(column, expected, listed);
        }
        db.close();
    }

    @Test
    public void deckDialogFiltersTheListAndShowsTheDeckIcon() {
        CardListActivity list = start();
        click(list.deckButton);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Eight items, as many as MyApp's decks; index 1 is Monsters.
        assertEquals(8, shadowOf(dialog).getItems().length);
        assertEquals("Monsters", shadowOf(dialog).getItems()[1].toString());
        pick(1);
        assertEquals(1, app.preferences.getInt("pref_deck_option", -1));
        // Monsters holds two cards, one of them checked, and the deck button takes that deck's
        // light icon.
        assertEquals(Arrays.asList("Bog Wraith", "Marsh Hag"), names(list));
        assertEquals("1/2", list.countText.getText().toString());
        assertEquals(R.drawable.deck_monsters_ic_light, shadowOf(list.deckButton.getDrawable()).getCreatedFromResId());

        click(list.deckButton);
        // Index 7 keeps only checked cards: all four are listed and checked, and the button shows
        // ic_checked.
        pick(7);
        assertEquals(4, names(list).size());
        assertEquals("4/4", list.countText.getText().toString());
        assertEquals(R.drawable.ic_checked, shadowOf(list.deckButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void deckAndKeywordFiltersCombine() {
        // Stored before start, so the list opens already filtered to this deck's two cards.
        app.preferences.edit().putInt("pref_deck_option", 3).commit(); // northern
        CardListActivity list = start();
        assertEquals(Arrays.asList("Tower Archer", "Pike Sergeant"), names(list));
        // The keyword narrows within the deck regardless of case; a keyword matching no card of
        // the deck gives 0/0.
        list.searchEdit.setText("ARCH");
        assertEquals(Arrays.asList("Tower Archer"), names(list));
        assertEquals("1/1", list.countText.getText().toString());
        list.searchEdit.setText("hag");
        assertTrue(names(list).isEmpty());
        assertEquals("0/0", list.countText.getText().toString());
    }

    @Test
    public void tappingImageOrOverlayFlipsOwnedState() {
        app.preferences.edit().putInt("pref_card_sort_option", 3).commit(); // name
        CardListActivity list = start();
        CardAdapter.CardViewHolder bogWraith = row(list, 0);
        // A visible overlay means not owned. Tapping it saves id 2 as checked at once, hides the
        // overlay and raises the count to 5/12; tapping the image flips all three back.
        assertEquals(View.VISIBLE, bogWraith.overlayImage.getVisibility());
        click(bogWraith.overlayImage);
        assertEquals(View.INVISIBLE, bogWraith.overlayImage.getVisibility());
        assertEquals("5/12", list.countText.getText().toString());
        assertEquals(1, isChecked(2));
        click(bogWraith.cardImage);
        assertEquals(View.VISIBLE, bogWraith.overlayImage.getVisibility());
        assertEquals("4/12", list.countText.getText().toString());
        assertEquals(0, isChecked(2));
    }

    /**
     * Reads is_checked through a fresh helper, so it sees what was saved rather than the adapter's
     * copy. The id must exist: with no row, getInt throws.
     */
    public static int isChecked(int id) {
        SQLiteDatabase db = new CardDatabase(MyApp.getInstance()).getReadableDatabase();
        Cursor cursor = db.query("cards", new String[]{"is_checked"}, "id = ?", new String[]{String.valueOf(id)},
                null, null, null);
        cursor.moveToFirst();
        int checked = cursor.getInt(0);
        cursor.close();
        db.close();
        return checked;
    }

    @Test
    public void reviewPromptCancelDismissesAndOkOpensTheStorePageForGood() {
        // Cleared so the prompt can appear.
        app.preferences.edit().putBoolean("pref_reviewed", false).commit();
        ActivityController<CardListActivity> controller = Robolectric.buildActivity(CardListActivity.class).setup();
        // The prompt is not shown on every start, so the activity is restarted until it appears.
        AlertDialog dialog = restartUntilReviewPrompt(controller);
        // Cancel only closes the dialog; the flag stays false, so the prompt can come back.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(app.preferences.getBoolean("pref_reviewed", false));

        dialog = restartUntilReviewPrompt(controller);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(app.preferences.getBoolean("pref_reviewed", false));
        Intent store = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=net.obtetro.gwentcollection", store.getDataString());
        // Sixty more restarts bring up no new dialog: the latest one stays the dismissed prompt.
        for (int i = 0; i < 60; i++) {
            controller.pause().stop().restart().resume();
            assertTrue(ShadowAlertDialog.getLatestAlertDialog() == dialog);
        }
    }

    /**
     * Remembers the dialog shown before, then cycles pause, stop, restart and resume up to 200
     * times until a different dialog is showing. That dialog must carry the review title, and the
     * helper fails if none appears.
     */
    private static AlertDialog restartUntilReviewPrompt(ActivityController<CardListActivity> controller) {
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < 200; i++) {
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            if (latest != null && latest != shown && latest.isShowing()) {
                assertEquals(controller.get().getString(R.string.dialog_review_title), shadowOf(latest).getTitle());
                return latest;
            }
            controller.pause().stop().restart().resume();
        }
        throw new AssertionError("no review prompt in 200 starts");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cardImagesComeThroughTheDiskCacheFadingInWithTheDefaultMeanwhile() {
        app.preferences.edit().putInt("pref_card_sort_option", 3).commit(); // name
        // Kept exactly as written, double slash included: the seeded entry is found only if its
        // key equals the one the loader builds.
        String url = "http://cards.example/data/cards//key_bog_wraith.png";
        // Seeds the disk cache before the list starts. The key prefix follows Volley ImageLoader's
        // cache-key format, #W and #H for maximum width and height, here 0, and #S for the scale
        // type's ordinal.
        new DiskImageCache(app, "images", 100 * 1024 * 1024, Bitmap.CompressFormat.JPEG, 80).putBitmap(
                "#W0#H0#S" + ImageView.ScaleType.FIT_CENTER.ordinal() + url,
                Bitmap.createBitmap(64, 90, Bitmap.Config.ARGB_8888));
        CardListActivity list = start();
        // Bog Wraith, first by name, comes from the cache and fades in through a
        // TransitionDrawable, while the second row shows the deck_monsters drawable until its
        // image arrives.
        assertTrue(row(list, 0).cardImage.getDrawable() instanceof TransitionDrawable);
        Drawable loading = row(list, 1).cardImage.getDrawable();
        assertEquals(R.drawable.deck_monsters, shadowOf(loading).getCreatedFromResId());
    }

    @Test
    public void everyButtonClicks() {
        CardListActivity list = start();
        click(list.findViewById(R.id.IbSortOption));
        // The first click creates SoundPlayer's pool; Robolectric finishes no load by itself, so
        // notifyResourceLoaded completes it and the listener plays the sound.
        ShadowSoundPool sound = shadowOf(SoundPlayer.pool);
        sound.notifyResourceLoaded(R.raw.click, true);
        assertTrue(sound.wasResourcePlayed(R.raw.click));
        // Each further button plays the already loaded click sound; clearPlayed resets the record
        // before each click.
        for (View button : new View[]{list.findViewById(R.id.IbSortOption), list.deckButton, list.clearButton,
                row(list, 0).overlayImage, row(list, 0).itemLayout}) {
            sound.clearPlayed();
            click(button);
            assertTrue(sound.wasResourcePlayed(R.raw.click));
        }
    }

    @Test
    public void bannerLoadsAndAnInterstitialMayPrecedeEachStep() {
        // The banner is laid out, and each of the sort, deck and row-open steps still completes
        // after passing through an interstitial.
        CardListActivity list = start();
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, list.findViewById(R.id.LayAd).getLayoutParams().height);
        assertTrue(list.findViewById(R.id.AdViewMain).getMinimumHeight() > 0);

        clickUntilAnInterstitialShows(list, list.findViewById(R.id.IbSortOption));
        AlertDialog sort = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(sort.isShowing());
        assertEquals(9, shadowOf(sort).getItems().length);
        clickUntilAnInterstitialShows(list, list.deckButton);
        AlertDialog deck = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(deck.isShowing());
        assertEquals(8, shadowOf(deck).getItems().length);
        clickUntilAnInterstitialShows(list, row(list, 0).itemLayout);
        Intent detail = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(CardDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    /** Clicks until the step goes through an interstitial, which loads a fresh one once dismissed. */
    private void clickUntilAnInterstitialShows(CardListActivity list, View view) {
        // MyApp replacing interstitialAd marks that an interstitial was shown and dismissed. Until
        // that happens, whatever the click opened, a dialog or a started detail screen, is cleared
        // before the next try, for up to 200 clicks.
        for (int i = 0; i < 200; i++) {
            InterstitialAd before = app.interstitialAd;
            click(view);
            if (app.interstitialAd != before) {
                assertNotNull(app.interstitialAd);
                return;
            }
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null) {
                dialog.dismiss();
            }
            // Pops the started intent, if any, so that afterwards getNextStartedActivityForResult
            // sees only the one from the final click.
            shadowOf(list).getNextStartedActivityForResult();
        }
        throw new AssertionError("no interstitial in 200 clicks");
    }
}
