/*
 * Blocking HTTP client for the square server: each call fetches one JSON object from square_url
 * plus a path and query, so it must run off the main thread. list turns the returned rings array
 * into RingItems.
 */
package com.evletix.originalring.utils;

import android.content.Context;

import com.evletix.originalring.R;
import com.evletix.originalring.model.RingItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** Client of the square server at the string square_url. */
public class e {

	/** The page of rings after the cursor ring id ("" for the first). */
	public static List<RingItem> list(Context context, int pageIndex, String pagetype, String cursor,
			String see, String area, boolean ringOnly, String lable) throws Exception {
		JSONArray rings = get(context, "list?cursor=" + enc(cursor) + "&see=" + enc(see) + "&area="
				+ enc(area) + "&ring=" + ringOnly).getJSONArray("rings");
		List<RingItem> list = new ArrayList<>();
		for (int i = 0; i < rings.length(); i++) {
			JSONObject item = rings.getJSONObject(i);
			// A ring without a string id or name throws JSONException and fails the whole page.
			list.add(new RingItem(item.getString("id"), item.getString("name")));
		}
		return list;
	}

	/** Deletes the ring on the server; true when it was there. */
	public static boolean delete(Context context, String ringId) throws Exception {
		return get(context, "delete?id=" + enc(ringId)).getBoolean("ok");
	}

	private static JSONObject get(Context context, String path) throws Exception {
		try (Scanner in = new Scanner(new URL(context.getString(R.string.square_url) + path).openStream(), "UTF-8")) {
			// The \A delimiter reads the whole body as one token; an empty body throws
			// NoSuchElementException.
			return new JSONObject(in.useDelimiter("\\A").next());
		}
	}

	private static String enc(String value) throws Exception {
		// Form-encodes values, so "Ring 1" travels as "Ring+1".
		return URLEncoder.encode(value, "UTF-8");
	}
}
