package c.a.b.x;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.common.framework.app.AppContext;

/**
 * Start-up and resource helpers of the app.
 */
public class o {

    public static String l(int stringId) {
        return AppContext.getContext().getString(stringId);
    }

    /** The drawable of the given resource name. */
    public static Drawable k(String name) {
        Context context = AppContext.getContext();
        return ContextCompat.getDrawable(context,
                context.getResources().getIdentifier(name, "drawable", context.getPackageName()));
    }
}
