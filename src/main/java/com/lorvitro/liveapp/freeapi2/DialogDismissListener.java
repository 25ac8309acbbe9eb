/*
 * Button action for the VPN warning dialog built in ChannelClickListener. exec is empty, so
 * pressing the button runs no extra code.
 */
package com.lorvitro.liveapp.freeapi2;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

class DialogDismissListener implements Closure  {
    final ChannelClickListener detailsClickListener;

    DialogDismissListener(ChannelClickListener listener) {
        detailsClickListener = listener;
    }

    @Override
    public void exec() {}
}
