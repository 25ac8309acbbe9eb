/*
 * Closes the main screen's ad container if it is still visible. It resets the system UI flags and
 * shows the action bar, then tries interstitials in a fixed order: IronSource, AppLovin, Appnext,
 * then the fallback. The first one that is ready is shown.
 */
package com.lorvitro.liveapp.freeapi2;

import android.view.View;

import com.ironsource.mediationsdk.IronSource;

class MainAdTimeoutRunnable implements Runnable {
    final MainActivity mainActivity;

    MainAdTimeoutRunnable(MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public void run() {
        // If the container is already hidden, nothing happens, so a repeated run has no effect.
        if (mainActivity.adContainer.getVisibility() == View.VISIBLE) {
            mainActivity.adContainer.setVisibility(View.GONE);
            mainActivity.getWindow().getDecorView().setSystemUiVisibility(0);
            if (mainActivity.getSupportActionBar() != null) { mainActivity.getSupportActionBar().show(); }
            // Any exception from an SDK call is swallowed after the container has already been
            // hidden.
            try {
                // With an empty default, an unset pref never selects IronSource.
                if (mainActivity.prefs.getString("adsNetwork", "").equals("ironSource")) {
                    if (IronSource.isInterstitialReady()) {
                        IronSource.showInterstitial();
                        mainActivity.adContainer.setVisibility(View.GONE);
                        return;
                    }
                }

                // Here the default is "AppLovin", so an unset pref tries AppLovin. A pref of
                // "ironSource" whose ad is not ready skips this block and falls through to the
                // steps below.
                if (mainActivity.prefs.getString("adsNetwork", "AppLovin").equals("AppLovin")) {
                    if (MainActivity.appLovinInterstitial.isReady()) {
                        MainActivity.appLovinInterstitial.showAd();
                        mainActivity.adContainer.setVisibility(View.GONE);
                        return;
                    }
                }
                // appnextInterstitial and then fallbackInterstitial are tried whatever the pref says; each
                // successful show returns.
                if (MainActivity.appnextInterstitial != null && MainActivity.appnextInterstitial.isAdLoaded()) {
                    MainActivity.appnextInterstitial.showAd();
                    mainActivity.adContainer.setVisibility(View.GONE);
                    return;
                }

                // This last step does not hide the container again, but it was already set to GONE
                // at the top.
                if (mainActivity.fallbackInterstitial.isReady()) {
                    mainActivity.fallbackInterstitial.showAd();
                }
            } catch (Exception ignored) {}
        }
    }
}
