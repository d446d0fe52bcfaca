/*
 * Draws one white 20 by 20 pixel square per banner, each with a 20 pixel left margin, and marks
 * the selected one by alpha.
 */
package com.evletix.originalring.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/** A dot a banner; the selected banner's dot is opaque. */
public class IndicationDotList extends LinearLayout {

	public IndicationDotList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCount(int count) {
		for (int i = 0; i < count; i++) {
			View dot = new View(getContext());
			LayoutParams params = new LayoutParams(20, 20);
			params.leftMargin = 20;
			dot.setBackgroundColor(Color.WHITE);
			addView(dot, params);
		}
		setSelection(0);
	}

	public void setSelection(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			// With three dots and position 1, the alphas are 0.4, 1, 0.4; a position out of range
			// dims them all.
			getChildAt(i).setAlpha(i == position ? 1 : 0.4f);
		}
	}
}
