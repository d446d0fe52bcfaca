/*
 * Feeds the banner gallery. A huge count, with positions taken modulo the banner list, lets the
 * gallery scroll either way without end, and the selection listener moves the dot list to the same
 * banner index.
 */
package com.evletix.originalring.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.evletix.originalring.model.t;
import com.evletix.originalring.view.IndicationDotList;

import java.util.List;

/** Banner images without end: positions wrap by the number of banners. */
public class SquAdvImgAdapter extends BaseAdapter {

	private Context mContext;
	private List list;
	private IndicationDotList mDotList;

	public SquAdvImgAdapter(Context context) {
		mContext = context;
	}

	public void setData(List list) {
		this.list = list;
	}

	public void setmDotList(IndicationDotList dotList) {
		mDotList = dotList;
	}

	public int getCount() {
		return Integer.MAX_VALUE;
	}

	public Object getItem(int position) {
		// With three banners, position 7 gives banner 1. setData needs a non-empty list first,
		// because position % 0 throws.
		return list.get(position % list.size());
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View image = new View(mContext);
		// The image name is looked up as a drawable of this package; an unknown name gives id 0,
		// which leaves the view without a background.
		image.setBackgroundResource(mContext.getResources().getIdentifier(((t) getItem(position)).image(),
				"drawable", mContext.getPackageName()));
		return image;
	}

	public AdapterView.OnItemSelectedListener getImgOnItemSelectedListener() {
		return new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				mDotList.setSelection(position % list.size());
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		};
	}
}
