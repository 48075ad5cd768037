/*
 * Back-key handling for the offers dialog, which holds a WebView. It consumes the back key-down
 * event. It steps back through web history when that is allowed and possible, and otherwise
 * cancels the dialog. Each cancel also clears the stored "offers shown" flag and user id.
 */
package app.offers.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.webkit.WebView;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final OffersManager owner;
    final Dialog dialog;
    final WebView webView;

    BackKeyListener(OffersManager offersManager, Dialog dialog, WebView webView){
        this.owner = offersManager;
        this.dialog = dialog;
        this.webView = webView;
    }

    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event)
    {
        // Every event other than back key-down is returned as unhandled.
        boolean handled = false;
        // back key pressed
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            handled = true;
            // With web navigation disabled, back closes a showing dialog without using web
            // history. If the dialog is not showing, the check falls through to the history
            // branch.
            if ((!this.owner.webNavigationEnabled) && (this.dialog.isShowing())) {
                // cancel, not dismiss, so any cancel listener on the dialog also runs.
                this.dialog.cancel();
                SharedPreferences.Editor editor = this.owner.prefs.edit();
                editor.putBoolean("pref_offers_shown", false);
                editor.remove("pref_user_id");
                // commit writes synchronously, so the reset is stored before the key event
                // returns.
                editor.commit();
            }
            else if (this.webView.canGoBack()) {
                this.webView.goBack();
            }
            else if (this.dialog.isShowing()) {
                this.dialog.cancel();
                SharedPreferences.Editor editor = this.owner.prefs.edit();
                editor.putBoolean("pref_offers_shown", false);
                editor.remove("pref_user_id");
                editor.commit();
            }
        }
        return handled;
    }
}
