/*
 * Closes a dialog when one of its buttons is pressed.
 */
package app.listener;

import android.content.DialogInterface;

import net.obtetro.gwentcollection.activity.CardListActivity;

public class DismissDialogListener implements DialogInterface.OnClickListener {
	
	public DismissDialogListener(final CardListActivity activity) {
		super();
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Does nothing else, whichever button was pressed.
		dialog.dismiss();
	}
}
