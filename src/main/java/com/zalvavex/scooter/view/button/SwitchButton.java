/*
 * Draws the switch itself instead of using a theme drawable. onMeasure asks for 52 by 30 dp unless
 * the parent's spec decides otherwise, and onDraw paints the track as a rounded rectangle whose
 * corner radius is half the height, then paints a white knob on top.
 */
package com.zalvavex.scooter.view.button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch: a click toggles it; on shows a green track with the knob right, off a gray
 * track with the knob left.
 */
public class SwitchButton extends CompoundButton {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public SwitchButton(Context context) {
		super(context);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// resolveSize keeps the wanted size unless the spec is EXACTLY or a smaller AT_MOST; at
		// density 2 the wish is 104 by 60 px.
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		float w = getWidth();
		float radius = h / 2;
		rect.set(0, 0, w, h);
		paint.setColor(isChecked() ? Color.rgb(0x4C, 0xAF, 0x50) : Color.rgb(0xBD, 0xBD, 0xBD));
		canvas.drawRoundRect(rect, radius, radius, paint);
		paint.setColor(Color.WHITE);
		// The knob's radius is 3 px less than the track's, leaving a rim; with w 104 and h 60 it
		// is centred at x 74 when on and x 30 when off.
		canvas.drawCircle(isChecked() ? w - radius : radius, radius, radius - 3, paint);
	}
}
