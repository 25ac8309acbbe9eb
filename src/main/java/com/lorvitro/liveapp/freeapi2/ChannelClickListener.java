/*
 * Reacts to a tap on a channel row in DetailsCat. It records the click, then either shows a VPN
 * warning dialog or stores the channel as selected and asks the screen to play it.
 */
package com.lorvitro.liveapp.freeapi2;

import android.view.View;

import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeDialogBuilder;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeErrorDialog;

import com.lorvitro.liveapp.freeapi2.adapter.ChannelAdapter.OnChannelClickListener;
import com.lorvitro.liveapp.freeapi2.model.Channel;

class ChannelClickListener implements OnChannelClickListener {
    final DetailsCat detailsCat;

    ChannelClickListener(DetailsCat cat) {
        detailsCat = cat;
    }

    @Override
    public void onChannelClick(View view, Channel channel, int position) {
        // clickState is set before the VPN check, so it changes even when the dialog blocks
        // playback.
        detailsCat.clickState = 1;
        // With VPN blocking enabled, channels that don't work over a VPN show a warning instead of playing
        if (detailsCat.prefs.getInt("vp", 0) == 1 && VpnDetector.isVpnActive() && (!channel.getUrl().contains("alphacast") && !channel.getUrl().contains("betacast") && (!channel.getType().equals("URLGETPHP") && !channel.getType().equals("VPNS") && !channel.getType().equals("URLC")))) {
            // The dialog is reached only when the "vp" pref is 1, a VPN is active, the URL
            // contains neither listed substring, and the type is not URLGETPHP, VPNS or URLC. For
            // example, a VPNS channel still plays with a VPN on.
            AwesomeDialogBuilder<AwesomeErrorDialog> dialog = new AwesomeErrorDialog(detailsCat);
            dialog.setTitle("VPN Detection!");
            dialog.setMessage("This Channel Don,t Work Vpn Connection\nPlease Try Another Server Or Disconnect VPN And Play Again.");
            dialog.setColoredCircle(R.color.dialogErrorBackgroundColor);
            dialog.setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white);
            dialog.setCancelable(true);
            AwesomeErrorDialog errorDialog = (AwesomeErrorDialog) dialog;
            errorDialog.setButtonText("I Understand");
            errorDialog.setButtonBackgroundColor(R.color.dialogErrorBackgroundColor);
            errorDialog.setButtonTextColor(R.color.white);
            // The button's closure is empty, so pressing it runs no extra code.
            errorDialog.setErrorButtonClick(new DialogDismissListener(this));
            errorDialog.show();
            // Returning here leaves selectedChannel at its previous value.
            return;
        }

        // selectedChannel is set before playChannel, so the ad listeners and StreamWebViewClient,
        // which read it, see this channel.
        detailsCat.selectedChannel = channel;
        detailsCat.playChannel();
    }
}
