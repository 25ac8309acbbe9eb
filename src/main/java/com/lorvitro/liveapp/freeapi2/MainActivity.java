/*
 * Builds the home screen and starts the ads and the category load when the app launches. onCreate
 * sets up four interstitials (IronSource, two AppLovin units and Appnext) and the banners. It then
 * posts two delayed runnables, one to try an interstitial and one to end the full-screen
 * placeholder. appLovinInterstitial and appnextInterstitial are static and shared with other
 * screens, so DetailsCat depends on this activity having run first. Categories arrive through one
 * ChannelLoader into the shared list that CategoryAdapter shows.
 */
package com.lorvitro.liveapp.freeapi2;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.appnext.ads.interstitial.Interstitial;
import com.ironsource.mediationsdk.IronSource;
import com.lorvitro.liveapp.freeapi2.adapter.CategoryAdapter;
import com.lorvitro.liveapp.freeapi2.model.CategoryItem;
import com.lorvitro.liveapp.freeapi2.network.ChannelLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen: the category list from the home JSON, the score page, and the ads. The ad
 * placeholder covers the screen at start until an interstitial shows or the timeout hides it.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The loader keeps the body of this address, so later calls to loadCategories get the kept
     * answer until refresh() is called.
     */
    static final String CATEGORY_URL = "https://backend.example/panel/api/static/get_category.js";
    /**
     * Loaded into the main WebView when the screen starts.
     */
    static final String SCORE_URL = "https://www.scorebat.com/embed/livescore/";

    String TAG = "MainActivity";
    /**
     * Static so that DetailsCat can swap its listener and show it. Each new MainActivity assigns a
     * new instance, replacing the one loaded before.
     */
    static MaxInterstitialAd appLovinInterstitial;
    static Interstitial appnextInterstitial;
    MaxInterstitialAd fallbackInterstitial;
    SharedPreferences prefs;
    SwipeRefreshLayout swipeRefresh;
    WebView webView;
    View adContainer;
    View bannerLayout;
    View closableLayout;
    CategoryAdapter adapter;
    /**
     * Final and shared: CategoriesLoadCallback clears and refills this same list in place, and the
     * adapter built over it shows the change after notifyDataSetChanged.
     */
    final List<CategoryItem> categories = new ArrayList<>();
    final ChannelLoader channelLoader = new ChannelLoader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        swipeRefresh = findViewById(R.id.swipeRefresh);
        webView = findViewById(R.id.webView);
        adContainer = findViewById(R.id.adContainer);
        bannerLayout = findViewById(R.id.bannerLayout);
        closableLayout = findViewById(R.id.closableLayout);

        // The placeholder shows full screen; the ad runnables bring the bars back.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // getSupportActionBar returns null when the theme has no action bar, so it is checked
        // before hiding.
        if (getSupportActionBar() != null) getSupportActionBar().hide();

        IronSource.init(this, "", new SdkInitListener(this));
        // Each listener is set before its load call, so no load result can arrive while no
        // listener is attached.
        IronSource.setInterstitialListener(new InterstitialAdListener(this));
        IronSource.loadInterstitial();
        appLovinInterstitial = new MaxInterstitialAd("main_interstitial", this);
        appLovinInterstitial.setListener(new MaxInterstitialListener(this));
        appLovinInterstitial.loadAd();
        fallbackInterstitial = new MaxInterstitialAd("fallback_interstitial", this);
        fallbackInterstitial.loadAd();
        appnextInterstitial = new Interstitial(this, "main_interstitial");
        appnextInterstitial.setOnAdClosedCallback(new AdClosedListener(this));
        appnextInterstitial.setOnAdErrorCallback(new AdErrorListener(this));
        appnextInterstitial.loadAd();

        MaxAdView banner = new MaxAdView("main_banner", this);
        banner.setListener(new MaxBannerListener(this, banner));
        ((ViewGroup) bannerLayout).addView(banner);
        banner.loadAd();
        new BannerAdLoader((FrameLayout) findViewById(R.id.bannerFrame), this);
        findViewById(R.id.closeBanner).setOnClickListener(new CloseBannerListener(this));

        Handler handler = new Handler();
        // Both runnables run on the main thread. The interstitial try at 3000 ms comes before the
        // timeout at 8000 ms, leaving 5000 ms for an ad to show.
        handler.postDelayed(new MainInterstitialRunnable(this), 3000);
        handler.postDelayed(new MainAdTimeoutRunnable(this), 8000);

        webView.getSettings().setJavaScriptEnabled(true);
        // With multiple windows supported, a link that opens a new window reaches
        // MainChromeClient.onCreateWindow instead of loading in place.
        webView.getSettings().setSupportMultipleWindows(true);
        webView.setWebViewClient(new MainWebViewClient(this));
        webView.setWebChromeClient(new MainChromeClient(this));
        webView.loadUrl(SCORE_URL);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter wraps the same categories list that the callback fills, so no new adapter is
        // needed after a reload.
        adapter = new CategoryAdapter(categories, new CategoryClickListener(this));
        recyclerView.setAdapter(adapter);
        swipeRefresh.setOnRefreshListener(new MainRefreshListener(this));
        loadCategories();
    }

    /**
     * Shows the spinner before loading, and CategoriesLoadCallback hides it on both success and
     * error. A later call gets the kept body unless the loader's cache was dropped.
     */
    void loadCategories() {
        swipeRefresh.setRefreshing(true);
        channelLoader.load(CATEGORY_URL, new CategoriesLoadCallback(this));
    }
}
