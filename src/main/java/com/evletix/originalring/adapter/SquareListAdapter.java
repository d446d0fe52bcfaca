package com.evletix.originalring.adapter;

import android.content.Context;
import android.os.Bundle;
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

/**
 * Rows of rings. With a handler, a row's delete control deletes its ring on the server, then sends
 * the handler UPDATE_DATA with the RingItem under "obj".
 */
public class SquareListAdapter extends BaseAdapter {

	private Context mContext;
	private List dataList;
	private ListView listView;
	private Handler handler;

	/** type: the rows' kind, "1" for square rows. */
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

	public void setListView(ListView listView) {
		this.listView = listView;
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
		final RingItem item = (RingItem) getItem(position);
		((TextView) convertView.findViewById(R.id.ring_name)).setText(item.getName());
		((TextView) convertView.findViewById(R.id.ring_user)).setText(item.getUser());
		View delete = convertView.findViewById(R.id.ring_delete);
		delete.setVisibility(handler == null ? View.GONE : View.VISIBLE);
		delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new Thread(new Runnable() {
					public void run() {
						try {
							if (e.b(mContext, item.getRingId())) {
								Bundle data = new Bundle();
								data.putParcelable("obj", item);
								Message msg = handler.obtainMessage(SquareAllFragment.UPDATE_DATA);
								msg.setData(data);
								handler.sendMessage(msg);
							}
						} catch (Exception ex) {
							o.a("SquareListAdapter", "delete: " + ex);
						}
					}
				}).start();
			}
		});
		return convertView;
	}
}
