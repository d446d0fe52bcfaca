/*
 * Robolectric tests of the square screen against the local SquareServer. open builds the activity,
 * waits for the first page and grabs the banner gallery, and the helpers drive the real views and
 * listeners. Loads run on real threads while the main looper is paused, so await alternates real
 * sleeps with looper idling until a condition holds.
 */
package com.evletix.originalring.fragment;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.ProgressDialog;
import android.net.*;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.evletix.originalring.R;
import com.evletix.originalring.activity.SquareActivity;
import com.evletix.originalring.model.RingItem;
import com.evletix.originalring.utils.e;

import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import stubs.SquareServer;

@RunWith(RobolectricTestRunner.class)
public class SquareTest {

	SquareActivity activity;
	SquareAllFragment all;
	ListView list;
	Gallery gallery;
	ActivityController<SquareActivity> controller;

	@Before
	public void open() throws Exception {
		// Reloads the ring file for every test, so deletions made in one test don't reach the
		// next.
		SquareServer.start();
		// The tests rely on newInstance handing back the fragment the activity made, so the static
		// instances are cleared first.
		SquareAllFragment.instance = null;
		SquareRingFragment.instance = null;
		controller = Robolectric.buildActivity(SquareActivity.class);
		activity = controller.create().get();
		all = SquareAllFragment.newInstance();
		await(() -> all.adapter != null);
		list = all.listView;
		// A frozen clock would never end a gallery animation.
		gallery = list.getAdapter().getView(0, null, list).findViewById(R.id.galleryflow);
		gallery.setAnimationDuration(0);
		controller.start().resume().visible();
	}

	static void await(BooleanSupplier done) throws Exception {
		// 300 rounds of a 10 ms real sleep and 50 ms of looper time give about 3 s of wall time
		// before the test fails.
		for (int i = 0; i < 300; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (done.getAsBoolean()) {
				return;
			}
		}
		fail();
	}

	static List<String> names(PtrwBaseFragment f) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < f.adapter.getCount(); i++) {
			// Each row view is made fresh from the fragment's own adapter, so header rows are not
			// counted.
			names.add(text(f.adapter.getView(i, null, f.listView), R.id.ring_name));
		}
		return names;
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	void scrollToEnd() throws Exception {
		list.setSelection(list.getCount() - 1);
		await(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		// 0 is SCROLL_STATE_IDLE; the listener is called by hand once the list shows its last row.
		all.new ScrListener().onScrollStateChanged(list, 0);
		await(() -> !all.isLoading);
	}

	void choose(int control, int item) {
		activity.findViewById(control).performClick();
		// The item click runs the dialog's listener, which stores the choice and reloads the All
		// list.
		getLatestAlertDialog().getListView().performItemClick(null, item, item);
	}

	@Test
	public void startShowsFirstPage() {
		System.out.println("All list: " + names(all));
		assertEquals("[Ring 1, Ring 2, Ring 3, Ring 4, Melody 5, Ring 6, Ring 7, Ring 8, Ring 9, Melody 10]",
				names(all).toString());
	}

	@Test
	public void reopenedScreenKeepsOneBanner() throws Exception {
		controller.pause().stop().destroy();
		Robolectric.buildActivity(SquareActivity.class).create();
		await(() -> !all.isLoading);
		assertEquals(1, list.getHeaderViewsCount());
	}

	@Test
	public void noNetworkShowsFailureUntilStateTap() throws Exception {
		ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
		NetworkInfo connected = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		scrollToEnd();
		// Without a network, the paging fetch ends in the No network toast; initFragment then
		// shows the failure state with the list hidden.
		await(() -> "No network".equals(getTextOfLatestToast()));
		all.initFragment();
		await(() -> text(all.rootView, R.id.state_view).equals("Loading failed\nTap to refresh"));
		assertEquals(View.GONE, all.mPtrListView.getVisibility());
		shadowOf(cm).setActiveNetworkInfo(connected);
		all.rootView.findViewById(R.id.state_view).performClick();
		await(() -> all.mPtrListView.getVisibility() == View.VISIBLE);
	}

	@Test
	public void pagingAppendsUntilEmptyPage() throws Exception {
		// The second page brings the list to 15 distinct names; the third page is empty, so the
		// count stays 15 and paging stops.
		for (int size : new int[] {15, 15}) {
			scrollToEnd();
			assertEquals(size, new HashSet<>(names(all)).size());
		}
	}

	@Test
	public void pullDownReloads() throws Exception {
		e.delete(activity, "r2");
		// A pull from y 9 to y 400 is well past 80 dp, so the list reloads without r2.
		all.mPtrListView.dispatchTouchEvent(obtain(0, 0, ACTION_DOWN, 9, 9, 0));
		all.mPtrListView.dispatchTouchEvent(obtain(0, 0, ACTION_UP, 9, 400, 0));
		await(() -> names(all).get(1).equals("Ring 3"));
	}

	@Test
	public void ringTabShowsRingsAndKeepsAll() throws Exception {
		activity.findViewById(R.id.tab_ring).performClick();
		SquareRingFragment ring = SquareRingFragment.newInstance();
		await(() -> ring.adapter != null);
		assertFalse(names(ring).toString().contains("Melody"));
		// The delete control stays GONE, which is what SquareListAdapter does when no handler was
		// set.
		assertEquals(View.GONE, ring.adapter.getView(0, null, list).findViewById(R.id.ring_delete).getVisibility());
		activity.findViewById(R.id.tab_all).performClick();
		await(() -> all.isVisible() && !ring.isVisible() && names(all).size() == 10);
	}

	@Test
	public void filterReloadsWithLoadingDialog() throws Exception {
		choose(R.id.button, 2);
		await(() -> names(all).toString().equals("[Ring 4, Ring 9, Melody 15]"));
		await(() -> getLatestAlertDialog() instanceof ProgressDialog && !getLatestAlertDialog().isShowing());
		choose(R.id.iv_more, 3);
		await(() -> "No data".equals(getTextOfLatestToast()));
	}

	@Test
	public void deleteRemovesRow() throws Exception {
		all.adapter.getView(1, null, list).findViewById(R.id.ring_delete).performClick();
		await(() -> !names(all).contains("Ring 2"));
		assertEquals("删除成功!", getTextOfLatestToast());
		assertFalse(e.list(activity, 0, "0", "", "0", "0", false, "").contains(new RingItem("r2", "")));
	}

	@Test
	public void bannerHeaderAdvancesAndOpensLink() throws Exception {
		ViewGroup dots = activity.findViewById(R.id.dotlist_view);
		assertEquals(3, dots.getChildCount());
		Thread.sleep(1000);
		await(() -> gallery.getSelectedItemPosition() == 1 && dots.getChildAt(1).getAlpha() == 1);
		// Gallery positions wrap by three, so position 4 is banner 1 with its link, and position 2
		// is banner 2, whose empty link starts nothing.
		gallery.performItemClick(null, 4, 4);
		assertEquals("https://example.com/green", shadowOf(activity).getNextStartedActivity().getDataString());
		gallery.performItemClick(null, 2, 2);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void scrollHidesPublishAndTitleTapGoesToTop() throws Exception {
		View publish = activity.findViewById(R.id.publish);
		PtrwBaseFragment.ScrListener scroll = all.new ScrListener();
		// The first visible row moving from 0 to 3 reads as a downward scroll and hides the
		// button; the idle call then shows it again.
		scroll.onScroll(list, 3, 5, 11);
		assertFalse(publish.isShown());
		scroll.onScrollStateChanged(list, 0);
		assertTrue(publish.isShown());
		list.setSelection(8);
		await(() -> list.getFirstVisiblePosition() > 0);
		activity.findViewById(R.id.tv_name).performClick();
		await(() -> list.getFirstVisiblePosition() == 0);
	}
}
