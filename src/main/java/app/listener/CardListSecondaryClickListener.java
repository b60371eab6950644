/*
 * On a tap, plays a click and opens the deck filter dialog of the card list, first showing an
 * interstitial ad if one is ready. The dialog opens in all three cases: no ad, ad dismissed, or ad
 * failed to show, and after an ad either way a new one is requested.
 */
package app.listener;

import android.view.View;

import com.common.framework.sound.SoundPlayer;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import net.obtetro.gwentcollection.R;
import net.obtetro.gwentcollection.activity.CardListActivity;
import net.obtetro.gwentcollection.global.MyApp;

public class CardListSecondaryClickListener implements View.OnClickListener {

	public final CardListActivity listActivity;
	
	public CardListSecondaryClickListener(final CardListActivity activity) {
		listActivity = activity;
	}

	@Override
	public void onClick(View view) {
		SoundPlayer.play(R.raw.click);
		
		InterstitialAd interstitial = MyApp.getInstance().maybeGetInterstitial();
		if (interstitial != null) {
			// The callback is set before show, because the deck dialog may only open after the ad
			// has ended.
			interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
				@Override
				public void onAdDismissedFullScreenContent() {
					MyApp.getInstance().loadInterstitial();
					CardListActivity.showDeckDialog(listActivity);
				}

				@Override
				public void onAdFailedToShowFullScreenContent(AdError adError) {
					// A failed show still opens the dialog, so the tap is never lost.
					MyApp.getInstance().loadInterstitial();
					CardListActivity.showDeckDialog(listActivity);
				}

				@Override
				public void onAdShowedFullScreenContent() {

				}
			});
			interstitial.show(listActivity);
		} else {
			// No ad ready, so the dialog opens straight away and no new ad is requested here.
			CardListActivity.showDeckDialog(listActivity);
		}
	}
}
