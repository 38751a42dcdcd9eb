package com.welridex.bulgarian.bulgarianholidays.Other;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.util.Arrays;
import java.util.List;

/**
 * Helpers shared by the screens: the stored settings, the devices that get no ads, and the
 * network state.
 */
public class HelperFunctions {

    /**
     * ANDROID_IDs of the developers' own devices (MainActivity logs a device's id): they get no
     * ads.
     */
    private static final List<String> EXCLUDED_DEVICES = Arrays.asList("4f1c9a0e7b3d2c65");

    /**
     * The six options that Settings writes to the default preferences, under the same keys, false
     * when unset.
     */
    public static Bundle getSettings(Context context) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        Bundle settings = new Bundle();
        for (String key : new String[]{"kso", "sort_years", "scroll_to_month", "smooth_scroll", "dark_back", "hide_legend"}) {
            settings.putBoolean(key, sharedPrefs.getBoolean(key, false));
        }
        return settings;
    }

    public boolean isInExcluded(Context context) {
        String android_id = android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        return EXCLUDED_DEVICES.contains(android_id);
    }

    public static boolean isConnectedToInternet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
