/*
 * Abstract fragment that runs a pull-to-refresh product list with a top image carousel and a
 * series navigation bar. A subclass builds the view in onCreate, which must set lvContent before
 * onActivityCreated calls initView. The subclass also fetches data in loading() on a background
 * thread, storing postResults and calling sendHandleMessageSuccess. The handler then runs on the
 * thread that created the fragment and builds or refreshes the adapter, the carousel and the
 * navigation bar. The data and views are static, so they are shared by every instance and outlive
 * the fragment. A recreated fragment with loaded data replays it through RESUME instead of loading
 * again.
 */
package com.garrolio.app.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.view.product.ProductListAdapter;
import com.garrolio.app.view.product.ProductObject;
import com.garrolio.app.view.util.ADLoopPageData;
import com.garrolio.app.view.util.ADNavSelectOnClick;
import com.garrolio.app.view.util.ADNavView;
import com.garrolio.app.view.util.Advertising;
import com.garrolio.app.view.util.PullToRefreshView;
import com.garrolio.app.view.viewflow.ADViewFlowTopAdv;

import java.util.ArrayList;
import java.util.List;

public abstract class ListModelActivity extends Fragment implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
	
	public static final String MENU_ID = "menuID";
	public static final String ITEM_ID = "itemID";
	
	/**
	 * 系列: the series chosen in the navigation bar, which a subclass's loading() reads.
	 */
	protected static String selectSeriesId = "0"; 

	private static final int LOADSUSSECE = 0;
	private static final int LOADFAIL = 1;
	private static final int RESUME = 2;
	
	protected static HttpResultObject<List<ProductObject>> postResults;
	private static MenuObject selectMenuObject;
	private static ProductListAdapter pAdapter;
	
	public static PullToRefreshView mPullToRefreshView;
	protected static ListView lvContent;	
	private static ADViewFlowTopAdv loopView;
	private static List<ProductObject> headList;
	protected static List<SeriesObject> seriesObjects;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return onCreate(inflater, container, savedInstanceState);
	}
			
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.e("listModel", "!!!onActivityCreated");
		initView();
		// postResults still set from an earlier instance means data is already loaded, so the
		// views are rebuilt from it without a network call.
		if (postResults == null) {
			loadData();
		}else {
			handler.obtainMessage(RESUME).sendToTarget();
		}
	}
	 
	@Override
	public void onStart() {
		super.onStart();
		Log.e("listModel", "!!!onStart");
	}
	public void reset(){
		// Clearing both makes the next onActivityCreated load afresh and the next success build a
		// new adapter, carousel and navigation bar.
		postResults = null;
		pAdapter = null;
	}
	

	private void initView() {
		// The refresh view is found in the host activity's layout, not in this fragment's view.
		mPullToRefreshView = (PullToRefreshView) getActivity().findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		lvContent.setOnItemClickListener(new selectProductItemClick());
	}
	
	/**
	 * init NavView
	 */
	private void initNavView() {
		List<String> serieStrings = new ArrayList<String>();
		// The first tab is an extra "全部" entry, so tab n maps to seriesObjects.get(n - 1).
		serieStrings.add("全部");
		for (SeriesObject object : seriesObjects) {
			serieStrings.add(object.getName());
		}
		ADNavView navView = new ADNavView(getActivity());
		navView.initView(serieStrings);
		navView.setSelectOnClick(new ADNavSelectOnClick() {
			
			@Override
			public void select(String title, int checkId) {
				// Example: checkId 3 selects seriesObjects.get(2); checkId 0 selects series "0".
				// Either way postResults is cleared so loading() starts from scratch.
				if(checkId == 0){
					selectSeriesId = "0"; 
				}else {
					selectSeriesId = seriesObjects.get(checkId - 1).getID();
				}
				postResults = null;
				loadData();
			}
		});
	}

	public void setSelectMenuObject(MenuObject mMenuObject){
		selectMenuObject = mMenuObject;
	}
	
	public void sendHandleMessageSuccess(){
		handler.obtainMessage(LOADSUSSECE).sendToTarget();
	}
	
	public void sendHandleMessageFail(){
		handler.obtainMessage(LOADFAIL).sendToTarget();
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOADSUSSECE:
				// Every loaded product feeds the carousel as well as the list.
				headList = postResults.getResult(new ArrayList<ProductObject>());
				// A null adapter marks the first load after creation or reset, which also creates
				// the carousel header and navigation bar; later loads only swap the adapter's data
				// and end both refresh animations.
				if (pAdapter == null) {	
					pAdapter = new ProductListAdapter(getActivity(), postResults.getResult(new ArrayList<ProductObject>()));
					loopView = new ADViewFlowTopAdv(getActivity(),250);
					lvContent.removeHeaderView(loopView.getPageView());
					lvContent.addHeaderView(loopView.getPageView());
					lvContent.setAdapter(pAdapter);
					initNavView();
				}else {
					pAdapter.setData(postResults.getResult(new ArrayList<ProductObject>()));
					pAdapter.notifyDataSetChanged();
					mPullToRefreshView.onHeaderRefreshComplete();
					mPullToRefreshView.onFooterRefreshComplete();
				}
				if (headList.size() > 0) {
					loopView.setDataAndShow(new ADLoopPageData() {
						
						@Override
						public List<Advertising> loopPageData() {
							List<Advertising> ads = new ArrayList<Advertising>();
							for (ProductObject obj : headList) {
								Advertising ad = new Advertising();
								ad.setId(obj.getID());
								ad.setImgUrl(HttpConnectionContent.getImageUrlString(obj.getImg()));
								ad.setName(obj.getTopic());
								ads.add(ad);
							}
							if(ads.size() > 0){
								loopView.show();
							}
							return ads;
						}
					}, true);
				}else {
					loopView.hide();
				}
				// A result count that is not a multiple of PAGE_SIZE means the last page came back
				// short, so the footer is hidden. With a PAGE_SIZE of 10, 23 results hide it and
				// 20 keep it.
				if (postResults.getResult(new ArrayList<ProductObject>()).size() % (HttpConnectionContent.PAGE_SIZE) != 0) {
					mPullToRefreshView.hideFooterView(true);
				}else {
					mPullToRefreshView.hideFooterView(false);
				}
				break;
			case RESUME:

				// Rebuilds the list views from the static postResults and headList kept by the
				// earlier load; the header and footer refresh states are left unchanged.
				pAdapter = new ProductListAdapter(getActivity(), postResults.getResult(new ArrayList<ProductObject>()));
				loopView = new ADViewFlowTopAdv(getActivity(),250);
				lvContent.removeHeaderView(loopView.getPageView());
				lvContent.addHeaderView(loopView.getPageView());
				if (headList.size() > 0) {
					loopView.setDataAndShow(new ADLoopPageData() {
						
						@Override
						public List<Advertising> loopPageData() {
							List<Advertising> ads = new ArrayList<Advertising>();
							for (ProductObject obj : headList) {
								Advertising ad = new Advertising();
								ad.setId(obj.getID());
								ad.setImgUrl(HttpConnectionContent.getImageUrlString(obj.getImg()));
								ad.setName(obj.getTopic());
								ads.add(ad);
							}
							if(ads.size() > 0){
								loopView.show();
							}
							return ads;
						}
					}, true);
				}else {
					loopView.hide();
				}
				lvContent.setAdapter(pAdapter);
				initNavView();
			}
		}
	};
	
	
	/*----------------------------------------------------------------------------*/
	/*---------------------------------子类继承方法-------------------------------------*/
	/*----------------------------------------------------------------------------*/
	
	
	protected abstract View onCreate(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState);
	
	/**
	 * Runs on the background thread started by loadData, so it must not touch views directly; it
	 * reports back through sendHandleMessageSuccess or sendHandleMessageFail.
	 */
	protected abstract void loading(); 
	
	protected abstract void selectItemClick(int position);
	
	protected abstract void activityCreated();
	
	private void loadData(){
		// Each call starts a new thread, so repeated refreshes can run loading() concurrently.
		Thread thread = new Thread(){
			@Override
			public void run() {
				loading();
			}
		};
		thread.start();
	}
	 
	class selectProductItemClick implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			selectItemClick(position);
		}
		
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pulling the header clears postResults before reloading. A footer pull leaves postResults
		// for loading() to read.
		postResults = null;
		loadData();
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		loadData();
	}
	
}
