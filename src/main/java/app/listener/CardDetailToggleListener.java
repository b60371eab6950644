/*
 * Flips the owned state of the card on the detail screen, saves it to the database and swaps the
 * check button image to match.
 */
package app.listener;

import android.view.View;

import com.common.framework.sound.SoundPlayer;

import net.obtetro.gwentcollection.R;
import net.obtetro.gwentcollection.activity.CardDetailActivity;

import app.database.CardDatabase;

public class CardDetailToggleListener implements View.OnClickListener {

	public final CardDetailActivity detailActivity;
	
	public CardDetailToggleListener(final CardDetailActivity activity) {
		detailActivity = activity;
	}

	@Override
	public void onClick(View view) {
		SoundPlayer.play(R.raw.click);
		
		// Flips between 0 and 1 (0 becomes 1, 1 becomes 0); it relies on checkedState only ever
		// holding those two values.
		detailActivity.checkedState = 1 - detailActivity.checkedState;
		CardDatabase db = new CardDatabase(detailActivity);
		// The change is written at once, so pressing back without using the done button does not
		// lose it.
		db.setChecked(detailActivity.cardId, detailActivity.checkedState);
		if (detailActivity.checkedState == 1) {
			detailActivity.checkButton.setImageResource(R.drawable.ic_checked);
		} else {
			detailActivity.checkButton.setImageResource(R.drawable.ic_unchecked);
		}
	}
}
