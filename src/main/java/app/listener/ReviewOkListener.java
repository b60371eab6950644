package app.listener;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import net.obtetro.gwentcollection.activity.CardListActivity;
import net.obtetro.gwentcollection.global.MyApp;

public class ReviewOkListener implements DialogInterface.OnClickListener {

	public final CardListActivity listActivity;

	public ReviewOkListener(final CardListActivity activity) {
		super();
		listActivity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SharedPreferences.Editor editor = MyApp.getInstance().preferences.edit();
		// The prompt is not shown again once the user went to rate the app.
		editor.putBoolean("pref_reviewed", true);
		// commit writes synchronously, so the flag is stored before the store activity starts.
		editor.commit();
		listActivity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + listActivity.getPackageName())));
		dialog.dismiss();
	}
}
