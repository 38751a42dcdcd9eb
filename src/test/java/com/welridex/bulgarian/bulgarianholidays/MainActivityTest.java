/*
 * Exercises MainActivity. It checks the list of years from 2020 to the current year, and that the
 * settings icon and each year row start their screens. It also checks the cookie notice shown on
 * the first start only, kept in the "localPreferences" file. For a network country such as
 * Bulgaria or Slovenia, it checks the consent question whose answer is stored under
 * "showPersonalizedAds" in the default preferences. The United States gets no question.
 */
package com.welridex.bulgarian.bulgarianholidays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Year;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Idling after setup lets the dialogs and list layout that the start posts be done before a
     * test looks at them.
     */
    static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The years as the list's rows show them. */
    static List<String> yearsShown(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerViewYears);
        List<String> years = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each position is bound into a fresh holder, so rows that are not on screen are read
            // too, in the adapter's order.
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(row, i);
            years.add(((TextView) row.itemView.findViewById(R.id.year)).getText().toString());
        }
        return years;
    }

    @Test
    public void listsTheYearsFrom2020Ascending() {
        List<String> expected = new ArrayList<>();
        for (int year = 2020; year <= Year.now().getValue(); year++) {
            expected.add(String.valueOf(year));
        }
        assertEquals(expected, yearsShown(startMain()));
    }

    @Test
    public void settingsIconOpensSettings() {
        MainActivity activity = startMain();
        activity.findViewById(R.id.settings).performClick();
        assertEquals(Settings.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void yearRowOpensThatYear() {
        MainActivity activity = startMain();
        RecyclerView list = activity.findViewById(R.id.recyclerViewYears);
        // Position 1 is 2021 in the default ascending order; the row must already be laid out, or
        // this holder is null.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Hollidays.class.getName(), started.getComponent().getClassName());
        assertEquals("2021", started.getStringExtra("selected_year"));
    }

    /**
     * The file that holds "isFirstRun", apart from the default preferences.
     */
    private static SharedPreferences localPreferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("localPreferences", Context.MODE_PRIVATE);
    }

    private static void click(Dialog dialog, int button) {
        // Handles both the AndroidX and the framework AlertDialog, since the notice and the
        // consent question are not reached through the same type.
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(button).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(button).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cookieNoticeShowsOnFirstStartOnly() {
        MainActivity activity = startMain();
        // Robolectric starts each test with empty preferences, so this start is a first run and
        // shows the notice.
        Dialog cookies = ShadowDialog.getLatestDialog();
        assertTrue(cookies.isShowing());
        // Dismissing the notice records the first run as done and starts no other screen.
        click(cookies, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(localPreferences().getBoolean("isFirstRun", true));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A second start must add no shown dialog, so the count stays the same.
        int shown = ShadowDialog.getShownDialogs().size();
        startMain();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void cookieNoticeMoreInfoOpensThePrivacyPolicy() {
        MainActivity activity = startMain();
        // The positive button opens an https page with ACTION_VIEW and also records the first run
        // as done.
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getData().toString().startsWith("https://"));
        assertFalse(localPreferences().getBoolean("isFirstRun", true));
    }

    private static void setNetworkCountry(String country) {
        TelephonyManager telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        // The consent tests set the region through this country code.
        shadowOf(telephony).setNetworkCountryIso(country);
    }

    @Test
    public void consentIsAskedOnceInEuropeAndAgreeingTurnsPersonalisedAdsOn() {
        setNetworkCountry("bg");
        MainActivity activity = startMain();
        // Before an answer the stored choice is false, so the banner's request already asks for
        // non-personalised ads.
        assertFalse(activity.sharedPrefs.getBoolean("showPersonalizedAds", true));
        assertEquals("1", AdsTest.requestExtras(activity, "adView").getString("npa"));
        // The consent question is a framework AlertDialog, found apart from the cookie notice.
        android.app.AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(consent.isShowing());
        // In this question the negative button agrees, and both the field and the stored
        // preference become true.
        click(consent, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.showPersonalizedAds);
        assertTrue(activity.sharedPrefs.getBoolean("showPersonalizedAds", false));

        startMain();
        // A second start shows no new consent question, so the latest framework AlertDialog is
        // still the first one.
        assertEquals(consent, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void consentIsAskedInSlovenia() {
        setNetworkCountry("si");
        startMain();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void refusingConsentKeepsPersonalisedAdsOff() {
        setNetworkCountry("bg");
        MainActivity activity = startMain();
        // The positive button refuses.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(activity.showPersonalizedAds);
        assertFalse(activity.sharedPrefs.getBoolean("showPersonalizedAds", true));
        // Any answer also sets "notYetShownGDPR" to false.
        assertFalse(activity.sharedPrefs.getBoolean("notYetShownGDPR", true));
    }

    @Test
    public void noConsentQuestionOutsideEurope() {
        setNetworkCountry("us");
        MainActivity activity = startMain();
        // Outside the region no framework AlertDialog is shown at all, and personalised ads are
        // stored as on.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(activity.sharedPrefs.getBoolean("showPersonalizedAds", true));
    }
}
