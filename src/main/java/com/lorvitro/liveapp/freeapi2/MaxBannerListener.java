/*
 * Watches an AppLovin MAX banner and, on a load failure, stops that view's auto-refresh and hides
 * the activity's banner container, so a failed banner takes no space. The other callbacks do
 * nothing.
 */
package com.lorvitro.liveapp.freeapi2;

import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;

class MaxBannerListener implements MaxAdViewAdListener {

    /**
     * Held so the failure callback can stop refreshing this specific banner view.
     */
    final MaxAdView adView;
    final MainActivity activity;

    MaxBannerListener(final MainActivity activity, final MaxAdView adView) {
        this.activity = activity;
        this.adView = adView;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {

    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        adView.stopAutoRefresh();
        activity.bannerLayout.setVisibility(View.GONE);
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
    public void onAdExpanded(MaxAd ad) {

    }

    @Override
    public void onAdCollapsed(MaxAd ad) {

    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {

    }
}
