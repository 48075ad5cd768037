/*
 * Click listener that cancels the given dialog. Cancelling, unlike dismissing, also notifies any
 * cancel listener attached to it.
 */
package app.offers.ui;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final AdDialog owner;
    final Dialog dialog;
    DismissClickListener(AdDialog adDialog, Dialog dialog){
        this.owner = adDialog;
        this.dialog = dialog;
    }
    public void onClick(View view) {
        this.dialog.cancel();
    }
}
