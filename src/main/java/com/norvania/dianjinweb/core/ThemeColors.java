/*
 * Holds the UI palette as packed ARGB ints from Color.rgb and Color.parseColor, all fully opaque.
 * The named colours are final constants. colorPrimary, colorPrimaryLight and colorAccent are
 * non-final statics that start as blue entries, and any reassignment is seen by every later
 * reader.
 */
package com.norvania.dianjinweb.core;

import android.graphics.Color;

public class ThemeColors {
	public static final class ColorPalette {
		public static final int colorPrimaryBlue = Color.rgb(3, 119, 189);
		public static final int colorBlueLight = Color.rgb(225, 242, 245);
		public static final int colorBlue = Color.rgb(9, 150, 233);
		public static final int colorGrayBackground = Color.rgb(242, 242, 242);
		public static final int colorTextDark = Color.rgb(114, 114, 114);
		public static final int colorTextGray = Color.rgb(153, 153, 153);
		public static final int colorTextSecondary = Color.rgb(114, 114, 114);
		public static final int colorYellow = Color.rgb(253, 196, 16);
		public static final int colorTeal = Color.rgb(0, 152, 186);
		public static final int colorDivider = Color.rgb(213, 213, 213);
		public static final int colorLightGray = Color.rgb(229, 229, 229);
		public static final int colorOffWhite = Color.parseColor("#F5F5F5");
		public static final int colorMidGray = Color.rgb(123, 123, 123);

		/**
		 * The int value is copied, so assigning colorPrimary later leaves colorPrimaryBlue
		 * unchanged.
		 */
		public static int colorPrimary = colorPrimaryBlue;
		public static int colorPrimaryLight = colorBlueLight;
		public static int colorAccent = colorBlue;
	}
}
