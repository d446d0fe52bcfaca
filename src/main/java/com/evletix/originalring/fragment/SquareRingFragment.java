/*
 * Lists square rings page by page inside a SquareActivity. onCreate inflates the layout if needed
 * and then runs initView to attach the load and scroll listeners. onResume calls initFragment,
 * which resets the cursor, reads the filter types from the parent activity and loads page 0 on a
 * background thread. setData2View then puts the result on the main thread.
 */
package com.evletix.originalring.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evletix.originalring.R;
import com.evletix.originalring.activity.SquareActivity;
import com.evletix.originalring.adapter.SquareListAdapter;
import com.evletix.originalring.application.MyApp;
import com.evletix.originalring.model.RingItem;
import com.evletix.originalring.utils.af;
import com.evletix.originalring.utils.e;
import com.evletix.originalring.utils.r;

import java.util.List;

/**
 * Same paging scheme as SquareAllFragment, but without a banner. It passes true to e.list and loads
 * itself on resume while empty.
 */
public class SquareRingFragment extends PtrwBaseFragment {
	
	/**
	 * newInstance returns this one shared object, so its list and rootView carry over to later
	 * uses.
	 */
	static SquareRingFragment instance = null;
	
	public static SquareRingFragment newInstance() {
		if (instance == null) {
			instance = new SquareRingFragment();
		}
		return instance;
	}
	
	
	String pagetype="0";
	String datadbid;
	String see_type;
	String area_type;
	private static final String LABLEID = "LABLEID";
	private static final String LABLENAME = "SQUARE";
	SquareActivity parentActivity;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this.getActivity();
		// The layout is inflated only once, but initView runs on every onCreate and sets its
		// listeners again on the same list.
		if(rootView == null){
			rootView = View.inflate(mContext,R.layout.fragment_square_list,null);
			
		}
		// The cast throws ClassCastException unless the host is a SquareActivity.
		parentActivity = (SquareActivity)getActivity();
		
		pageindex = 0;
		initView(rootView);
	} 
	
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	
	@Override
	protected void initView(View rootView) {
		
		mPtrListView = rootView
				.findViewById(R.id.square_lable_list);
		
		//获取listView
		listView = mPtrListView.getRefreshableView();
		
		
		// The load listener gets the label "SQUARE" and an empty id, not the LABLEID constant.
		setOnLoadListener(LABLENAME, "",0);
		listView.setOnScrollListener(new ScrListener());
		
		
		
	}

	public void getParentData(){
		see_type = parentActivity.getSee_Type();
		area_type = parentActivity.getArea_Type();
	}
	

	public void SectionToTop(){
		if(listView != null){
			listView.setSelection(0);
		}
	}
	
	@Override
	public void initFragment(){
		
		datadbid ="";
		pageindex= 0;
		
		getParentData();
		
		// A call made while a load is running is skipped. isLoading is cleared when the worker
		// finishes.
		if(!isLoading) {
			isLoading = true;
			initData(R.layout.fragment_square_list);
			new Thread(new Runnable() {
				public void run() {
					if (r.isConnected(mContext)) {
						list = getListData(pageindex);
						if (null != list && list.size() > 0) {
							setData2View();
						} else {
							// An empty result and no network both show state 2 here.
							changeCurrState(2);
							setCurrStateText(2, getResources().getString(
									R.string.refresh));
							af.toast(
									MyApp.getInstance(),
									MyApp.getInstance().getResources()
											.getString(R.string.have_no_data));
						}
					} else {
						changeCurrState(2);
						setCurrStateText(2, getResources().getString(
								R.string.refresh));
					}
					isLoading = false;
				}
		}).start();
		}
	}

	/**
	 * The cursor is handled as in SquareAllFragment. Page 0 clears datadbid, and each non-empty
	 * page saves its last ring id for the next call. Failures and lack of network both return
	 * null.
	 */
	@Override
	public List getListData(int pageIndex) {

		List listinfo = null;
		if (!r.isConnected(mContext)) {
			af.toast(MyApp.getInstance(),
					MyApp.getInstance().getResources()
							.getString(R.string.no_network));		
		} else {
			try {
				
				if(pageIndex == 0){
					datadbid = "";
				}
				
				
				listinfo = e.list(MyApp.getInstance(),
						pageIndex, pagetype, datadbid,see_type,area_type,true,"");
				// 获取到最后一条数据ID
				if (listinfo != null && listinfo.size()>0) {
					datadbid = ((RingItem)listinfo.get(listinfo.size()-1)).getRingId();
				}	
				
			} catch (Exception e) {
				listinfo = null;
			}
		}

		return listinfo;
	}

		
	/**
	 * Builds a new adapter and sets it on the list at every call, so the list is redrawn from the
	 * top. No delete handler is given to the adapter here.
	 */
	private void setData2View() {
		MyApp.handler.post(new Runnable() {
			@Override
			public void run() {
				changeCurrState(0);
				adapter = new SquareListAdapter(mContext,
						list,"1");
				
				adapter.setDataList(list);
				adapter.setListView(listView);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				
			}
		});
	}

	
	@Override
	public void onResume() {
		
			// The check runs before super.onResume, so each resume with a null or empty list
			// starts a new first-page load. The isLoading guard stops these loads from
			// overlapping.
			if(list == null || list.size() <= 0){
				initFragment();
			}
			super.onResume();
		
	}
	
	
	/**
	 * This method and the three after it pass the publish-button animations on to the parent
	 * activity.
	 */
	@Override
	public void ShowPublish_Animal() {
		parentActivity.ShowPublish_Animal();
	}
	
	@Override
	public void HidePublish_Animal() {
		parentActivity.HidePublish_Animal();
	}
	
	
	@Override
	public void ShowPublish_Animal_Back_up() {
		parentActivity.ShowPublish_Animal_Back_up();
	}
	
	@Override
	public void HidePublish_Animal_Back_up() {
		parentActivity.HidePublish_Animal_Back_up();
	}
	
}
