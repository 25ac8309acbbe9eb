/*
 * Listens to TestActivity's ExoPlayer and drives its spinner and recovery through fields it shares
 * with the activity. Most callbacks only log. On buffering the spinner shows and, for GETURL
 * channels, the stream address is resolved again. On ready the spinner hides and reloadPending is
 * set. Errors go through a small retry scheme built on errorCount and reloadPending.
 */
package com.lorvitro.liveapp.freeapi2;

import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

class PlayerEventListener implements Player.EventListener {
    final TestActivity activity;

    PlayerEventListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        Log.d(activity.TAG, "onTimelineReason: " + reason);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Log.d(activity.TAG, "onTracksChanged: " + trackGroups.length);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Log.d(activity.TAG, "onLoadingChanged: " + isLoading);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Log.d(activity.TAG, "onPlayerStateChanged: " + playWhenReady);
        if (playbackState == Player.STATE_READY) {
            activity.progressBar.setVisibility(View.GONE);
            // Setting reloadPending again once playback works lets the next error try one silent
            // reload before the server-down dialog appears.
            activity.reloadPending = true;
        } else if (playbackState == Player.STATE_BUFFERING) {
            // GETURL channels get their playable address through ChannelUrlTask, so each time
            // buffering starts a fresh address is requested. UrlCallback then prepares the player
            // again with it.
            if (activity.channelType.equals("GETURL")) {
                activity.loadFromGetUrl();
            }
            activity.progressBar.setVisibility(View.VISIBLE);
        } else if (playbackState == Player.STATE_READY) {
            activity.progressBar.setVisibility(View.GONE);
            activity.reloadPending = true;
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Log.e(activity.TAG, "onPlayerError: ", error);
        // errorCount is reset only below, once it passes 2. For example, errors one and two take
        // the else branch; error three makes the count 3, resets it to 0, stops the player and
        // shows the dialog.
        activity.errorCount++;
        if (activity.errorCount > 2) {
            activity.errorCount = 0;
            activity.player.stop();
            activity.showServerDownDialog();
            activity.reloadPending = true;
        } else {
            // With reloadPending true, the same url is rebuilt and prepared once and the flag is
            // cleared. A second error before the player reaches STATE_READY again finds the flag
            // false and shows the dialog instead.
            if (activity.reloadPending) {
                Uri uri = Uri.parse(activity.url);
                MediaSource mediaSource = activity.buildMediaSource(uri, null);
                activity.player.prepare(mediaSource);
                activity.player.setPlayWhenReady(true);
                activity.reloadPending = false;
            } else {
                activity.player.stop();
                activity.showServerDownDialog();
                activity.reloadPending = true;
            }
        }
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        Log.d(activity.TAG, "onPositionDiscontinuity: true");
    }

    @Override public void onTimelineChanged(Timeline timeline, int reason) {Player.EventListener.super.onTimelineChanged(timeline, reason);}

    @Override public void onRepeatModeChanged(int repeatMode) {}

    @Override public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {}

    @Override public void onPlaybackSuppressionReasonChanged(int reason) {Player.EventListener.super.onPlaybackSuppressionReasonChanged(reason);}

    @Override public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {}

    @Override public void onIsPlayingChanged(boolean isPlaying) {Player.EventListener.super.onIsPlayingChanged(isPlaying);}

    @Override public void onSeekProcessed() {}
}
