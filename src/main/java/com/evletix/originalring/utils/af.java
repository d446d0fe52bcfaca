/*
 * Static helpers. banners parses the raw banner file for one place, and bannerIntent turns a link
 * into a view intent. toast and hideLoading post to the main thread, so worker threads may call
 * them.
 */
package com.evletix.originalring.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.evletix.originalring.R;
import com.evletix.originalring.application.MyApp;
import com.evletix.originalring.model.t;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** Banners, toasts and the loading dialog. */
public class af {

	private static ProgressDialog dialog;

	/** The banners of a place, from res/raw/banners.txt (place|image|title|link). */
	public static List<t> banners(String place) {
		List<t> list = new ArrayList<>();
		try (Scanner in = new Scanner(MyApp.getInstance().getResources().openRawResource(R.raw.banners))) {
			while (in.hasNextLine()) {
				// The -1 limit keeps a trailing empty link: "top|a|A|" splits into four fields,
				// the last being "".
				String[] banner = in.nextLine().split("\\|", -1);
				if (banner[0].equals(place)) {
					list.add(new t(banner[1], banner[2], banner[3]));
				}
			}
		}
		return list;
	}

	/** null for a banner without link. */
	public static Intent bannerIntent(Context context, String title, String link) {
		return link.isEmpty() ? null : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
	}

	public static void toast(Context context, String msg) {
		MyApp.handler.post(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
	}

	public static void showLoading(Context context, String msg, String title, boolean cancelable) {
		// This call is not posted, so it must run on the main thread; a later call replaces the
		// one dialog that hideLoading dismisses.
		dialog = ProgressDialog.show(context, title, msg, true, cancelable);
	}

	public static void hideLoading() {
		// dialog::dismiss binds the current dialog at once, so if no dialog has been shown yet,
		// this line throws NullPointerException.
		MyApp.handler.post(dialog::dismiss);
	}
}
