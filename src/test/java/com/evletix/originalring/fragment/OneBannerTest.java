/*
 * Opens the square with af.banners shadowed to return a single banner. It then checks that the dot
 * list is GONE and that the gallery stays at position 0 over real time.
 */
package com.evletix.originalring.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.evletix.originalring.R;
import com.evletix.originalring.model.t;
import com.evletix.originalring.utils.af;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.*;

/** A sandbox of its own, so a JVM of its own (reuseForks) for the server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OneBannerTest.OneBanner.class, instrumentedPackages = "com.evletix.originalring.utils")
public class OneBannerTest {

	/**
	 * instrumentedPackages lets Robolectric apply this shadow to the app's af class; banners then
	 * returns one banner without a link.
	 */
	@Implements(af.class)
	public static class OneBanner {
		@Implementation
		protected static List<t> banners(String place) {
			return Arrays.asList(new t("banner_red", "Red", ""));
		}
	}

	@Test
	public void oneBannerHasNoDotsNorAdvance() throws Exception {
		SquareTest square = new SquareTest();
		square.open();
		assertEquals(View.GONE, square.activity.findViewById(R.id.dotlist_view).getVisibility());
		// 1.5 s exceeds the 1 s after which SquareTest sees three banners advance, so staying at 0
		// shows that no advance happened.
		Thread.sleep(1500);
		SquareTest.await(() -> square.gallery.getSelectedItemPosition() == 0);
	}
}
