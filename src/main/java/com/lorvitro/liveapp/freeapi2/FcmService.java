/*
 * Receives Firebase data messages, downloads their images, decides whether a timed message is
 * still fresh, and posts a big-picture notification. A tap opens MainActivity with the message's
 * id, link and type, opens MainActivity bare, or views app_url. onMessageReceived parses the
 * payload into instance fields and then calls showNotification, which reads appUrl and type from
 * those fields rather than from parameters, so the two must run in that order on the same
 * instance. On Android O and later a notification channel is created first; older versions set
 * priority and vibration on the builder instead.
 */
package com.lorvitro.liveapp.freeapi2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.Html;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Builds and posts a notification for each data message. Fields outlive a single message on the
 * same service instance, so iconBitmap and timeLimit keep earlier values when a message omits
 * their keys.
 */
public class FcmService extends FirebaseMessagingService {
    private SharedPreferences prefs;
    String appUrl = "";
    Bitmap iconBitmap;
    Date startDate = new Date();
    /**
     * Set once when the service instance is built; it names the channel and becomes the
     * notification id, so later messages handled by this instance replace the earlier notification
     * instead of adding one.
     */
    long startTime = startDate.getTime();
    String time = "";
    /**
     * Freshness limit compared with the message age in both seconds and minutes; 60 unless a
     * message supplies extime.
     */
    int timeLimit = 60;
    boolean show = true;
    Intent intent;
    NotificationManager notificationManager;

    /**
     * Filled from each message and read by showNotification; a null type is sent on as "channel".
     */
    String id, type;

    @Override
    public void onMessageReceived(RemoteMessage message) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            } catch (Exception e) {
            }
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            try {
                prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            } catch (Exception e) {
            }
        }

        // Whatever the version checks above did, this unguarded call is the one that sets prefs,
        // and an exception here is not caught.
        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        String imageUrl = message.getData().get("image");
        String smallIconUrl = message.getData().get("small_icon");

        // image is null when the key is absent or the download fails, because downloadBitmap turns
        // every error into null.
        Bitmap image = downloadBitmap(imageUrl);
        if (smallIconUrl != null && smallIconUrl.startsWith("h")) {
            iconBitmap = downloadBitmap(smallIconUrl);
        }
        // id and time are fields, so a message without these keys sets them to null rather than
        // keeping earlier values.
        id = message.getData().get("id");
        time = message.getData().get("time");

        // A non-numeric extime throws NumberFormatException out of this method before any
        // notification is built.
        if (message.getData().get("extime") != null)
            timeLimit = Integer.parseInt(message.getData().get("extime"));

        String title = message.getData().get("title");
        String content = message.getData().get("message");
        String link = message.getData().get("link");
        // app_url decides both the dispatch below and the tap target in showNotification; a
        // missing key leaves appUrl null.
        appUrl = message.getData().get("app_url");
        type = message.getData().get("type");

        show = true; // Each message starts as shown, so an earlier stale one cannot hide it.
        // Compare the send time with the current time in GMT+6 to drop stale messages
        if (time != null)
            try {
                Date d = null;
                // "time" must match dd/MM/yyyy HH:mm:ss. If parsing fails, d stays null,
                // d.getTime() below throws into the outer catch, and the message is shown.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

                try {
                    d = sdf.parse(time);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // The current time is read as GMT+6 fields, then formatted and parsed with the
                // device-default zone like the sender's string, so both compare as wall-clock
                // times.
                Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+06:00"));

                int day = cal.get(Calendar.DATE);
                int month = cal.get(Calendar.MONTH) + 1;
                int year = cal.get(Calendar.YEAR);
                int hour = cal.get(Calendar.HOUR_OF_DAY);
                int minute = cal.get(Calendar.MINUTE);
                int second = cal.get(Calendar.SECOND);

                String day2 = String.format("%02d", day);
                String month2 = String.format("%02d", month);
                String year2 = String.format("%02d", year);
                String hour2 = String.format("%02d", hour);
                String minute2 = String.format("%02d", minute);
                String second2 = String.format("%02d", second);

                // Example: day 5 of month 3 at 9:07:03 becomes "05/03/<year> 09:07:03", the same
                // pattern the sender's time must follow.
                String time2 = day2 + "/" + month2 + "/" + year2 + " " + hour2 + ":" + minute2 + ":" + second2;

                Date d2 = null;
                SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

                try {
                    d2 = sdf2.parse(time2);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Differences are now minus sent time, truncated toward zero, and positive when
                // the message is in the past.
                long diffInSec = TimeUnit.MILLISECONDS.toSeconds(d2.getTime() - d.getTime());
                long diffInMinute = TimeUnit.MILLISECONDS.toMinutes(d2.getTime() - d.getTime());
                long diffInHours = TimeUnit.MILLISECONDS.toHours(d2.getTime() - d.getTime());
                long diffInDay = TimeUnit.MILLISECONDS.toDays(d2.getTime() - d.getTime());

                // Worked case with timeLimit 60: age 30 s shows, age 45 min (2700 s) fails the
                // seconds test but passes the minutes test and shows, and age 61 min hides. A sent
                // time in the future gives a negative age and shows.
                if (diffInSec < timeLimit)
                    show = true;
                else if (diffInMinute < timeLimit)
                    show = true;
                else
                    show = false;

            } catch (Exception e) {
            }


        // An app_url of "open" posts without the downloaded icon and only when fresh; any other
        // non-null app_url posts even when stale; a missing app_url posts only when fresh.
        if (appUrl != null) {
            if (appUrl.equals("open")) {
                if (show)
                    showNotification(id, title, content, link, image, null);
            } else
                showNotification(id, title, content, link, image, iconBitmap);
        } else if (show)
            showNotification(id, title, content, link, image, iconBitmap);
    }

    /**
     * Opens an HTTP connection and decodes the body; a null or malformed url, a network error or
     * undecodable data all yield null. Once the stream step is reached, disconnect runs whether
     * decoding succeeds or not.
     */
    public Bitmap downloadBitmap(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void showNotification(String id, String title, String content, String link, Bitmap image, Bitmap iconBitmap) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            try {
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            } catch (Exception e) {
            }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            try {
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            } catch (Exception e) {
            }

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            Bitmap icon = null;
            int icon2 = 1;
            Boolean alert = false;

            // A downloaded icon enables alert and selects ic_shop. "open" instead uses the
            // launcher icon, and a "noHK" prefix turns alert off. The prefix is stripped from the
            // appUrl field before it is used as the link, with or without an icon.
            if (iconBitmap != null) {
                alert = true;
                icon = iconBitmap;

                if ("open".equals(appUrl)) {
                    alert = false;
                    icon2 = R.mipmap.ic_launcher;
                } else {

                    if (appUrl != null && appUrl.startsWith("noHK")) {
                        alert = false;
                        appUrl = appUrl.replace("noHK", "");
                    }
                    icon2 = R.drawable.ic_shop;
                }

            } else {
                // Without a downloaded icon, the launcher image is decoded as the large icon and
                // alert stays false.
                icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                icon2 = R.mipmap.ic_launcher;
                if (appUrl != null && appUrl.startsWith("noHK")) appUrl = appUrl.replace("noHK", "");
            }

            NotificationCompat.BigPictureStyle notificationStyle = new NotificationCompat.BigPictureStyle();
            notificationStyle.bigPicture(image);
            notificationStyle.setBigContentTitle(title);
            // The two-argument Html.fromHtml needs API 24, which this branch guarantees since it
            // runs only on O or later.
            notificationStyle.setSummaryText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));

            // != compares references, not contents, and a null appUrl passes it, so with no
            // app_url the tap opens MainActivity carrying id, link and type.
            if (appUrl != "") {
                intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("link", link);
                if (type == null) {
                    intent.putExtra("type", "channel");
                } else {
                    intent.putExtra("type", type);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }


            // A non-null appUrl replaces that intent: "open" gives a bare MainActivity intent
            // without extras, anything else a VIEW intent on appUrl with any noHK prefix already
            // removed above.
            if (appUrl != null) {
                if (appUrl.equals("open")) {
                    intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                } else {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                }
            }

            // Request code 0 with FLAG_UPDATE_CURRENT means a later notification whose intent
            // matches an earlier one (same target, action and data) also rewrites the earlier
            // PendingIntent's extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // The id includes startTime, so each service instance registers its own channel, all
            // shown as "Noti" at default importance.
            String channelId = "my_channel_1" + startTime;
            CharSequence channelName = "Noti";
            NotificationChannel notificationChannel = null;


            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            notificationChannel = new NotificationChannel(channelId, channelName, importance);

            notificationManager.createNotificationChannel(notificationChannel);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getBaseContext(), notificationChannel.getId());

            Notification notification;
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setLargeIcon(icon);
            notificationBuilder.setSmallIcon(icon2);
            notificationBuilder.setContentText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
            notificationBuilder.setStyle(notificationStyle);
            // On O and later the channel's settings govern sound and vibration; the defaults and
            // sound set on the builder take effect only below O.
            notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
            notificationBuilder.setAutoCancel(true);
            // True only when a downloaded icon is present and neither "open" nor a noHK prefix
            // cleared it; it silences reposts that reuse notificationId.
            notificationBuilder.setOnlyAlertOnce(alert);
            notificationBuilder.setContentIntent(pendingIntent);

            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            notificationBuilder.setSound(sound);

            notification = notificationBuilder.build();


            // The cast keeps the low 32 bits of the instance's creation time in milliseconds; the
            // same id for every message from this instance makes each post replace the last.
            int notificationId = (int) (startTime);
            notificationManager.notify(notificationId, notification);

        } else {

            // Below O the icon and intent rules are the same as above, but text uses the
            // one-argument Html.fromHtml and alerting is configured on the builder itself.
            Bitmap icon = null;
            int icon2 = 1;
            Boolean alert = false;

            if (iconBitmap != null) {
                alert = true;
                icon = iconBitmap;
                if ("open".equals(appUrl)) {
                    alert = false;
                    icon2 = R.mipmap.ic_launcher;
                } else {
                    if (appUrl != null && appUrl.startsWith("noHK")) {
                        alert = false;
                        appUrl = appUrl.replace("noHK", "");

                    }
                    icon2 = R.drawable.ic_shop;

                }

            } else {
                icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                icon2 = R.mipmap.ic_launcher;
                if (appUrl != null && appUrl.startsWith("noHK")) appUrl = appUrl.replace("noHK", "");
            }

            NotificationCompat.BigPictureStyle notificationStyle = new NotificationCompat.BigPictureStyle();
            notificationStyle.bigPicture(image);
            notificationStyle.setBigContentTitle(title);
            notificationStyle.setSummaryText(Html.fromHtml(content));

            if (appUrl != "") {
                intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("link", link);
                if (type == null) {
                    intent.putExtra("type", "channel");
                } else {
                    intent.putExtra("type", type);
                }

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            }

            if (appUrl != null) {
                if (appUrl.equals("open")) {
                    intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);


                } else {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                }
            }

            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


            // This constructor takes no channel, which is enough below O, where channels do not
            // exist.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
            Notification notification;
            notificationBuilder.setContentTitle(title);

            notificationBuilder.setLargeIcon(icon);
            notificationBuilder.setSmallIcon(icon2);


            notificationBuilder.setContentText(Html.fromHtml(content));


            notificationBuilder.setStyle(notificationStyle);
            notificationBuilder.setOnlyAlertOnce(alert);

            notificationBuilder.setPriority(Integer.MAX_VALUE);
            // The pattern starts with a delay: wait 1 s, vibrate 1 s, pause 1 s, vibrate 1 s,
            // pause 1 s.
            notificationBuilder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
            notificationBuilder.setSound(sound);

            notificationBuilder.setAutoCancel(true);

            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


            notificationBuilder.setContentIntent(pendingIntent);
            notification = notificationBuilder.build();

            int notificationId = (int) (startTime);
            notificationManager.notify(notificationId, notification);

        }

    }

}
