/*
 * Receives ironSource interstitial events: load failures are logged as errors under the activity's
 * tag, and a closed ad starts a new load so one can be ready for the next category click. Every
 * other event is ignored.
 */
package com.lorvitro.liveapp.freeapi2;

import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

class InterstitialAdListener implements InterstitialListener {

    final MainActivity activity;

    InterstitialAdListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInterstitialAdReady() {
    }

    @Override
    public void onInterstitialAdLoadFailed(IronSourceError error) {
        Log.e(activity.TAG, "IS Interstitial ad " + error.getErrorMessage());
    }

    @Override
    public void onInterstitialAdOpened() {
    }

    @Override
    public void onInterstitialAdClosed() {
        IronSource.loadInterstitial();
    }

    @Override
    public void onInterstitialAdShowSucceeded() {
    }

    @Override
    public void onInterstitialAdShowFailed(IronSourceError error) {
    }

    @Override
    public void onInterstitialAdClicked() {
    }
}
