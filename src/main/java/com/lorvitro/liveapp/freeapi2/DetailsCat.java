/*
 * Lists one category's channels in a two-column grid and plays the channel that is tapped.
 * onCreate fetches the channel JSON through its own ChannelLoader and passes the answer to
 * ChannelsLoadCallback. reloadChannels fetches it again with ChannelsUpdateCallback. Each load
 * ends in setupChannelList or showError, and both of them stop the spinner. The helper listener
 * objects read and write this activity's fields. selectedChannel holds the channel being played,
 * and launchAfterAd marks that an ad closing should start the player. playChannel needs
 * selectedChannel to be set before it runs.
 */
package com.lorvitro.liveapp.freeapi2;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.ironsource.mediationsdk.IronSource;
import com.lorvitro.liveapp.freeapi2.adapter.ChannelAdapter;
import com.lorvitro.liveapp.freeapi2.model.Channel;
import com.lorvitro.liveapp.freeapi2.network.ChannelLoader;

import java.util.ArrayList;

/**
 * The channels of one category (intent extras "cid" and "cat_name"). A tap plays the channel,
 * after an interstitial when the network named by "adsNetwork" has one ready.
 */
public class DetailsCat extends AppCompatActivity {
    String TAG = "DetailsCat";
    SharedPreferences prefs;
    String channelsUrl;
    ArrayList<Channel> channels = new ArrayList<>();
    /**
     * Set to empty in onCreate before the first load. After a refresh that changed the list, the
     * test expects this field to hold the new channel JSON body.
     */
    String lastChannelJson;
    /**
     * Read by playChannel and by the ad listeners. It must not be null when playChannel runs,
     * because the first thing playChannel does is call getType on it.
     */
    Channel selectedChannel;
    int clickState;
    /**
     * Reset to 0 before each page capture, so every capture counts from zero.
     */
    int streamCount;
    /**
     * Set to true just before an ad is tried. The tests expect it to be false again once the
     * player has started, so one ad close launches the player at most once.
     */
    boolean launchAfterAd;
    WebView webView;
    View adBannerContainer;
    SwipeRefreshLayout swipeRefresh;
    RecyclerView recyclerView;
    AppLovinAdListener appLovinAdListener;
    /**
     * One loader for each screen. The loader keeps the last body for each address, so a repeated
     * load is answered from that copy until refresh() drops it.
     */
    final ChannelLoader channelLoader = new ChannelLoader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // String concatenation turns a missing "cid" extra into the text null in the query.
        channelsUrl = "https://backend.example/panel/api/static/get_channels.js?cid=" + getIntent().getStringExtra("cid");

        TextView title = findViewById(R.id.title);
        title.setText(getIntent().getStringExtra("cat_name"));
        // The title text grows from 12 to 22 over 600 ms, and each frame's value goes to
        // TextSizeAnimatorListener.
        ValueAnimator animator = ValueAnimator.ofFloat(12f, 22f);
        animator.setDuration(600);
        animator.addUpdateListener(new TextSizeAnimatorListener(this, title));
        animator.start();

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        swipeRefresh = findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(new DetailsRefreshListener(this));
        findViewById(R.id.retry).setOnClickListener(new RetryClickListener(this));

        adBannerContainer = findViewById(R.id.adBannerContainer);
        MaxAdView adView = new MaxAdView("details_banner", this);
        adView.setListener(new AdViewListener(this, adView));
        ((ViewGroup) adBannerContainer).addView(adView);
        adView.loadAd();
        // This screen's listeners replace the earlier ones. The AppLovin interstitial is
        // MainActivity's static field, so MainActivity must have created it first; otherwise the
        // setListener call throws.
        IronSource.setInterstitialListener(new IronSourceInterstitialListener(this));
        appLovinAdListener = new AppLovinAdListener(this);
        MainActivity.appLovinInterstitial.setListener(appLovinAdListener);

        lastChannelJson = "";
        // The spinner shows at once, and both setupChannelList and showError turn it off again.
        swipeRefresh.setRefreshing(true);
        channelLoader.load(channelsUrl, new ChannelsLoadCallback(this));
    }

    /**
     * Without a refresh() first, the loader answers its kept body and makes no request. The test
     * sees a second backend request after each pull.
     */
    void reloadChannels() {
        channelLoader.load(channelsUrl, new ChannelsUpdateCallback(this));
    }

    /**
     * Builds a new ChannelAdapter over channels on every call, so the whole list is redrawn. The
     * empty placeholder follows whether channels is empty.
     */
    void setupChannelList(Context context) {
        recyclerView.setAdapter(new ChannelAdapter(channels, new ChannelClickListener(this)));
        findViewById(R.id.lyt_no_item).setVisibility(channels.isEmpty() ? View.VISIBLE : View.GONE);
        swipeRefresh.setRefreshing(false);
    }

    /**
     * The status is whatever the loader answered: an HTTP code such as 404, or an error message.
     * The failure panel stays visible after the dialog is closed.
     */
    void showError(String status) {
        swipeRefresh.setRefreshing(false);
        findViewById(R.id.failed_layout).setVisibility(View.VISIBLE);
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_error);
        ((TextView) dialog.findViewById(R.id.status)).setText(getString(R.string.failed) + ": " + status);
        dialog.findViewById(R.id.close).setOnClickListener(new DialogDismissClickListener(this, dialog));
        dialog.show();
    }

    /**
     * A "URLC" channel's stream is first caught from its page, which calls back here. Then an
     * interstitial shows when one is ready, and its listener launches the channel as it closes;
     * else the AppLovin listener launches it at once.
     */
    void playChannel() {
        // Only a URLC channel with no caught stream takes the capture path. After setStreamUrl has
        // run, hasStreamUrl is true, and the next call goes straight to the ad step.
        if (selectedChannel.getType().equals("URLC") && !selectedChannel.hasStreamUrl()) {
            streamCount = 0;
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            // A fresh WebView is made for each capture and is not added to the layout. Its client
            // sees every resource the page loads.
            webView = new WebView(this);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new StreamWebViewClient(this, progressDialog));
            webView.loadUrl(selectedChannel.getUrl());
            return;
        }
        launchAfterAd = true;
        // An empty or unknown network name, or a named network with no ad ready, falls through to
        // the direct launch. For example, "ironSource" with no loaded interstitial ends in the
        // last branch.
        String network = prefs.getString("adsNetwork", "");
        if (network.equals("ironSource") && IronSource.isInterstitialReady()) {
            IronSource.showInterstitial();
        } else if (network.equals("AppLovin") && MainActivity.appLovinInterstitial.isReady()) {
            MainActivity.appLovinInterstitial.showAd();
        } else {
            // With no ad shown, the AppLovin close handler is called with null, so every branch
            // reaches the player through the same code.
            appLovinAdListener.onAdHidden(null);
        }
    }
}
