/*
 * Swallows long presses on an EPlay view. Returning true marks each press handled, so no default
 * long-press action runs.
 */
package com.lorvitro.liveapp.freeapi2;

import android.view.View;

class LongClickBlocker implements View.OnLongClickListener {
    final EPlay host;

    LongClickBlocker(EPlay channelHost) {
        host = channelHost;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
