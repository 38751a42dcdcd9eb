/*
 * Shows one year's calendar as a vertical list of twelve months and lets the user mark or unmark
 * single days through date pickers. The year comes from the launching intent. Its data is read
 * from a bundled raw JSON resource when one exists; otherwise FetchDataTask loads it and calls
 * back into onTaskCompleted. Both paths end by building a HollidaysAdapter over the same month
 * lists and JSON. Day marks are stored as keys in the default SharedPreferences, and the adapter
 * is refreshed after each change. Banner and interstitial ads load unless the helper excludes this
 * device, and the interstitial is shown on back press.
 */
package com.welridex.bulgarian.bulgarianholidays;

import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welridex.bulgarian.bulgarianholidays.Other.FetchDataTask;
import com.welridex.bulgarian.bulgarianholidays.Other.HelperFunctions;
import com.welridex.bulgarian.bulgarianholidays.Other.HollidaysAdapter;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class Hollidays extends AppCompatActivity implements FetchDataTask.OnTaskCompleted {
    ImageView addHolidays, removeHolidays;
    public String selected_year;
    /**
     * Two parallel lists that share indices: index 0 is January, 11 is December. The first holds
     * fixed English names, the second the localized labels. Both go to the adapter, and the index
     * also matches Calendar.MONTH when scrolling.
     */
    private ArrayList<String> monthsArrayList, monthsArrayListText;
    private RecyclerView recyclerViewMonths;
    public RelativeLayout loading_screen;
    public TextView effortToLoad, yearText;
    public RelativeLayout all_content;
    HelperFunctions hp = new HelperFunctions();
    /**
     * Loaded once in onCreate and read in onResume for the keys "kso", "scroll_to_month" and
     * "smooth_scroll".
     */
    Bundle settings;
    Drawable bg_drawable;
    RelativeLayout background;
    public SharedPreferences sharedPrefs;
    private AdView adView;
    /**
     * Stays null until the load callback fires, so onBackPressed must null-check it.
     */
    private InterstitialAd mInterstitialAd;
    public boolean showPersonalizedAds = false;
    /**
     * Assigned on whichever data path finishes. The date-picker listeners call updateList on it.
     */
    private HollidaysAdapter calendarMonthsAdapter;
    CardView legend;
    TextView legend_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hollidays);

        selected_year = getIntent().getStringExtra("selected_year");
        settings = HelperFunctions.getSettings(this);

        all_content=findViewById(R.id.all_content);
        legend=findViewById(R.id.legendCardView);
        legend_text=findViewById(R.id.legendText);
        // Content stays hidden behind the loading screen until month data is available from either
        // source.
        all_content.setVisibility(View.GONE);

        loading_screen = findViewById(R.id.loading_screen);
        loading_screen.setVisibility(View.VISIBLE);

        effortToLoad = findViewById(R.id.effortToLoad);
        yearText = findViewById(R.id.yearText);
        addHolidays = findViewById(R.id.addHolidays);
        removeHolidays = findViewById(R.id.removeHolidays);


         // The same preferences store the ad choice, display flags and the per-day holiday keys
         // written by the date pickers.
         sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to true, so personalized ads are requested until the user stores false.
        showPersonalizedAds = sharedPrefs.getBoolean("showPersonalizedAds", true);
        // Both ads are skipped entirely for excluded cases, which leaves adView and
        // mInterstitialAd null.
        if (!hp.isInExcluded(this)) {
            adView = findViewById(R.id.adView);
            // The interstitial below loads with the banner's request, so both follow the choice.
            AdRequest adRequest;
            if (showPersonalizedAds) {
                adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            } else {
                Bundle extras = new Bundle();
                // "npa" = "1" asks AdMob for non-personalized ads.
                extras.putString("npa", "1");
                adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
                adView.loadAd(adRequest);
            }

            InterstitialAd.load(this,"ca-app-pub-0000000000000000/0000000000", adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            // The mInterstitialAd reference will be null until
                            // an ad is loaded.
                            mInterstitialAd = interstitialAd;

                        }
                    });
        }
        monthsArrayList = new ArrayList<>();
        monthsArrayList.add("January");
        monthsArrayList.add("February");
        monthsArrayList.add("March");
        monthsArrayList.add("April");
        monthsArrayList.add("May");
        monthsArrayList.add("June");
        monthsArrayList.add("July");
        monthsArrayList.add("August");
        monthsArrayList.add("September");
        monthsArrayList.add("October");
        monthsArrayList.add("November");
        monthsArrayList.add("December");
        monthsArrayListText = new ArrayList<>();
        monthsArrayListText.add(getString(R.string.january));
        monthsArrayListText.add(getString(R.string.february));
        monthsArrayListText.add(getString(R.string.march));
        monthsArrayListText.add(getString(R.string.april));
        monthsArrayListText.add(getString(R.string.may));
        monthsArrayListText.add(getString(R.string.june));
        monthsArrayListText.add(getString(R.string.july));
        monthsArrayListText.add(getString(R.string.august));
        monthsArrayListText.add(getString(R.string.september));
        monthsArrayListText.add(getString(R.string.october));
        monthsArrayListText.add(getString(R.string.november));
        monthsArrayListText.add(getString(R.string.december));

        // The year string is shown as is, without parsing.
        yearText.setText(selected_year);

        recyclerViewMonths = findViewById(R.id.recyclerViewMonths);
        recyclerViewMonths.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        recyclerViewMonths.setHasFixedSize(true);


        // Builds a resource name such as "year_2024" for selected_year "2024". getIdentifier
        // returns 0 when no raw resource has that name.
        int resID = getResources().getIdentifier("year_" + selected_year, "raw", getPackageName());
        // Bundled data is parsed synchronously, so the loading screen can be swapped out right
        // away.
        if (resID != 0) {
            loading_screen.setVisibility(View.GONE);
            all_content.setVisibility(View.VISIBLE);
            InputStream inputStream = getResources().openRawResource(resID);
            String jsonData = readJSONFromStream(inputStream);

            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                calendarMonthsAdapter = new HollidaysAdapter(this, monthsArrayList, monthsArrayListText, selected_year, jsonObject);
                recyclerViewMonths.setAdapter(calendarMonthsAdapter);
            } catch (JSONException e) {
                // Malformed bundled JSON is not recovered from; it ends the activity with an
                // exception.
                throw new RuntimeException(e);
            }
        } else {

            // The snackbar only warns. The fetch below is still started whether or not a
            // connection exists.
            if (!HelperFunctions.isConnectedToInternet(this))
                showNoInternetSnackBar();
            new FetchDataTask(selected_year,this, this).execute();
            // After a fixed 4 s delay the "effort to load" hint becomes visible. The delay does
            // not depend on whether the fetch has already finished.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(4000);
                    } catch (InterruptedException e) {
                        // Handle the interruption
                        e.printStackTrace();
                    }
                    // The hint is a view, so it has to be changed on the UI thread rather than on
                    // this background thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            effortToLoad.setVisibility(View.VISIBLE);
                        }
                    });
                }
            });

// Start the thread
            thread.start();
        }

        addHolidays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerDialogAddHoliday();
            }
        });

        removeHolidays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerDialogRemoveHoliday();
            }
        });


        if (sharedPrefs.getBoolean("hide_legend", false)) {
            legend.setVisibility(View.GONE);
            legend_text.setVisibility(View.GONE);
        }

    }

    /**
     * The picker opens on today's date. Whatever date the user picks becomes a holiday mark.
     */
    private void showDatePickerDialogAddHoliday() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(
                this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Key format is day|month|year, with the month 0-based as DatePicker
                        // reports it. For example, 3 March 2024 gives "3|2|2024".
                        String dateFormat = dayOfMonth + "|" + month + "|" + year;
                        sharedPrefs.edit().putBoolean(dateFormat, true).apply();
                        // The same month list is passed back so the adapter redraws with the new
                        // preference values.
                        calendarMonthsAdapter.updateList(monthsArrayList);

                    }
                },
                year,
                month,
                day
        );
        datePickerDialog.show();
    }

    private void showDatePickerDialogRemoveHoliday() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(
                this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Clears any added-holiday key for the date, then toggles a separate
                        // "|office" key. For "1|4|2024", the first removal stores
                        // "1|4|2024|office" = true, and a second removal of the same date deletes
                        // it again.
                        sharedPrefs.edit().remove( dayOfMonth + "|" + month + "|" + year).apply();
                        if (!sharedPrefs.contains( dayOfMonth + "|" + month + "|" + year + "|office")) {
                            sharedPrefs.edit().putBoolean( dayOfMonth + "|" + month + "|" + year + "|office", true).apply();
                        } else {
                            sharedPrefs.edit().remove( dayOfMonth + "|" + month + "|" + year + "|office").apply();
                        }
                        calendarMonthsAdapter.updateList(monthsArrayList);

                    }
                },
                year,
                month,
                day
        );
        datePickerDialog.show();
    }



    @Override
    public void onTaskCompleted(JSONObject jsonObject) {
        // Called when FetchDataTask completes. It mirrors the bundled-resource branch of onCreate:
        // hide the loader, show the content and install a new adapter over the fetched JSON.
        loading_screen.setVisibility(View.GONE);
        all_content.setVisibility(View.VISIBLE);
        calendarMonthsAdapter = new HollidaysAdapter(this, monthsArrayList, monthsArrayListText, selected_year, jsonObject);
        recyclerViewMonths.setAdapter(calendarMonthsAdapter);
    }

    /**
     * Sizes the buffer from available() and fills it with one read call before closing the stream.
     * Bytes are decoded as UTF-8. On IOException the trace is printed and null is returned.
     */
    private String readJSONFromStream(InputStream inputStream) {
        try {
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            return new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * The snackbar stays until dismissed. Retry recreates the activity, which runs onCreate again,
     * including the resource check and the fetch.
     */
    private void showNoInternetSnackBar() {
        Snackbar.make(findViewById(android.R.id.content), getString(R.string.no_internet_connection), Snackbar.LENGTH_INDEFINITE)
                .setAction("Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        recreate();
                    }
                })
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The background is chosen on every resume, so a changed "dark_back" preference takes
        // effect when the user returns to this screen.
        background=findViewById(R.id.background);
        if (!sharedPrefs.getBoolean("dark_back", false)) {
            bg_drawable = this.getResources().getDrawable ( R.drawable.clear_back );
        }
        else{
            bg_drawable = this.getResources().getDrawable ( R.drawable.dark_back );
        }
        background.setBackground(bg_drawable);

        // The keep-screen-on flag is added or cleared explicitly each time, so turning the setting
        // off also removes a flag set earlier.
        if (settings.getBoolean("kso")) getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Log.d("MainShown", "Shown Main Activity");

        // Calendar.MONTH is 0-based and lines up with list positions. In June it is 5, which
        // scrolls to the sixth row.
        if (settings.getBoolean("scroll_to_month")){
            Calendar calendar = Calendar.getInstance();
            int month = calendar.get(Calendar.MONTH);
            if (settings.getBoolean("smooth_scroll")){
                recyclerViewMonths.smoothScrollToPosition(month);
            }
            else{
                recyclerViewMonths.scrollToPosition(month);
            }

        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first. The interstitial is shown only if one has finished
        // loading by then.
        super.onBackPressed();

        if (mInterstitialAd!= null) {
            mInterstitialAd.show(this);
        }
    }





}
