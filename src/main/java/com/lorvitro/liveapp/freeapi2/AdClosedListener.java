/*
 * Reloads the Appnext interstitial held by the main activity each time a shown one is closed, so a
 * later category click can find one loaded.
 */
package com.lorvitro.liveapp.freeapi2;

import com.appnext.core.callbacks.OnAdClosed;

class AdClosedListener implements OnAdClosed {

    final MainActivity activity;

    AdClosedListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.appnextInterstitial.loadAd();
    }
}
