/*
 * Drives the Hollidays year screen under Robolectric. A bundled year (2024) is shown at once,
 * while 2025 is fetched over HTTP from a local server that the JDK's proxy properties point to.
 * Month cards are built by binding the months' adapter directly, and each day's cell is found by
 * its text and judged by its background colour. The tests cover the colours for each kind of day,
 * adding and removing days off through the date pickers, the legend and scroll settings, an error
 * answer and a missing network.
 */
package com.welridex.bulgarian.bulgarianholidays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.welridex.bulgarian.bulgarianholidays.Other.HollidaysAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Calendar;

import holidaydata.HolidayDataServer;

@RunWith(RobolectricTestRunner.class)
public class HollidaysTest {
    /**
     * Set by useServer and stopped after each test, so no server outlives its test.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        // stop(0) closes at once without waiting for open exchanges.
        if (server != null) server.stop(0);
        // The proxy properties are JVM-wide, so they are cleared here; otherwise a later test's
        // requests would go to a stopped port.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Points the app's requests at this server, as README says. */
    private void useServer(HttpServer server) {
        this.server = server;
        // Plain HTTP requests made through the JDK go to this local port with their path kept, so
        // the server sees /bulgarian_holidays/v1/<year>.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    private void useFailingServer() throws Exception {
        // Port 0 lets the system pick a free port; useServer reads the port actually bound from
        // getAddress.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            // Answers every path with status 500 and, by the -1 length, no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        useServer(failing);
    }

    static ActivityController<Hollidays> startYear(String year) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Hollidays.class).putExtra("selected_year", year);
        // setup runs the activity to the resumed state; idle then runs the tasks posted to the
        // main looper, such as the list's layout and scrolling.
        ActivityController<Hollidays> controller = Robolectric.buildActivity(Hollidays.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** A month card as the months' list binds it. */
    private static View month(Hollidays activity, int month) {
        RecyclerView months = activity.findViewById(R.id.recyclerViewMonths);
        HollidaysAdapter adapter = (HollidaysAdapter) months.getAdapter();
        // View type 0 and a direct bind build a card outside the RecyclerView's own layout, so any
        // month can be checked whether it is on screen or not.
        HollidaysAdapter.ViewHolder card = adapter.createViewHolder(months, 0);
        adapter.bindViewHolder(card, month);
        return card.itemView;
    }

    /** The background colour of a day's cell, transparent when it has none. */
    private static int colour(View month, int day) {
        TableLayout weeks = month.findViewById(R.id.allDays);
        for (int w = 0; w < weeks.getChildCount(); w++) {
            TableRow week = (TableRow) weeks.getChildAt(w);
            for (int d = 0; d < week.getChildCount(); d++) {
                TextView cell = (TextView) week.getChildAt(d);
                // Blank padding cells hold "", so they never match; the first cell whose text is
                // the day number is returned.
                if (cell.getText().toString().equals(String.valueOf(day))) {
                    // A background that is not a ColorDrawable throws ClassCastException here
                    // rather than giving a colour.
                    return cell.getBackground() == null ? Color.TRANSPARENT : ((ColorDrawable) cell.getBackground()).getColor();
                }
            }
        }
        // A month with no such day fails the test instead of returning a colour.
        throw new AssertionError("no day " + day);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The month is 0-based as DatePickerDialog.updateDate takes it: pickDate(activity,
     * R.id.addHolidays, 2024, 4, 8) picks 8 May 2024.
     */
    private static void pickDate(Hollidays activity, int button, int year, int month, int day) {
        activity.findViewById(button).performClick();
        // Assumes that the click just made opened the picker as the latest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the change posted by the OK button reach the months' list before the caller checks
        // colours.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensABundledYear() {
        Hollidays activity = startYear("2024").get();
        assertEquals(View.GONE, activity.loading_screen.getVisibility());
        assertEquals(View.VISIBLE, activity.all_content.getVisibility());
        assertEquals("2024", activity.yearText.getText().toString());
        RecyclerView months = activity.findViewById(R.id.recyclerViewMonths);
        assertEquals(12, months.getAdapter().getItemCount());
        assertEquals("January", text(month(activity, 0), R.id.monthText));
        assertEquals("December", text(month(activity, 11), R.id.monthText));

        // May 2024 begins on a Wednesday: two blank cells, then the 1st
        View may = month(activity, 4);
        // Row 0 of the table is the month's first week.
        TableRow firstWeek = (TableRow) ((TableLayout) may.findViewById(R.id.allDays)).getChildAt(0);
        assertEquals(7, firstWeek.getChildCount());
        assertEquals("", ((TextView) firstWeek.getChildAt(1)).getText().toString());
        assertEquals("1", ((TextView) firstWeek.getChildAt(2)).getText().toString());

        // Orthodox Easter 2024 falls on 5 May, so 3 to 6 May carry the Easter flag (cyan). 6 May
        // is also an official day off, so it moves to Tuesday 7 May (red). Thursday 2 May lies
        // between 1 May and Good Friday, making it a bridge (yellow). 1 November is the non-school
        // day (green), and 8 May is a plain working day.
        assertEquals(Color.RED, colour(month(activity, 0), 1));
        assertEquals(Color.CYAN, colour(may, 3));
        assertEquals(Color.YELLOW, colour(may, 2));
        assertEquals(Color.RED, colour(may, 7));
        assertEquals(Color.GREEN, colour(month(activity, 10), 1));
        assertEquals(Color.TRANSPARENT, colour(may, 8));
    }

    @Test
    public void addingADayOffShowsItMagenta() {
        Hollidays activity = startYear("2024").get();
        pickDate(activity, R.id.addHolidays, 2024, 4, 8);
        // A day off added by hand is stored as "day|month|year" with the 0-based month, so 8 May
        // 2024 is "8|4|2024".
        assertTrue(activity.sharedPrefs.getBoolean("8|4|2024", false));
        assertEquals(Color.MAGENTA, colour(month(activity, 4), 8));
    }

    @Test
    public void removingADayOffTogglesTheOfficeMark() {
        Hollidays activity = startYear("2024").get();
        pickDate(activity, R.id.addHolidays, 2024, 4, 1);
        pickDate(activity, R.id.removeHolidays, 2024, 4, 1);
        // Removing a day that was added deletes its key and stores the "|office" mark, which
        // clears the red that 1 May has as an official holiday.
        assertFalse(activity.sharedPrefs.contains("1|4|2024"));
        assertTrue(activity.sharedPrefs.contains("1|4|2024|office"));
        assertEquals(Color.TRANSPARENT, colour(month(activity, 4), 1));

        // A second removal deletes the office mark, so the day is red again.
        pickDate(activity, R.id.removeHolidays, 2024, 4, 1);
        assertFalse(activity.sharedPrefs.contains("1|4|2024|office"));
        assertEquals(Color.RED, colour(month(activity, 4), 1));
    }

    @Test
    public void hideLegendHidesTheLegend() {
        // Written before the screen starts, because the screen reads the option when it is
        // created.
        SettingsTest.prefs().edit().putBoolean("hide_legend", true).commit();
        Hollidays activity = startYear("2024").get();
        assertEquals(View.GONE, activity.findViewById(R.id.legendCardView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.legendText).getVisibility());
    }

    private static boolean currentMonthShown(Hollidays activity) {
        RecyclerView months = activity.findViewById(R.id.recyclerViewMonths);
        LinearLayoutManager layout = (LinearLayoutManager) months.getLayoutManager();
        // The month comes from the system clock and is 0-based like the adapter's positions; the
        // year shown (2024) does not matter here.
        int month = Calendar.getInstance().get(Calendar.MONTH);
        return layout.findFirstVisibleItemPosition() <= month && month <= layout.findLastVisibleItemPosition();
    }

    @Test
    public void scrollsToTheCurrentMonthWhenAsked() {
        SettingsTest.prefs().edit().putBoolean("scroll_to_month", true).commit();
        assertTrue(currentMonthShown(startYear("2024").get()));

        SettingsTest.prefs().edit().putBoolean("smooth_scroll", true).commit();
        Hollidays smooth = startYear("2024").get();
        // Moves the looper clock on 5 seconds so that the smooth scroll can finish before the
        // visible range is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(currentMonthShown(smooth));
    }

    /** Waits for the fetch on its background thread and its result on the main looper. */
    private static void awaitLoaded(Hollidays activity) throws InterruptedException {
        // Polls for at most 200 × 50 ms = 10 s. Sleeping gives the fetch thread time, and idle
        // delivers what it posted; a timeout does not fail here, but the assertions after it do.
        for (int i = 0; i < 200 && activity.loading_screen.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void opensAFetchedYear() throws Exception {
        // Port 0 starts the holiday data server on a free port.
        useServer(HolidayDataServer.start(0));
        Hollidays activity = startYear("2025").get();
        awaitLoaded(activity);
        assertEquals(View.VISIBLE, activity.all_content.getVisibility());
        assertEquals(12, ((RecyclerView) activity.findViewById(R.id.recyclerViewMonths)).getAdapter().getItemCount());
        View april = month(activity, 3);
        // Orthodox Easter 2025 falls on 20 April, so the Easter days are 18 to 21 April. Thursday
        // 17 April is followed by a day off but preceded by a working day, so it is no bridge and
        // stays plain.
        assertEquals(Color.TRANSPARENT, colour(april, 17));
        assertEquals(Color.CYAN, colour(april, 18));
        assertEquals(Color.CYAN, colour(april, 21));
        // 24 May 2025 is a Saturday, so the day off moves past Sunday to Monday 26 May.
        assertEquals(Color.RED, colour(month(activity, 4), 26));
    }

    @Test
    public void anErrorAnswerKeepsLoadingAndShowsTheEffortText() throws Exception {
        useFailingServer();
        Hollidays activity = startYear("2025").get();
        // The effort text is hidden right after the start, while the server already answers 500.
        assertNotEquals(View.VISIBLE, activity.effortToLoad.getVisibility());
        // Real time must pass, because the request runs on its own thread; the idle that follows
        // runs whatever that thread posted to the main looper.
        Thread.sleep(4500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.loading_screen.getVisibility());
        assertEquals(View.VISIBLE, activity.effortToLoad.getVisibility());
    }

    @Test
    public void noNetworkShowsASnackbarWhoseRetryRecreates() throws Exception {
        useFailingServer();
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network makes HelperFunctions.isConnectedToInternet return false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivityController<Hollidays> controller = startYear("2025");
        Hollidays activity = controller.get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The snackbar's text and action views come from the Material library, found under the
        // activity's content view.
        TextView message = content.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.no_internet_connection), message.getText().toString());

        content.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The retry recreates the screen, so the controller then holds a different Hollidays
        // instance.
        assertNotEquals(activity, controller.get());
    }
}
