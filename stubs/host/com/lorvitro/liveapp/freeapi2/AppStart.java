/*
 * The app's host on this machine, a stand-in for an Android device: Robolectric launches
 * MainActivity as the launcher would, with the backend stand-in up, lets it load, and prints what
 * the main screen shows. Run by the README's start command.
 */
package com.lorvitro.liveapp.freeapi2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        BackendServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View empty = activity.findViewById(R.id.lyt_no_item);
        for (int i = 0; i < 150 && activity.swipeRefresh.isRefreshing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        System.out.println("Main screen of " + activity.getString(R.string.app_name) + ":");
        if (empty.getVisibility() == View.VISIBLE) {
            System.out.println("  " + activity.getString(R.string.no_item));
        }
        for (int i = 0; i < activity.adapter.getItemCount(); i++) {
            System.out.println("  " + activity.categories.get(i).getName());
        }
    }
}
