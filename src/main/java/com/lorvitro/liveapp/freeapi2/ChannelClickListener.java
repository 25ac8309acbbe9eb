package com.lorvitro.liveapp.freeapi2;

import android.view.View;

import com.lorvitro.liveapp.freeapi2.adapter.ChannelAdapter.OnChannelClickListener;
import com.lorvitro.liveapp.freeapi2.model.Channel;

class ChannelClickListener implements OnChannelClickListener {
    final DetailsCat detailsCat;

    ChannelClickListener(DetailsCat cat) {
        detailsCat = cat;
    }

    @Override
    public void onChannelClick(View view, Channel obj, int position) {
        // Set even when the VPN check refuses playback. Exempt from the check: URLs containing
        // alphacast or betacast, and the types URLGETPHP, VPNS and URLC.
        detailsCat.clickState = 1;
        // With VPN blocking enabled, channels that don't work over a VPN show a warning instead of playing
        if (detailsCat.prefs.getInt("vp", 0) == 1 && VpnDetector.isVpnActive() && (!obj.getUrl().contains("alphacast") && !obj.getUrl().contains("betacast") && (!obj.getType().equals("URLGETPHP") && !obj.getType().equals("VPNS") && !obj.getType().equals("URLC")))) {
            // The warning replaces playback, and selectedChannel is left unchanged.
            c.a.a.a.a<c.a.a.a.f> dialog = new c.a.a.a.f(detailsCat);
            dialog.b("VPN Detection!");
            dialog.a("This Channel Don,t Work Vpn Connection\nPlease Try Another Server Or Disconnect VPN And Play Again.");
            dialog.b(R.color.dialogErrorBackgroundColor);
            dialog.a(R.drawable.ic_dialog_error, R.color.white);
            dialog.a(true);
            c.a.a.a.f errorDialog = (c.a.a.a.f) dialog;
            errorDialog.a("I Understand");
            errorDialog.c(R.color.dialogErrorBackgroundColor);
            errorDialog.d(R.color.white);
            errorDialog.a(new DialogDismissListener(this));
            errorDialog.d();
            return;
        }

        // Only a channel that passes the check becomes selectedChannel.
        detailsCat.selectedChannel = obj;
        detailsCat.playChannel();
    }
}
