package c.b.b.c;

import net.obtetro.gwentcollection.activity.CardListActivity;
import net.obtetro.gwentcollection.global.MyApp;

/**
 * The list's stored choices: the indexes that the deck and sort dialogs write.
 */
public class a_2 {

    /** Index of the chosen deck in MyApp's decks. */
    public static int p() {
        return MyApp.getInstance().preferences.getInt("pref_deck_option", CardListActivity.DEFAULT_FLAG);
    }

    /** Index of the chosen sort in MyApp's filters. */
    public static int k() {
        return MyApp.getInstance().preferences.getInt("pref_card_sort_option", CardListActivity.DEFAULT_FLAG);
    }
}
