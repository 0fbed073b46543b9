/*
 * Shows a pull-to-refresh list of supply entries for the menu set through setSelectMenuObject,
 * with keyword search, a publish button, and taps that open a detail screen. loadData and
 * loadSerch each fetch on a new thread through SupplyModle, store the result in postResults or
 * postResult, and post a message code to handler. The handler then binds SupplyAdapter and updates
 * the footer and loading dialog. The showSerch flag records which of the two lists is on screen,
 * so item taps index the right one. setSelectMenuObject must run before onActivityCreated, which
 * reads the static menu object.
 */
package com.garrolio.app.view.supply;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.umeng.analytics.MobclickAgent;
import com.garrolio.app.ConfigSharedPreferences;
import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.netutil.CheckNet;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.util.CommonUtils;
import com.garrolio.app.view.MenuObject;
import com.garrolio.app.view.TabMainActivity;
import com.garrolio.app.view.releaseproducts.ReleaseSupplyActivity;
import com.garrolio.app.view.user.UserInfoSharedPreferences;
import com.garrolio.app.view.util.ADThemeUtil;
import com.garrolio.app.view.util.ADUtil;
import com.garrolio.app.view.util.LoadDialogUtil;
import com.garrolio.app.view.util.PullToRefreshView;
import com.garrolio.app.view.util.ShowErrorDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SupplyActivity extends Fragment implements PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener {

	/**
	 * Static, so it is shared by every instance and outlives the fragment; onActivityCreated and
	 * initView dereference it without a null check.
	 */
	private static MenuObject selectMenuObject;
	private AlertDialog alertDialog;
	/**
	 * Created on the first onActivityCreated and shared across instances; the entry for the
	 * current menu id seeds postResults.
	 */
	private static Map<String, HttpResultObject<List<SupplyObj>>> postMaps; // 管理最新分页数据
	private static Map<String, List<SupplyObj>> headMaps; // 管理最新栏目加载数据
	private ListView lvContent;
	private SupplyAdapter pAdapter;
	/**
	 * Series id sent with every paged browse request; nothing in this class changes it.
	 */
	private static String selectSeriesId = "0"; // 默认传值为0
											 
	/**
	 * Message codes posted by the loader threads and dispatched in handler; LOADFAIL carries its
	 * error text in obj.
	 */
	private static final int LOADSUSSECE = 0;
	private static final int LOADFAIL = 1;
	private static final int RESUME = 2;
	private static final int SERCHLOADSUSSECE = 3;
 
	public static final String ITEM_ID = "itemID";
	public static final String MENU_ID = "menuID";
	public static final String TYPENAME = "typename";
	public static final String VID = "vid";
	/** 下拉刷新view */
	private PullToRefreshView mPullToRefreshView;

	/**
	 * Accumulated browse list across pages, whose size is the offset of the next request;
	 * postResult holds only the latest search result.
	 */
	private HttpResultObject<List<SupplyObj>> postResults;
	private HttpResultObject<List<SupplyObj>> postResult;
	/**
	 * Set false on each browse load and true on each non-empty search; item taps read it to pick
	 * the list.
	 */
	private boolean showSerch; // 列表显示的是搜索结果

	private EditText edit_supply_serch;
	private ImageButton img_supply_serch;
    private RelativeLayout release_submit;
    private Boolean loginBoolean=true;
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.activity_supply, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.e("supply", "!!!onActivityCreated");
		new ConfigSharedPreferences(getActivity());
		ADThemeUtil.setLayoutBg(getActivity(), getView());

		if (postMaps == null) {
			postMaps = new HashMap<String, HttpResultObject<List<SupplyObj>>>();
		}

		if (headMaps == null) {
			headMaps = new HashMap<String, List<SupplyObj>>();
		}

		// Without a cached entry this is null and the first load starts at offset 0; with one,
		// loadData requests the page after the cached items.
		postResults = postMaps
				.get(selectMenuObject.getMenu_id());
		// initView must run before the first handler message, because LOADSUSSECE uses lvContent
		// and mPullToRefreshView.
		initView();
		if (postResults == null) {
			 
				alertDialog = new LoadDialogUtil(getActivity()).showDialog();
				loadData();
			 
		} else {
			alertDialog = new LoadDialogUtil(getActivity()).showDialog();
			loadData();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.e("supply", "!!!onStart");
	}

	// 重置数据及UI
	public void reset() {
		// This clears the list and adapter, so the next loadData starts again from offset
		// 0.
		postResults = null;
		// Since lvContent is cleared too, initView has to run again before the handler can bind
		// any list.
		pAdapter = null;
		lvContent = null;
	}

	// 初始化控件和监听器
	private void initView() {
		// Views are found through the activity rather than this fragment's view, so the layout
		// must already be attached, which onActivityCreated ensures.
		TabMainActivity.adTopBarView.setTitleText(selectMenuObject.getTitle());
		lvContent = (ListView) getActivity().findViewById(R.id.lv_supply_content);
		release_submit=(RelativeLayout)getActivity().findViewById(R.id.release_submit);
		release_submit.setOnClickListener(listener);
		mPullToRefreshView = (PullToRefreshView)getActivity().findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
	    mPullToRefreshView.setOnFooterRefreshListener(this);
		edit_supply_serch = (EditText) getActivity().findViewById(R.id.edit_supply_serch);
		img_supply_serch = (ImageButton)getActivity().findViewById(R.id.img_supply_serch);
		img_supply_serch.setOnClickListener(listener);
		lvContent.setOnItemClickListener(new selectProductItemClick());
	}	
	/**
	 * 添加广告会员登陆方式显示登录窗口
	 */
	private boolean showViploginDialog(){
		// Either value missing counts as not logged in: the dialog is shown and false returned;
		// otherwise it returns true with no dialog.
		if(ADUtil.isNull(new UserInfoSharedPreferences(getActivity())
		.getVIP_SESSION_ID())|ADUtil.isNull(new UserInfoSharedPreferences(getActivity())
				.getIS_VID())){
			AlertDialog.Builder ad = new AlertDialog.Builder(getActivity());
			ad.setTitle("温馨提示：");
			ad.setMessage("请用企业会员账号登录");
			ad.setNegativeButton("登录/注册", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					CommonUtils.openADVipLogin(getActivity());
				}
			});
			ad.setPositiveButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Cancelling rebinds the views and listeners rather than leaving the screen,
					// so the list stays usable without logging in.
					initView(); // 不登录也显示
				}
			});
			ad.show();
			return false;
		}else{
			return true;
		}
	}
	/**
	 * 按钮事件的监听事件
	 */
	 View.OnClickListener listener=new  View.OnClickListener(){
			@Override
			public void onClick(View v) {
				 if(v == img_supply_serch){
					 //搜索里面的事件,传到Handler里面再次加载
					 if(ADUtil.isNull(edit_supply_serch.getText().toString().trim())){
						 Toast.makeText(getActivity(), "搜索条件不能为空！", Toast.LENGTH_LONG).show();
					 }else{
						 loadSerch(edit_supply_serch.getText().toString());
					 }
				 }else if(v == release_submit){
					// Only the session id is checked here; when it is present, the publish screen
					// opens with the stored vid and session id as extras.
					if(ADUtil.isNull(new UserInfoSharedPreferences(getActivity()).getVIP_SESSION_ID())){
						showViploginDialog();
					}else{
						getActivity().startActivity(new Intent(getActivity(),ReleaseSupplyActivity.class)
	                   .putExtra("vid", new UserInfoSharedPreferences( getActivity()).getIS_VID())
	                    .putExtra("sessionid", new UserInfoSharedPreferences( getActivity()).getVIP_SESSION_ID())
	                    );
					}
				}
				
			}};
	/**
	 * Opens the detail screen with the entry's id, the current menu id and the entry's vid under
	 * the public key constants.
	 */
	private void jumpToDetail(SupplyObj object) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), SupplyDetailActivity.class);
		intent.putExtra(ITEM_ID, object.getID());
		intent.putExtra(MENU_ID, selectMenuObject.getMenu_id());

		intent.putExtra(VID, object.getVid());

		getActivity().startActivity(intent);
	}

	public void setSelectMenuObject(MenuObject selectMenuObject) {
		SupplyActivity.selectMenuObject = selectMenuObject;
	}

	/**
	 * 加载数据 首先new的时候把缓存中的数据取出来
	 */
	private void loadData() {
		Thread thread = new Thread() {

			@Override
			public void run() {
				// After a header refresh postResults is null, so a fresh empty list makes the
				// request offset 0.
				if (postResults == null) {
					postResults = new HttpResultObject<List<SupplyObj>>();
					postResults.setResult(new ArrayList<SupplyObj>());
				}
				if (CheckNet.checkNetWorkInfo(getActivity())) {
					// The offset is the count already loaded: with 20 items held, the request asks
					// for entries from 20 on for selectSeriesId.
					SupplyModle productModel = new SupplyModle(postResults
							.getResult(new ArrayList<SupplyObj>()).size(),selectSeriesId);

					HttpResultObject<List<SupplyObj>> resultObject = productModel
							.getResultFromHttp();
					if (resultObject.isConnection()) {
						// 标准业务数据
						List<SupplyObj> temProductObjects = new ArrayList<SupplyObj>(postResults
								.getResult(new ArrayList<SupplyObj>()));
						temProductObjects.addAll(resultObject
								.getResult(new ArrayList<SupplyObj>()));
						postResults = resultObject;
						postResults.setResult(temProductObjects);
						handler.obtainMessage(LOADSUSSECE).sendToTarget();
					} else {
						handler.obtainMessage(LOADFAIL,
								resultObject.getErrorInfo()).sendToTarget();
					}
				} else {
					// With no network an empty string is sent, so the error dialog gets no server
					// text.
					handler.obtainMessage(LOADFAIL, "").sendToTarget();
				}
			}

		};
		thread.start();
	}
	/**
	 * 搜索的事件
	 */
	private void loadSerch(final String skey){
		// Search results go to postResult, not postResults, so paging still uses the browse list.
		alertDialog = new LoadDialogUtil(getActivity()).showDialog();
		Thread thread = new Thread() {

			@Override
			public void run() {
				if (postResult == null) {
					postResult = new HttpResultObject<List<SupplyObj>>();
					postResult.setResult(new ArrayList<SupplyObj>());
				}
				if (CheckNet.checkNetWorkInfo(getActivity())) {
					SupplyModle productModel = new SupplyModle(skey);

					HttpResultObject<List<SupplyObj>> resultObject = productModel
							.getResultFromHttp();
					if (resultObject.isConnection()) {
						// 标准业务数据
						List<SupplyObj> temProductObject = new ArrayList<SupplyObj>();
						temProductObject.addAll(resultObject
								.getResult(new ArrayList<SupplyObj>()));
						postResult = resultObject;
						postResult.setResult(temProductObject);
						handler.obtainMessage(SERCHLOADSUSSECE).sendToTarget();
					} else {
						handler.obtainMessage(LOADFAIL,
								resultObject.getErrorInfo()).sendToTarget();
					}
				} else {
					handler.obtainMessage(LOADFAIL, "").sendToTarget();
				}
			}

		};
		thread.start();
	}

	class selectProductItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The adapter's getItem returns the position itself, so this unboxes to the index into
			// the list shown: the search results after a search, else postResults.
			int postion = (Integer) parent.getAdapter().getItem(position);
			SupplyObj object = (showSerch ? postResult : postResults)
					.getResult(new ArrayList<SupplyObj>()).get(postion);
			jumpToDetail(object);
		}
	}

	/**
	 * Built as a field with no Looper argument, so messages run on the thread that created the
	 * fragment, which lets the loader threads hand UI work back to it.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// A message arriving after the fragment detaches is dropped, since every branch needs
			// the activity.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
				case LOADSUSSECE:
					// A new adapter over the merged list is built on each browse load, replacing
					// any search results on screen.
					pAdapter = new SupplyAdapter(
							getActivity(),
							postResults.getResult(new ArrayList<SupplyObj>()));
					lvContent.setAdapter(pAdapter);
					showSerch = false;
					// 不满一页时隐藏底部加载更多
					if (postResults.getResult(new ArrayList<SupplyObj>()).size() % HttpConnectionContent.PAGE_SIZE != 0) {
						mPullToRefreshView.hideFooterView(true);
						mPullToRefreshView.mFooterView.setVisibility(View.GONE);
					} else {
						mPullToRefreshView.hideFooterView(false);
						mPullToRefreshView.mFooterView.setVisibility(View.VISIBLE);
					}
					LoadDialogUtil.cancel(alertDialog); // 加载完后取消动画
					// Both indicators are completed because either a header or a footer pull may
					// have started the load.
					mPullToRefreshView.onHeaderRefreshComplete();
					mPullToRefreshView.onFooterRefreshComplete();
					break;

				case LOADFAIL:
					LoadDialogUtil.cancel(alertDialog);
					mPullToRefreshView.onHeaderRefreshComplete();
					mPullToRefreshView.onFooterRefreshComplete();
					// msg.obj is the server's error info, or an empty string when offline.
					new ShowErrorDialog(getActivity(), msg.obj.toString() + "");
					break;
				case SERCHLOADSUSSECE:
					LoadDialogUtil.cancel(alertDialog);
					// An empty search only shows a centred toast and leaves the current list and
					// showSerch unchanged.
					if(postResult.getResult(new ArrayList<SupplyObj>()).size()==0){
						Toast toast= Toast.makeText(getActivity(), "无符合条件的结果！", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}else{
							// The adapter is created here if no earlier LOADSUSSECE set one. The list
							// shows the search results, and clicks index into them.
							if (pAdapter == null) {
								pAdapter = new SupplyAdapter(getActivity(),
										postResult.getResult(new ArrayList<SupplyObj>()));
								lvContent.setAdapter(pAdapter);
							}
							pAdapter.setData(postResult.getResult(new ArrayList<SupplyObj>()));
							showSerch = true;
							pAdapter.notifyDataSetChanged();
							mPullToRefreshView.onHeaderRefreshComplete();
							mPullToRefreshView.onFooterRefreshComplete();
					}
					break;
			}

		}
	};
	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		
		// Clearing the list makes loadData fetch from offset 0 and replace everything shown.
		postResults = null;
		loadData();
		

	}

	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		 // Fetches the next browse page from the current list size; after a search, the result
		 // rebinds the list to the browse data.
		 loadData();
		 
	}
	 @Override
	public void onResume() { 
		super.onResume();
	     // Page start and end are paired under the same name so Umeng can measure time on this
	     // screen.
	     MobclickAgent.onPageStart("VipproActivity"); //友盟统计页面
	 } 
	 @Override
	public void onPause() {
	     super.onPause();
	     MobclickAgent.onPageEnd("VipproActivity"); 
	 }
 
}
