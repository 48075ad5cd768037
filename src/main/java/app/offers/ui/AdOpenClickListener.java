/*
 * Click handler on an ad view that tells a tap from a swipe. It uses the downX and upX values that
 * SwipeTouchListener stores on AdDialog. For a tap, owner.mode decides what happens. Mode "0"
 * opens the ad at once, and mode "1" reveals the two layouts. Any other mode opens the ad on Wi-Fi
 * and reveals the layouts otherwise.
 */
package app.offers.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

class AdOpenClickListener implements View.OnClickListener {
    final AdDialog owner;
    final Dialog dialog;
    final Context context;
    final LinearLayout layout;
    final LinearLayout layout1;
    final String url;
    AdOpenClickListener(AdDialog adDialog, String url, Dialog dialog, LinearLayout layout,
                        LinearLayout layout1, Context context){
        this.owner = adDialog;
        this.url = url;
        this.dialog = dialog;
        this.layout = layout;
        this.layout1 = layout1;
        this.context = context;
    }

    public void onClick(View view) {
        // Positive when the finger moved left, negative when it moved right.
        float distance = this.owner.downX - this.owner.upX;
        // only treat as a click when the finger barely moved
         if (((distance < 50.0F) && (distance >= 0.0F)) || ((distance > -50.0F) && (distance <= 0.0F))) {
             if ("0".equals(this.owner.mode)) {
                 this.owner.openAd(this.url, this.dialog);
             } else if ("1".equals(this.owner.mode)) {
                 this.layout.setVisibility(View.VISIBLE);
                 this.layout1.setVisibility(View.VISIBLE);
             } else if (new SDKUtils(this.context).isWifi()) {
                 this.owner.openAd(this.url, this.dialog);
             } else {
                 this.layout.setVisibility(View.VISIBLE);
                 this.layout1.setVisibility(View.VISIBLE);
             }
         }
    }

}
