/*
 * Toggles whether a card in the list is owned: updates the entry, the tile overlay, the database
 * and the list's count.
 */
package app.listener;

import com.common.framework.sound.SoundPlayer;

import net.obtetro.gwentcollection.R;
import net.obtetro.gwentcollection.activity.CardListActivity;

import app.adapter.CardAdapter.CardViewHolder;
import app.adapter.CardAdapter.CardViewHolder.CardItemListener;
import app.database.CardDatabase;
import app.database.model.CardEntry;

public class CardOwnedToggleListener implements CardItemListener {

	public final CardListActivity listActivity;
	
	public CardOwnedToggleListener(final CardListActivity activity) {
		listActivity = activity;
	}
	
	public void onOwnedToggled(CardViewHolder holder) {
		SoundPlayer.play(R.raw.click);
		
		CardEntry item = holder.item;
		// Flips 0 to 1 and 1 to 0 on the shared entry itself, so a later rebind of this position
		// shows the new state.
		item.checked = (1 - item.checked);
		holder.setOwnedState(item.checked);
		CardDatabase db = new CardDatabase(listActivity.getApplicationContext());
		// The application context is used so the database helper does not hold the activity.
		db.setChecked(item.id, item.checked);
		// Called after the write so the count reflects the saved change.
		CardListActivity.updateCount(listActivity);
	}
}
