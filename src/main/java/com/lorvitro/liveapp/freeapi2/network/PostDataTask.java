package com.lorvitro.liveapp.freeapi2.network;

import android.content.Context;

/** GETs a channel's retry data; the body is the answer, an error or an empty body a failure. */
public class PostDataTask extends ChannelUrlTask {
    public PostDataTask(Context context, String address, DataCallback callback) {
        super(context, address, "", "", callback);
    }
}
