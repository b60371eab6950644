package c.a.b.x;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.common.framework.app.AppContext;
import com.google.android.gms.ads.MobileAds;

/**
 * Start-up and resource helpers of the app.
 */
public class o {

    public static RequestQueue n(Context context) {
        return Volley.newRequestQueue(context);
    }

    /** Starts the ad SDK. */
    public static void m(Application application) {
        MobileAds.initialize(application);
    }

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
