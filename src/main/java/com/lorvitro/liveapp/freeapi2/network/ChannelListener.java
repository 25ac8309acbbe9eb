package com.lorvitro.liveapp.freeapi2.network;

/** The answer of a ChannelLoader, on the main thread. */
public interface ChannelListener {
    void onChannelsLoaded(String data);

    void onChannelsError(String status);
}
