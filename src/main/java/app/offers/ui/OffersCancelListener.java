/*
 * Runs when the offers dialog is cancelled. It destroys the WebView and clears the static
 * activeOffers reference. It then notifies the listener at listenerIndex and posts that index's
 * close callback to the handler. Each notification step has its own try, so a failure in the
 * listener still lets the callback be posted.
 */
package app.offers.ui;

import android.content.DialogInterface;
import android.webkit.WebView;

class OffersCancelListener implements DialogInterface.OnCancelListener {
   final OffersManager owner;
    final WebView webView;

    OffersCancelListener(OffersManager offersManager, WebView webView){
       this.owner = offersManager;
       this.webView = webView;
    }
    public void onCancel(DialogInterface dialogInterface) {
        // The web view is cleared and destroyed first, so it is not used again after the dialog
        // closes.
        if (this.webView != null) {
            this.webView.clearHistory();
            this.webView.clearCache(true);
            this.webView.destroy();
        }

        OffersManager.activeOffers = null;

        try {
            // A listenerIndex of -1 means no listener; an index outside the list throws and is
            // printed.
            if ((this.owner.listeners != null) && (this.owner.listenerIndex != -1)) {
                AppListener listener = this.owner.listeners.get(this.owner.listenerIndex);
                if (listener != null) {
                    listener.onOffersClose();
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        try
        {
            // The callback is posted rather than run, so it executes later on the handler's
            // thread.
            if ((this.owner.handler != null) && (this.owner.closeCallbacks != null) && (this.owner.listenerIndex != -1)) {
                Runnable runnable = this.owner.closeCallbacks.get(this.owner.listenerIndex);
                if (runnable != null)
                    this.owner.handler.post(runnable);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }
}
