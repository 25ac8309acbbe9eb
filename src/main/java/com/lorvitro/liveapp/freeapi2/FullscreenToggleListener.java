/*
 * Switches TestActivity's player between two layouts each time the fullscreen icon is clicked,
 * flipping the activity's shared fullscreen flag. One branch goes to landscape, fills the view
 * with the video and hides the controller after 3 seconds. The other returns to portrait, fits the
 * video and uses a 10 second controller timeout. Both branches hide the status bar, navigation bar
 * and action bar.
 */
package com.lorvitro.liveapp.freeapi2;

import android.content.pm.ActivityInfo;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

class FullscreenToggleListener implements View.OnClickListener {
    final TestActivity activity;

    FullscreenToggleListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // fullscreen starts true in TestActivity, so the first click lands here and goes to
        // landscape with the shrink icon. The flag is set false, so the next click goes back to
        // portrait.
        if(activity.fullscreen){
            activity.fullscreen= false;
            activity.fullscreenIcon.setImageDrawable(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.ic_fullscreen_skrink));
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
            activity.playerView.setControllerHideOnTouch(true);//Hide controls on touch.
            activity.playerView.setControllerShowTimeoutMs(3000);//Controller hide delay.
            try{
                // Immersive sticky keeps the bars hidden and lets a swipe show them only for a
                // moment. Any exception from the window or action bar calls is swallowed, so the
                // orientation and resize changes above still stand.
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                if (activity.getSupportActionBar() != null) activity.getSupportActionBar().hide();
            }catch (Exception e){

            }

        }else{
            try{
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                if (activity.getSupportActionBar() != null) activity.getSupportActionBar().hide();
            }catch (Exception e){

            }

            activity.fullscreenIcon.setImageDrawable(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.ic_fullscreen_expand));
            activity.fullscreen= true;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            activity.playerView.setControllerHideOnTouch(true);//Hide player controll hole.
            activity.playerView.setControllerShowTimeoutMs(10000);//Controller hide delay.

        }

    }
}
