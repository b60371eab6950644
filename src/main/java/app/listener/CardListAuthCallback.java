/*
 * Opens the card detail screen once the interstitial shown from a card tile has been dismissed or
 * has failed to show, and asks for a fresh ad each time.
 */
package app.listener;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import net.obtetro.gwentcollection.activity.CardListActivity;
import net.obtetro.gwentcollection.global.MyApp;

/**
 * Opens the card detail screen after the interstitial has finished or failed to show.
 */
public class CardListAuthCallback extends FullScreenContentCallback {
	
	public final CardOwnedToggleListener owner;
	
	public CardListAuthCallback(final CardOwnedToggleListener owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void onAdDismissedFullScreenContent() {
		// A shown interstitial cannot be shown again, so a new one is requested before moving on.
		MyApp.getInstance().loadInterstitial();
		CardListActivity.openDetail(owner.listActivity);
	}

	@Override
	public void onAdFailedToShowFullScreenContent(AdError adError) {
		MyApp.getInstance().loadInterstitial();
		CardListActivity.openDetail(owner.listActivity);
	}
	
	/**
	 * Nothing happens while the ad is on screen; the detail screen waits for dismissal.
	 */
	@Override
	public void onAdShowedFullScreenContent() {

	}
}
