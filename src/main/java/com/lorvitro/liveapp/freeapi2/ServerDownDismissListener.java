/*
 * Cancel action of TestActivity's server-down dialog. It finishes the activity, after which
 * onDestroy stops and releases the player.
 */
package com.lorvitro.liveapp.freeapi2;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

class ServerDownDismissListener implements Closure {
    final TestActivity activity;

    ServerDownDismissListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void exec() {
        activity.finish();
    }
}
