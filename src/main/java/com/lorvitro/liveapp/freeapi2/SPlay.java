package com.lorvitro.liveapp.freeapi2;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows an http or www category's page in a WebView. Links that open a new window are followed in
 * the same WebView through PlayChromeClient, except the score widget pages.
 */
public class SPlay extends AppCompatActivity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splay);
        webView = findViewById(R.id.webView);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        String agent = getIntent().getStringExtra("agent");
        if (!agent.isEmpty()) settings.setUserAgentString(agent);
        webView.setWebChromeClient(new PlayChromeClient(this));
        webView.setOnLongClickListener(new AltLongClickBlocker(this));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
