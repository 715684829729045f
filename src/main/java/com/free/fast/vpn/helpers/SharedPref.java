/*
 * Static wrapper over the app's SharedPreferences. It holds the chosen server country as Gson
 * JSON, a connected flag and the VPN config text. Every write goes through one shared editor and
 * is committed synchronously.
 */
package com.free.fast.vpn.helpers;

import android.content.SharedPreferences;

import com.free.fast.vpn.ApplicationClass;
import com.free.fast.vpn.models.VpnCountry;
import com.google.gson.GsonBuilder;

public final class SharedPref {
    /**
     * These fields initialise when the class first loads, so ApplicationClass must return its
     * preferences before any call here.
     */
    private static SharedPreferences mSharedPrefs = ApplicationClass.getSharedPrefs();
    private static SharedPreferences.Editor mEditor = mSharedPrefs.edit();
    private static String SERVER_COUNTRY = "Country";
    private static String IS_CONNECT = "ISCONNECT";
    private static String VPN_CONNECTION_CONFIG = "VPN_CONNECTION_CONFIG";

    /**
     * Stores the selected server country as JSON.
     */
    public static void setServerCountry(VpnCountry serverCountry) {
        try {
            String json = new GsonBuilder().serializeSpecialFloatingPointValues().create().toJson(serverCountry);
            // Any exception is swallowed, so a failed save goes unreported and the earlier value
            // stays.
            mEditor.putString(SERVER_COUNTRY, json).commit();
        } catch (Exception ex) {
        }
    }

    /**
     * Returns the stored server country, or an empty one if none is stored or it can't be parsed.
     */
    public static VpnCountry getServerCountry() {
        String json = mSharedPrefs.getString(SERVER_COUNTRY, "");
        // A missing key reads as "", which gives a fresh VpnCountry rather than null.
        if (json.equals("")) return new VpnCountry();
        try {
            return new GsonBuilder().serializeSpecialFloatingPointValues().create().fromJson(json, VpnCountry.class);
        } catch (Exception ex) {
            return new VpnCountry();
        }
    }


    public static void setIsConnect(boolean param) {
        mEditor.putBoolean(IS_CONNECT, param).commit();
    }

    public static boolean getIsConnect() {
        // This is false until setIsConnect is first called.
        return mSharedPrefs.getBoolean(IS_CONNECT, false);
    }


    public static void setVpnConnectionConfig(String param) {
        mEditor.putString(VPN_CONNECTION_CONFIG, param).commit();
    }

    public static String getVpnConnectionConfig() {
        // This is "" when no config has been saved.
        return mSharedPrefs.getString(VPN_CONNECTION_CONFIG, "");
    }
}
