/*
 * Receives ironSource's initialization-complete callback and takes no action on it; the stored
 * activity is never read.
 */
package com.lorvitro.liveapp.freeapi2;

import com.ironsource.mediationsdk.sdk.InitializationListener;

class SdkInitListener implements InitializationListener {

    final MainActivity activity;

    SdkInitListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInitializationComplete() {
    }
}
