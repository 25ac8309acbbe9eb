/*
 * Runs on the UI thread after a failed banner load. It empties the container and sets it GONE, the
 * state in which BannerAdLoader will build and load a fresh banner into it.
 */
package com.lorvitro.liveapp.freeapi2;

import android.view.View;

class HideBannerTask implements Runnable {
    final BannerAdListener listener;

    HideBannerTask(BannerAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.layout.removeAllViews();
        listener.layout.setVisibility(View.GONE);
    }
}
