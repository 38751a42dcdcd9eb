/*
 * Shows the main screen: a vertical list of years from 2020 to the current year, a banner ad, a
 * settings icon and two first-run dialogs. onCreate reads the stored ad-consent choice, loads the
 * banner, wires the settings icon, shows the cookie and regional consent dialogs, then sets up the
 * list's layout. onResume runs after onCreate and again on each return from Settings; it reloads
 * the settings bundle, applies the background and keep-screen-on flag, attaches a fresh adapter
 * and sorts the list. Consent flags live in default shared preferences, and the cookie flag lives
 * in a separate private file.
 */
package com.welridex.bulgarian.bulgarianholidays;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welridex.bulgarian.bulgarianholidays.Other.HelperFunctions;
import com.welridex.bulgarian.bulgarianholidays.Other.YearsAdapter;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.time.Year;
import java.util.ArrayList;
import java.util.Collections;

public class MainActivity extends AppCompatActivity {

    /**
     * Year labels handed to the adapter; sortList rebuilds this list from scratch each time it
     * runs.
     */
    private ArrayList<String> yearsArrayNames;
    private YearsAdapter yearsAdapter;
    private RecyclerView recyclerViewYears;
    public SharedPreferences sharedPrefs;
    Bundle appSettings;
    HelperFunctions hp = new HelperFunctions();
    public ImageView settingsImage;
    RelativeLayout background;
    Drawable bg_drawable;

    private AdView adView;
    /**
     * Set in onCreate and updated by the consent dialog buttons, but only read when the banner
     * request is built, earlier in onCreate.
     */
    public boolean showPersonalizedAds = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing key counts as consent only once checkIfEurope has run without finding a
        // European network; before that first check no personalized ad is requested.
        showPersonalizedAds = sharedPrefs.getBoolean("showPersonalizedAds", !sharedPrefs.getBoolean("notYetShownGDPR", true));


        //When we click the settings icon we go to the Settings activity
        settingsImage = findViewById(R.id.settings);
        // This snapshot is replaced in onResume, so it only needs to be valid until then.
        appSettings = HelperFunctions.getSettings(this);
        yearsArrayNames = generateYearList();

        //Show Device ID on OS's
        String android_id = android.provider.Settings.Secure.getString(getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        Log.i("AndroidID",android_id);

        // When isInExcluded returns true, no ad request is made and adView stays null.
        if (!hp.isInExcluded(this)) {
            //Setup the ads
            adView = findViewById(R.id.adView);
            if (showPersonalizedAds){
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }else
            {
                // The "npa" extra set to "1" asks AdMob for a non-personalized ad.
                Bundle extras = new Bundle();
                extras.putString("npa", "1");

                AdRequest adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
                adView.loadAd(adRequest);
            }
        }

        //When the settings icon in actionbar is pressed we go to settings activity (Kind of obvious, isn't it)
        settingsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent settings = new Intent(MainActivity.this, Settings.class);
                startActivity(settings);
            }
        });

        // Both dialogs come after the banner request, so a consent choice made now only affects
        // the next onCreate. initViews must run before onResume attaches the adapter.
        cookieMessage();
        checkIfEurope();
        initViews();
    }


    //Generate the list of years from 2020 up to the current year
    public static ArrayList<String> generateYearList() {
        ArrayList<String> years = new ArrayList<>();
        // Year.now needs API 26; on older devices currentYear is 0, the loop never runs and the
        // list is empty. In 2024 the loop adds "2020" through "2024", five entries in ascending
        // order.
        int currentYear = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Year.now().getValue() : 0;
        for (int i = 2020; i <= currentYear; i++) {
            years.add(String.valueOf(i));
        }
        return years;
    }


    /**
     * Only sets the layout manager and fixed size; the adapter is attached later, in onResume.
     */
    private void initViews()
    {
        //Set RecyclerView
        recyclerViewYears = findViewById(R.id.recyclerViewYears);
        recyclerViewYears.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerViewYears.setHasFixedSize(true);
    }

    /**
     * A new adapter is created on every resume, so the list is rebuilt each time the screen comes
     * back.
     */
    private void setAdaptertoRecyclerView()
    {
        yearsAdapter = new YearsAdapter(this, yearsArrayNames);
        recyclerViewYears.setAdapter(yearsAdapter);
    }

    //Sort the list of years by ascending or descending
    public void sortList() {
        // The list is regenerated before reversing, so repeated calls don't flip an already
        // reversed list back. With sort_years true, 2020..2024 becomes 2024..2020. yearsAdapter
        // must already exist, so this must follow setAdaptertoRecyclerView.
        yearsArrayNames = generateYearList();
        if (appSettings.getBoolean("sort_years")) {
            Collections.reverse(yearsArrayNames);
        }
        yearsAdapter.updateList(yearsArrayNames);
    }

    //Cookie Message
    public void cookieMessage()
    {
        final SharedPreferences settings = getSharedPreferences("localPreferences", Context.MODE_PRIVATE);
        // isFirstRun is cleared only by a button, so dismissing the dialog another way shows it
        // again at the next onCreate.
        if (settings.getBoolean("isFirstRun", true)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.cookies_title));
            builder.setMessage(getResources().getString(R.string.cookies_text));

            builder.setNegativeButton(getResources().getString(R.string.ok_thanks), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    settings.edit().putBoolean("isFirstRun", false).apply();
                }
            });
            builder.setPositiveButton(getResources().getString(R.string.more_info), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/app.php/privacy-policy-gps-speedometer"));
                    startActivity(browser);
                    settings.edit().putBoolean("isFirstRun", false).apply();
                }
            });
            builder.show();
        }
    }


    //Check if we are in Europe
    public void checkIfEurope() {
        // The check runs once: the flag is cleared at the end whether or not a match was found.
        if (sharedPrefs.getBoolean("notYetShownGDPR", true)) {
            TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            String countryCodeValue = tm.getNetworkCountryIso();
            final String[] europe_countryCode = {"al", "ad", "at", "by", "be", "ba", "bg", "hr", "cy", "cz", "dk", "ee", "fo", "fi", "fr", "de", "gi", "gr", "hu", "is", "ie", "im", "it", "rs", "lv", "li", "lt", "lu", "mk", "mt", "md", "mc", "me", "nl", "no", "pl", "pt", "ro", "ru", "sm", "rs", "sk", "si", "es", "se", "ch", "ua", "gb", "va", "rs"};

            for (int i = 0; i < europe_countryCode.length; i++) {
                // The network country is compared case-insensitively with each code. With "bg" the
                // dialog appears. With a code not in the list, the loop ends with no dialog and
                // showPersonalizedAds is left unset, so the next onCreate defaults it to true.
                if (europe_countryCode[i].toLowerCase().equals(countryCodeValue.toLowerCase())) {
                    // commit writes synchronously, so the stored value is false while the dialog
                    // is up; if the dialog is dismissed without a button, it stays false.
                    sharedPrefs.edit().putBoolean("showPersonalizedAds", false).commit();
                    //Ask the user for personalized ads (GDPR)
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                    builder.setTitle(getResources().getString(R.string.gdpr_title));
                    builder.setMessage(getResources().getString(R.string.gdpr_text));

                    // The negative button carries the agree label and records consent; the
                    // positive button records refusal.
                    builder.setNegativeButton(getResources().getString(R.string.yes_agree), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            sharedPrefs.edit().putBoolean("showPersonalizedAds", true).apply();
                            sharedPrefs.edit().putBoolean("notYetShownGDPR", false).apply();
                            showPersonalizedAds = true;
                        }
                    });
                    builder.setPositiveButton(getResources().getString(R.string.no_thank_you), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            sharedPrefs.edit().putBoolean("showPersonalizedAds", false).apply();
                            sharedPrefs.edit().putBoolean("notYetShownGDPR", false).apply();
                            showPersonalizedAds = false;
                        }
                    });
                    builder.show();
                    // Stops after the first match, so only one dialog is built.
                    break;
                }
            }
            // Runs as soon as show returns, because the dialog doesn't block; the region check is
            // therefore not repeated even if the user never answers.
            sharedPrefs.edit().putBoolean("notYetShownGDPR", false).apply();
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded so changes saved in Settings take effect when returning here.
        appSettings = HelperFunctions.getSettings(this);
        background = findViewById(R.id.background);
        // The background reads dark_back directly from default preferences, while keep-screen-on
        // below reads the bundle.
        if (!sharedPrefs.getBoolean("dark_back", false)) {
            bg_drawable = getResources().getDrawable(R.drawable.clear_back);
        } else {
            bg_drawable = getResources().getDrawable(R.drawable.dark_back);
        }
        background.setBackground(bg_drawable);
        // The flag is added or cleared on each resume, so turning the option off in Settings also
        // takes effect here.
        if (appSettings.getBoolean("kso")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        //Log this user as seeing the Main Activity
        Log.d("MainShown", "Shown Main Activity");

        //Set Adapter to the recycler view
        setAdaptertoRecyclerView();

        //Sort the list if the user has chose to
        sortList();
    }
}
