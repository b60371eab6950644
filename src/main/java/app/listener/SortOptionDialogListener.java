/*
 * Saves the chosen sort option from a dialog and reloads the card list with it.
 */
package app.listener;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import net.obtetro.gwentcollection.activity.CardListActivity;
import net.obtetro.gwentcollection.global.MyApp;

public class SortOptionDialogListener implements DialogInterface.OnClickListener {

	public final CardListActivity listActivity;
	
	public SortOptionDialogListener(final CardListActivity activity) {
		super();
		listActivity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		SharedPreferences.Editor editor = MyApp.getInstance().preferences.edit();
		// which is the index of the tapped dialog item and is stored as it is.
		editor.putInt("pref_card_sort_option", which);
		// commit writes synchronously, so the preference is saved before reloadCards runs.
		editor.commit();
		listActivity.reloadCards();
		dialog.dismiss();
	}
}
