/*
 * Acts as the Android application object: on start it fills two lists of filter options,
 * initializes Mobile Ads and starts loading an interstitial ad. It also builds a shared Volley
 * request queue and a disk-cached image loader on first use. Before any of that, attachBaseContext
 * installs secondary dex files when the VM cannot load them itself. Other code reaches the
 * instance through getInstance and reads the lists and the ad through public fields or getters.
 * The interstitial field is filled later by the load callback, so it can be null until a load
 * succeeds.
 */
package net.obtetro.gwentcollection.global;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import androidx.multidex.MultiDexInstaller;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.common.framework.app.AppContext;
import com.common.framework.app.AppResources;
import com.common.framework.cache.DiskImageCache;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import net.obtetro.gwentcollection.R;

public class MyApp extends AppContext {

    public ArrayList<FilterOption> filters;
    public ArrayList<FilterOption> decks;
    public RequestQueue requestQueue;
    /**
     * A global ImageLoader class for the application that handles loading
     * remote images.
     */
    public ImageLoader imageLoader;

    public InterstitialAd interstitialAd;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.i("MultiDex", "Installing application");
        // When the VM loads multiple dex files natively nothing is patched; otherwise the dex
        // install runs here, before onCreate and before any class from a secondary dex is touched.
        if (MultiDexInstaller.IS_VM_MULTIDEX_CAPABLE) {
            Log.i("MultiDex", "VM has multidex support, MultiDex support library is disabled.");
        } else {
            try {
                ApplicationInfo applicationInfo;
                try {
                    applicationInfo = getApplicationInfo();
                } catch (RuntimeException e) {
                    Log.w("MultiDex",
                            "Failure while trying to obtain ApplicationInfo from Context. Must be running in test mode. Skip patching.",
                            e);
                    applicationInfo = null;
                }
                // Without ApplicationInfo there are no source or data directories to pass, so
                // installation is skipped by returning early instead of failing.
                if (applicationInfo == null) {
                    Log.i("MultiDex",
                            "No ApplicationInfo available, i.e. running on a test Context: MultiDex support library is disabled.");
                    return;
                }
                MultiDexInstaller.doInstallation(this, new File(applicationInfo.sourceDir), new File(applicationInfo.dataDir), "secondary-dexes",
                        "", true);
            } catch (Exception e) {
                Log.e("MultiDex", "MultiDex installation failure", e);
                // An install failure stops startup with an unchecked exception that keeps only the
                // original message, instead of running on without the secondary dex classes.
                throw new RuntimeException("MultiDex installation failed (" + e.getMessage() + ").");
            }
            Log.i("MultiDex", "install done");
        }
    }

    public AdSize getAdSize(Activity activity) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // Dividing widthPixels by density gives the width in dp, which the adaptive banner call
        // expects; for example 1080 px at density 2.625 gives 411 after truncation.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * Created on the first call and reused afterwards, so every caller shares one queue.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        getRequestQueue();
        // Images are cached in an "images" folder capped at 100 MiB (104,857,600 bytes) and stored
        // as JPEG at quality 80.
        if (imageLoader == null)
            imageLoader = new ImageLoader(getRequestQueue(), new DiskImageCache(getApplicationContext(), "images", 100 * 1024 * 1024, Bitmap.CompressFormat.JPEG, 80));
        return this.imageLoader;
    }

    /**
     * The cast assumes the framework's stored AppContext instance is this MyApp.
     */
    public static synchronized MyApp getInstance() {
        return (MyApp) AppContext.instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The lists are built first so they exist as soon as the application is created,
        // independent of ad setup.
        initLists();
        MobileAds.initialize(this);
        loadInterstitial();
    }

    /**
     * decks ends up with eight entries and filters with nine, in the order added.
     */
    public final void initLists() {
        decks = new ArrayList<FilterOption>();
        filters = new ArrayList<FilterOption>();
        decks.add(new FilterOption("all", "", "ic_deck_all"));
        decks.add(new FilterOption("monsters", "", "deck_monsters_ic_light"));
        decks.add(new FilterOption("nilfgaard", "", "deck_nilfgaard_ic_light"));
        decks.add(new FilterOption("northern", "", "deck_northern_ic_light"));
        decks.add(new FilterOption("scoiatael", "", "deck_scoiatael_ic_light"));
        decks.add(new FilterOption("skellige", "", "deck_skellige_ic_light"));
        decks.add(new FilterOption("neutral", "", "deck_neutral_ic_light"));
        decks.add(new FilterOption("checked", "", "ic_checked"));
        filters.add(new FilterOption("abilities", "", ""));
        filters.add(new FilterOption("dlc", "", ""));
        filters.add(new FilterOption("location", "", ""));
        filters.add(new FilterOption("name", "", ""));
        filters.add(new FilterOption("price", "", ""));
        filters.add(new FilterOption("range", "", ""));
        filters.add(new FilterOption("territory", "", ""));
        filters.add(new FilterOption("type", "", ""));
        filters.add(new FilterOption("value", "", ""));
    }

    public InterstitialAd getInterstitial() {
        // With no ad loaded this starts a load but still returns null, because the callback sets
        // the field only after loading finishes.
        if (this.interstitialAd == null)
            loadInterstitial();
        return interstitialAd;
    }

    /** Returns the pop up ad by a random draw against the configured odds, or null */
    public InterstitialAd maybeGetInterstitial() {
        Random rand = new Random();
        // nextInt(max) draws from 0 to max minus 1, so an ad is offered with probability 1/max
        // when the ok value lies in that range; for example, max 5 and ok 0 give 20 percent.
        if (rand.nextInt(AppContext.getContext().getResources().getInteger(R.integer.ads_random_max)) == AppContext.getContext().getResources().getInteger(R.integer.ads_random_ok))
            return getInterstitial();
        return null;
    }

    public void loadInterstitial() {
        InterstitialAd.load(this, AppResources.getString(R.string.admob_popup), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        // Clearing the field on failure makes the next getInterstitial call start
                        // a new load.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd loadedAd) {
                        MyApp.this.interstitialAd = loadedAd;
                    }
                }
        );
    }

    /**
     * FilterOption is an inner, non-static class, so each option keeps a reference to the MyApp
     * that created it. The constructor ignores its second argument.
     */
    public class FilterOption {
        public String value;
        public String icon;
        public FilterOption(String value, String d, String icon){
            this.value = value;
            this.icon = icon;
        }
    }
}
