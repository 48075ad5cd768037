package com.norvania.dianjinweb.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DianjinDrawablesTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private static int colour(View view, int... state) {
		view.getBackground().setState(state);
		return ((ColorDrawable) view.getBackground().getCurrent()).getColor();
	}

	/** 状态背景：按下显示按下的，平时显示正常的，禁用时显示禁用的 */
	@Test
	public void backgroundsShowEachStatesDrawable() {
		View view = new View(app);
		DrawableUtils.setColorBackground(app, view, Color.WHITE, Color.BLUE, Color.GRAY);
		assertEquals(Color.BLUE, colour(view, android.R.attr.state_pressed, android.R.attr.state_enabled));
		assertEquals(Color.WHITE, colour(view, android.R.attr.state_enabled));
		assertEquals(Color.GRAY, colour(view));
		DrawableUtils.setStateBackground(app, view, new ColorDrawable(Color.BLUE), new ColorDrawable(Color.WHITE), new ColorDrawable(Color.GRAY));
		assertEquals(Color.GRAY, colour(view));
	}

	/** 点九图：assets 里没有该图时得到 null，不崩溃 */
	@Test
	public void missingNinePatchAssetGivesNull() {
		assertNull(NinePatchUtils.loadDrawable(app, "missing.9.png"));
	}
}
