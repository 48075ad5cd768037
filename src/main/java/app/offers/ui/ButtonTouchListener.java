/*
 * Touch listener that swaps a layout's background drawable while a view is touched. On ACTION_DOWN
 * it applies the drawable passed as normalBackground. ACTION_UP and ACTION_CANCEL both apply the
 * one passed as pressedBackground, so a gesture that is aborted restores the same look as a
 * finished one.
 */
package app.offers.ui;

import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

class ButtonTouchListener implements View.OnTouchListener {
    final AdDialog owner;
    final GradientDrawable normalBackground;
    final GradientDrawable pressedBackground;
    final LinearLayout layout;
    ButtonTouchListener(AdDialog adDialog,LinearLayout layout, GradientDrawable normalBackground,
                        GradientDrawable pressedBackground){
        this.owner = adDialog;
        this.layout = layout;
        this.normalBackground = normalBackground;
        this.pressedBackground = pressedBackground;
    }
    public boolean onTouch(View view, MotionEvent event){
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                this.layout.setBackgroundDrawable(this.normalBackground);
                break;
            case MotionEvent.ACTION_UP:
                this.layout.setBackgroundDrawable(this.pressedBackground);
                break;
            case MotionEvent.ACTION_CANCEL:
                this.layout.setBackgroundDrawable(this.pressedBackground);
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
