/*
 * Stand-in for the patched HTTP data source of the app's ExoPlayer build, which no registry serves:
 * the real DefaultHttpDataSource, asking for target in place of base where a request's address
 * holds base.
 */
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

public class PatchedHttpDataSource extends DefaultHttpDataSource {
    public static String base = "";
    public static String target = "";

    public PatchedHttpDataSource(String userAgent, int connectTimeoutMillis, int readTimeoutMillis,
            boolean allowCrossProtocolRedirects, RequestProperties defaultRequestProperties) {
        super(userAgent, connectTimeoutMillis, readTimeoutMillis, allowCrossProtocolRedirects,
                defaultRequestProperties);
    }

    @Override
    public long open(DataSpec dataSpec) throws HttpDataSourceException {
        String address = dataSpec.uri.toString();
        if (!base.isEmpty() && address.contains(base)) {
            dataSpec = dataSpec.withUri(Uri.parse(address.replace(base, target)));
        }
        return super.open(dataSpec);
    }
}
