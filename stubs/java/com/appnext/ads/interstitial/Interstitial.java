/*
 * Stand-in for the Appnext SDK (an ad service, not rebuilt here): no key, no network. A load
 * answers "no fill" through the error callback; the ad is loaded only when a test's own call to
 * setAdLoaded makes it so, and showing it calls the closed callback.
 */
package com.appnext.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;

public class Interstitial {
    private OnAdClosed onAdClosed;
    private OnAdError onAdError;
    private boolean loaded;

    public Interstitial(Context context, String placementId) {
    }

    public void setOnAdClosedCallback(OnAdClosed callback) {
        onAdClosed = callback;
    }

    public void setOnAdErrorCallback(OnAdError callback) {
        onAdError = callback;
    }

    public void loadAd() {
        final OnAdError callback = onAdError;
        if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.adError("No Ads"));
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** Not an SDK member: only a test's own call makes the ad loaded. */
    public void setAdLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void showAd() {
        if (!loaded) return;
        loaded = false;
        if (onAdClosed != null) onAdClosed.onAdClosed();
    }
}
