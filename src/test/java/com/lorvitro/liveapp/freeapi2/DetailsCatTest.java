/*
 * Robolectric tests that drive DetailsCat end to end against a local BackendServer. The ad classes
 * are controlled through setInterstitialReady and setReady. setUp starts and resets the server,
 * marks the IronSource interstitial not ready, and installs a fresh static AppLovin interstitial.
 * open() writes the prefs that DetailsCat and its listeners read, builds the activity with the
 * category extras, and waits for the first load to stop the spinner. NetworkInterface is mocked
 * statically to fake VPN links. Each test then taps rows or calls listeners directly, and checks
 * the started intent, the dialogs and the activity fields.
 */
package com.lorvitro.liveapp.freeapi2;

import static com.lorvitro.liveapp.freeapi2.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.ironsource.mediationsdk.IronSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetailsCatTest {
    private static final String NEWS = "/panel/api/static/get_channels.js?cid=1";
    /**
     * One m3u8 channel with ex_player "1" and empty header fields. Tests install it as a server
     * answer to change the list, or alter its type and ex_player to build other cases.
     */
    private static final String ONE_CHANNEL = "[{\"channel_id\":\"21\",\"channel_name\":\"Only\",\"channel_image\":\"\","
            + "\"channel_type\":\"m3u8\",\"channel_url\":\"https://backend.example/stream/live/index.m3u8\","
            + "\"livetime\":\"\",\"main\":\"\",\"origin\":\"\",\"agent\":\"\",\"eh1\":\"\",\"eh2\":\"\",\"cUrl\":\"\","
            + "\"ex_player\":\"1\",\"bandwith\":\"\"}]";

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        // Reset before each test, because one test changes the cid 1 answer that the other tests
        // expect to hold five channels.
        BackendServer.reset();
        IronSource.setInterstitialReady(false);
        // A new static interstitial for each test, because DetailsCat sets its listener on
        // MainActivity's field and MainActivity never runs here.
        MainActivity.appLovinInterstitial = new MaxInterstitialAd("main_interstitial", null);
    }

    private DetailsCat open(String cid, String adsNetwork, int vp) throws Exception {
        // Written before the activity is built, since the ad choice and the vp flag are read from
        // the default prefs.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("adsNetwork", adsNetwork).putInt("vp", vp).apply();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsCat.class)
                .putExtra("cid", cid).putExtra("cat_name", "News");
        DetailsCat activity = Robolectric.buildActivity(DetailsCat.class, intent).setup().get();
        // The answer is posted to the main looper, so a stopped spinner means setupChannelList or
        // showError has already run.
        waitFor("the channels", () -> !activity.swipeRefresh.isRefreshing());
        return activity;
    }

    private static void tap(DetailsCat activity, int position) throws Exception {
        TestSupport.tap(activity.recyclerView, position);
    }

    @Test
    public void theChannelsOfTheCategoryAreListed() throws Exception {
        DetailsCat activity = open("1", "", 0);
        assertEquals("News", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // The default answer for cid 1 holds five channels, and the first is "News Live".
        assertEquals(5, activity.recyclerView.getAdapter().getItemCount());
        assertEquals("News Live", activity.channels.get(0).getName());
        assertEquals(View.GONE, activity.findViewById(R.id.lyt_no_item).getVisibility());
        assertEquals(View.GONE, activity.adBannerContainer.getVisibility());
    }

    @Test
    public void anErrorShowsTheFailurePanelAndDialogAndRetryLoadsAgain() throws Exception {
        // No answer is registered for cid 99, so the loader gets a 404 and reports that status as
        // its error text.
        DetailsCat activity = open("99", "", 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.failed_layout).getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.status)).getText().toString().contains("404"));
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());

        // The failed request stored nothing in the loader, so the retry fetches again and gets
        // this answer.
        BackendServer.answer("/panel/api/static/get_channels.js?cid=99", 200, ONE_CHANNEL);
        activity.findViewById(R.id.retry).performClick();
        // The panel is hidden as soon as retry is clicked, before the new answer arrives.
        assertEquals(View.GONE, activity.findViewById(R.id.failed_layout).getVisibility());
        // The adapter is only set by setupChannelList, so a non-null adapter means the list was
        // built.
        waitFor("the channels", () -> activity.recyclerView.getAdapter() != null);
        assertEquals("Only", activity.channels.get(0).getName());
    }

    @Test
    public void aRefreshRebuildsTheListOnlyWhenTheDataChanged() throws Exception {
        DetailsCat activity = open("1", "", 0);
        RecyclerView.Adapter<?> first = activity.recyclerView.getAdapter();
        TestSupport.pull(activity.swipeRefresh);
        // Two requests show that the pull went past the loader's cache, while the server still
        // returns the same body.
        waitFor("the same data", () -> BackendServer.requests().size() == 2);
        Thread.sleep(300);
        // The sleep lets the background fetch post its answer, and idle then runs that answer on
        // the main looper before the adapters are compared.
        shadowOf(Looper.getMainLooper()).idle();
        // The same adapter instance shows that an unchanged body did not rebuild the list.
        assertSame(first, activity.recyclerView.getAdapter());

        BackendServer.answer(NEWS, 200, ONE_CHANNEL);
        TestSupport.pull(activity.swipeRefresh);
        waitFor("the changed list", () -> activity.recyclerView.getAdapter() != first);
        assertEquals(1, activity.recyclerView.getAdapter().getItemCount());
        // After the changed answer, lastChannelJson holds exactly the new body.
        assertEquals(ONE_CHANNEL, activity.lastChannelJson);
    }

    @Test
    public void aChannelTapStartsThePlayerWithTheChannelsExtras() throws Exception {
        DetailsCat activity = open("1", "", 0);
        // With no ad network set, the tap starts the player at once.
        tap(activity, 0);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("https://backend.example/stream/live/index.m3u8", play.getStringExtra("url"));
        // These extras come from the first channel of the default fixture, which has id 11 and its
        // own headers, not from ONE_CHANNEL. Each key is named as in the channel JSON.
        assertEquals("11", play.getStringExtra("id"));
        assertEquals("https://backend.example/", play.getStringExtra("main"));
        assertEquals("https://backend.example", play.getStringExtra("origin"));
        assertEquals("LiveApp/1.0", play.getStringExtra("agent"));
        assertEquals("m3u8", play.getStringExtra("channel_type"));
        assertEquals("X-Token: abc123", play.getStringExtra("eh1"));
        assertEquals("X-Device: tv", play.getStringExtra("eh2"));
        assertEquals("1", play.getStringExtra("cUrl"));
        assertEquals("800000", play.getStringExtra("bandwith"));

        // Row 4 is an embed channel, so it opens EPlay with the page address.
        tap(activity, 4);
        Intent embed = shadowOf(activity).getNextStartedActivity();
        assertEquals(EPlay.class.getName(), embed.getComponent().getClassName());
        assertEquals("https://backend.example/page/embed", embed.getStringExtra("url"));
    }

    private static NetworkInterface networkInterface(String name, boolean up) throws Exception {
        NetworkInterface networkInterface = mock(NetworkInterface.class);
        when(networkInterface.getName()).thenReturn(name);
        when(networkInterface.isUp()).thenReturn(up);
        return networkInterface;
    }

    /**
     * Returns a new enumeration on every call, so repeated scans see the whole list. The caller
     * must close the static mock, which try-with-resources does.
     */
    private static MockedStatic<NetworkInterface> interfaces(NetworkInterface... list) throws Exception {
        MockedStatic<NetworkInterface> mocked = mockStatic(NetworkInterface.class);
        mocked.when(NetworkInterface::getNetworkInterfaces).thenAnswer(i -> Collections.enumeration(List.of(list)));
        return mocked;
    }

    @Test
    public void aVpnRefusesTheChannelWhenTheBackendAsksForIt() throws Exception {
        DetailsCat activity = open("1", "", 1);
        // A loopback link plus a tun0 link that is up counts as a VPN when vp is 1.
        try (MockedStatic<NetworkInterface> ignored = interfaces(networkInterface("lo", true), networkInterface("tun0", true))) {
            tap(activity, 0);
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // No player starts, an error dialog shows, and selectedChannel stays null, so the refusal
        // happens before the channel is chosen.
        assertNull(activity.selectedChannel);
    }

    @Test
    public void vpnDetectorLooksForTunAndPppInterfacesThatAreUp() throws Exception {
        // Only up links named tun or ppp count: lo and wlan0 do not, ppp0 when up does, and tun0
        // when down does not.
        try (MockedStatic<NetworkInterface> ignored = interfaces(networkInterface("lo", true), networkInterface("wlan0", true))) {
            assertFalse(VpnDetector.isVpnActive());
        }
        try (MockedStatic<NetworkInterface> ignored = interfaces(networkInterface("ppp0", true))) {
            assertTrue(VpnDetector.isVpnActive());
        }
        try (MockedStatic<NetworkInterface> ignored = interfaces(networkInterface("tun0", false))) {
            assertFalse(VpnDetector.isVpnActive());
        }
    }

    @Test
    public void aPageChannelsStreamIsCaughtFromItsPageAndPlayed() throws Exception {
        DetailsCat activity = open("1", "", 0);
        // Row 3 is a URLC page channel, so a progress dialog opens and its page loads in the
        // activity's off-screen WebView.
        tap(activity, 3);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("https://backend.example/page/capture", shadowOf(activity.webView).getLastLoadedUrl());
        // The client is taken from the shadow so that resource loads can be fed to it by hand.
        StreamWebViewClient client = (StreamWebViewClient) shadowOf(activity.webView).getWebViewClient();
        client.onLoadResource(activity.webView, "https://backend.example/stream/live/index.m3u8");
        // The first manifest is passed over and the second one plays. The next test shows that an
        // empty ex_player plays the first manifest instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        client.onLoadResource(activity.webView, "https://backend.example/stream/backup/index.m3u8");
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://backend.example/stream/backup/index.m3u8", play.getStringExtra("url"));
        assertEquals("URLC", play.getStringExtra("channel_type"));
        // Launching the player also dismisses the progress dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPageChannelWithoutAManifestNumberPlaysTheFirstManifest() throws Exception {
        // ONE_CHANNEL turned into a URLC channel with an empty ex_player. Its url, a manifest
        // address, becomes the page that is loaded.
        BackendServer.answer(NEWS, 200, ONE_CHANNEL.replace("\"m3u8\"", "\"URLC\"").replace("\"ex_player\":\"1\"", "\"ex_player\":\"\""));
        DetailsCat activity = open("1", "", 0);
        tap(activity, 0);
        StreamWebViewClient client = (StreamWebViewClient) shadowOf(activity.webView).getWebViewClient();
        client.onLoadResource(activity.webView, "https://backend.example/stream/live/index.m3u8");
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://backend.example/stream/live/index.m3u8", play.getStringExtra("url"));
    }

    @Test
    public void anInterstitialThatFailsToShowStillStartsThePlayer() throws Exception {
        for (String name : List.of("AppLovin", "ironSource")) {
            DetailsCat activity = open("1", name, 0);
            // Sets the state a tap would leave, then shows an ad that was never made ready. The
            // failure callback must still start the player and clear launchAfterAd.
            activity.selectedChannel = activity.channels.get(0);
            activity.launchAfterAd = true;
            if (name.equals("AppLovin")) MainActivity.appLovinInterstitial.showAd();
            else IronSource.showInterstitial();
            assertFalse(activity.launchAfterAd);
            Intent play = shadowOf(activity).getNextStartedActivity();
            assertEquals(TestActivity.class.getName(), play.getComponent().getClassName());
        }
    }

    @Test
    public void aReadyInterstitialShowsFirstAndThePlayerStartsOnceAsItCloses() throws Exception {
        for (String name : List.of("AppLovin", "ironSource")) {
            DetailsCat activity = open("1", name, 0);
            // Only the named network has a ready ad, so playChannel takes that network's branch.
            MainActivity.appLovinInterstitial.setReady(name.equals("AppLovin"));
            IronSource.setInterstitialReady(name.equals("ironSource"));
            tap(activity, 0);
            // Both ready flags are false afterwards, showing that the shown ad was used up.
            assertFalse(MainActivity.appLovinInterstitial.isReady() || IronSource.isInterstitialReady());
            assertFalse(activity.launchAfterAd);
            Intent play = shadowOf(activity).getNextStartedActivity();
            assertEquals(TestActivity.class.getName(), play.getComponent().getClassName());
            // No second intent is started: the player starts only once, as the ad closes.
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }
}
