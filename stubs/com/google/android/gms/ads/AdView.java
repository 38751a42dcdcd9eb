// Stand-in for the Google Mobile Ads SDK's banner AdView (an ad service is not rebuilt here): a
// plain View that a layout can hold; it keeps the last request and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdRequest loadedRequest;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        loadedRequest = adRequest;
    }
}
