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

    private static Activity[] startAllScreens() {
        return new Activity[]{MainActivityTest.startMain(), HollidaysTest.startYear("2024").get(), SettingsTest.startSettings()};
    }

    /** The network extras of the banner's request, null for a personalised one. */
    private static Bundle bannerExtras(Activity screen) {
        AdRequest request = ReflectionHelpers.getField(ReflectionHelpers.getField(screen, "adView"), "loadedRequest");
        return request.getNetworkExtrasBundle(AdMobAdapter.class);
    }

    @Test
    public void bannersArePersonalisedUnlessRefused() {
        for (Activity screen : startAllScreens()) {
            assertNull(bannerExtras(screen));
        }
        SettingsTest.prefs().edit().putBoolean("showPersonalizedAds", false).commit();
        for (Activity screen : startAllScreens()) {
            assertEquals("1", bannerExtras(screen).getString("npa"));
        }
    }

    @Test
    public void excludedDevicesGetNoAds() {
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "4f1c9a0e7b3d2c65");
        Activity[] screens = startAllScreens();
        for (Activity screen : screens) {
            assertNull(ReflectionHelpers.getField(screen, "adView"));
        }
        Activity hollidays = screens[1];
        assertNull(ReflectionHelpers.getField(hollidays, "mInterstitialAd"));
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
            assertEquals(screen, ReflectionHelpers.getField(interstitial, "shownIn"));
        }
    }
}
