/*
 * Receives the stream address that ChannelUrlTask resolves for GETURL channels. On success the
 * result replaces the activity's url and is prepared and played. On failure the previous url is
 * prepared again, so playback retries the last known address.
 */
package com.lorvitro.liveapp.freeapi2;

import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;
import com.lorvitro.liveapp.freeapi2.network.DataCallback;

class UrlCallback implements DataCallback {
    final TestActivity activity;

    UrlCallback(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        activity.url = result;
        Uri uri = Uri.parse(activity.url);
        MediaSource mediaSource = activity.buildMediaSource(uri, null);

        activity.player.prepare(mediaSource);
        activity.player.setPlayWhenReady(true);
    }

    @Override
    public void onFailure(String message) {
        Uri uri = Uri.parse(activity.url);
        MediaSource mediaSource = activity.buildMediaSource(uri, null);
        activity.player.prepare(mediaSource);
        activity.player.setPlayWhenReady(true);
    }
}
