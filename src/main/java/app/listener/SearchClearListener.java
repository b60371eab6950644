/*
 * Clears the card search: plays a click, hides the soft keyboard, drops focus from the search
 * field, hides the clear button and empties the text.
 */
package app.listener;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.common.framework.sound.SoundPlayer;

import net.obtetro.gwentcollection.R;
import net.obtetro.gwentcollection.activity.CardListActivity;

public class SearchClearListener implements View.OnClickListener {
	
	public final CardListActivity listActivity;
	
	public SearchClearListener(final CardListActivity activity) {
		listActivity = activity;
	}
	
	@Override
	public void onClick(View view) {
		try {
			SoundPlayer.play(R.raw.click);
			
			InputMethodManager imm = (InputMethodManager) listActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus may return null, which is why this sits inside the try.
			imm.hideSoftInputFromWindow(listActivity.getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {
			// Nothing focused, so there is no keyboard to hide
		}
		listActivity.searchEdit.clearFocus();
		// Hidden before the text is emptied; SearchTextWatcher only makes it visible again for
		// non-blank text.
		listActivity.clearButton.setVisibility(View.GONE);
		// Done last, after focus is cleared.
		listActivity.searchEdit.setText("");
	}
}
