/*
 * Displays a network image that fades in over 700 ms instead of appearing at once, by wrapping
 * each loaded bitmap in a two-layer transition from a transparent color.
 */
package com.renvodex.framework.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.android.volley.toolbox.NetworkImageView;
import com.common.framework.app.AppContext;

public class FadeInNetworkImageView extends NetworkImageView {
	
	public FadeInNetworkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void setImageBitmap(Bitmap bm) {
		// A null bitmap is ignored, so whatever drawable is already shown stays.
		if (bm != null) {
			TransitionDrawable td = new TransitionDrawable(new Drawable[] {
					new ColorDrawable(ContextCompat.getColor(AppContext.getContext(), android.R.color.transparent)),
				    new BitmapDrawable(getContext().getResources(), bm)
			});
			setImageDrawable(td);
			// The transition must be started after setImageDrawable; it moves from the transparent
			// layer to the bitmap over 700 ms.
			td.startTransition(700);
		}
	}
}
