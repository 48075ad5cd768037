/*
 * Click handler for an ad's open action: it passes the stored URL and dialog to the owning
 * AdDialog's openAd, then hides the two layouts it was given. HideLayoutsClickListener hides the
 * same pair without opening anything.
 */
package app.offers.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

class AdClickListener implements View.OnClickListener {
    final AdDialog owner;
    final Dialog dialog;
    final LinearLayout layout;
    final LinearLayout layout1;
    final String url;
    AdClickListener(AdDialog adDialog, String url, Dialog dialog, LinearLayout layout, LinearLayout layout1){
        this.owner = adDialog;
        this.url = url;
        this.dialog = dialog;
        this.layout = layout;
        this.layout1 = layout1;
    }

    public void onClick(View view) {
        // The ad is opened first; the layouts are hidden after that call returns.
        this.owner.openAd(this.url, this.dialog);
        this.layout.setVisibility(View.INVISIBLE);
        this.layout1.setVisibility(View.INVISIBLE);
    }
}
