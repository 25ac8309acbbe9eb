/*
 * Retry action of the server-down dialog. It calls TestActivity.retryPlayback, which either
 * fetches the channel data again or replays url.
 */
package com.lorvitro.liveapp.freeapi2;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

class ServerDownRetryListener implements Closure {
    final TestActivity activity;

    ServerDownRetryListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void exec() {
        activity.retryPlayback();
    }
}
