/*
 * Logs each Appnext ad error string at debug level under the main activity's log tag; nothing else
 * reacts to the failure.
 */
package com.lorvitro.liveapp.freeapi2;

import android.util.Log;

import com.appnext.core.callbacks.OnAdError;

class AdErrorListener implements OnAdError {

    final MainActivity activity;

    AdErrorListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void adError(String error) {
        Log.d(activity.TAG, error);
    }
}
