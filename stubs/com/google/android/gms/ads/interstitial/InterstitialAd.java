// Stand-in for the Google Mobile Ads SDK's InterstitialAd (an ad service is not rebuilt here):
// load hands a stand-in ad that keeps its request to the callback at once; show shows nothing and
// only notes the activity.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class InterstitialAd {
    private AdRequest loadedRequest;
    private Activity shownIn;

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
        InterstitialAd ad = new InterstitialAd();
        ad.loadedRequest = adRequest;
        callback.onAdLoaded(ad);
    }

    public void show(Activity activity) {
        shownIn = activity;
    }
}
