/*
 * Binds RingItems to square_list_item rows and, when a handler is set, lets each row delete its
 * ring. The server call runs on a new thread, and a success goes back to the handler's owner as an
 * UPDATE_DATA message carrying the item.
 */
package com.evletix.originalring.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evletix.originalring.R;
import com.evletix.originalring.fragment.SquareAllFragment;
import com.evletix.originalring.model.RingItem;
import com.evletix.originalring.utils.e;
import com.evletix.originalring.utils.o;

import java.util.List;

/** Rows of rings; with a handler, a delete control a row. */
public class SquareListAdapter extends BaseAdapter {

	private Context mContext;
	private List dataList;
	private Handler handler;

	public SquareListAdapter(Context context, List list, String type) {
		mContext = context;
		dataList = list;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setDataList(List dataList) {
		this.dataList = dataList;
	}

	/** The rows need nothing from the list that shows them. */
	public void setListView(ListView listView) {
	}

	public int getCount() {
		return dataList.size();
	}

	public Object getItem(int position) {
		return dataList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.square_list_item, null);
		}
		RingItem item = (RingItem) getItem(position);
		((TextView) convertView.findViewById(R.id.ring_name)).setText(item.getName());
		View delete = convertView.findViewById(R.id.ring_delete);
		// Without a handler the control is GONE, so a list that never calls setHandler offers no
		// delete.
		delete.setVisibility(handler == null ? View.GONE : View.VISIBLE);
		// The listener is set anew on every bind, so a recycled row deletes the item it now shows;
		// e.delete does network I/O, hence the separate thread.
		delete.setOnClickListener(v -> new Thread(() -> {
			try {
				// A false reply or an exception sends no message, so the row stays; an exception
				// only reaches the debug log.
				if (e.delete(mContext, item.getRingId())) {
					Message msg = handler.obtainMessage(SquareAllFragment.UPDATE_DATA);
					msg.getData().putParcelable("obj", item);
					handler.sendMessage(msg);
				}
			} catch (Exception ex) {
				o.log("delete", ex.toString());
			}
		}).start());
		return convertView;
	}
}
