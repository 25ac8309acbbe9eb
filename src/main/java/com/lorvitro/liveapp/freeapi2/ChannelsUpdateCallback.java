/*
 * Applies a background refresh of the DetailsCat channel list. When the response text differs from
 * lastChannelJson, it is parsed as in the first load, replaces the list, rebuilds the view and
 * becomes the new lastChannelJson. Identical text is ignored. Unlike ChannelsLoadCallback, neither
 * a parse failure nor a network error shows anything on screen.
 */
package com.lorvitro.liveapp.freeapi2;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lorvitro.liveapp.freeapi2.network.ChannelListener;
import com.lorvitro.liveapp.freeapi2.model.Channel;

class ChannelsUpdateCallback implements ChannelListener {
    final DetailsCat detailsCat;

    ChannelsUpdateCallback(DetailsCat cat) {
        detailsCat = cat;
    }

    @Override
    public void onChannelsLoaded(String data) {
        // The comparison is on the raw string, so the same channels with different spacing or key
        // order still cause a rebuild.
        if (!detailsCat.lastChannelJson.equals(data)) {
            try {
                JSONArray array = new JSONArray(data);
                // Every listed key, including "bandwith", must be present, or the whole response
                // is dropped and the current list stays.
                Channel[] channels = new Channel[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    channels[i] = new Channel(
                            object.getString("channel_id"),
                            object.getString("channel_name"),
                            object.getString("channel_image"),
                            object.getString("channel_type"),
                            object.getString("channel_url"),
                            object.getString("livetime"),
                            object.getString("main"),
                            object.getString("origin"),
                            object.getString("agent"),
                            object.getString("eh1"),
                            object.getString("eh2"),
                            object.getString("cUrl"),
                            object.getString("ex_player"),
                            object.getString("bandwith")
                    );
                }

                detailsCat.channels = new ArrayList<>(Arrays.asList(channels));
                detailsCat.setupChannelList(detailsCat.getApplicationContext());

                detailsCat.lastChannelJson = data;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Errors are ignored, so a failed refresh keeps the current list on screen.
     */
    @Override
    public void onChannelsError(String status) {}
}
