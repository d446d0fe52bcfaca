/*
 * Watches touches before passing them on to the wrapped ListView. A down taken while the list is
 * at its top, followed by an up more than 80 dp lower, calls the refresh listener.
 */
package com.evletix.ptrwf.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ListView;

/** A ListView that calls its refresh listener when pulled down from its top. */
public class PullToRefreshListView extends FrameLayout {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private ListView listView;
	private OnRefreshListener listener;
	private float downY = -1;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addView(listView = new ListView(context));
	}

	public ListView getRefreshableView() {
		return listView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// -1 marks a gesture that began with the list scrolled away from its top; such a
			// gesture can't trigger a refresh.
			downY = listView.canScrollVertically(-1) ? -1 : ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && downY >= 0
				&& ev.getY() - downY > 80 * getResources().getDisplayMetrics().density) {
			listener.onRefresh();
		}
		return super.dispatchTouchEvent(ev);
	}
}
