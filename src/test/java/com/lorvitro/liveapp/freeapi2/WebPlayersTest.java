/*
 * Robolectric tests that start the EPlay and SPlay activities with "url", "main" and "agent"
 * intent extras and check what reaches their WebView. The first test reads the recorded URL, the
 * Referer header and the user agent, then fires the page-commit callback and checks that the view
 * is shown and the progress bar hidden. The second test sends links through a new window's client
 * and checks which of them reach the main view. Both read the activities' webView and progressBar
 * fields directly, so those fields must stay visible to this package.
 */
package com.lorvitro.liveapp.freeapi2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebPlayersTest {
    private static final String PAGE = "https://backend.example/page/embed";

    @Test
    public void ePlayLoadsTheEmbedPageWithItsRefererAndShowsItOnceVisible() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EPlay.class)
                .putExtra("url", PAGE).putExtra("main", "https://backend.example/").putExtra("agent", "LiveApp/1.0");
        EPlay activity = Robolectric.buildActivity(EPlay.class, intent).setup().get();
        assertEquals(PAGE, shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals("https://backend.example/", shadowOf(activity.webView).getLastAdditionalHttpHeaders().get("Referer"));
        assertEquals("LiveApp/1.0", activity.webView.getSettings().getUserAgentString());
        // The view must stay hidden until the client reports the page as visible.
        assertEquals(View.INVISIBLE, activity.webView.getVisibility());

        // Robolectric's shadow WebView renders nothing, so the test calls the client's callback
        // itself.
        shadowOf(activity.webView).getWebViewClient().onPageCommitVisible(activity.webView, PAGE);
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void sPlayFollowsNewWindowLinksButNotTheScoreWidgetOnes() {
        // There is no "main" extra here and the agent is empty, so this test covers only which
        // links are followed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SPlay.class)
                .putExtra("url", "https://backend.example/page/scores").putExtra("agent", "");
        SPlay activity = Robolectric.buildActivity(SPlay.class, intent).setup().get();
        assertEquals("https://backend.example/page/scores", shadowOf(activity.webView).getLastLoadedUrl());

        WebView window = MainActivityTest.openWindow(activity.webView);
        // The widget links cover the site root, two widget paths and a link carrying
        // utm_campaign=match. For each one the main view's last loaded URL must stay the scores
        // page.
        for (String link : new String[] {"https://www.scorebat.com/", "https://www.scorebat.com/video-widget/",
                "https://www.scorebat.com/free-livescore-widget/", "https://www.scorebat.com/x?utm_campaign=match"}) {
            shadowOf(window).getWebViewClient().shouldOverrideUrlLoading(window, link);
            assertEquals("https://backend.example/page/scores", shadowOf(activity.webView).getLastLoadedUrl());
        }
        // A link that is not a widget link must be loaded into the main view, not into the new
        // window.
        shadowOf(window).getWebViewClient().shouldOverrideUrlLoading(window, PAGE);
        assertEquals(PAGE, shadowOf(activity.webView).getLastLoadedUrl());
    }
}
