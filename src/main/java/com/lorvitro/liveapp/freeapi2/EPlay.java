package com.lorvitro.liveapp.freeapi2;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays an "embed" channel's page in a WebView, sent with the channel's Referer ("main") and user
 * agent ("agent") when they are not empty. The page shows once EPlayWebViewClient reveals it.
 */
public class EPlay extends AppCompatActivity {
    WebView webView;
    View progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eplay);
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        String agent = getIntent().getStringExtra("agent");
        if (!agent.isEmpty()) settings.setUserAgentString(agent);
        webView.setWebViewClient(new EPlayWebViewClient(this));
        webView.setOnLongClickListener(new LongClickBlocker(this));

        Map<String, String> headers = new HashMap<>();
        String referer = getIntent().getStringExtra("main");
        if (!referer.isEmpty()) headers.put("Referer", referer);
        webView.loadUrl(getIntent().getStringExtra("url"), headers);
    }
}
