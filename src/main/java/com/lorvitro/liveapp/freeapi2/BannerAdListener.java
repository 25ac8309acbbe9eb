/*
 * Receives banner ad events for the banner that BannerAdLoader builds. Only a failed load does
 * anything: it logs the SDK's error message and hides the container. Every other callback is
 * empty.
 */
package com.lorvitro.liveapp.freeapi2;

import android.util.Log;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinSdkUtils;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

class BannerAdListener implements BannerListener {
    final BannerAdLoader bannerAdLoader;
    final FrameLayout layout;

    BannerAdListener(BannerAdLoader bannerAdLoader, FrameLayout layout) {
        this.bannerAdLoader = bannerAdLoader;
        this.layout = layout;
    }

    @Override
    public void onBannerAdLoaded() {

    }

    @Override
    public void onBannerAdLoadFailed(IronSourceError error) {
        Log.e("MotionScene","IS Banner ad "+error.getErrorMessage());
        // Android views may only be changed on the UI thread, so the removal and hiding run in a
        // HideBannerTask posted there. That task reaches the container through this listener's
        // layout field.
        AppLovinSdkUtils.runOnUiThread(new HideBannerTask(this));
    }

    @Override
    public void onBannerAdClicked() {

    }

    @Override
    public void onBannerAdScreenPresented() {

    }

    @Override
    public void onBannerAdScreenDismissed() {

    }

    @Override
    public void onBannerAdLeftApplication() {

    }
}
