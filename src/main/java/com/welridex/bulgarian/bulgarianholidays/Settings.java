/*
 * Lets the user toggle six boolean preferences by tapping cards, and shows a banner plus an
 * interstitial ad on leaving. onCreate applies the stored background, fills the checkboxes from
 * the settings bundle through setSettings, loads the ads, then attaches one listener per card.
 * Each listener flips its checkbox and writes the matching key to default shared preferences,
 * using names MainActivity reads as well. Keep-screen-on and the background also change on this
 * screen at once, and onBackPressed shows the interstitial only if it finished loading.
 */
package com.welridex.bulgarian.bulgarianholidays;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.welridex.bulgarian.bulgarianholidays.Other.HelperFunctions;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class Settings extends AppCompatActivity {
    public Bundle appSettings;
    public SharedPreferences sharedPrefs;
    public HelperFunctions hp;
    SharedPreferences pref;
    //Settings Card Views
    CheckBox kso_checkbox;
    CardView kso_card;
    CheckBox sort_years_checkbox;
    CardView sort_years_card;
    CheckBox scroll_to_month_checkbox;
    CardView scroll_to_month_card;
    CheckBox smooth_scroll_checkbox;
    CardView smooth_scroll_card;
    CheckBox hide_legend_checkbox;
    CardView hide_legend_card;

    CheckBox dark_background_checkbox;
    CardView dark_background_card;

    //Ads
    private InterstitialAd mInterstitialAd;
    private AdView adView;
    public boolean showPersonalizedAds = false;

    //Others
    RelativeLayout background;
    Drawable bg_drawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Default preferences from the application context; this is the same file as sharedPrefs,
        // so a value written through one is seen through the other.
        pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        hp = new HelperFunctions();
        appSettings = HelperFunctions.getSettings(this);

        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing key counts as consent, as in MainActivity once its region check has run.
        showPersonalizedAds = sharedPrefs.getBoolean("showPersonalizedAds", true);

        // Applied before any card is tapped, so the screen opens with the stored background.
        background = findViewById(R.id.background);
        if (!sharedPrefs.getBoolean("dark_back", false)) {
            bg_drawable = getResources().getDrawable(R.drawable.clear_back);
        } else {
            bg_drawable = getResources().getDrawable(R.drawable.dark_back);
        }
        background.setBackground(bg_drawable);

        kso_checkbox = findViewById(R.id.kso_checkbox);
        kso_card = findViewById(R.id.ksoCardView);

        sort_years_checkbox = findViewById(R.id.sort_gas_stations_text_checkbox);
        sort_years_card = findViewById(R.id.sgsCardView);

        scroll_to_month_checkbox = findViewById(R.id.go_to_month_checkbox);
        scroll_to_month_card = findViewById(R.id.goToMonthCardView);

        smooth_scroll_checkbox = findViewById(R.id.smooth_scroll_to_month_checkbox);
        smooth_scroll_card = findViewById(R.id.smoothScrollToMonthCardView);

        dark_background_checkbox = findViewById(R.id.dark_back_checkbox);
        dark_background_card = findViewById(R.id.darkBackCardView);

        hide_legend_checkbox = findViewById(R.id.hide_legend_checkbox);
        hide_legend_card = findViewById(R.id.hideLegendCardView);

        //Set by user preference
        setSettings();

        // If isInExcluded returns true, neither ad loads, mInterstitialAd stays null and
        // onBackPressed shows nothing extra.
        if (!hp.isInExcluded(this)) {
            //Setup the ads
            adView = findViewById(R.id.adView);
            Bundle extras;
            // The interstitial below loads with the banner's request, so both follow the choice.
            AdRequest adRequest;

            if (showPersonalizedAds){
                adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }else
            {
                extras= new Bundle();
                extras.putString("npa", "1");

                adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
                adView.loadAd(adRequest);
            }

            // Loads asynchronously and stores the ad only on success. Until then, or after a
            // failed load, mInterstitialAd is null.
            InterstitialAd.load(this,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            // The mInterstitialAd reference will be null until
                            // an ad is loaded.
                            mInterstitialAd = interstitialAd;
                        }
                    });
        }

        kso_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each card handler flips its checkbox first and then saves the new checked state,
                // so the stored value matches the box.
                kso_checkbox.setChecked(!kso_checkbox.isChecked());
                pref.edit().putBoolean("kso", kso_checkbox.isChecked()).apply();
                if (kso_checkbox.isChecked()) {
                    // Applied to this window right away; MainActivity applies the stored value
                    // again in its own onResume.
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        });

        // This card and checkbox drive the sort_years key, which MainActivity.sortList reads after
        // returning.
        sort_years_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort_years_checkbox.setChecked(!sort_years_checkbox.isChecked());
                pref.edit().putBoolean("sort_years", sort_years_checkbox.isChecked()).apply();
            }
        });

        scroll_to_month_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scroll_to_month_checkbox.setChecked(!scroll_to_month_checkbox.isChecked());
                pref.edit().putBoolean("scroll_to_month", scroll_to_month_checkbox.isChecked()).apply();
            }
        });

        smooth_scroll_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smooth_scroll_checkbox.setChecked(!smooth_scroll_checkbox.isChecked());
                pref.edit().putBoolean("smooth_scroll", smooth_scroll_checkbox.isChecked()).apply();

            }
        });

        dark_background_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dark_background_checkbox.setChecked(!dark_background_checkbox.isChecked());
                pref.edit().putBoolean("dark_back", dark_background_checkbox.isChecked()).apply();
                background = findViewById(R.id.background);
                // Reads back through sharedPrefs right after apply on pref. apply updates the
                // shared in-memory values at once, so the new value is already visible here.
                if (!sharedPrefs.getBoolean("dark_back", false)) {
                    bg_drawable = getResources().getDrawable(R.drawable.clear_back);
                } else {
                    bg_drawable = getResources().getDrawable(R.drawable.dark_back);
                }
                background.setBackground(bg_drawable);
            }
        });

        hide_legend_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide_legend_checkbox.setChecked(!hide_legend_checkbox.isChecked());
                // Like the two scroll keys, hide_legend is only saved here; this screen does
                // nothing else with it.
                pref.edit().putBoolean("hide_legend", hide_legend_checkbox.isChecked()).apply();

            }
        });
    }

    /**
     * Makes each checkbox non-clickable so taps reach its card, whose listener is the one place
     * the value is changed and saved. It also sets each box's starting state from appSettings, and
     * must run before the listeners are attached.
     */
    private void setSettings() {
        kso_checkbox.setClickable(false);
        kso_checkbox.setChecked(appSettings.getBoolean("kso"));

        sort_years_checkbox.setClickable(false);
        sort_years_checkbox.setChecked(appSettings.getBoolean("sort_years"));

        scroll_to_month_checkbox.setClickable(false);
        scroll_to_month_checkbox.setChecked(appSettings.getBoolean("scroll_to_month"));

        smooth_scroll_checkbox.setClickable(false);
        smooth_scroll_checkbox.setChecked(appSettings.getBoolean("smooth_scroll"));

        dark_background_checkbox.setClickable(false);
        dark_background_checkbox.setChecked(appSettings.getBoolean("dark_back"));

        hide_legend_checkbox.setClickable(false);
        hide_legend_checkbox.setChecked(appSettings.getBoolean("hide_legend"));
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity first; the interstitial is then shown only if
        // one has loaded.
        super.onBackPressed();
        if (mInterstitialAd != null) {
            mInterstitialAd.show(Settings.this);
        }
    }
}
