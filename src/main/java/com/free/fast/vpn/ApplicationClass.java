/*
 * Caches the application context and a private preferences file named after the package in static
 * fields during onCreate, so that static helpers can reach them without a context of their own;
 * both getters return null if they are called before onCreate has run.
 */
package com.free.fast.vpn;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The application named in the manifest. It keeps the application context and the app
 * preferences for the static helpers, which have no context of their own.
 */
public class ApplicationClass extends Application {
    private static Context mContext;
    private static SharedPreferences mSharedPrefs;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        mSharedPrefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
    }

    public static Context getContext() {
        return mContext;
    }

    public static SharedPreferences getSharedPrefs() {
        return mSharedPrefs;
    }
}
