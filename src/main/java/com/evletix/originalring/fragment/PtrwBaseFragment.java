/*
 * Base for the paged ring lists: subclasses build the views and supply initFragment and
 * getListData, while this class runs the state view and paging. A stop at the list's end fetches
 * the next page on a worker thread and appends it on the main thread through MyApp.handler.
 * Pull-to-refresh and taps on a failure or no-data state rerun initFragment.
 */
package com.evletix.originalring.fragment;

import android.app.Fragment;
import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evletix.originalring.R;
import com.evletix.originalring.adapter.SquareListAdapter;
import com.evletix.originalring.application.MyApp;
import com.evletix.ptrwf.lib.ui.PullToRefreshListView;

import java.util.List;

/** Base of the paged lists. States of the state view: 0 none, 1 loading, 2 failure, 3 no data. */
public abstract class PtrwBaseFragment extends Fragment {

	private static final int[] STATE_TEXT = {R.string.refresh, R.string.data_loading, R.string.load_failed,
			R.string.have_no_data};

	protected Context mContext;
	protected View rootView;
	protected RelativeLayout rl_title;
	protected Button button;
	protected ImageView iv_more, iv_search;
	protected TextView tv_name;
	protected int pageindex;
	protected PullToRefreshListView mPtrListView;
	protected ListView listView;
	protected List list;
	protected SquareListAdapter adapter;
	/**
	 * Set on the main thread before a page fetch starts and cleared after its result is applied,
	 * so a second stop at the end can't start a parallel fetch.
	 */
	protected volatile boolean isLoading;
	private boolean canPaging = true;
	private TextView stateView;
	private int currState;

	protected abstract void initView(View rootView);
	public abstract void initFragment();
	public abstract List getListData(int pageIndex);
	public abstract void ShowPublish_Animal();
	public abstract void HidePublish_Animal();
	public abstract void ShowPublish_Animal_Back_up();
	public abstract void HidePublish_Animal_Back_up();

	protected void setOnLoadListener(String lableName, String lableId, int type) {
		stateView = rootView.findViewById(R.id.state_view);
		stateView.setOnClickListener(v -> {
			// Taps retry only from states 2 and 3; during loading they do nothing.
			if (currState > 1) {
				initFragment();
			}
		});
		mPtrListView.setOnRefreshListener(() -> initFragment());
	}

	protected void initData(int layoutId) {
		changeCurrState(1);
	}

	public void setCanpaging(boolean canPaging) {
		this.canPaging = canPaging;
	}

	protected void changeCurrState(int state) {
		// Posted to the main thread so worker threads can call it; state must lie in 0..3 to index
		// STATE_TEXT.
		MyApp.handler.post(() -> {
			currState = state;
			stateView.setVisibility(state == 0 ? View.GONE : View.VISIBLE);
			stateView.setText(STATE_TEXT[state]);
		});
	}

	protected void setCurrStateText(int state, String text) {
		MyApp.handler.post(() -> {
			// Text meant for a state that has since been replaced is dropped.
			if (state == currState) {
				stateView.setText(getString(STATE_TEXT[state]) + "\n" + text);
			}
		});
	}

	/** Hides the publish button while the list scrolls down; a stop at the end loads the next page. */
	protected class ScrListener implements AbsListView.OnScrollListener {

		private int lastFirst;

		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState != SCROLL_STATE_IDLE) {
				return;
			}
			ShowPublish_Animal();
			if (canPaging && !isLoading && adapter != null && view.getLastVisiblePosition() >= view.getCount() - 1) {
				isLoading = true;
				new Thread(() -> {
					List more = getListData(pageindex + 1);
					MyApp.handler.post(() -> {
						// A null result counts as a failed fetch: pageindex and canPaging stay as
						// they are, so the next stop at the end retries the same page. An empty
						// page turns paging off; for example, 10 rows plus a page of 5 gives 15
						// rows, and a following empty page stops further fetches.
						if (more != null) {
							pageindex++;
							setCanpaging(!more.isEmpty());
							list.addAll(more);
							adapter.notifyDataSetChanged();
						}
						isLoading = false;
					});
				}).start();
			}
		}

		public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
			// Comparing the first visible row with the last call gives the direction: moving from
			// 0 to 3 hides the button, and moving back up shows only the back-up variant.
			if (first > lastFirst) {
				HidePublish_Animal();
				HidePublish_Animal_Back_up();
			} else if (first < lastFirst) {
				ShowPublish_Animal_Back_up();
			}
			lastFirst = first;
		}
	}
}
