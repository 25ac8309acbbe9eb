/*
 * Swallows long presses on an SPlay view. Returning true marks each press handled, so no default
 * long-press action runs.
 */
package com.lorvitro.liveapp.freeapi2;

import android.view.View;

class AltLongClickBlocker implements View.OnLongClickListener {
    final SPlay host;

    AltLongClickBlocker(SPlay channelHost) {
        host = channelHost;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
