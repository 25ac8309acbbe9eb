/*
 * Shows one interstitial on the main screen, choosing the network from the "adsNetwork" pref.
 * IronSource is used when the pref is "ironSource" and its ad is ready; AppLovin is used when the
 * pref is "AppLovin" and its ad is ready. After a show, the ad container is hidden. If nothing is
 * ready, the screen is left unchanged.
 */
package com.lorvitro.liveapp.freeapi2;

import android.view.View;

import com.ironsource.mediationsdk.IronSource;

class MainInterstitialRunnable implements Runnable {
    final MainActivity mainActivity;

    MainInterstitialRunnable(MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public void run() {
        // Exceptions are swallowed, so a failing SDK call leaves the screen as it was at that
        // point.
        try {
            //IronSource SDK
            if (mainActivity.prefs.getString("adsNetwork", "").equals("ironSource")) {
                if (IronSource.isInterstitialReady()) {
                    IronSource.showInterstitial();
                    mainActivity.adContainer.setVisibility(View.GONE);
                    // After showing, the system UI flags reset to 0 and show() is called on the
                    // action bar when one exists.
                    mainActivity.getWindow().getDecorView().setSystemUiVisibility(0);
                    if (mainActivity.getSupportActionBar() != null) { mainActivity.getSupportActionBar().show(); }
                    return;
                }
            }

            //AppLovin Ad
            if (mainActivity.prefs.getString("adsNetwork", "").equals("AppLovin")) {
                // With an empty default, an unset pref matches neither branch and no ad is shown.
                // Unlike MainAdTimeoutRunnable, there is no Appnext or fallback step.
                if (MainActivity.appLovinInterstitial.isReady()) {
                    MainActivity.appLovinInterstitial.showAd();
                    mainActivity.adContainer.setVisibility(View.GONE);
                    mainActivity.getWindow().getDecorView().setSystemUiVisibility(0);
                    if (mainActivity.getSupportActionBar() != null) { mainActivity.getSupportActionBar().show(); }
                }
            }
        } catch (Exception ignored) {}
    }
}
