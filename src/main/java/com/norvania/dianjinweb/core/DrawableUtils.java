/*
 * Loads bitmap drawables from the app's assets or from a file path, and builds StateListDrawable
 * backgrounds with pressed, disabled and normal looks. Both loaders return null when opening or
 * decoding fails rather than throwing. The two background setters build the same three-state list,
 * one from given drawables and one from plain colors.
 */
package com.norvania.dianjinweb.core;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class DrawableUtils {
    /**
     * AssetManager cached from the first context passed to loadFromAssets; later calls reuse it
     * whatever context they pass.
     */
    private static AssetManager assets;

    public static Drawable loadFromAssets(Context context, String fileName) {
        if (null == assets) {
            assets = context.getResources().getAssets();
        }
        BitmapDrawable bg = null;
        try {
            InputStream is = assets.open(fileName);
            bg = new BitmapDrawable(BitmapFactory.decodeStream(is));
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bg;
    }

    public static Drawable loadFromFile(Context context, String filename) {
        BitmapDrawable bg = null;
        try {
            InputStream is = new FileInputStream(filename);
            bg = new BitmapDrawable(BitmapFactory.decodeStream(is));
            is.close();
        } catch (IOException e) {
        } catch (Exception e) {
        }
        return bg;
    }

    public static void setStateBackground(Context context, View view, Drawable down, Drawable normal, Drawable disable) {
        StateListDrawable bg = new StateListDrawable();
        // A state list uses the first entry that fits, so pressed-while-enabled is checked first,
        // then not-enabled, and the empty set comes last as the catch-all; putting the empty set
        // earlier would make it match every state.
        bg.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, down);
        bg.addState(new int[] { -android.R.attr.state_enabled }, disable);
        bg.addState(new int[] {}, normal);
        view.setBackgroundDrawable(bg);
    }

    public static void setColorBackground(Context context, View view, int normal, int down, int disable) {
        StateListDrawable bg = new StateListDrawable();
        ColorDrawable normalDraw = new ColorDrawable(normal);
        ColorDrawable downDraw = new ColorDrawable(down);
        ColorDrawable disableDraw = new ColorDrawable(disable);
        // Same three-state order as setStateBackground, with each color wrapped in its own
        // ColorDrawable.
        bg.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, downDraw);
        bg.addState(new int[] { -android.R.attr.state_enabled }, disableDraw);
        bg.addState(new int[] {}, normalDraw);
        view.setBackgroundDrawable(bg);
    }
}
