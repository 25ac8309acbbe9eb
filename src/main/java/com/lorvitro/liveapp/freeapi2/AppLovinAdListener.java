/*
 * Handles an AppLovin MAX interstitial shown from DetailsCat. When the ad is hidden or fails to
 * display, it starts loading the next interstitial. If the screen set launchAfterAd, it then opens
 * the player for selectedChannel, so the screen must set both fields before showing the ad.
 * Channels of type "embed" go to EPlay; every other type goes to TestActivity, which also receives
 * the bandwidth.
 */
package com.lorvitro.liveapp.freeapi2;

import android.content.Intent;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

class AppLovinAdListener implements MaxAdListener {
    final DetailsCat detailsCat;

    AppLovinAdListener(DetailsCat cat) {
        detailsCat = cat;
    }

    @Override public void onAdLoaded(MaxAd ad) {}

    @Override public void onAdLoadFailed(String adUnitId, MaxError error) {}

    /**
     * A failed display reloads the interstitial and launches the pending channel, as a hidden ad
     * does.
     */
    @Override public void onAdDisplayFailed(MaxAd ad, MaxError error) { onAdHidden(ad); }

    @Override public void onAdDisplayed(MaxAd ad) {}

    @Override public void onAdClicked(MaxAd ad) {}

    @Override
    public void onAdHidden(MaxAd ad) {
        // The next ad is requested before the launch, so a failure below still leaves a new
        // interstitial loading.
        MainActivity.appLovinInterstitial.loadAd();

        // Any exception, such as from a null selectedChannel or a failed launch, is swallowed:
        // closing the ad never crashes the screen, but then no player opens.
        try {
            if (detailsCat.launchAfterAd) {
                // The flag is cleared before starting the activity, so a later hidden or failed
                // callback cannot open the same channel twice.
                detailsCat.launchAfterAd = false;
                // The match is exact and case-sensitive, so a value like "EMBED" takes the
                // TestActivity path.
                if (detailsCat.selectedChannel.getType().equals("embed")) {
                    Intent ePlay = new Intent(detailsCat, EPlay.class);
                    ePlay.putExtra("url", detailsCat.selectedChannel.getUrl());
                    ePlay.putExtra("id", detailsCat.selectedChannel.getId());
                    ePlay.putExtra("main", detailsCat.selectedChannel.getMain());
                    ePlay.putExtra("origin", detailsCat.selectedChannel.getOrigin());
                    ePlay.putExtra("agent", detailsCat.selectedChannel.getAgent());
                    ePlay.putExtra("channel_type", detailsCat.selectedChannel.getType());
                    ePlay.putExtra("eh1", detailsCat.selectedChannel.getEh1());
                    ePlay.putExtra("eh2", detailsCat.selectedChannel.getEh2());
                    ePlay.putExtra("cUrl", detailsCat.selectedChannel.getExPlayer());
                    detailsCat.startActivity(ePlay);
                } else {
                    // Only the component is built from the application context; the launch itself
                    // still goes through the activity's startActivity.
                    Intent play = new Intent(detailsCat.getApplicationContext(), TestActivity.class);
                    play.putExtra("url", detailsCat.selectedChannel.getUrl());
                    play.putExtra("id", detailsCat.selectedChannel.getId());
                    play.putExtra("main", detailsCat.selectedChannel.getMain());
                    play.putExtra("origin", detailsCat.selectedChannel.getOrigin());
                    play.putExtra("agent", detailsCat.selectedChannel.getAgent());
                    play.putExtra("channel_type", detailsCat.selectedChannel.getType());
                    play.putExtra("eh1", detailsCat.selectedChannel.getEh1());
                    play.putExtra("eh2", detailsCat.selectedChannel.getEh2());
                    play.putExtra("cUrl", detailsCat.selectedChannel.getExPlayer());
                    // Only this path passes the bandwidth, under the key spelled "bandwith".
                    play.putExtra("bandwith", detailsCat.selectedChannel.getBandwidth());
                    detailsCat.startActivity(play);
                }
            }
            // This is logged on every close, whether or not a channel was launched.
            Log.e(detailsCat.TAG, "Interstitial ad dismissed.");
        } catch (Exception e) {
        }
    }
}
