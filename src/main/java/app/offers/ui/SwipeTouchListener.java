/*
 * Touch listener on the ad views. It records where a touch starts and ends on AdDialog and posts a
 * SwipeRunnable to act on the difference. downX and upX are also read by AdOpenClickListener to
 * tell taps from swipes, so both depend on this listener writing them first. The animations,
 * context, dialog and two indices are held here only so SwipeRunnable can read them. A cancelled
 * gesture hides the two layouts.
 */
package app.offers.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

class SwipeTouchListener implements View.OnTouchListener {
    final AdDialog owner;
    final LinearLayout layout;
    final LinearLayout layout1;
    /**
     * Passed unchanged to AdDialog.createLayout when SwipeRunnable adds an ad.
     */
    final int firstIndex;
    final int secondIndex;
    final TranslateAnimation slideInAnimation;
    final TranslateAnimation slideOutAnimation;
    final TranslateAnimation reverseInAnimation;
    final TranslateAnimation reverseOutAnimation;
    final Context context;
    final Dialog dialog;


    SwipeTouchListener(AdDialog adDialog, LinearLayout layout, LinearLayout layout1,
                       TranslateAnimation slideInAnimation, TranslateAnimation slideOutAnimation,
                       Context context, Dialog dialog, int firstIndex, int secondIndex,
                       TranslateAnimation reverseInAnimation, TranslateAnimation reverseOutAnimation){
        this.owner = adDialog;
        this.layout = layout;
        this.layout1 = layout1;
        this.slideInAnimation = slideInAnimation;
        this.slideOutAnimation = slideOutAnimation;
        this.context = context;
        this.dialog = dialog;
        this.firstIndex = firstIndex;
        this.secondIndex = secondIndex;
        this.reverseInAnimation = reverseInAnimation;
        this.reverseOutAnimation = reverseOutAnimation;
    }


    public boolean onTouch(View view, MotionEvent event){
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // Stored on the shared owner, not on this listener, so other handlers see the same
                // start point.
                owner.downX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                // upX is only updated when there is a flipper or an id list. Otherwise the
                // previous value remains and AdOpenClickListener compares against it.
                if ((owner.flipper != null) || (owner.adIds != null)){
                    owner.upX = event.getX();
                    if (AdDialog.handler != null){
                        // Posting defers the swipe until after this event returns. If the static
                        // handler is null, the swipe is dropped.
                        AdDialog.handler.post(new SwipeRunnable(this));
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture hides the layouts, as HideLayoutsClickListener does.
                this.layout.setVisibility(View.INVISIBLE);
                this.layout1.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
        // Not consuming the event lets the same gesture still reach click handling such as
        // AdOpenClickListener.
        return false;
    }
}
