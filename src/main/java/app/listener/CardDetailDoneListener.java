/*
 * Closes the card detail screen, returning its current owned state to the screen that started it.
 */
package app.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.common.framework.sound.SoundPlayer;

import net.obtetro.gwentcollection.R;
import net.obtetro.gwentcollection.activity.CardDetailActivity;

public class CardDetailDoneListener implements View.OnClickListener {

	public final CardDetailActivity detailActivity;
	
	public CardDetailDoneListener(final CardDetailActivity activity) {
		detailActivity = activity;
	}

	@Override
	public void onClick(View view) {
		SoundPlayer.play(R.raw.click);
		Intent intent = new Intent();
		// checkedState goes back under the key extra_checked with RESULT_OK, so the caller can
		// read the new state without querying the database.
		intent.putExtra("extra_checked", detailActivity.checkedState);
		detailActivity.setResult(Activity.RESULT_OK, intent);
		detailActivity.finish();
	}
}
