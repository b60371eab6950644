/*
 * Robolectric tests of the card detail screen, opened the way a user opens it. Each test starts
 * from the list sorted by name and reuses the intent the list started for its first row. They
 * check the title, icons, header, looked-up rows and banner, which rows hide, that the check
 * button saves at once, and that going back hands the new state to the list.
 */
package net.obtetro.gwentcollection.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.adapter.CardAdapter;
import app.database.model.CardEntry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.obtetro.gwentcollection.R;
import net.obtetro.gwentcollection.global.MyApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CardDetailActivityTest {

    /**
     * The list screen and the intent its row tap started for a result; both are set fresh before
     * every test.
     */
    private CardListActivity list;
    private Intent started;

    /** The list sorted by name, with its first row (Bog Wraith, not checked) tapped. */
    @Before
    public void openBogWraithFromTheList() {
        // Sort option 3 orders by name, putting Bog Wraith at position 0, and the review flag
        // keeps the prompt off the list.
        MyApp.getInstance().preferences.edit().putBoolean("pref_reviewed", true)
                .putInt("pref_card_sort_option", 3).commit();
        list = CardListActivityTest.start();
        CardListActivityTest.click(CardListActivityTest.row(list, 0).itemLayout);
        // The intent is taken from what the list started rather than built by hand, so it carries
        // whatever extras the list puts in.
        started = shadowOf(list).getNextStartedActivityForResult().intent;
    }

    private CardDetailActivity open(Intent intent) {
        CardDetailActivity detail = Robolectric.buildActivity(CardDetailActivity.class, intent).setup().get();
        // Runs main-looper tasks left after setup, so the screen is fully bound before assertions.
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int shown(Activity activity, int id) {
        // Returns View.VISIBLE, INVISIBLE or GONE.
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void tappedRowOpensItsCardWithLookedUpRowsAndBanner() {
        List<String> requested = new CopyOnWriteArrayList<>();
        // Records every URL the app's request queue reports; a CopyOnWriteArrayList because the
        // listener may be called from threads other than the test's.
        MyApp.getInstance().requestQueue.addRequestEventListener((request, event) -> requested.add(request.getUrl()));
        CardDetailActivity detail = open(started);
        assertTrue(requested.contains("http://assets.example/data/cards/key_bog_wraith.png"));
        assertEquals("Bog Wraith", text(detail, R.id.TvTitle));
        // getCreatedFromResId tells which drawable resource was set; ic_unchecked because Bog
        // Wraith is not owned.
        assertEquals(R.drawable.ic_unchecked, shadowOf(detail.checkButton.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.header_back_monsters,
                shadowOf(detail.findViewById(R.id.LayHeader).getBackground()).getCreatedFromResId());
        assertEquals("8", text(detail, R.id.TvValue));
        assertEquals("Hero", text(detail, R.id.TvType));
        assertEquals("Ranged", text(detail, R.id.TvRange));
        assertEquals("Salt Cliffs", text(detail, R.id.TvLocation));
        assertEquals("Northlands", text(detail, R.id.TvTerritory));
        assertEquals("Tavern player", text(detail, R.id.TvFindingSpot));
        assertEquals("Harvest Tales", text(detail, R.id.TvDlc));
        // The ad container wraps its content, and the banner view has a minimum height above zero.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, detail.findViewById(R.id.LayAd).getLayoutParams().height);
        assertTrue(detail.findViewById(R.id.AdViewMain).getMinimumHeight() > 0);
    }

    @Test
    public void rowsHideForNoPriceAndEmptyOrMissingLookups() {
        CardDetailActivity bogWraith = open(started);
        assertEquals(View.GONE, shown(bogWraith, R.id.LlPrice));          // price 0
        assertEquals(View.GONE, shown(bogWraith, R.id.LlAbilities));      // empty value
        assertEquals(View.GONE, shown(bogWraith, R.id.LlRelatedQuest));   // no such id
        assertEquals(View.VISIBLE, shown(bogWraith, R.id.LlDlc));

        // A card with only its id and name is enough: price 15 and ability Decoy below can come
        // only from the database row for id 3.
        CardEntry herald = new CardEntry();
        herald.id = 3;
        herald.name = "Imperial Herald";
        // Opened directly with the extra_card extra, not through the list.
        CardDetailActivity detail = open(new Intent(list, CardDetailActivity.class).putExtra("extra_card", herald));
        assertEquals(View.VISIBLE, shown(detail, R.id.LlPrice));
        assertEquals("15", text(detail, R.id.TvPrice));
        assertEquals(View.GONE, shown(detail, R.id.LlRelatedQuest));     // no id at all
        assertEquals(View.GONE, shown(detail, R.id.LlDlc));              // empty value
        assertEquals("Decoy", text(detail, R.id.TvAbilities));
    }

    @Test
    public void checkButtonSavesAtOnceAndFlipsTheIcon() {
        CardDetailActivity detail = open(started);
        // isChecked reads the stored flag from the database, so a 1 right after the click shows
        // the change was saved without leaving the screen.
        CardListActivityTest.click(detail.checkButton);
        assertEquals(1, CardListActivityTest.isChecked(2));
        assertEquals(R.drawable.ic_checked, shadowOf(detail.checkButton.getDrawable()).getCreatedFromResId());
        // A second click flips both the stored flag and the icon back.
        CardListActivityTest.click(detail.checkButton);
        assertEquals(0, CardListActivityTest.isChecked(2));
        assertEquals(R.drawable.ic_unchecked, shadowOf(detail.checkButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void backReturnsTheStateAndTheListUpdatesThatRow() {
        CardDetailActivity detail = open(started);
        CardListActivityTest.click(detail.checkButton);
        // IbBack finishes the screen with RESULT_OK and a result intent.
        CardListActivityTest.click(detail.findViewById(R.id.IbBack));
        ShadowActivity shadow = shadowOf(detail);
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // Robolectric does not deliver the result by itself; receiveResult hands it to the list's
        // onActivityResult for the matching request.
        shadowOf(list).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
        CardAdapter.CardViewHolder row = CardListActivityTest.row(list, 0);
        assertEquals(1, row.item.checked);
        // The owned card's overlay is now INVISIBLE, and the count goes from 4 to 5 checked of 12.
        assertEquals(View.INVISIBLE, row.overlayImage.getVisibility());
        assertEquals("5/12", list.countText.getText().toString());
    }
}
