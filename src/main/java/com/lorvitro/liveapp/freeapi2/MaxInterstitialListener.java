/*
 * Acts on AppLovin MAX interstitial events only when a display fails, by starting a new load on
 * the activity's interstitial so a later click can find it ready. Load failures and other events
 * are ignored.
 */
package com.lorvitro.liveapp.freeapi2;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

class MaxInterstitialListener implements MaxAdListener {

    final MainActivity activity;

    MaxInterstitialListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {

    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

    }

    @Override
    public void onAdHidden(MaxAd ad) {
    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {

    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        activity.appLovinInterstitial.loadAd();
    }
}
