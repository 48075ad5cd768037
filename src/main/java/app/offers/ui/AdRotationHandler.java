/*
 * Handler that drives timed ad rotation in AdDialog's flipper. Each what-0 message advances the
 * flipper. If the message carries arguments and the flipper is visible, it adds the next ad chosen
 * by pickNextAd. It then re-posts itself with the same arguments after that ad's rotation delay.
 * The chain ends when the flipper is hidden, the arguments are null, the delay is under 1000 ms,
 * or an exception is thrown.
 */
package app.offers.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

class AdRotationHandler extends Handler {
    final AdDialog owner;

    AdRotationHandler(AdDialog adDialog){
        this.owner = adDialog;
    }

    public void handleMessage(Message message){
        try
        {
            // Messages with any other what value are ignored.
            if (message.what == 0) {
                owner.flipper.showNext();
                if ((message.obj != null) && (owner.flipper.isShown()))
                {
                    // The expected order is context, dialog, and two ints passed to createLayout.
                    // Any other shape throws and ends the rotation through the catch below.
                    Object[] args = (Object[])message.obj;
                    Context context = (Context)args[0];
                    Dialog dialog = (Dialog)args[1];
                    int firstIndex = ((Integer)args[2]).intValue();
                    int secondIndex = ((Integer)args[3]).intValue();
                    // A non-null result is laid out and appended, so the flipper grows by one ad
                    // per rotation until pickNextAd returns null.
                    AdInfo adInfo = owner.pickNextAd(context, AdDialog.ads);
                    if (adInfo != null) {
                        LinearLayout linearLayout = owner.createLayout(adInfo, context, dialog, firstIndex, secondIndex);
                        owner.addAdToFlipper(adInfo, owner.flipper, linearLayout);
                    } else {
                        // no further ad: keep rotating through those added, at the delay of the one now shown
                        adInfo = AdDialog.ads.get(owner.flipper.getDisplayedChild());
                    }
                    // schedule the next rotation with the same arguments
                    Message next = obtainMessage(0);
                    next.obj = args;
                    // Only delays of at least 1000 ms reschedule. A delay of 500, say, leaves the
                    // flipper on its current view with no further rotation.
                    if (adInfo.getRotationDelay() >= 1000)
                        sendMessageDelayed(next, adInfo.getRotationDelay());
                }

            }
        }catch (Exception e)
        {
            // Errors such as a bad cast or an out-of-range index are printed and stop the rotation
            // silently.
            e.printStackTrace();
        }

    }
}
