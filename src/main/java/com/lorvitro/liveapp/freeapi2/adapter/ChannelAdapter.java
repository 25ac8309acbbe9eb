/*
 * Shows channel names through NameListAdapter. Each tap goes to the OnChannelClickListener. The
 * adapter holds the caller's list, so changes to that list show only after a notify call.
 */
package com.lorvitro.liveapp.freeapi2.adapter;

import android.view.View;

import com.lorvitro.liveapp.freeapi2.model.Channel;

import java.util.List;

/** The channels of a category. */
public class ChannelAdapter extends NameListAdapter<Channel> {
    private final OnChannelClickListener listener;

    public interface OnChannelClickListener {
        void onChannelClick(View view, Channel channel, int position);
    }

    public ChannelAdapter(List<Channel> items, OnChannelClickListener listener) {
        super(items);
        this.listener = listener;
    }

    @Override
    String nameOf(Channel item) {
        return item.getName();
    }

    @Override
    void onItemClick(View view, Channel item, int position) {
        listener.onChannelClick(view, item, position);
    }
}
