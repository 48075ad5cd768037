/*
 * Click listener that hides the two given layouts without opening anything. INVISIBLE keeps the
 * space they take in the layout, unlike GONE.
 */
package app.offers.ui;

import android.view.View;
import android.widget.LinearLayout;

class HideLayoutsClickListener implements View.OnClickListener {
    final AdDialog owner;
    final LinearLayout layout;
    final LinearLayout layout1;

    HideLayoutsClickListener(AdDialog adDialog, LinearLayout layout, LinearLayout layout1){
        this.owner = adDialog;
        this.layout = layout;
        this.layout1 = layout1;

    }

    public void onClick(View view) {
        this.layout.setVisibility(View.INVISIBLE);
        this.layout1.setVisibility(View.INVISIBLE);
    }
}
