/*
 * Every event, down included, renews the request to the parent list, because a ViewGroup clears
 * its disallow flag at each new gesture. Before setParent, the list intercepts as usual.
 */
package com.evletix.originalring.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;
import android.widget.ListView;

/** The banner gallery; once its list is set, the list does not take its swipes. */
public class GalleryFlow extends Gallery {

	private ListView parent;

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setParent(ListView parent) {
		this.parent = parent;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(true);
		}
		return super.dispatchTouchEvent(ev);
	}
}
