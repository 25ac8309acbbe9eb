/*
 * Full-screen live stream player. onCreate reads the channel's URL, headers and type from the
 * launching Intent, builds an ExoPlayer with an optional bitrate cap, and either plays the URL at
 * once or, for GETURL channels, first resolves it through ChannelUrlTask. Media sources come from
 * buildMediaSource, which picks DASH, SmoothStreaming, HLS or progressive loading over an HTTP
 * factory carrying the channel's user agent, referer, origin and two extra headers. The listener
 * classes share its package-private fields. Errors lead to a server-down dialog whose Retry either
 * fetches channel data again or replays url. Pausing or destroying releases the player and
 * finishes the activity.
 */
package com.lorvitro.liveapp.freeapi2;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeDialogBuilder;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.PatchedHttpDataSource;
import com.google.android.exoplayer2.upstream.PatchedHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import com.lorvitro.liveapp.freeapi2.network.ChannelUrlTask;
import com.lorvitro.liveapp.freeapi2.network.PostDataTask;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;

public class TestActivity extends AppCompatActivity {
    String TAG = "TestActivity";

    SimpleExoPlayer player;
    /**
     * Set from the Intent, then replaced by UrlCallback and PostDataCallback. Every reload parses
     * whatever it holds at that moment.
     */
    String url;//The stream URL.

    /**
     * Built in onCreate with the shared bandwidth meter and used for HLS, progressive and DASH or
     * SmoothStreaming chunk loading. PostDataCallback replaces it so that newly received headers
     * apply.
     */
    public DataSource.Factory dataSourceFactory;
    PlayerView playerView;
    View progressBar;
    private Handler handler;
    TextView liveText;
    /**
     * Read only to build the channel-data request in fetchChannelData.
     */
    String channelId ="";
    SharedPreferences prefs;
    String mainReferer = "";
    String origin = "";
    String userAgent = "";
    String channelType = "";
    String extraHeader1 = "";
    String extraHeader2 = "";
    /**
     * Maximum video bitrate as a decimal string from the Intent extra "bandwith". An empty value
     * means no cap.
     */
    String bandwidthValue = "";
    /**
     * Allows one silent reload after a player error. It is set true when the player becomes ready
     * or the dialog is shown, and cleared when the reload is made.
     */
    boolean reloadPending = true;
    /**
     * The address passed to ChannelUrlTask for GETURL channels. It is kept apart from url, which
     * then holds the resolved stream.
     */
    String channelUrl;
    /**
     * One meter shared by every factory built with useBandwidthMeter true.
     */
    DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

    /**
     * Starts true to match the portrait, fit-to-view layout that onCreate sets up.
     * FullscreenToggleListener flips it on each click.
     */
    boolean fullscreen = true;
    ImageView fullscreenIcon;
    String[] extraHeader1Parts;
    String[] extraHeader2Parts;
    /**
     * Player errors counted since the last reset in PlayerEventListener. The third one stops
     * playback and shows the server-down dialog.
     */
    int errorCount = 0;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        player.stop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                // Hides the status and navigation bars before the layout is set. Failures here are
                // ignored so the player still starts.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
            if (getSupportActionBar() != null) getSupportActionBar().hide();
        }catch (Exception e){
            //Ignored
        }

        setContentView(R.layout.activity_test);
        liveText = findViewById(R.id.live);
        final Animation animation = new AlphaAnimation(0f, 1); // Change alpha from invisible to fully visible
        animation.setDuration(300); // duration - 300 ms
        animation.setStartOffset(20); // Start after 20 ms
        animation.setRepeatMode(Animation.REVERSE); // Reverses backward and forward direction
        animation.setRepeatCount(Animation.INFINITE); // Repeats forever
        liveText.startAnimation(animation);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            try {
                fullscreenIcon = findViewById(R.id.exo_fullscreen_icon);
            }catch (Exception ignored){

            }
        }
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            try {
                fullscreenIcon = findViewById(R.id.exo_fullscreen_icon);
            }catch (Exception ignored){

            }

        }
        fullscreenIcon = findViewById(R.id.exo_fullscreen_icon);

        url = getIntent().getStringExtra("url");
        channelId = getIntent().getStringExtra("id");
        mainReferer =getIntent().getStringExtra("main");
        origin = getIntent().getStringExtra("origin");
        userAgent = getIntent().getStringExtra("agent");
        channelType = getIntent().getStringExtra("channel_type");
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Static base and target values for PatchedHttpDataSource come from default shared
        // preferences and are empty when unset. They are set before any data source factory is
        // created.
        PatchedHttpDataSource.base = prefs.getString("base","");
        PatchedHttpDataSource.target = prefs.getString("target","");

        // For GETURL channels, the Intent url becomes channelUrl, the address to resolve. url
        // itself is replaced when UrlCallback succeeds.
        if (channelType.equals("GETURL")){
            channelUrl= getIntent().getStringExtra("url");
        }
        extraHeader1 = getIntent().getStringExtra("eh1");
        extraHeader2 = getIntent().getStringExtra("eh2");
        bandwidthValue =  getIntent().getStringExtra("bandwith");
        progressBar = findViewById(R.id.progressBar);
        // Create the data source factory
        dataSourceFactory = createDataSourceFactory(true);



        handler = new Handler();

        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);//Creating player renderder factory.
        AdaptiveTrackSelection.Factory trackSelectionFactory= new AdaptiveTrackSelection.Factory();//Creating adaptive video track factory


        DefaultTrackSelector trackSelector =new DefaultTrackSelector(this, trackSelectionFactory);//Creating Track selector

        // An empty string means no limit. Any other value must be a decimal integer, or
        // Integer.parseInt throws NumberFormatException and onCreate fails.
        if(!bandwidthValue.equals("")){
            DefaultTrackSelector.ParametersBuilder parametersBuilder = trackSelector.buildUponParameters();
            parametersBuilder.setMaxVideoBitrate(Integer.parseInt(bandwidthValue));
            // Forces the highest-bitrate tracks that still meet the cap instead of adapting to
            // measured bandwidth. For example, "800000" selects the best video track up to 800000
            // bits per second.
            parametersBuilder.setForceHighestSupportedBitrate(true);
            trackSelector.setParameters(parametersBuilder.build());//Adding video patrameters.
        }

        // Default renderers and load control plus the track selector configured above. The
        // listener classes reach the player through this field.
        player = new SimpleExoPlayer.Builder(this, renderersFactory).setTrackSelector(trackSelector).setLoadControl(new DefaultLoadControl()).build();//Creating player.
        //Settig up player view
        playerView = findViewById(R.id.exoPlayerView);//finding player view.
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        playerView.setPlayer(player);//Setting a player to player view.
        playerView.setUseController(true);//Settig player show.
        playerView.setControllerHideOnTouch(true);//Hide player controll hole.
        playerView.setControllerShowTimeoutMs(10000);//Controller hide delay.
        playerView.requestFocus(); //Requist focus player view.

        // Non-GETURL channels are prepared from the Intent url at once. GETURL channels start
        // playing only when UrlCallback receives the resolved address.
        if (channelType.equals("GETURL")){
            loadFromGetUrl();
        }else{
            MediaSource mediaSource = buildMediaSource(Uri.parse(url),null);
            LoopingMediaSource loopingSource = new LoopingMediaSource(mediaSource);
            player.prepare(loopingSource);
            player.prepare(mediaSource);
            player.setPlayWhenReady(true);
        }

        player.addListener(new PlayerEventListener(this));
        findViewById(R.id.exo_fullscreen_icon).setOnClickListener(new FullscreenToggleListener(this));


    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.stop();
        player.release();
        finish();

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Leaving the screen ends playback for good: the player is released and the activity
        // finished. Coming back needs a new launch with the Intent extras.
        player.stop();
        player.release();
        finish();
    }




    /**
     * Starts a ChannelUrlTask that resolves channelUrl with the channel's user agent and referer
     * and reports to UrlCallback. An exception while creating or starting the task is swallowed,
     * leaving the player as it was.
     */
    final void loadFromGetUrl(){
        try {
            new ChannelUrlTask(
                    getApplicationContext(),
                    channelUrl,
                    userAgent,
                    mainReferer,
                    new UrlCallback(this)
            ).execute();
        }catch (Exception e){

        }

    }
    /**
     * Requests channel data for channelId from the backend API. PostDataCallback parses the reply
     * and restarts playback.
     */
    private void fetchChannelData(){
        String apiCallUrl = "https://backend.example/panel/api/static/get_post_retry.js?id=" + channelId;
        new PostDataTask(getApplicationContext(), apiCallUrl, new PostDataCallback(this)).execute();
    }


    /**
     * Builds the HTTP factory behind every stream and manifest request. Headers are set as default
     * request properties on the factory, so every request it creates carries them. Field values
     * are read at call time, so factories built earlier keep the old headers.
     */
    public HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {


        String defaultUserAgent = "";
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            try {
                if (userAgent.isEmpty()){
                    defaultUserAgent= Util.getUserAgent(this,"");
                }else{
                    defaultUserAgent=userAgent;
                }

            }catch (Exception e){

            }
        }
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            try {
                if (userAgent.isEmpty()){
                    defaultUserAgent= Util.getUserAgent(this,"");
                }else{
                    defaultUserAgent=userAgent;
                }

            }catch (Exception e){

            }

        }

        // The user agent passed to the factory is fixed here: userAgent when it is non-empty,
        // otherwise Util.getUserAgent with an empty application name.
        if(userAgent.isEmpty()){
            defaultUserAgent= Util.getUserAgent(this,"");
        }else{
            defaultUserAgent=userAgent;
        }


        // Uses ExoPlayer's default connect and read timeouts. bandwidthMeter is null when the
        // caller passed useBandwidthMeter false.
        HttpDataSource.BaseFactory httpDataSourceFactory = new PatchedHttpDataSourceFactory(defaultUserAgent, bandwidthMeter, DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS, DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS, true);

        // Accept-Language and Accept are sent only when a referer is set. The referer is the
        // channel's main value.
        if(!mainReferer.isEmpty()){
            httpDataSourceFactory.getDefaultRequestProperties().set("Referer", mainReferer);
            httpDataSourceFactory.getDefaultRequestProperties().set("Accept-Language", "en-US,en");
            httpDataSourceFactory.getDefaultRequestProperties().set("Accept", "*/*");
        }
        if(!origin.isEmpty()){
            httpDataSourceFactory.getDefaultRequestProperties().set("Origin", origin);
        }

        // Extra headers are written as "Name: value", split on colon plus space. For example
        // "X-Token: abc" gives name "X-Token" and value "abc". Text without ": " throws on index 1
        // and the header is skipped silently. "A: b: c" sends "b: c" as the value.
        try{
            if(!extraHeader1.isEmpty()){
                extraHeader1Parts = extraHeader1.split(": ", 2);
                httpDataSourceFactory.getDefaultRequestProperties().set(extraHeader1Parts[0], extraHeader1Parts[1]);
            }
        }catch (Exception ignored){

        }


        try{
            if(!extraHeader2.isEmpty()){
                extraHeader2Parts = extraHeader2.split(": ", 2);
                httpDataSourceFactory.getDefaultRequestProperties().set(extraHeader2Parts[0], extraHeader2Parts[1]);
            }
        }catch (Exception ignored){

        }
        return httpDataSourceFactory;
    }






    /**
     * Type comes from the URI, or from overrideExtension (prefixed with ".") when that is not
     * empty. DASH, SmoothStreaming and HLS build their own sources; TYPE_OTHER takes the extension test
     * below. Any other type throws IllegalStateException.
     */
    final MediaSource buildMediaSource(Uri uri, String overrideExtension) {
        // For example, a URI ending in .m3u8 gives TYPE_HLS. Passing overrideExtension "mpd" tests
        // ".mpd" instead and gives TYPE_DASH.
        int type = TextUtils.isEmpty(overrideExtension) ? Util.inferContentType(uri) : Util.inferContentType("." + overrideExtension);

        switch (type) {
            case C.TYPE_DASH:
                // DASH and SmoothStreaming fetch chunks through dataSourceFactory but load
                // manifests through a new factory without the bandwidth meter, which carries the
                // current headers.
                return new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(dataSourceFactory),
                        createDataSourceFactory(false)).createMediaSource(uri);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(dataSourceFactory),
                        createDataSourceFactory(false)).createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_OTHER:
                // The test is a substring match on the whole URI, query string included. So
                // "x?f=a.png" is also sent to HLS.
                // Streams behind script, page or image extensions are served as HLS
                if(uri.toString().contains(".js") || uri.toString().contains(".html") || uri.toString().contains(".php") || uri.toString().contains(".png") || uri.toString().contains(".jpeg")|| uri.toString().contains(".gif")  || uri.toString().contains(".hkc")   ){
                    return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
                }else{
                    // Anything else, such as a URL ending in .ts with no listed extension in it,
                    // is read as a single progressive stream.
                    return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
                }

            default:
                throw new IllegalStateException("Unsupported data: " + type);
        }
    }

    /**
     * Each call builds a new factory chain, so header fields are read again. true shares the
     * activity's bandwidthMeter; false passes null.
     */
    DataSource.Factory createDataSourceFactory(boolean useBandwidthMeter) {
        return buildDefaultDataSourceFactory(useBandwidthMeter ? bandwidthMeter : null);
    }


    public DataSource.Factory buildDefaultDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        // DefaultDataSourceFactory handles local schemes such as file, asset and content itself
        // and hands other URIs, such as http(s), to the header-carrying HTTP factory.
        return new DefaultDataSourceFactory(this, bandwidthMeter, buildHttpDataSourceFactory(bandwidthMeter));
    }


    /**
     * Called by PlayerEventListener after the player is stopped. setCancelable(false) means back
     * or an outside touch cannot close the dialog, so the user must choose Retry, which runs
     * retryPlayback, or Cancel, which finishes the activity.
     */
    public void showServerDownDialog() {
        AwesomeDialogBuilder<AwesomeInfoDialog> baseDialog = new AwesomeInfoDialog(this);
        baseDialog.setTitle("Server Down");
        baseDialog.setMessage("My Be Server Down Please Try Another Server Or Retry");
        baseDialog.setColoredCircle(R.color.dialogErrorBackgroundColor);
        baseDialog.setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white);
        baseDialog.setCancelable(false);
        AwesomeInfoDialog dialog = (AwesomeInfoDialog) baseDialog;
        dialog.setPositiveButtonText("Retry");
        dialog.setPositiveButtonbackgroundColor(R.color.dialogErrorBackgroundColor);
        dialog.setPositiveButtonTextColor(R.color.white);
        dialog.setNegativeButtonText("Cancel");
        dialog.setNegativeButtonbackgroundColor(R.color.dialogErrorBackgroundColor);
        dialog.setNegativeButtonTextColor(R.color.white);
        dialog.setPositiveButtonClick(new ServerDownRetryListener(this));
        dialog.setNegativeButtonClick(new ServerDownDismissListener(this));
        dialog.show();
    }

    /**
     * Every channel type other than URLGETPHP, including GETURL and an empty type, fetches its
     * data again, and PostDataCallback then replaces url and headers. URLGETPHP replays the
     * current url with the existing data source factory.
     */
    public void retryPlayback() {
        if(!channelType.equals("URLGETPHP")){
            fetchChannelData();//Loading address data.
        }else{
            MediaSource mediaSource = buildMediaSource(Uri.parse(url),null);
            player.prepare(mediaSource);
            player.setPlayWhenReady(true);
        }
    }
}
