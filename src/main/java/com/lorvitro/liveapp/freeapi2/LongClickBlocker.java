package com.lorvitro.liveapp.freeapi2;

import android.view.View;

class LongClickBlocker implements View.OnLongClickListener {
    final ChannelHost host;

    LongClickBlocker(ChannelHost channelHost) {
        host = channelHost;
    }

    /**
     * Returning true consumes the long press, so nothing else handles it.
     */
    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
