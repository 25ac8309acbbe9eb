/*
 * Drives FcmService the way the messaging host would: each test builds a data message with fixed
 * title, text, icon, id, link, time and extime fields, optionally adds app_url, hands it to a
 * freshly set up service, and then reads every notification the system manager holds. The tap
 * helper pulls the intent saved inside a notification's content PendingIntent, so the tests check
 * both what is shown and where a tap leads. The time field comes from sent() as a GMT+6 wall
 * clock, so shifting its minutes makes a message fresh or stale.
 */
package com.lorvitro.liveapp.freeapi2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import backend.BackendServer;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class FcmServiceTest {
    private static final String IMAGE = "https://backend.example/img/banner.png";

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
    }

    /** "time" as the sender writes it: the GMT+6 wall clock, minutesAgo before now. */
    private static String sent(int minutesAgo) {
        // Taking the calendar in GMT+6 and then moving it back by minutesAgo gives the sender's
        // clock at that moment, for example 18:00 at 12:00 UTC with minutesAgo 0.
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT+06:00"));
        now.add(Calendar.MINUTE, -minutesAgo);
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        // The pattern carries no zone, so the formatter must use the same GMT+6 zone; with the
        // device default it would print local wall time and shift the message's age.
        format.setTimeZone(TimeZone.getTimeZone("GMT+06:00"));
        return format.format(now.getTime());
    }

    /** Delivers a data message as the FCM host does, and answers what was posted. */
    private static List<Notification> deliver(String appUrl, int minutesAgo) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("app@fcm.googleapis.com")
                .addData("title", "Match day").addData("message", "Kick-off at <b>8</b>").addData("image", IMAGE)
                .addData("small_icon", "https://backend.example/img/icon.png").addData("id", "11")
                .addData("link", "https://backend.example/page/embed").addData("time", sent(minutesAgo))
                .addData("extime", "60");
        // A null appUrl leaves the key out entirely, which is the case the tap-opens-the-app test
        // needs, rather than sending an empty value.
        if (appUrl != null) message.addData("app_url", appUrl);
        Robolectric.setupService(FcmService.class).onMessageReceived(message.build());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The list builds up over a single test, so a later deliver call also returns what earlier
        // calls in that test posted.
        return shadowOf(manager).getAllNotifications();
    }

    private static Intent tap(Notification notification) {
        // The shadow exposes the intent wrapped in the PendingIntent, which is what a tap would
        // start.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void aMessageWithAnAddressPostsANotificationThatOpensIt() {
        List<Notification> posted = deliver("https://backend.example/page/scores", 0);
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Match day", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The message text holds <b> markup, and the test expects it stripped to plain text in the
        // notification.
        assertEquals("Kick-off at 8", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The data names a remote icon, yet the test expects the bundled drawable as the small
        // icon.
        assertEquals(R.drawable.ic_shop, notification.getSmallIcon().getResId());
        assertEquals(Intent.ACTION_VIEW, tap(notification).getAction());
        assertEquals("https://backend.example/page/scores", tap(notification).getDataString());
    }

    @Test
    public void aMessageWithoutAnAddressOpensTheAppWithItsExtras() {
        Intent intent = tap(deliver(null, 0).get(0));
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("11", intent.getStringExtra("id"));
        assertEquals("https://backend.example/page/embed", intent.getStringExtra("link"));
        // The id and link come from the message data, and type is expected to be the constant
        // "channel".
        assertEquals("channel", intent.getStringExtra("type"));
    }

    @Test
    public void aStaleMessagePostsOnlyWhenItCarriesAnotherAddress() {
        // The message was sent 90 minutes back while extime is 60. A stale message with no
        // address, or with the address "open", is expected to post nothing, which keeps the list
        // empty for the size check on the next line.
        assertTrue(deliver(null, 90).isEmpty());
        assertTrue(deliver("open", 90).isEmpty());
        // Only the real address posts, and because the first two calls posted nothing, the
        // cumulative list holds exactly one notification.
        assertEquals(1, deliver("https://backend.example/page/scores", 90).size());
    }

    @Test
    public void noHkIsStrippedFromTheAddress() {
        // The address arrives with a leading "noHK", and the tap intent is expected to carry the
        // address without it.
        Notification notification = deliver("noHKhttps://backend.example/page/scores", 0).get(0);
        assertEquals("https://backend.example/page/scores", tap(notification).getDataString());
    }
}
