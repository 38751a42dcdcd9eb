/*
 * Checks the Settings screen. Each of its six cards toggles its checkbox and stores the matching
 * key in the default preferences. The dark background and keep-screen-on options take effect at
 * once in Settings and in screens started afterwards. The sort option lists MainActivity's years
 * newest first once that screen resumes.
 */
package com.welridex.bulgarian.bulgarianholidays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Each row pairs a card with its checkbox and lines up by index with KEYS; index 1 is the sort
     * option.
     */
    private static final int[][] CARDS = {
            {R.id.ksoCardView, R.id.kso_checkbox},
            {R.id.sgsCardView, R.id.sort_gas_stations_text_checkbox},
            {R.id.goToMonthCardView, R.id.go_to_month_checkbox},
            {R.id.smoothScrollToMonthCardView, R.id.smooth_scroll_to_month_checkbox},
            {R.id.darkBackCardView, R.id.dark_back_checkbox},
            {R.id.hideLegendCardView, R.id.hide_legend_checkbox}};
    /**
     * The same keys, in the same order, that HelperFunctions.getSettings reads.
     */
    private static final String[] KEYS = {"kso", "sort_years", "scroll_to_month", "smooth_scroll", "dark_back", "hide_legend"};

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static Settings startSettings() {
        return Robolectric.buildActivity(Settings.class).setup().get();
    }

    static int backgroundResId(Activity activity) {
        // Robolectric's shadow gives the resource id that the background drawable was loaded from.
        return shadowOf(activity.findViewById(R.id.background).getBackground()).getCreatedFromResId();
    }

    static boolean keepsScreenOn(Activity activity) {
        // Keep-screen-on is one bit in the window's flags, so it is masked out and tested for
        // non-zero.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void eachCardTogglesAndStoresItsOption() {
        Settings settings = startSettings();
        for (int i = 0; i < CARDS.length; i++) {
            settings.findViewById(CARDS[i][0]).performClick();
            assertTrue(((CheckBox) settings.findViewById(CARDS[i][1])).isChecked());
            assertTrue(KEYS[i], prefs().getBoolean(KEYS[i], false));
        }
        // A second click on the sort card turns it off again; that is why the check below expects
        // every box but index 1 to be ticked.
        settings.findViewById(R.id.sgsCardView).performClick();
        assertFalse(prefs().getBoolean("sort_years", true));

        Settings reopened = startSettings();
        for (int i = 0; i < CARDS.length; i++) {
            assertEquals(KEYS[i], i != 1, ((CheckBox) reopened.findViewById(CARDS[i][1])).isChecked());
        }
    }

    @Test
    public void darkBackgroundAppliesAtOnceAndOnResume() {
        Settings settings = startSettings();
        // Without the option the background is clear_back.
        assertEquals(R.drawable.clear_back, backgroundResId(settings));
        settings.findViewById(R.id.darkBackCardView).performClick();
        assertEquals(R.drawable.dark_back, backgroundResId(settings));

        // Screens started after the change read the stored option.
        assertEquals(R.drawable.dark_back, backgroundResId(MainActivityTest.startMain()));
        assertEquals(R.drawable.dark_back, backgroundResId(HollidaysTest.startYear("2024").get()));
    }

    @Test
    public void keepScreenOnAppliesAtOnceAndOnResume() {
        Settings settings = startSettings();
        settings.findViewById(R.id.ksoCardView).performClick();
        assertTrue(keepsScreenOn(settings));

        assertTrue(keepsScreenOn(MainActivityTest.startMain()));
        assertTrue(keepsScreenOn(HollidaysTest.startYear("2024").get()));

        // Unticking takes the flag off the open Settings window and off any screen started
        // afterwards.
        settings.findViewById(R.id.ksoCardView).performClick();
        assertFalse(keepsScreenOn(settings));
        assertFalse(keepsScreenOn(MainActivityTest.startMain()));
    }

    @Test
    public void sortingInSettingsListsTheYearsNewestFirstOnResume() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        List<String> ascending = MainActivityTest.yearsShown(main.get());
        // The same MainActivity is paused and stopped, so restart and resume below run its
        // onResume again rather than creating it anew.
        main.pause().stop();

        startSettings().findViewById(R.id.sgsCardView).performClick();
        main.restart().resume();
        // Lets the list rebind after the resume before its rows are read.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> descending = new ArrayList<>(ascending);
        Collections.reverse(descending);
        assertEquals(descending, MainActivityTest.yearsShown(main.get()));
    }
}
