/*
 * Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt here): no key, no network. A load
 * answers "no fill"; the ad is ready only when a test's own call to setReady makes it so, and
 * showing it calls displayed, then hidden.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {
    private final String adUnitId;
    private MaxAdListener listener;
    private boolean ready;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        NoFill.answer(listener, adUnitId);
    }

    public boolean isReady() {
        return ready;
    }

    /** Not an SDK member: only a test's own call makes the ad ready. */
    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void showAd() {
        if (!ready) {
            if (listener != null) listener.onAdDisplayFailed(new NoFill(adUnitId), new NoFill(adUnitId));
            return;
        }
        ready = false;
        if (listener != null) {
            listener.onAdDisplayed(new NoFill(adUnitId));
            listener.onAdHidden(new NoFill(adUnitId));
        }
    }
}
