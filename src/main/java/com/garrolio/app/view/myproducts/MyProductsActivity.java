/*
 * Shows the user's supply posts for one vid as a paged list with pull-to-refresh. initView wires
 * the views and starts the first load. loadSupplyData fetches the next page on a worker thread,
 * using the count already held as the offset, and appends it to postResults. It then posts a
 * message to handler, which rebuilds the adapter, caches the list per vid in the static postMaps
 * and shows the footer only while the count is a multiple of PAGE_SIZE. vid should be set through
 * getVid_sessionId before initView, since it keys both the request and the cache.
 */
package com.garrolio.app.view.myproducts;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.view.releaseproducts.ReleaseSupplyActivity;
import com.umeng.analytics.MobclickAgent;
import com.garrolio.app.ProjectConfig;
import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.netutil.CheckNet;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.util.CommonUtils;
import com.garrolio.app.view.SeriesObject;
import com.garrolio.app.view.SeriesTable;
import com.garrolio.app.view.TabMainActivity;
import com.garrolio.app.view.supply.MySupplyDetailActivity;
import com.garrolio.app.view.supply.SupplyModle;
import com.garrolio.app.view.supply.SupplyObj;
import com.garrolio.app.view.user.UserInfoSharedPreferences;
import com.garrolio.app.view.util.ADUtil;
import com.garrolio.app.view.util.LoadDialogUtil;
import com.garrolio.app.view.util.PullToRefreshView;
import com.garrolio.app.view.util.ShowErrorDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyProductsActivity extends Fragment implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
	public static final String ITEM_ID = "itemID";
	public static final String MENU_ID = "menuID";
	public static final String VID = "vid";
	private PullToRefreshView mPullToRefreshView;
	public static List<SeriesObject> seriesObjects;
	/**
	 * Pages loaded so far for the current vid; null means the next load starts at offset zero. It
	 * is written by the loader thread and read on the main thread.
	 */
	private HttpResultObject<List<SupplyObj>> postResults;
	private ListView myproducts_lv;
	private static MyProductsListAdapter adapter;
	/**
	 * Static, so cached pages outlive this fragment instance; keyed by vid and read back in
	 * initView.
	 */
	private static Map<String, HttpResultObject<List<SupplyObj>>> postMaps;
	private AlertDialog alertDialog;
	private RelativeLayout release_productmanger;
	private RelativeLayout release_submit;
	private static final int LOADSUSSECE = 0;
	private static final int LOADFAIL = 1;
	private static final int RESUME = 2;
	
	/**
	 * Together with LOADFAIL, the message code the loader thread posts to handler.
	 */
	private static final int SUPPLYLOADSUSSECE = 3;
	
	/**
	 * False while the first load runs and after it succeeded; onResume only reloads while it is true.
	 */
	private Boolean reBoolean =true;
	
	private String vid;
	private String sessionid;

	/**
	 * release_submit opens ReleaseSupplyActivity with the current vid and sessionid;
	 * release_productmanger opens a web page whose address includes
	 * ProjectConfig.DEFAULT_MEMBER_ID.
	 */
	View.OnClickListener listener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v==release_submit){
				getActivity().startActivity(new Intent(getActivity(), ReleaseSupplyActivity.class).putExtra("vid", vid).putExtra("sessionid", sessionid));
			}else if(v== release_productmanger){
				String webString="http://appdemo.example/user/index-"+ProjectConfig.DEFAULT_MEMBER_ID+".html";
				CommonUtils.openUrl(getActivity(), webString,"后台管理");
			}
			
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.e("onCreate", "------------myproducts");
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.activity_myproducts,container,false);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView finds views through the activity, so it runs here, after the layout from
		// onCreateView is attached.
		initView();
	}
	
	
	public void initView() {
		seriesObjects = new SeriesTable("vipro").get();
		myproducts_lv = (ListView) getActivity().findViewById(R.id.myproducts_lv);
		TabMainActivity.adTopBarView.setTitleText("我的供求");
		mPullToRefreshView=(PullToRefreshView)getActivity().findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		release_submit=(RelativeLayout) getActivity().findViewById(R.id.release_submit);
		release_productmanger=(RelativeLayout) getActivity().findViewById(R.id.release_productmanger);
		release_productmanger.setVisibility(View.GONE);
		release_productmanger.setOnClickListener(listener);
		release_submit.setVisibility(View.GONE);
		release_submit.setOnClickListener(listener);
		myproducts_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
					// A click before the first load finishes, or past the end of the held list, is
					// ignored.
					List<SupplyObj> shown = postResults == null ? null
							: postResults.getResult(new ArrayList<SupplyObj>());
					if (shown == null || position >= shown.size()) {
						return;
					}
					SupplyObj cobject = shown.get(position);
					Intent intent = new Intent();
					intent.setClass(getActivity(), MySupplyDetailActivity.class);
					intent.putExtra(ITEM_ID, cobject.getID());
					intent.putExtra(MENU_ID, vid);
					intent.putExtra(VID, cobject.getVid());
					getActivity().startActivity(intent);
			}
		});
		// Created once; because it is static, it keeps cached pages across fragment recreations.
		if (postMaps == null) {
			postMaps = new HashMap<String, HttpResultObject<List<SupplyObj>>>();
		}
		release_productmanger.setVisibility(View.VISIBLE);
		release_submit.setVisibility(View.VISIBLE);
		// Restores pages cached for this vid, so the first load continues after them: with 20
		// cached items the request uses offset 20.
		postResults = postMaps.get(vid);
		alertDialog = new LoadDialogUtil(getActivity()).showDialog();
		// Cleared before loading so that onResume, which follows onActivityCreated, does not start
		// a second load at the same time.
		reBoolean = false;
		loadSupplyData();

	}
			
	public void getVid_sessionId(String vid,String sessionid) {
		this.vid = vid;
		this.sessionid = sessionid;
	}
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The handler belongs to the thread that built the fragment, so these view updates run
			// there, not on the loader thread.
			switch (msg.what) {
			case LOADFAIL:
				// Setting the flag back to true lets the next onResume retry the load.
				reBoolean = true;
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
				LoadDialogUtil.cancel(alertDialog);
				// msg.obj holds the server's error info, or "" when there was no network.
				new ShowErrorDialog(getActivity(), ""+ msg.obj.toString());
				break;
			case SUPPLYLOADSUSSECE:
				reBoolean = false;
				// A new adapter is built on each success, over the whole accumulated list.
				adapter = new MyProductsListAdapter(getActivity(),
						postResults.getResult(new ArrayList<SupplyObj>()));
				myproducts_lv.setAdapter(adapter);
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
				if (postResults != null) {
					// Caches the accumulated pages under vid for a later initView.
					postMaps.put(vid, postResults);
				}
				// A total that is not a multiple of PAGE_SIZE means the last page came back short,
				// so the footer is hidden. If PAGE_SIZE were 10, 25 items would hide it and 30
				// would show it; 0 items also shows it.
				if(postResults.getResult(new ArrayList<SupplyObj>()).size()%HttpConnectionContent.PAGE_SIZE!=0){
					mPullToRefreshView.hideFooterView(true);
				 	 mPullToRefreshView.mFooterView.setVisibility(View.GONE);
				}else{
					mPullToRefreshView.hideFooterView(false);
				 	 mPullToRefreshView.mFooterView.setVisibility(View.VISIBLE);
				}
				LoadDialogUtil.cancel(alertDialog);
				break;
			default:
				break;

			}
		}
	};

	private void loadSupplyData() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				// Works on a local reference; when no pages are held (first load or after a header
				// refresh), an empty result is created so the offset below is 0.
				HttpResultObject<List<SupplyObj>> current = postResults;
				if (current == null) {
					current = new HttpResultObject<List<SupplyObj>>();
					current.setResult(new ArrayList<SupplyObj>());
					postResults = current;
				}
				if (CheckNet.checkNetWorkInfo(getActivity())) {
					// The offset sent is the number of items already held, so each call asks for
					// the page after them.
					SupplyModle productModel = new SupplyModle(vid,
							current.getResult(new ArrayList<SupplyObj>())
							.size(),"aaa");
					HttpResultObject<List<SupplyObj>> resultObject = productModel.getDetailResultFromHttp();
					if (resultObject.isConnection()) {
						// The new page is appended to the held items, and the fresh response
						// object then replaces postResults while carrying the merged list.
						List<SupplyObj> temProductObjects = current.getResult(new ArrayList<SupplyObj>());
						temProductObjects.addAll(resultObject.getResult(new ArrayList<SupplyObj>()));
						postResults = resultObject;
						postResults.setResult(temProductObjects);
						handler.obtainMessage(SUPPLYLOADSUSSECE).sendToTarget();
					} else { // 链接失败
						handler.obtainMessage(LOADFAIL, resultObject.getErrorInfo()).sendToTarget();
					}
				} else { // 无网络链接。
					// No network: fails with an empty error message.
					handler.obtainMessage(LOADFAIL, "").sendToTarget();
				}
			}
		};
		thread.start();
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Drops the held pages so the reload starts at offset zero and the handler shows only the
		// fresh list.
		postResults = null;
		loadSupplyData();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Continues from the current item count, appending the next page.
		loadSupplyData();
	}
	
	/**
	 * Leaves postMaps untouched, so a later initView for the same vid restores the cached pages.
	 */
	public void reset(){
		postResults = null;
		adapter =null;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause so the analytics library can time this page.
		MobclickAgent.onPageStart("MyProductsActivity");
		// Loads only when a session id is stored and no load runs or has succeeded, so coming back
		// to the tab does not append a duplicate page.
		if(!ADUtil.isNull(new UserInfoSharedPreferences(getActivity()).getVIP_SESSION_ID())&&reBoolean){
		release_submit.setVisibility(View.VISIBLE);
		release_productmanger.setVisibility(View.VISIBLE);
		loadSupplyData();
		}
	};
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyProductsActivity");
	};
}
