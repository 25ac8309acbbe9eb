package com.lorvitro.liveapp.freeapi2.network;

/** The answer of a ChannelUrlTask or PostDataTask, on the main thread. */
public interface DataCallback {
    void onSuccess(String result);

    void onFailure(String message);
}
