/*
 * Fragment that lists the RSS entries of the menu item passed to setSelectMenuObject, which must
 * be set before the view is built because initView reads its title and style. loadData fetches on
 * a worker thread through RssModel, trying the network first and the local table second. It stores
 * the outcome in postResults and posts LOADSUSSECE or LOADFAIL to the handler. The handler runs on
 * the main thread and turns postResults into ListCommonObject rows for the CustomListStyleManager,
 * tagging each row with its index so a tap can find the entry again. The list view, adapter and
 * selected menu item are static, so every instance shares them; reset clears only the held
 * entries, the list view and the adapter.
 */
package com.garrolio.app.view.rss;

import android.app.AlertDialog;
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

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.umeng.analytics.MobclickAgent;
import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.netutil.CheckNet;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.util.CommonUtils;
import com.garrolio.app.view.MenuObject;
import com.garrolio.app.view.MenuType;
import com.garrolio.app.view.TabMainActivity;
import com.garrolio.app.view.liststyle.CustomListStyleManager;
import com.garrolio.app.view.liststyle.ListCommonObject;
import com.garrolio.app.view.util.ADThemeUtil;
import com.garrolio.app.view.util.LoadDialogUtil;
import com.garrolio.app.view.util.PullToRefreshView;
import com.garrolio.app.view.util.ShowErrorDialog;
import com.garrolio.app.view.viewflow.ADViewFlowTopAdv;

import java.util.ArrayList;
import java.util.List;

public class RssActivity extends Fragment implements
		PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {
	public static final String TYPENAME = "typename";
	public static final String MENU_ID = "menuID";
	public static final String ITEM_ID = "itemID";
	private static final int LOADSUSSECE = 0;
	private static final int LOADFAIL = 1;

	private static final int RESUME = 2;

	private static ListView lvContent = null;
	private static MenuObject selectMenuObject;
	private static RssListAdapter pAdapter = null;

	private CustomListStyleManager manager;
	private PullToRefreshView mPullToRefreshView;
	private ADViewFlowTopAdv loopView;
	private AlertDialog alertDialog;

	/**
	 * Entries of the latest load. The worker thread in loadData writes it, and the handler and the
	 * click paths read it on the main thread.
	 */
	private HttpResultObject<List<RssObject>> postResults = null;

	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_rss, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.e("custom", "!!!onActivityCreated");
		// 设置背景图片
		ADThemeUtil.setLayoutBg(this.getActivity(), getView());
		initView();
		// Both branches show a loading dialog and start a fresh load, so the list is refilled each
		// time the view is created. The handler cancels the dialog on success and on failure.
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
		Log.e("custom", "!!!onStart");

	}

	/**
	 * Drops the held entries and the static list references.
	 */
	public void reset() {
		postResults = null;
		pAdapter = null;
		lvContent = null;
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		TabMainActivity.adTopBarView.setTitleText(selectMenuObject.getTitle());

		// MenuType maps the menu item's style to a list style, which picks the layout that
		// CustomListStyleManager builds. This fragment is passed as both refresh listeners.
		int type = new MenuType().getListStyle(selectMenuObject.getStyle());
		manager = new CustomListStyleManager(type, getActivity());
		manager.initView(view, this, this);
		manager.setInterface(new CustomListStyleManager.onItemCustomListClickListenerInterface() {
			@Override
			public void onItemClickListener(ListCommonObject object) {
				jumpDetail(object);
			}

		});
	}

	private void jumpDetail(ListCommonObject object) {
		// object.getPosition() is the index i that the handler stored when it built the rows, so
		// it addresses the same postResults list the rows came from.
		RssObject cobject = postResults.getResult(new ArrayList<RssObject>()).get(
				object.getPosition());
		jumpToDetail(cobject);
	}

	private void jumpToDetail(RssObject object) {
		// Opens the entry's link, with its title, through CommonUtils.
		CommonUtils.openUrl(getActivity(), object.getUrl() , object.getTitle() );
	}

	public void setSelectMenuObject(MenuObject selectMenuObject) {
		RssActivity.selectMenuObject = selectMenuObject;
	}

	/**
	 * 异步加载数据
	 */
	private void loadData() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				// Each load fetches the whole feed, builds a new list and swaps it in whole, so a
				// running load never sees the held entries emptied or extended.
				if (postResults == null) {
					postResults = new HttpResultObject<List<RssObject>>();
					postResults.setResult(new ArrayList<RssObject>());
				}
				// 判断是否连上互联网
				if (CheckNet.checkNetWorkInfo(getActivity())) {
					// 实例化RSS数据模型
					RssModel productModel = new RssModel(
							selectMenuObject.getMenu_id(),
							selectMenuObject.getUrl());
					// getResultFromHttp parses the feed at the menu item's URL. When the feed has
					// entries, it also rewrites the local table for this menu id.
					HttpResultObject<List<RssObject>> resultObject = productModel
							.getResultFromHttp();

					// 判断结果的合理性
					if (resultObject.isConnection()) {
						// Copies the entries into a fresh list held by this fragment and stores it
						// back on the result before the handler is told.
						List<RssObject> temProductObjects = new ArrayList<RssObject>();
						temProductObjects.addAll(resultObject
								.getResult(new ArrayList<RssObject>()));

						postResults = resultObject;
						postResults.setResult(temProductObjects);

						handler.obtainMessage(LOADSUSSECE).sendToTarget();
					} else {
						// The network gave nothing usable, so the cached table is tried.
						// getResultFormDB goes back to the network itself when the table is empty,
						// and isConnection on that outcome chooses between success and the error
						// message.
						HttpResultObject<List<RssObject>> results = productModel.getResultFormDB();
						List<RssObject> temProductObjects = new ArrayList<RssObject>();
						temProductObjects.addAll(results
								.getResult(new ArrayList<RssObject>()));

						postResults = results;
						postResults.setResult(temProductObjects);

						if (results.isConnection()) {
							handler.obtainMessage(LOADSUSSECE).sendToTarget();
						} else {
							handler.obtainMessage(LOADFAIL,
									results.getErrorInfo()).sendToTarget();
						}
					}
				} else {
					// 实例化RSS数据模型
					RssModel productModel = new RssModel(
							selectMenuObject.getMenu_id(), "");
					HttpResultObject<List<RssObject>> results = productModel
							.getResultFormDB();
					List<RssObject> temProductObjects = new ArrayList<RssObject>();
					temProductObjects.addAll(results
							.getResult(new ArrayList<RssObject>()));

					postResults = results;
					postResults.setResult(temProductObjects);

					if (results.isConnection()) {
						handler.obtainMessage(LOADSUSSECE).sendToTarget();
					} else {
						handler.obtainMessage(LOADFAIL, results.getErrorInfo())
								.sendToTarget();
					}
				}

			}
		};
		thread.start();
	}

	/**
	 * listview点击接口事件
	 */
	class selectProductItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View itemView,
				int position, long id) {
			// RssListAdapter.getItem returns the position itself as an Integer, which is why it
			// can be cast back to an index into postResults.
			int postion = (Integer) parent.getAdapter().getItem(position);
			RssObject object = postResults
					.getResult(new ArrayList<RssObject>()).get(postion);
			jumpToDetail(object);
		}
	}

	/**
	 * 刷新方法
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Reloads without showing a new loading dialog; the handler cancels whatever alertDialog
		// currently holds.
		loadData();
	}

	/**
	 * 翻页方法
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The worker thread can finish after the fragment is detached. With no activity, the
			// message is dropped instead of touching views.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case LOADSUSSECE:
				List<RssObject> results = postResults
						.getResult(new ArrayList<RssObject>());
				List<ListCommonObject> commonObjects = new ArrayList<ListCommonObject>();
				// Each row gets the entry's title twice, its content, its image and its index i,
				// which jumpDetail later uses to look the entry up.
				for (int i = 0; i < results.size(); i++) {
					ListCommonObject commonObject = new ListCommonObject();
					RssObject customObject = results.get(i);

					commonObject.setObject(customObject.getTitle(),
							customObject.getTitle(),customObject.getContent(), customObject.getImg(), i);
					commonObjects.add(commonObject);
				}
				manager.refreshView(commonObjects);

				// Replaces whatever the top area held with a fresh ADViewFlowTopAdv built with
				// 150, then hides both the view and its container, so no top banner shows on this
				// list.
				loopView = new ADViewFlowTopAdv(RssActivity.this.getActivity(),
						150);
				manager.topViewLayout.removeAllViews();
				manager.topViewLayout.addView(loopView.getPageView());
				loopView.hide();
				manager.topViewLayout.setVisibility(View.GONE);
				
				LoadDialogUtil.cancel(alertDialog);
				break;
			case LOADFAIL:
				// Completing both the header and footer refresh stops any pull animation left
				// running by onHeaderRefresh before the error dialog appears.
				LoadDialogUtil.cancel(alertDialog);
				if (manager.mPullToRefreshView != null) {
					manager.mPullToRefreshView.onHeaderRefreshComplete();
					manager.mPullToRefreshView.onFooterRefreshComplete();
				}
				new ShowErrorDialog(RssActivity.this.getActivity(),
						msg.obj.toString() + "");
				break;
			case RESUME:
				pAdapter = new RssListAdapter(RssActivity.this.getActivity(),
						postResults.getResult(new ArrayList<RssObject>()));
				//使用 指示器
				loopView=new ADViewFlowTopAdv(RssActivity.this.getActivity(), 150);
				lvContent.removeHeaderView(loopView.getPageView());
				lvContent.addHeaderView(loopView.getPageView());
				loopView.hide();
				lvContent.setAdapter(pAdapter);
				// 通过获得的数据判断是否有下一页
				if (postResults.getResult(new ArrayList<RssObject>()).size()
						% HttpConnectionContent.PAGE_SIZE != 0) {
					mPullToRefreshView.hideFooterView(true);
					mPullToRefreshView.mFooterView.setVisibility(View.GONE);
				} else {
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
	
	/**
	 * 统计页面（"RssActivity"为页面名称）
	*/
	@Override
	public void onResume() {
		super.onResume();
		// Starts page timing for analytics; onPause ends it under the same name, so the two calls
		// pair up.
		MobclickAgent.onPageStart( "RssActivity" ); 
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd( "RssActivity" );
	}

}
