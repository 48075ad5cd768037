/*
 * Builds StateListDrawable selectors in code, each mapping view states to a drawable. Every method
 * creates fresh drawables, either solid colors parsed from hex strings or images loaded by asset
 * name through AssetsDrawableUtil. It adds them with state sets in order and ends with an empty
 * set as the fallback. A StateListDrawable uses the first entry whose states all match the view,
 * so the order of the addState calls decides which drawable wins. Nothing is shared between calls;
 * each call returns a new selector.
 */
package android.framework.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;

import b.m.b.m.AssetsDrawableUtil;

/**
 * Color Drawable Util Class
 *
 */
public class DrawableUtil {
        
    /**
     * 内容详情页按钮选择器
     * 各状态优先级如下
     * 1.按下，并可用
     * 2.可用，并获得焦点
     * 3.可用状态
     * 4.获得焦点
     * 5.窗口获得焦点
     * @return
     */
    public static StateListDrawable getDetailButtonSelector() {
        //创建selector
        StateListDrawable bg=new StateListDrawable();
        
        //定义颜色
        
        ColorDrawable normal=new ColorDrawable(Color.parseColor("#FF1d8522"));//类似于绿
        // pressed and focused are separate ColorDrawable instances that share the same color.
        ColorDrawable pressed=new ColorDrawable(Color.parseColor("#FF768b24"));
        ColorDrawable focused=new ColorDrawable(Color.parseColor("#FF768b24"));
        ColorDrawable unable=new ColorDrawable(Color.parseColor("#FFF0E68C"));
        
        // Checked first, so a view that is pressed and enabled shows the pressed color even when
        // it is also focused.
        bg.addState(new int[ ] { android.R.attr.state_pressed,android.R.attr.state_enabled },pressed);//同时按下并可用
        bg.addState(new int[ ] { android.R.attr.state_enabled, android.R.attr.state_focused }, focused);
        // Matches every enabled view, so the two entries below are reached only for disabled
        // views: focused gives the focused color, otherwise a focused window gives the unable
        // color.
        bg.addState(new int[ ] { android.R.attr.state_enabled }, normal);
        bg.addState(new int[ ] { android.R.attr.state_focused }, focused);
        bg.addState(new int[ ] { android.R.attr.state_window_focused }, unable);
        // The empty state set matches anything, so it must stay last; any entry added after it
        // would never be chosen.
        bg.addState(new int[ ] {}, normal);
       return bg;
}
   
    /**
     * 内容详情页评分选择器
     * @return
     */
    public static StateListDrawable getDetailRatingSelector(Context context, String normalName, String pressName) {
        //创建selector
        StateListDrawable bg = new StateListDrawable();
        
        // Both images are loaded by asset name on each call; the second name supplies the drawable
        // for the selected and pressed states.
        Drawable normal = AssetsDrawableUtil.getDrawableFromAssetsFile(context, normalName);
        Drawable press = AssetsDrawableUtil.getDrawableFromAssetsFile(context, pressName);
        
        // Selected is checked before pressed, but both map to the same drawable, so either state
        // shows it.
        bg.addState(new int[ ] {android.R.attr.state_selected }, press);
        bg.addState(new int[ ] {android.R.attr.state_pressed }, press);
        bg.addState(new int[ ] {}, normal);
       return bg;
    }
    
    
    public static StateListDrawable getSelector(Context context, String aLowName, String aHighName ) {
        //创建selector
        StateListDrawable bg = new StateListDrawable();
        
        // Same selected/pressed/fallback layout as getDetailRatingSelector, but the images are
        // loaded as nine-patch drawables.
        NinePatchDrawable normal = AssetsDrawableUtil.getNineDrawableFromAssetsFile(context, aLowName);
        NinePatchDrawable  press = AssetsDrawableUtil.getNineDrawableFromAssetsFile(context, aHighName);
           
        bg.addState(new int[ ] { android.R.attr.state_selected}, press);
        bg.addState(new int[ ] { android.R.attr.state_pressed }, press);
        bg.addState(new int[ ] {}, normal);
       return bg;
    }
    
    public static StateListDrawable getSelectorNormal(Context context, String aLowName, String aHighName ) {
        //创建selector
        StateListDrawable bg = new StateListDrawable();
        
        // Same as getSelector, but with plain drawables instead of nine-patch ones.
        Drawable normal = AssetsDrawableUtil.getDrawableFromAssetsFile(context, aLowName);
        Drawable press = AssetsDrawableUtil.getDrawableFromAssetsFile(context, aHighName);
         
        bg.addState(new int[ ] { android.R.attr.state_selected }, press);
        bg.addState(new int[ ] { android.R.attr.state_pressed }, press);
        bg.addState(new int[ ] {}, normal);
       return bg;
    }
    
    public static StateListDrawable getSelectorColor(Context context) {
        //创建selector
        StateListDrawable bg = new StateListDrawable();
         
        // Six-digit hex colors parse as fully opaque; the normal color is a light grey and the
        // pressed one is white.
        ColorDrawable normal = new ColorDrawable(Color.parseColor("#F2F2F2"));
        ColorDrawable press = new ColorDrawable(Color.parseColor("#FFFFFF"));
           
        bg.addState(new int[ ] { android.R.attr.state_selected }, press);
        bg.addState(new int[ ] { android.R.attr.state_pressed }, press);
        bg.addState(new int[ ] {}, normal);
       return bg;
    }
}
