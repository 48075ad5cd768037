/*
 * Builds StateListDrawable selectors in code, using either fixed colors or images loaded from
 * assets through AssetsDrawableUtil. A StateListDrawable uses the first added state set that
 * matches the view's current states. Each method therefore adds specific combinations first. Where
 * present, the empty set, which matches any state, comes last as the default.
 */
package b.m.b.m;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableUtil {

	/**
	 * An enabled view stops at the third entry at the latest: pressed gives Colorpressed, focused
	 * gives Colorfocused, otherwise Colornormal. The later entries are reached only by disabled
	 * views. A disabled focused view gets Colorfocused, a disabled view with window focus gets
	 * Colorunable, and any other view gets Colornormal.
	 */
	public static StateListDrawable getDetailButtonSelector() {
		StateListDrawable bg = new StateListDrawable();
		ColorDrawable Colornormal = new ColorDrawable(Color.parseColor("#FF1d8522"));
		ColorDrawable Colorpressed = new ColorDrawable(Color.parseColor("#FF768b24"));
		ColorDrawable Colorfocused = new ColorDrawable(Color.parseColor("#FF768b24"));
		ColorDrawable Colorunable = new ColorDrawable(Color.parseColor("#FFF0E68C"));
		bg.addState(new int[]{android.R.attr.state_pressed,android.R.attr.state_enabled}, Colorpressed);
		bg.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, Colorfocused);
		bg.addState(new int[]{android.R.attr.state_enabled}, Colornormal);
		bg.addState(new int[]{android.R.attr.state_focused}, Colorfocused);
		bg.addState(new int[]{android.R.attr.state_window_focused}, Colorunable);
		bg.addState(new int[]{}, Colornormal);
		return bg;
	}
	
	/**
	 * Both images come from assets via getDrawableFromAssetsFile. The normal image is keyed by the
	 * background and secondaryProgress ids and the press image by the progress id. Unlike the
	 * other selectors, no empty-set default is added.
	 */
	public static StateListDrawable getDetailRatingSelector(Context context, String fileName, String pressFileName) {
		StateListDrawable bg = new StateListDrawable();
		Drawable normal = AssetsDrawableUtil.getDrawableFromAssetsFile(context, fileName);
		Drawable press = AssetsDrawableUtil.getDrawableFromAssetsFile(context, pressFileName);
		bg.addState(new int[]{android.R.id.background}, normal);
		bg.addState(new int[]{android.R.id.secondaryProgress}, normal);
		bg.addState(new int[]{android.R.id.progress}, press);
		return bg;
	}
	/**
	 * Nine-patch variant: the press image is shown when the view is selected or pressed, with
	 * selected checked first, and the normal image otherwise.
	 */
	public static StateListDrawable getSelector(Context context, String fileName, String pressFileName) {
		StateListDrawable bg = new StateListDrawable();
		NinePatchDrawable normal = AssetsDrawableUtil.getNineDrawableFromAssetsFile(context, fileName);
		NinePatchDrawable press = AssetsDrawableUtil.getNineDrawableFromAssetsFile(context, pressFileName);
		bg.addState(new int[]{android.R.attr.state_selected}, press);
		bg.addState(new int[]{android.R.attr.state_pressed}, press);
		bg.addState(new int[]{}, normal);
		return bg;
	}
	/**
	 * The same mapping as getSelector, but with plain Drawables, for asset images that are not
	 * nine-patch.
	 */
	public static StateListDrawable getSelectorNormal(Context context, String fileName, String pressFileName) {
		
		StateListDrawable bg = new StateListDrawable();
		Drawable normal = AssetsDrawableUtil.getDrawableFromAssetsFile(context, fileName);
		Drawable press = AssetsDrawableUtil.getDrawableFromAssetsFile(context, pressFileName);
		bg.addState(new int[]{android.R.attr.state_selected}, press);
		bg.addState(new int[]{android.R.attr.state_pressed}, press);
		bg.addState(new int[]{}, normal);
		return bg;
		
	}
	
	/**
	 * The same selected/pressed mapping with two fixed colors. The six-digit hex strings parse as
	 * fully opaque colors.
	 */
	public static StateListDrawable getSelectorColor(Context context) {
		StateListDrawable bg = new StateListDrawable();
		ColorDrawable normal = new ColorDrawable(Color.parseColor("#F2F2F2"));
		ColorDrawable press = new ColorDrawable(Color.parseColor("#FFFFFF"));
		bg.addState(new int[]{android.R.attr.state_selected}, press);
		bg.addState(new int[]{android.R.attr.state_pressed}, press);
		bg.addState(new int[]{}, normal);
		return bg;
	}
}
