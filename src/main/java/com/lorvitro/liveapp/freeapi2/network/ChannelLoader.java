package com.lorvitro.liveapp.freeapi2.network;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches a JSON address off the main thread and answers on it. The last good body of each address
 * is kept and answered again until refresh() drops it. A failed request answers its HTTP status,
 * or the error's message when no status came back.
 */
public class ChannelLoader {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> kept = new ConcurrentHashMap<>();

    public void load(final String address, final ChannelListener listener) {
        final String cached = kept.get(address);
        if (cached != null) {
            mainHandler.post(() -> listener.onChannelsLoaded(cached));
            return;
        }
        EXECUTOR.execute(() -> {
            try {
                final String body = get(address, "", "");
                kept.put(address, body);
                mainHandler.post(() -> listener.onChannelsLoaded(body));
            } catch (final IOException e) {
                mainHandler.post(() -> listener.onChannelsError(String.valueOf(e.getMessage())));
            }
        });
    }

    public void refresh() {
        kept.clear();
    }

    /**
     * A blocking GET that sends the user agent and referer when they are not empty. A status other
     * than 200 throws with the status as its message.
     */
    static String get(String address, String userAgent, String referer) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (!userAgent.isEmpty()) connection.setRequestProperty("User-Agent", userAgent);
            if (!referer.isEmpty()) connection.setRequestProperty("Referer", referer);
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) throw new IOException(String.valueOf(status));
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
                return out.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
