/*
 * Handles the channel-data reply that TestActivity.fetchChannelData requests. It copies the stream
 * URL, referer, origin, user agent and channel type into the activity, then starts playback.
 * GETURL channels hand the URL to ChannelUrlTask through loadFromGetUrl; other channels get a
 * fresh data source factory and are prepared directly. A parsing exception or a network failure
 * falls back to replaying the activity's current url.
 */
package com.lorvitro.liveapp.freeapi2;

import android.net.Uri;
import android.util.Base64;

import com.google.android.exoplayer2.source.MediaSource;
import com.lorvitro.liveapp.freeapi2.network.DataCallback;

import org.json.JSONObject;

/**
 * When "post" is present, its string is Base64-decoded and the result parsed as JSON with the
 * same five keys. Otherwise the keys are read from the top level.
 */
class PostDataCallback implements DataCallback {
    final TestActivity activity;

    PostDataCallback(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        try {
            JSONObject json = new JSONObject(result); // Parse the JSON response

            if(json.has("post")){
                String encodedPost = json.getString("post");
                
                // The decoded bytes become a String in the platform's default charset before they
                // are parsed as JSON.
                String decodedJson = new String(Base64.decode(encodedPost, Base64.DEFAULT));

                JSONObject data = new JSONObject(decodedJson);
                // Fields are assigned one at a time. A missing key after the first read therefore
                // leaves url already replaced while the later fields keep their old values.
                activity.url = data.getString("channel_url");
                activity.mainReferer = data.getString("main");
                activity.origin = data.getString("origin");
                activity.userAgent = data.getString("agent");
                activity.channelType = data.getString("channel_type");
            }else{
                activity.url = json.getString("channel_url");
                activity.mainReferer = json.getString("main");
                activity.origin = json.getString("origin");
                activity.userAgent = json.getString("agent");
                activity.channelType = json.getString("channel_type");
            }

            if(activity.channelType.equals("GETURL")){
                // channelUrl keeps the address to resolve, while url is replaced later by
                // UrlCallback with the resolved stream.
                activity.channelUrl = activity.url;
                activity.loadFromGetUrl();
            }else{
                Uri uri = Uri.parse(activity.url);// Create a data source factory.
                // The factory is rebuilt because buildHttpDataSourceFactory reads userAgent,
                // mainReferer and origin when it runs, so only a new factory carries the headers
                // just received.
                activity.dataSourceFactory = activity.createDataSourceFactory(true);
                MediaSource mediaSource = activity.buildMediaSource(uri,null);
                activity.player.prepare(mediaSource);
                activity.player.setPlayWhenReady(true);
            }
        }catch(Exception e){
            // A missing key or malformed Base64 or JSON lands here. url is replayed with whatever
            // value it holds at that point, and the data source factory is not rebuilt.
            Uri uri = Uri.parse(activity.url);
            MediaSource mediaSource = activity.buildMediaSource(uri, null);
            activity.player.prepare(mediaSource);
            activity.player.setPlayWhenReady(true);
        }
    }

    @Override
    public void onFailure(String message) {
        Uri uri = Uri.parse(activity.url);
        MediaSource mediaSource = activity.buildMediaSource(uri, null);
        activity.player.prepare(mediaSource);
        activity.player.setPlayWhenReady(true);
    }
}
