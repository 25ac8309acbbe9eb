/*
 * Stand-in for the ironSource mediation SDK (an ad service, not rebuilt here): no key, no network.
 * Every load answers "no fill" through the listener; an interstitial is ready only when a test's
 * own call to setInterstitialReady makes it so, and showing it calls opened, shown and closed.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public final class IronSource {
    private static InterstitialListener interstitialListener;
    private static boolean interstitialReady;

    private IronSource() {}

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    static IronSourceError noFill() {
        return new IronSourceError(509, "No fill");
    }

    public static void init(Activity activity, String appKey, InitializationListener listener) {
        post(listener::onInitializationComplete);
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        final InterstitialListener listener = interstitialListener;
        if (listener != null) post(() -> listener.onInterstitialAdLoadFailed(noFill()));
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    /** Not an SDK member: only a test's own call makes an interstitial ready. */
    public static void setInterstitialReady(boolean ready) {
        interstitialReady = ready;
    }

    public static void showInterstitial() {
        InterstitialListener listener = interstitialListener;
        if (!interstitialReady) {
            if (listener != null) listener.onInterstitialAdShowFailed(noFill());
            return;
        }
        interstitialReady = false;
        if (listener != null) {
            listener.onInterstitialAdOpened();
            listener.onInterstitialAdShowSucceeded();
            listener.onInterstitialAdClosed();
        }
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(final IronSourceBannerLayout banner) {
        post(() -> {
            if (banner.getBannerListener() != null) banner.getBannerListener().onBannerAdLoadFailed(noFill());
        });
    }
}
