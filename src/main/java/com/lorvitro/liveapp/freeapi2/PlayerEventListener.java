package com.lorvitro.liveapp.freeapi2;

import android.net.Uri;
import android.util.Log;
import android.view.View;

import c.b.a.a.ia;

/**
 * Shows or hides the progress bar as player state changes. On an error it rebuilds the source
 * once, then gives up with the server-down dialog.
 */
class PlayerEventListener implements c.b.a.a.V.b_2 {
    final TestActivity activity;

    PlayerEventListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(ia timeline, Object manifest, int reason) {
        Log.d(activity.TAG, "onTimelineReason: " + reason);
    }

    @Override
    public void a(c.b.a.a.i.P trackGroups, c.b.a.a.k.m trackSelections) {
        Log.d(activity.TAG, "onTracksChanged: " + trackGroups.b);
    }

    @Override
    public void a(boolean isLoading) {
        Log.d(activity.TAG, "onLoadingChanged: " + isLoading);
    }

    @Override
    public void a(boolean playWhenReady, int playbackState) {
        Log.d(activity.TAG, "onPlayerStateChanged: " + playWhenReady);
        // 3 = ready, 2 = buffering
        if (playbackState == 3) {
            activity.progressBar.setVisibility(View.GONE);
            activity.reloadPending = true;
        } else if (playbackState == 2) {
            // Each buffering transition on a GETURL channel starts a new address lookup, so every
            // stall fetches a fresh URL.
            if (activity.channelType.equals("GETURL")) {
                activity.loadFromGetUrl();
            }
            activity.progressBar.setVisibility(View.VISIBLE);
        } else if (playbackState == 3) {
            activity.progressBar.setVisibility(View.GONE);
            activity.reloadPending = true;
        }
    }

    @Override
    public void onPlayerError(c.b.a.a.A error) {
        Log.e(activity.TAG, "onPlayerError: ", error);
        // A second error before the ready state is reached shows the dialog, because reloadPending
        // is still false. Three errors spread over the session, even with recoveries in between,
        // also show it, and the count goes back to 0.
        activity.errorCount++;
        if (activity.errorCount > 2) {
            activity.errorCount = 0;
            activity.player.z();
            activity.showServerDownDialog();
            activity.reloadPending = true;
        } else {
            if (activity.reloadPending) {
                Uri uri = Uri.parse(activity.url);
                c.b.a.a.i.B mediaSource = activity.buildMediaSource(uri, null);
                activity.player.a(mediaSource);
                activity.player.c(true);
                activity.reloadPending = false;
            } else {
                activity.player.z();
                activity.showServerDownDialog();
                activity.reloadPending = true;
            }
        }
    }

    @Override
    public void c(int reason) {
        Log.d(activity.TAG, "onPositionDiscontinuity: true");
    }

    @Override public void a(ia timeline, int reason) {c.b.a.a.W.a(this, timeline, reason);}

    @Override public void a(int repeatMode) {}

    @Override public void a(c.b.a.a.T playbackParameters) {}

    @Override public void b(int reason) {c.b.a.a.W.a(this, reason);}

    @Override public void b(boolean shuffleModeEnabled) {}

    @Override public void c(boolean isPlaying) {c.b.a.a.W.a(this, isPlaying);}

    @Override public void a() {}
}
