/*
 * ImageView whose onDraw catches any exception from normal drawing, for example drawing a bitmap
 * that has already been recycled. Instead of propagating it, the view cancels its dialog if one is
 * showing and logs the message.
 */
package app.offers.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.util.Log;
import android.widget.ImageView;

class SafeImageView extends ImageView {

    final AdDialog owner;

     Dialog dialog;

    /**
     * Without a dialog, a drawing failure is only logged.
     */
    public SafeImageView(AdDialog adDialog, Context context) {
        super(context);
        this.owner = adDialog;

     }

     public SafeImageView(AdDialog adDialog, Context context, Dialog dialog) {
        super(context);
        this.owner = adDialog;
         this.dialog = dialog;
    }

       protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            if ((dialog != null) && (dialog.isShowing())) {
                dialog.cancel();
            }
            String message = e.getMessage();
            // A null or empty message is not logged at all.
            if (!Strings.isNullOrEmpty(message))
                Log.w("System.err", message);
        }
    }

}
