/*
 * Checks the category screen against the local backend. Each test builds and resumes MainActivity,
 * waits for the first category fetch to end, and then drives it through taps, pull-to-refresh,
 * main-looper time and WebView client callbacks. The default backend answer holds three
 * categories, the AppLovin network, a click interval of 3 and vp 1, and individual tests replace
 * that answer where they need different data. Ad readiness and the click counter are static, so
 * setUp puts them back before every test.
 */
package com.lorvitro.liveapp.freeapi2;

import static com.lorvitro.liveapp.freeapi2.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;


import backend.BackendServer;

import com.ironsource.mediationsdk.IronSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The category feed path, used both to override its answer and to count how many times it was
     * fetched.
     */
    private static final String CATEGORY = "/panel/api/static/get_category.js";

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        // Resetting gives every test the default answers and an empty request log, which the exact
        // fetch count in the refresh test relies on.
        BackendServer.reset();
        IronSource.setInterstitialReady(false);
        // Interstitial readiness and the click counter outlive a single test, so they are set
        // here. Starting the counter at 1 is what makes the first tap of the every-third-tap test
        // show an ad.
        AdCounter.getInstance().setClickCount(1);
    }

    private MainActivity start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The swipe indicator stays on while the first category request runs, so once it stops the
        // list and settings are in place.
        waitFor("the categories", () -> !activity.swipeRefresh.isRefreshing());
        return activity;
    }

    private static void tap(MainActivity activity, int position) throws Exception {
        TestSupport.tap(activity.findViewById(R.id.recyclerView), position);
    }

    @Test
    public void startListsTheCategoriesAndStoresTheSettings() throws Exception {
        MainActivity activity = start();
        assertEquals(3, activity.adapter.getItemCount());
        assertEquals("News", activity.categories.get(0).getName());
        // These values come from the settings fields of the default category answer and are stored
        // in preferences.
        assertEquals("AppLovin", activity.prefs.getString("adsNetwork", ""));
        assertEquals(3, activity.prefs.getInt("interstital_ad_click", 0));
        assertEquals(1, activity.prefs.getInt("vp", 0));
        assertEquals(View.GONE, activity.findViewById(R.id.lyt_no_item).getVisibility());
    }

    @Test
    public void anEmptyCategoryListShowsThePlaceholder() throws Exception {
        // Blank settings and an empty categories array, which is expected to make the no-item
        // placeholder visible.
        BackendServer.answer(CATEGORY, 200, "{\"adsNetwork\":\"\",\"interstital_ad_click\":1,\"vp\":0,"
                + "\"base\":\"\",\"target\":\"\",\"categories\":[]}");
        MainActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lyt_no_item).getVisibility());
    }

    @Test
    public void pullToRefreshFetchesTheCategoriesAgain() throws Exception {
        MainActivity activity = start();
        TestSupport.pull(activity.swipeRefresh);
        waitFor("the second fetch", () -> !activity.swipeRefresh.isRefreshing());
        // Only the category path is counted, so other requests in the log do not affect the total
        // of 2, which is the start fetch plus the refresh.
        long fetches = BackendServer.requests().stream().filter(r -> r.get("request").equals(CATEGORY)).count();
        assertEquals(2, fetches);
        assertEquals(3, activity.adapter.getItemCount());
    }

    @Test
    public void aCategoryTapOpensItsScreen() throws Exception {
        MainActivity activity = start();
        tap(activity, 0);
        // getNextStartedActivity takes the intent off the queue, so each tap below reads only the
        // intent it started.
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsCat.class.getName(), details.getComponent().getClassName());
        assertEquals("1", details.getStringExtra("cid"));
        assertEquals("News", details.getStringExtra("cat_name"));

        tap(activity, 1);
        // The second default category leads to a store page, and the third leads to SPlay with a
        // web address.
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.example.player", market.getDataString());

        tap(activity, 2);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(SPlay.class.getName(), web.getComponent().getClassName());
        assertEquals("https://backend.example/page/scores", web.getStringExtra("url"));
    }

    @Test
    public void aReadyInterstitialShowsOnEveryThirdTap() throws Exception {
        MainActivity activity = start();
        List<Boolean> shown = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            // Marking the interstitial ready before every tap leaves the counter as the only thing
            // deciding; an ad that is shown is no longer ready afterwards, which is what the next
            // line records.
            MainActivity.appLovinInterstitial.setReady(true);
            tap(activity, 0);
            shown.add(!MainActivity.appLovinInterstitial.isReady());
        }
        // With the counter starting at 1 and the stored interval of 3, taps 1, 4 and 7 show the ad
        // and the others do not.
        assertEquals(List.of(true, false, false, true, false, false, true), shown);
    }

    @Test
    public void adsWithoutFillHideTheirPlacesAndTheStartPlaceholderTimesOut() throws Exception {
        MainActivity activity = start();
        View placeholder = activity.findViewById(R.id.adContainer);
        assertEquals(View.VISIBLE, placeholder.getVisibility());
        // With no ad fill, the banner areas are expected to stay hidden while the start
        // placeholder is still visible.
        assertEquals(View.GONE, activity.bannerLayout.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.bannerFrame).getVisibility());
        // Advancing the paused main looper by 8 seconds runs the delayed work that is expected to
        // drop the placeholder and leave the action bar showing.
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        assertEquals(View.GONE, placeholder.getVisibility());
        assertTrue(activity.getSupportActionBar().isShowing());
    }

    @Test
    public void aReadyInterstitialShowsAfterStartAndTakesThePlaceholderAway() throws Exception {
        MainActivity activity = start();
        MainActivity.appLovinInterstitial.setReady(true);
        // Three seconds of main-looper time after start is enough for a ready interstitial to be
        // shown, and showing it is expected to remove the placeholder.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(MainActivity.appLovinInterstitial.isReady());
        assertEquals(View.GONE, activity.adContainer.getVisibility());
    }

    @Test
    public void theScorePagesNewWindowLinksAreFollowedButMatchLinks() throws Exception {
        MainActivity activity = start();
        WebView window = openWindow(activity.webView);
        String match = "https://www.scorebat.com/live/a-b?utm_campaign=match";
        // A match link opened from the popup is expected not to replace the score page, so the
        // main WebView's last load is still SCORE_URL.
        shadowOf(window).getWebViewClient().shouldOverrideUrlLoading(window, match);
        assertEquals(MainActivity.SCORE_URL, shadowOf(activity.webView).getLastLoadedUrl());
        String other = "https://backend.example/page/embed";
        // Any other link from the popup is expected to load in the main WebView.
        shadowOf(window).getWebViewClient().shouldOverrideUrlLoading(window, other);
        assertEquals(other, shadowOf(activity.webView).getLastLoadedUrl());

        // Once the page commits, the main WebView is expected to be visible.
        shadowOf(activity.webView).getWebViewClient().onPageCommitVisible(activity.webView, other);
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
    }

    /** Asks the page's chrome client for a new window, as the WebView does for a target=_blank link. */
    static WebView openWindow(WebView page) {
        // The message needs a target handler, and the main looper's is the one these tests run.
        Message message = Message.obtain(new Handler(Looper.getMainLooper()));
        WebView.WebViewTransport transport = page.new WebViewTransport();
        message.obj = transport;
        // The arguments mean not a dialog and started by a user gesture. The chrome client is
        // expected to place its new WebView in the transport, which is how the popup is returned.
        shadowOf(page).getWebChromeClient().onCreateWindow(page, false, true, message);
        return transport.getWebView();
    }
}
