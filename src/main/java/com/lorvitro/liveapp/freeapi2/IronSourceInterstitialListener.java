/*
 * Handles the IronSource interstitial shown from DetailsCat. When the ad closes or fails to show,
 * it requests the next interstitial. If launchAfterAd is set, it clears the flag and opens the
 * player for selectedChannel, so the screen must set both before showing the ad. Channels of type
 * "embed" go to EPlay; every other type goes to TestActivity with the bandwidth added.
 */
package com.lorvitro.liveapp.freeapi2;

import android.content.Intent;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

class IronSourceInterstitialListener implements InterstitialListener {
    final DetailsCat detailsCat;

    IronSourceInterstitialListener(DetailsCat cat) {
        detailsCat = cat;
    }

    @Override public void onInterstitialAdReady() {}
    @Override public void onInterstitialAdLoadFailed(IronSourceError error) {
        // Load failures are only logged under the screen's TAG and never trigger the pending
        // launch.
        Log.e(detailsCat.TAG, "IS Interstitial ad " + error.getErrorMessage());
    }

    @Override public void onInterstitialAdOpened() {}

    @Override
    public void onInterstitialAdClosed() {
        // The next interstitial is requested first, so a failure in the launch below still leaves
        // a new ad loading.
        IronSource.loadInterstitial();
        // Any exception, such as from a null selectedChannel or a failed launch, is swallowed: the
        // close never crashes the screen, but then no player opens.
        try {
            if (detailsCat.launchAfterAd) {
                // The flag is cleared before launching, so a later failed-show or close callback
                // cannot open the channel a second time.
                detailsCat.launchAfterAd = false;
                // The match is exact and case-sensitive; any other type, including "EMBED", takes
                // the TestActivity path.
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
                    // Only the component comes from the application context; the launch still goes
                    // through the activity's startActivity.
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
            Log.e(detailsCat.TAG, "Interstitial ad dismissed.");
        } catch (Exception e) {
        }
    }

    @Override public void onInterstitialAdShowSucceeded() {}
    /** A failed show launches the pending channel, as a close does. */
    @Override public void onInterstitialAdShowFailed(IronSourceError error) { onInterstitialAdClosed(); }
    @Override public void onInterstitialAdClicked() {}
}
