/*
 * Click handler that dismisses the Dialog it was built with, whichever view it is attached to.
 */
package com.lorvitro.liveapp.freeapi2;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final DetailsCat cat;
    final Dialog dialog;

    DialogDismissClickListener(DetailsCat cat, Dialog dialog) {
        this.cat = cat;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismiss the Dialog
        dialog.dismiss();

    }
}
