package com.zalvavex.scooter.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Gives a TextView the icon font, so its text shows as an icon.
 */
public class AliIconUtil {

	private static Typeface iconfont;

	public static void initIcon(Context context, TextView textView) {
		if (iconfont == null) {
			iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
		}
		textView.setTypeface(iconfont);
	}
}
