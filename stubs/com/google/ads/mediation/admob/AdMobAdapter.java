// Stand-in for the Google Mobile Ads SDK's AdMobAdapter (an ad service is not rebuilt here): the
// class that keys the AdMob network extras of a request.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
