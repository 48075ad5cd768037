/*
 * Runnable posted by SwipeTouchListener that acts on the horizontal movement stored in
 * AdDialog.downX and upX. A move of more than 100 px in either direction flips to the next or
 * previous ad with the matching animation pair. Smaller moves do nothing. After a flip, the
 * flipper gets another ad from pickNextAd while it holds fewer views than AdDialog.ads has
 * entries.
 */
package app.offers.ui;

import android.widget.LinearLayout;

class SwipeRunnable implements Runnable {
    final SwipeTouchListener owner;

     SwipeRunnable(SwipeTouchListener swipeTouchListener){
        this.owner = swipeTouchListener;
    }

    public void run(){
        // A leftward move, for example down 300 and up 150, gives 150, which is more than 100, so
        // the flipper advances with the forward animations.
        if (owner.owner.downX - owner.owner.upX > 100.0F){
            owner.owner.flipper.setInAnimation(owner.slideInAnimation);
            owner.owner.flipper.setOutAnimation(owner.slideOutAnimation);
            owner.owner.flipper.showNext();
            // Ads are added lazily, one per swipe, until the child count reaches the size of the
            // static ads list.
            if (owner.owner.flipper.getChildCount() < AdDialog.ads.size()){
                AdInfo adInfo = owner.owner.pickNextAd(owner.context, AdDialog.ads);
                if (adInfo != null)
                {
                    LinearLayout linearLayout = owner.owner.createLayout(adInfo, owner.context, owner.dialog, owner.firstIndex, owner.secondIndex);
                    owner.owner.addAdToFlipper(adInfo, owner.owner.flipper, linearLayout);
                }
            }
        }else if (owner.owner.downX - owner.owner.upX < -100.0F){
            owner.owner.flipper.setInAnimation(owner.reverseInAnimation);
            owner.owner.flipper.setOutAnimation(owner.reverseOutAnimation);
            owner.owner.flipper.showPrevious();
            if (owner.owner.flipper.getChildCount() < AdDialog.ads.size()){
                AdInfo adInfo = owner.owner.pickNextAd(owner.context, AdDialog.ads);
                if (adInfo != null)
                {
                    LinearLayout linearLayout = owner.owner.createLayout(adInfo, owner.context, owner.dialog, owner.firstIndex, owner.secondIndex);
                    owner.owner.addAdToFlipper(adInfo, owner.owner.flipper, linearLayout);
                }
            }
        }
    }
}
