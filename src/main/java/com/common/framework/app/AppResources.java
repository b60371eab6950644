/*
 * Provides static lookups of strings and drawables through AppContext's application context, for
 * code that holds no Context of its own.
 */
package com.common.framework.app;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * The app's resources, read on the application's context.
 */
public class AppResources {

    public static String getString(int stringId) {
        return AppContext.getContext().getString(stringId);
    }

    /** The drawable of the given resource name. */
    public static Drawable getDrawable(String name) {
        Context context = AppContext.getContext();
        // getIdentifier returns 0 for an unknown name, and ContextCompat.getDrawable then throws a
        // resource-not-found exception instead of returning null.
        return ContextCompat.getDrawable(context,
                context.getResources().getIdentifier(name, "drawable", context.getPackageName()));
    }
}
