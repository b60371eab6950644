/*
 * Binds a list of CardEntry rows to card tiles in a RecyclerView, each showing a name, a network
 * card image and an overlay that is visible while the card is not owned. onCreateViewHolder
 * inflates a tile and hands it the adapter's itemListener, and onBindViewHolder fills it from the
 * entry at that position. Taps on the holder go to that listener: the image or overlay toggles
 * ownership, and the tile itself opens the card detail, showing an interstitial ad first when one
 * is ready.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.framework.sound.SoundPlayer;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.renvodex.framework.widget.FadeInNetworkImageView;

import app.database.model.CardEntry;
import app.listener.CardListAuthCallback;
import app.listener.CardOwnedToggleListener;

import java.util.ArrayList;

import net.obtetro.gwentcollection.R;
import net.obtetro.gwentcollection.activity.CardListActivity;
import net.obtetro.gwentcollection.global.MyApp;

public class CardAdapter extends RecyclerView.Adapter {

	/**
	 * Backing list shared with the caller; getItemCount and onBindViewHolder read it directly, so
	 * changes must be followed by a notify call.
	 */
	public ArrayList<CardEntry> cards;
	
	/**
	 * Must be set before holders are created, because each holder copies it once in
	 * onCreateViewHolder and later changes do not reach existing holders.
	 */
	public CardViewHolder.CardItemListener itemListener;
	
	public CardAdapter(ArrayList<CardEntry> cards) {
		super();
		this.cards = cards;
	}

	@Override
	public int getItemCount() {
		return cards.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		CardViewHolder vh = (CardViewHolder) holder;
		
		CardEntry item = cards.get(position);
		vh.nameText.setText(item.name);
		// The image address is built from item.image with a key_ prefix and a .png suffix.
		String imageUrl = String.format("%s/key_%s.png", "http://cards.example/data/cards/", item.image);
		vh.cardImage.setImageUrl(imageUrl, MyApp.getInstance().getImageLoader());
		// A checked value of 1 hides the overlay; 0 or any other value shows it.
		vh.setOwnedState(item.checked);
		// Holders are recycled, so item is replaced on every bind to keep clicks acting on the
		// entry now shown at this position.
		vh.item = item;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		ViewGroup v = (ViewGroup) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_card, null);
		CardViewHolder vh = new CardViewHolder(v);
		vh.listener = itemListener;
		return vh;
	}
	
	public static class CardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		
		public CardEntry item;
		
		public RelativeLayout itemLayout;
		public TextView nameText;
		public FadeInNetworkImageView cardImage;
		public ImageView overlayImage;
		
		public CardItemListener listener;
		
		public CardViewHolder(ViewGroup view) {
			super(view);
			itemLayout = view.findViewById(R.id.RlItem);
			nameText = view.findViewById(R.id.TvText);
			cardImage = view.findViewById(R.id.IvCard);
			overlayImage = view.findViewById(R.id.IvOverlay);
			
			cardImage.setDefaultImageResId(R.drawable.deck_monsters);
			
			cardImage.setOnClickListener(this);
			overlayImage.setOnClickListener(this);
			itemLayout.setOnClickListener(this);
		}
		
		/**
		 * Only the overlay's visibility changes; with checked 1 it becomes INVISIBLE and still
		 * keeps its space in the layout.
		 */
		public void setOwnedState(int checked) {
			if (checked == 1) {
				overlayImage.setVisibility(View.INVISIBLE);
			} else {
				overlayImage.setVisibility(View.VISIBLE);
			}
		}
		
		@Override
		public void onClick(View view) {
			// The card image and the overlay lead to the same ownership toggle, so a tap anywhere
			// on the picture flips the owned state.
			if (view.equals(cardImage)) {
				if (listener != null) {
					((CardOwnedToggleListener) listener).onOwnedToggled(this);
				}
			} else if (view.equals(overlayImage)) {
				if (listener != null) {
					((CardOwnedToggleListener) listener).onOwnedToggled(this);
				}
			} else if (view.equals(itemLayout)) {
				if (listener != null) {
					CardOwnedToggleListener toggleListener = (CardOwnedToggleListener) listener;
					// The tapped holder is stored on the list activity before either path below
					// opens the detail screen.
					toggleListener.listActivity.selectedHolder = this;
					SoundPlayer.play(R.raw.click);
					// Show an interstitial first if one is loaded, then open the card detail
					InterstitialAd interstitial = MyApp.getInstance().maybeGetInterstitial();
					if (interstitial != null) {
						// The callback is attached before show so that dismissing the ad, or a
						// failure to show it, still opens the detail screen.
						interstitial.setFullScreenContentCallback(new CardListAuthCallback(toggleListener));
						interstitial.show(toggleListener.listActivity);
					} else {
						CardListActivity.openDetail(toggleListener.listActivity);
					}
				}
			}
		}
		
		/**
		 * Receives the clicks of a card item.
		 */
		public interface CardItemListener {
		}
	}
}
