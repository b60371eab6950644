/*
 * Reads the deck and sort choices from MyApp's preferences, falling back to
 * CardListActivity.DEFAULT_FLAG when nothing has been stored yet.
 */
package net.obtetro.gwentcollection.global;

import net.obtetro.gwentcollection.activity.CardListActivity;

/**
 * The list's stored choices: the indexes that the deck and sort dialogs write.
 */
public class ListOptions {

    /** Index of the chosen deck in MyApp's decks. */
    public static int getDeckOption() {
        return MyApp.getInstance().preferences.getInt("pref_deck_option", CardListActivity.DEFAULT_FLAG);
    }

    /** Index of the chosen sort in MyApp's filters. */
    public static int getCardSortOption() {
        return MyApp.getInstance().preferences.getInt("pref_card_sort_option", CardListActivity.DEFAULT_FLAG);
    }
}
