/*
 * Sets the static instance and opens the preferences file in onCreate, so getContext and the
 * preferences field are usable only after the application has been created.
 */
package com.common.framework.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The framework's Application: keeps the running instance and its context where static code can
 * reach them, and the app's preferences.
 */
public class AppContext extends Application {

    public static AppContext instance;

    public SharedPreferences preferences;

    public static Context getContext() {
        // Throws NullPointerException if called before onCreate has set instance.
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        preferences = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
    }
}
