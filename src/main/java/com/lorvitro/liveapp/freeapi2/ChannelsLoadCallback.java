/*
 * Turns the channel list response for DetailsCat into Channel objects. The JSON array text is
 * parsed element by element. The result replaces detailsCat.channels, the list view is rebuilt,
 * and the raw text is stored in lastChannelJson. ChannelsUpdateCallback later compares against
 * that stored text to skip unchanged responses. Any failure is routed to onChannelsError, which
 * shows the error on the screen.
 */
package com.lorvitro.liveapp.freeapi2;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lorvitro.liveapp.freeapi2.network.ChannelListener;
import com.lorvitro.liveapp.freeapi2.model.Channel;

class ChannelsLoadCallback implements ChannelListener {
    final DetailsCat detailsCat;

    ChannelsLoadCallback(DetailsCat cat) {
        detailsCat = cat;
    }

    @Override
    public void onChannelsLoaded(String data) {
        try {
            JSONArray array = new JSONArray(data);
            Channel[] channels = new Channel[array.length()];
            // Every key must be present, and it is spelled "bandwith". One missing key throws and
            // drops the whole response, leaving the old list unchanged and showing the error.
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

            // A fresh ArrayList is built, so the screen's list is not backed by the fixed-size
            // array; an empty JSON array gives an empty list.
            detailsCat.channels = new ArrayList<>(Arrays.asList(channels));
            detailsCat.setupChannelList(detailsCat.getApplicationContext());

            // The text is saved only after setupChannelList returns. If that call throws, the
            // error is shown and a later update still treats the same text as new.
            detailsCat.lastChannelJson = data;
        } catch (Exception e) {
            // The exception message, which may be null, is passed to showError as is.
            onChannelsError(e.getMessage());
        }
    }

    @Override
    public void onChannelsError(String status) {
        detailsCat.showError(status);
    }
}
