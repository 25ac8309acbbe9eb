/*
 * Plays channels in TestActivity against the local backend and checks the requests, the recovery
 * after errors and the controls. The play helper builds the launch intent from a stream type, an
 * address, a channel id and one extra header, with the origin, agent, second header and bandwidth
 * fixed. Tests then wait for the player to report STATE_READY, or for the server-down dialog, and
 * read the request log for the headers that were sent. The later tests call the activity's
 * media-source and header builders directly, and feed errors to a PlayerEventListener by hand.
 */
package com.lorvitro.liveapp.freeapi2;

import static com.lorvitro.liveapp.freeapi2.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import backend.BackendServer;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private static final String B = "https://backend.example";

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        BackendServer.reset();
    }

    /**
     * The id selects the answer the backend gives on retry, and eh1 and eh2 are raw "Name: value"
     * header lines. The extra key "bandwith" is spelled as the activity reads it.
     */
    private static TestActivity play(String type, String url, String id, String eh1) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestActivity.class)
                .putExtra("url", url).putExtra("id", id).putExtra("main", B + "/").putExtra("origin", B)
                .putExtra("agent", "LiveApp/1.0").putExtra("channel_type", type).putExtra("eh1", eh1)
                .putExtra("eh2", "X-Device: tv").putExtra("bandwith", "800000");
        // setup() takes the activity through create, start and resume, so playback has already
        // begun when this returns.
        return Robolectric.buildActivity(TestActivity.class, intent).setup().get();
    }

    private static Map<String, String> request(String path) {
        // Returns the first logged request for the path, or null when there was none.
        return BackendServer.requests().stream().filter(r -> r.get("request").equals(path)).findFirst().orElse(null);
    }

    private static void waitForReady(TestActivity activity) throws Exception {
        waitFor("the player to be ready", () -> activity.player.getPlaybackState() == Player.STATE_READY);
        // The progress bar is expected to be hidden once playback is ready.
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    private static void click(Dialog dialog, String text) {
        // The dialog's content holds one row whose last child is the button bar, and every button
        // whose label matches is clicked.
        ViewGroup row = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup buttons = (ViewGroup) row.getChildAt(row.getChildCount() - 1);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            Button button = (Button) buttons.getChildAt(i);
            if (button.getText().toString().equals(text)) button.performClick();
        }
    }

    private static Dialog serverDown(TestActivity activity) throws Exception {
        // The dialog only appears after the stream fails, so the test polls the main looper until
        // it shows.
        waitFor("the server-down dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The down stream fails once, reloads, and fails again, so two errors are counted by the
        // time the dialog appears.
        assertEquals(2, activity.errorCount);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aChannelPlaysWithItsHeaders() throws Exception {
        TestActivity activity = play("m3u8", B + "/stream/live/index.m3u8", "11", "X-Token: abc123");
        waitForReady(activity);
        Map<String, String> headers = request("/stream/live/index.m3u8");
        assertEquals(B + "/", headers.get("Referer"));
        assertEquals(B, headers.get("Origin"));
        assertEquals("LiveApp/1.0", headers.get("User-Agent"));
        assertEquals("*/*", headers.get("Accept"));
        // Both extra header lines are split at ": " into a header name and a value.
        assertEquals("abc123", headers.get("X-Token"));
        assertEquals("tv", headers.get("X-Device"));
    }

    @Test
    public void aGetUrlChannelPlaysTheLookedUpAddress() throws Exception {
        // A GETURL channel first fetches its address from the lookup path, sending the same agent
        // and referer as a stream request.
        TestActivity activity = play("GETURL", B + "/lookup/live", "12", "");
        waitForReady(activity);
        assertEquals("LiveApp/1.0", request("/lookup/live").get("User-Agent"));
        assertEquals(B + "/", request("/lookup/live").get("Referer"));
        // The address the lookup returned replaces url and is the one that plays.
        assertEquals(B + "/stream/live/index.m3u8", activity.url);
    }

    @Test
    public void aRefusedStreamReloadsOnceThenRetryPlaysTheRetryAddress() throws Exception {
        TestActivity activity = play("m3u8", B + "/stream/down/index.m3u8", "11", "");
        click(serverDown(activity), "Retry");
        waitForReady(activity);
        // For channel 11 the retry answer points at the live stream, which then plays.
        assertEquals(B + "/stream/live/index.m3u8", activity.url);
    }

    @Test
    public void retryDecodesABase64Answer() throws Exception {
        TestActivity activity = play("m3u8", B + "/stream/down/index.m3u8", "16", "");
        click(serverDown(activity), "Retry");
        waitForReady(activity);
        // For channel 16 the retry answer is encoded and carries both a backup address and its own
        // agent, which is then sent with the stream request.
        assertEquals(B + "/stream/backup/index.m3u8", activity.url);
        assertEquals("LiveApp/2.0", request("/stream/backup/index.m3u8").get("User-Agent"));
    }

    @Test
    public void cancelClosesThePlayer() throws Exception {
        TestActivity activity = play("m3u8", B + "/stream/down/index.m3u8", "11", "");
        click(serverDown(activity), "Cancel");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theFullscreenIconTogglesBothWays() throws Exception {
        TestActivity activity = play("m3u8", B + "/stream/live/index.m3u8", "11", "");
        View icon = activity.findViewById(R.id.exo_fullscreen_icon);
        // The first click switches to landscape, fill resizing and a 3 s controller timeout, and
        // the second click returns to portrait, fit and 10 s.
        icon.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, activity.playerView.getResizeMode());
        assertEquals(3000, activity.playerView.getControllerShowTimeoutMs());
        icon.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, activity.playerView.getResizeMode());
        assertEquals(10000, activity.playerView.getControllerShowTimeoutMs());
    }

    @Test
    public void theStreamTypeFollowsTheAddress() {
        TestActivity activity = play("m3u8", B + "/stream/live/index.m3u8", "11", "");
        // The type is chosen from the address: .mpd gives DASH and .ism gives SmoothStreaming.
        // .m3u8, a .php path and a query ending in .png all give HLS, while .mp4 plays
        // progressively.
        assertTrue(activity.buildMediaSource(Uri.parse(B + "/a.mpd"), null) instanceof DashMediaSource);
        assertTrue(activity.buildMediaSource(Uri.parse(B + "/a.ism"), null) instanceof SsMediaSource);
        assertTrue(activity.buildMediaSource(Uri.parse(B + "/a.m3u8"), null) instanceof HlsMediaSource);
        assertTrue(activity.buildMediaSource(Uri.parse(B + "/live.php?id=1"), null) instanceof HlsMediaSource);
        assertTrue(activity.buildMediaSource(Uri.parse(B + "/x?f=a.png"), null) instanceof HlsMediaSource);
        assertTrue(activity.buildMediaSource(Uri.parse(B + "/a.mp4"), null) instanceof ProgressiveMediaSource);
    }

    @Test
    public void extraHeadersNeedAColonAndASpace() {
        TestActivity activity = play("m3u8", B + "/stream/live/index.m3u8", "11", "");
        // Only the first ": " separates the name, so "X-A: b: c" becomes the header X-A with the
        // value "b: c", and a line without it adds nothing.
        activity.extraHeader1 = "X-A: b: c";
        activity.extraHeader2 = "nocolon";
        Map<String, String> sent = ((HttpDataSource.BaseFactory) activity.buildHttpDataSourceFactory(null))
                .getDefaultRequestProperties().getSnapshot();
        assertEquals("b: c", sent.get("X-A"));
        assertFalse(sent.containsKey("nocolon"));
        // Five properties are the four fixed headers (Referer, Origin, User-Agent and Accept) plus
        // X-A.
        assertEquals(5, sent.size());
    }

    @Test
    public void theThirdErrorOfASessionShowsServerDownEvenAfterRecoveries() {
        TestActivity activity = play("m3u8", B + "/stream/live/index.m3u8", "11", "");
        PlayerEventListener listener = new PlayerEventListener(activity);
        ExoPlaybackException error = ExoPlaybackException.createForSource(new IOException("refused"));
        for (int i = 0; i < 2; i++) {
            // Each error is handled without a pending reload, and a READY state follows before the
            // next error.
            listener.onPlayerError(error);
            assertFalse(activity.reloadPending);
            listener.onPlayerStateChanged(true, Player.STATE_READY);
        }
        // Robolectric clears dialogs between tests, so null here means the first two errors raised
        // none.
        assertEquals(null, ShadowDialog.getLatestDialog());
        listener.onPlayerError(error);
        // The third error in a session shows the dialog even though playback recovered after each
        // earlier one.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, activity.errorCount);
    }
}
