/*
 * Shows a paged list of square items inside a SquareActivity, with an optional banner carousel
 * added as the list header. onCreate inflates the layout, builds the list and banner header
 * through initView and initHeadView, and takes the title widgets from the parent activity.
 * initFragment and initFragment_select reset paging and fetch the first page on a background
 * thread through getListData. Results reach the screen only through setData2View, which posts to
 * MyApp.handler. Deletions from the adapter come back through handler as UPDATE_DATA messages.
 * onResume and onPause start and cancel the banner auto-scroll timer.
 */
package com.evletix.originalring.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evletix.originalring.R;
import com.evletix.originalring.activity.SquareActivity;
import com.evletix.originalring.adapter.SquAdvImgAdapter;
import com.evletix.originalring.adapter.SquareListAdapter;
import com.evletix.originalring.application.MyApp;
import com.evletix.originalring.model.RingItem;
import com.evletix.originalring.model.t;
import com.evletix.originalring.utils.af;
import com.evletix.originalring.utils.e;
import com.evletix.originalring.utils.o;
import com.evletix.originalring.utils.r;
import com.evletix.originalring.view.GalleryFlow;
import com.evletix.originalring.view.IndicationDotList;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SquareAllFragment extends PtrwBaseFragment {
	
	
	/**
	 * newInstance hands out this one shared object, so the fields below, rootView included,
	 * outlive a single attach.
	 */
	static SquareAllFragment instance = null;
	
	public static SquareAllFragment newInstance() {
		if (instance == null) {
			instance = new SquareAllFragment();
		}
		return instance;
	}
	
	
	
	/**
	 * Sent unchanged to e.list as the page type on every fetch.
	 */
	String pagetype="0";
	
	/**
	 * Paging cursor for e.list. It is empty for the first page and afterwards holds the ring id of
	 * the last item fetched.
	 */
	String datadbid;
	/**
	 * see_type and area_type are refreshed from the parent activity by getParentData before each
	 * first-page load.
	 */
	String see_type ;
	String area_type ;
	
	
	//广告
	private GalleryFlow galleryFlow;
	private IndicationDotList dotlist;
	private RelativeLayout banner_view;
	private RelativeLayout banner_rootview;
	private Timer slidingTimer;
	
	private ImageView deletebanner_btn;
	
	/**
	 * Label id and name handed to setOnLoadListener in initView.
	 */
	private static final String LABLEID = "";
	private static final String LABLENAME = "SQUARE";
	
	
	SquareActivity parentActivity;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Returns the view already inflated in onCreate, so inflater and container are ignored.
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		this.mContext = this.getActivity();
		
		// Inflating and initView run only while rootView is null, so the header view and the list
		// listeners are set up once.
		if(rootView == null){
			rootView = View.inflate(mContext,R.layout.fragment_square_list,null);
			initView(rootView);
		}
		// The cast throws ClassCastException if the host activity is not a SquareActivity.
		parentActivity = (SquareActivity)getActivity();
		rl_title = parentActivity.getRl_title();
		button = parentActivity.getButton();
		iv_more = parentActivity.getImageView_More();
		tv_name = parentActivity.getTextView_Name();
		iv_search =  parentActivity.getImageView_Search();
		
		pageindex = 0;
		
	  
		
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
		
		listView = mPtrListView.getRefreshableView();
		listView.setBackgroundColor(getResources().getColor(R.color.main_bg_color));
		
		//添加头布局
		initHeadView();
		
		
		setOnLoadListener(LABLENAME, LABLEID,0);
		listView.setOnScrollListener(new ScrListener());
	}

	
	/**
	 * Builds the banner header from af.banners("square"). It returns the header even when no
	 * banners exist, but attaches it to the list only when there is at least one.
	 */
	public View initHeadView() {

		//找布局
		banner_rootview = (RelativeLayout)LayoutInflater.from(mContext).inflate(R.layout.square_list_head, null);
		
		banner_view = banner_rootview.findViewById(R.id.square_banner_layout);
		dotlist = banner_rootview.findViewById(R.id.dotlist_view);
		galleryFlow = banner_rootview.findViewById(R.id.galleryflow); 
		
		deletebanner_btn = banner_rootview.findViewById(R.id.imageView1);
		// The close button starts hidden. Its click listener hides only banner_view, not the whole
		// header.
		deletebanner_btn.setVisibility(View.GONE);
		
		deletebanner_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				banner_view.setVisibility(View.GONE);
				
			}
		});
		
		
		//拿banner数据
		List banners = af.banners("square");
		
		
		//填充
		if (banners == null || banners.size() == 0) {
				// With no banners the header is never added to the list and stays hidden.
				o.log("XRF", "square banner list is null");
				banner_rootview.setVisibility(View.GONE);
				return banner_rootview;
		}else {
			// The header is added here, before setData2View ever calls setAdapter.
			listView.addHeaderView(banner_rootview);	
			banner_rootview.setVisibility(View.VISIBLE);
		}
		
		o.log("XRF", "square banner list:" + banners.toString());
		
		SquAdvImgAdapter bannerAdapter = new SquAdvImgAdapter(mContext);
		bannerAdapter.setData(banners);		


		// A single banner turns off auto-scroll, so onResume starts no timer, and the dot
		// indicator is hidden.
		if(banners.size() == 1){
			needPlayBanner = false;
			dotlist.setVisibility(View.GONE);
			o.log("XRF", "banner list size is 1");
		}else {
			galleryFlow.setParent(listView);
		}

		// One dot per banner. The adapter gets the dot list so that it can move the highlight on
		// selection.
		dotlist.setCount(banners.size());
		bannerAdapter.setmDotList(dotlist);

		// 将适配器注入
		galleryFlow.setAdapter(bannerAdapter);
		galleryFlow.setOnItemSelectedListener(bannerAdapter.getImgOnItemSelectedListener());
		galleryFlow.setSoundEffectsEnabled(false);
		
		
		//为广告设置监听
		galleryFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Maps the gallery position back into the banner list. For example, with 3
				// banners, position 7 gives 7 % 3 = 1, the second banner.
				t advItem = (t) banners.get(position % banners.size());
				
		        o.log("XRF", "onItemClick:" + advItem.toString());
		        
		        // A null intent from af.bannerIntent means the click does nothing.
		        Intent intent = af.bannerIntent(mContext, advItem.title(), advItem.link());
		        
		        if (intent != null) {
		        	mContext.startActivity(intent);
				}
			}
		});
		
		
		return banner_rootview;
	}

	
	public void getParentData(){
		see_type = parentActivity.getSee_Type();
		area_type = parentActivity.getArea_Type();
	}
	

	
	/**
	 * Does nothing before initView has set listView.
	 */
	public void SectionToTop(){
		if(listView != null){
			listView.setSelection(0);
		}
	}

	
	@Override
	public void initFragment(){

		o.log("ryan","initFragment");
		// Resets the cursor so the next fetch starts from the first page.
		datadbid ="";
		pageindex= 0;
		
		getParentData(); 
		
		
		
		// While a load is running, further calls do nothing. The flag is cleared at the end of the
		// worker's run.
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
							// An empty result uses state 3. With no network, the else branch uses
							// state 2.
							changeCurrState(3);
							setCurrStateText(3, getResources().getString(
											R.string.refresh));
							af.toast(MyApp
											.getInstance(),
											MyApp.getInstance()
													.getResources()
													.getString(
															R.string.have_no_data));
						}
					} else {
						// The list is hidden through MyApp.handler because only the main thread
						// may change views. changeCurrState is called here straight from the
						// worker thread.
						MyApp.handler.post(new Runnable() {
							@Override
							public void run() {							
								mPtrListView.setVisibility(View.GONE);
							}
						});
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
	 * Unlike initFragment, this has no isLoading guard and re-enables paging. It shows the loading
	 * dialog before the fetch and hides it on every path after it.
	 */
	public void initFragment_select() {
		// Starts the same first-page load as initFragment, but a call made during a load starts a
		// second worker.
		o.log("ryan","initFragment");
		
		datadbid = "";
		pageindex = 0;
		setCanpaging(true);
		
		
		
		
		getParentData(); 
				
		// Shows the loading dialog before the worker thread starts.
		af.showLoading(mContext, MyApp.getInstance().getResources().getString(R.string.data_loading),"", true);
		
		new Thread(new Runnable() {
			public void run() {
				
				if (r.isConnected(mContext)) {
					list = getListData(pageindex);
					
					af.hideLoading();
					
					if (null != list && list.size() > 0) {
						setData2View();
						// Returns to the top once the new first page has been placed in the
						// adapter.
						MyApp.handler.post(new Runnable() {
							@Override
							public void run() {							
								listView.setSelection(0);
							}
						});
						
						
						
					} else {
						// An empty result shows state 0 here, while initFragment uses state 3.
						changeCurrState(0);
						setCurrStateText(0, getResources().getString(
										R.string.refresh));
						af.toast(MyApp
										.getInstance(),
										MyApp.getInstance()
												.getResources()
												.getString(
														R.string.have_no_data));
					}
				} else {
					MyApp.handler.post(new Runnable() {
						@Override
						public void run() {							
							mPtrListView.setVisibility(View.GONE);
						}
					});
					af.hideLoading();
					changeCurrState(2);
					setCurrStateText(2, getResources().getString(
							R.string.refresh));
				}
			}
	}).start();
		
	}

	/**
	 * Fetches one page from e.list, using the current datadbid as the cursor. After a page whose
	 * last item has ring id X, the call for page 1 sends X. Any exception, or no network (which
	 * also shows a toast), yields null, and callers treat null like an empty page.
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

				// Page 0 always starts with an empty cursor, whatever an earlier fetch left
				// behind.
				if(pageIndex == 0){
					datadbid = "";
				}
				
				listinfo = e.list(MyApp.getInstance(),
						pageIndex, pagetype, datadbid,see_type,area_type,false,"");
				// 获取到最后一条数据ID
				if (listinfo != null && listinfo.size()>0) {
				// Only a non-empty page moves the cursor, so an empty page leaves it where it was.
				datadbid = ((RingItem)listinfo.get(listinfo.size()-1)).getRingId();
				}	
				
			} catch (Exception e) {
				listinfo = null;
			}
		}

		return listinfo;
	}

		
	
	/**
	 * Given to the list adapter in setData2View. An UPDATE_DATA message carries the deleted
	 * RingItem under the key "obj". That item is removed from list and the list is redrawn; if the
	 * list is now empty, the empty state is shown. Message data that is null instead reloads the
	 * first page.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			if (msg.what == UPDATE_DATA) {
				Toast.makeText(mContext,"删除成功!",Toast.LENGTH_LONG).show();
				//刷新数据
				Bundle data = msg.getData();		
				if(data != null){
					RingItem item = data.getParcelable("obj");
					if (null != list) {
						list.remove(item);
					}
					if (null != list && list.size() > 0) {
						setData2View();// 刷新列表
						
						MyApp.handler.post(new Runnable() {
							@Override
							public void run() {							
								listView.setSelection(0);
							}
						});
						
					} else {
						changeCurrState(0);//显示刷新状态
						setCurrStateText(0,
								getResources().getString(R.string.refresh));
						af.toast(
								MyApp.getInstance(),
								MyApp.getInstance().getResources()
										.getString(R.string.have_no_data));
					}
				}else{
					initFragment();
				}
			}

		}
	};

	/**
	 * Message code (16) that handler acts on. Messages with other codes are ignored.
	 */
	public static int UPDATE_DATA = 0x10;

	/**
	 * Posts to the main thread because it touches views. The adapter is created and given to
	 * listView only once, and later calls just swap in the current list.
	 */
	private void setData2View() {
		MyApp.handler.post(new Runnable() {
			@Override
			public void run() {
				mPtrListView.setVisibility(View.VISIBLE);
				changeCurrState(0);
				if (adapter == null) {
					adapter = new SquareListAdapter(mContext,
							list,"1");
					adapter.setHandler(handler);
					adapter.setListView(listView);
					listView.setAdapter(adapter);
				}
				adapter.setDataList(list);
				adapter.notifyDataSetChanged();
			}
		});
	}

	
	@Override
	public void onPause() {
		super.onPause();
		// The timer exists only when needPlayBanner is set. A cancelled java.util.Timer cannot be
		// reused, so onResume makes a new one.
		if (needPlayBanner) {
			slidingTimer.cancel();
			o.log("XRF", "slidingTimer cancel");
		}
	}
	


	/**
	 * Set to false only in initHeadView, when there is exactly one banner.
	 */
	private boolean needPlayBanner = true;
	@Override
	public void onResume() {
		super.onResume();
		if (needPlayBanner) {
			slidingTimer = new Timer();
			// The first tick runs after 1000 ms and later ticks every 5000 ms. TimerTask runs on
			// the timer's own thread, so the simulated right key press that moves the gallery on
			// by one item is sent through runOnUiThread, which needs mContext to be a
			// SquareActivity.
			slidingTimer.schedule(new TimerTask() {
				@Override
				public void run() {

					o.log("XRF",
							"set Item:"
									+ (galleryFlow.getSelectedItemPosition() + 1)
									% (galleryFlow.getCount() - 1));
					((SquareActivity) mContext).runOnUiThread(new Runnable() {
						@Override
						public void run() {// 播放下一个图片
							galleryFlow.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT,
									null);
						}
					});
				}
			}, 1000, 5000);
			o.log("XRF", "slidingTimer schedule");
		}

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
