/*
 * Hides the main activity's closable banner container with GONE when its close control is clicked,
 * so the container no longer takes layout space.
 */
package com.lorvitro.liveapp.freeapi2;

import android.view.View;

class CloseBannerListener implements View.OnClickListener {

    final MainActivity activity;

    CloseBannerListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.closableLayout.setVisibility(View.GONE);
    }
}
