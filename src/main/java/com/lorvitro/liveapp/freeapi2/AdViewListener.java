/*
 * Handles banner events for a MaxAdView on the details screen. Only a load failure does anything:
 * it stops the view's auto-refresh and hides the banner container. Every other callback is left
 * empty.
 */
package com.lorvitro.liveapp.freeapi2;

import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;

class AdViewListener implements MaxAdViewAdListener {
    final DetailsCat detailsCat;
    final MaxAdView adView;

    AdViewListener(DetailsCat cat, MaxAdView view) {
        detailsCat = cat;
        adView = view;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // Auto-refresh is stopped so the hidden banner is not reloaded in the background; nothing
        // here shows the container again.
        adView.stopAutoRefresh();
        detailsCat.adBannerContainer.setVisibility(View.GONE);
    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdDisplayed(MaxAd ad) {}

    @Override
    public void onAdHidden(MaxAd ad) {}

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
