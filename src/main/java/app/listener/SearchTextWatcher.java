/*
 * Reacts to each change in the search field by showing the clear button for non-blank text and
 * reloading the card list.
 */
package app.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import net.obtetro.gwentcollection.activity.CardListActivity;

public class SearchTextWatcher implements TextWatcher {
	
	public final CardListActivity listActivity;
	
	public SearchTextWatcher(final CardListActivity activity) {
		listActivity = activity;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Text of spaces only counts as blank after trim, so "  " leaves the button as it was; the
		// button is never hidden here.
		if (listActivity.searchEdit.getText().toString().trim().length() > 0) {
			listActivity.clearButton.setVisibility(View.VISIBLE);
		}

		// Runs on every change, including when the text becomes empty.
		listActivity.reloadCards();
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}
}
