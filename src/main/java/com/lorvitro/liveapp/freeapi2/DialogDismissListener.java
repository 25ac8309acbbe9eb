package com.lorvitro.liveapp.freeapi2;

/**
 * Dialog callback that takes no action when invoked.
 */
class DialogDismissListener implements c.a.a.a.a.a  {
    final ChannelClickListener detailsClickListener;

    DialogDismissListener(ChannelClickListener listener) {
        detailsClickListener = listener;
    }

    @Override
    public void a() {}
}
