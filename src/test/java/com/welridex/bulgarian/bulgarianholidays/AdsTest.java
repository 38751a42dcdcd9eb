/*
 * Checks how the three screens load their ads. By default each request carries no AdMob network
 * extras. Once the stored "showPersonalizedAds" is false, each banner and interstitial request
 * carries "npa" set to "1". On an excluded device no ad objects exist and back still finishes the
 * screen. Back on Hollidays and Settings shows the loaded interstitial before finishing. The
 * helpers reach the private ad fields and the ads' kept requests by reflection.
 */
package com.welridex.bulgarian.bulgarianholidays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Index 0 is MainActivity, 1 is Hollidays for 2024 and 2 is Settings; the tests below pick
     * screens by these indexes.
     */
    private static Activity[] startAllScreens() {
        return new Activity[]{MainActivityTest.startMain(), HollidaysTest.startYear("2024").get(), SettingsTest.startSettings()};
    }

    /** The network extras of the request that a screen's ad ("adView" or "mInterstitialAd") was loaded with, null for a personalised one. */
    static Bundle requestExtras(Activity screen, String ad) {
        // Reads the screen's ad field, then the request that AdView.loadAd or InterstitialAd.load
        // kept in that ad; an ad never loaded gives null here, and the next line then throws.
        AdRequest request = ReflectionHelpers.getField(ReflectionHelpers.getField(screen, ad), "loadedRequest");
        // Null when the request was built without a bundle added under AdMobAdapter.
        return request.getNetworkExtrasBundle(AdMobAdapter.class);
    }

    @Test
    public void adsArePersonalisedUnlessRefused() {
        MainActivityTest.startMain();
        for (Activity screen : startAllScreens()) {
            assertNull(requestExtras(screen, "adView"));
        }
        // commit writes at once, so the screens started next already read the refusal.
        SettingsTest.prefs().edit().putBoolean("showPersonalizedAds", false).commit();
        Activity[] screens = startAllScreens();
        for (Activity screen : screens) {
            assertEquals("1", requestExtras(screen, "adView").getString("npa"));
        }
        // Only Hollidays and Settings are checked for an interstitial; index 0 is MainActivity.
        assertEquals("1", requestExtras(screens[1], "mInterstitialAd").getString("npa"));
        assertEquals("1", requestExtras(screens[2], "mInterstitialAd").getString("npa"));
    }

    @Test
    public void excludedDevicesGetNoAds() {
        // This is the one id in HelperFunctions.EXCLUDED_DEVICES, so isInExcluded returns true for
        // every screen started after it.
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "4f1c9a0e7b3d2c65");
        Activity[] screens = startAllScreens();
        for (Activity screen : screens) {
            assertNull(ReflectionHelpers.getField(screen, "adView"));
        }
        Activity hollidays = screens[1];
        assertNull(ReflectionHelpers.getField(hollidays, "mInterstitialAd"));
        // With no interstitial to show, back must still finish the screen.
        hollidays.onBackPressed();
        assertTrue(hollidays.isFinishing());
    }

    @Test
    public void backShowsTheLoadedInterstitialAndFinishes() {
        for (Activity screen : new Activity[]{HollidaysTest.startYear("2024").get(), SettingsTest.startSettings()}) {
            Object interstitial = ReflectionHelpers.getField(screen, "mInterstitialAd");
            assertNotNull(interstitial);
            screen.onBackPressed();
            assertTrue(screen.isFinishing());
            // InterstitialAd.show records its activity in shownIn, so this proves the ad was shown
            // in this very screen.
            assertEquals(screen, ReflectionHelpers.getField(interstitial, "shownIn"));
        }
    }
}
