/*
 * Shows the signed-in user's orders in a pull-to-refresh list, filtered by a status tab, and lets
 * the user pay for, confirm receipt of, or delete an order. Each network action first opens a
 * loading dialog, then runs OrderModel on a new background thread. The thread posts a message
 * whose what code tells the handler which UI step to run, so all view changes happen on the
 * handler's thread. The list, its adapter, the pull view and the last load result are static, so
 * every instance of this fragment shares them. loadData stores the fetched result in postResults
 * before posting LOADSUSSECE, and the handler copies it into shownOrders, which item clicks and
 * long presses index.
 */
package com.garrolio.app.view.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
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

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.umeng.analytics.MobclickAgent;
import com.garrolio.app.netutil.CheckNet;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.util.CommonUtils;
import com.garrolio.app.util.alixpay.ExternalPartner;
import com.garrolio.app.view.user.UserInfoObject;
import com.garrolio.app.view.user.UserInfoSharedPreferences;
import com.garrolio.app.view.util.ADNavSelectOnClick;
import com.garrolio.app.view.util.ADNavView;
import com.garrolio.app.view.util.ADTopBarView;
import com.garrolio.app.view.util.LoadDialogUtil;
import com.garrolio.app.view.util.PullToRefreshView;
import com.garrolio.app.view.util.ShowErrorDialog;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends Fragment implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

	/**
	 * Static, so the last instance to run initView owns these views, and handler code from any
	 * instance reads them.
	 */
	private static ListView lvContent;
	private static OrderListAdapter oAdapter;
	private final static int CHECKSUSSECE = 4;
	private final static int LOADSUSSECE = 0;
	private final static int LOADFAIL = 1;
	private final static int RESUME = 2;
	private AlertDialog alertDialog;
	/**
	 * Holds the latest successful load; it is set on the worker thread and read by the handler on
	 * LOADSUSSECE.
	 */
	private static HttpResultObject<List<OrderObject>> postResults;
	public static final String MENU_ID = "menuID";
	public static final String ITEM_ID = "itemID";
	/**
	 * Sent to the server as the filter, and it gates long-press deletion, which works only when
	 * the value is 1.
	 */
	private int selectStatus = 0;	//选择状态 0全部  1待付款 2已付款  5已完结
	public static PullToRefreshView mPullToRefreshView;
	private UserInfoSharedPreferences infoSharedPreferences;
	private static final int NOLOGIN = 3;
	private static final int CONFORDERSUSSECE = 5;
	private static final int LONGCHECKLISTENER = 6;
	private static final int REMOVERORDERFALSE = 7;
	private static final int REMOVERORDETRUE = 8;
	private int positions;
	/**
	 * The list bound to the current adapter; each successful load replaces it rather than changing
	 * it, so positions from the list view index it directly.
	 */
	private List<OrderObject> shownOrders = new ArrayList<OrderObject>();
	/**
	 * The order chosen by the last long press; removeOrder reads it when the user confirms.
	 */
	private OrderObject removeTarget;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    Log.e("onCreate", "------------Order");
		return inflater.inflate(R.layout.activity_order, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		loadData();
	}

	/**
	 * Looks the views up on the host activity, not on this fragment's root view, so it must run
	 * after the layout is attached, which is why onActivityCreated calls it.
	 */
	private void initView() {
		lvContent = (ListView)getActivity().findViewById(R.id.lv_order_content);
		mPullToRefreshView = (PullToRefreshView)getActivity(). findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		// The footer stays hidden here and again after each successful load.
		mPullToRefreshView.hideFooterView(true);
		lvContent.setOnItemClickListener(new selectOrderItemClick());
		lvContent.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View view, int position,
					long id) {
				// Deletion is offered only on the pending-payment tab; elsewhere the press is
				// still consumed by returning true.
				if(selectStatus == 1){
					positions = position;	
					removeTarget = shownOrders.get(position);
					// The confirm dialog is built in the handler under LONGCHECKLISTENER; the
					// empty string payload is never read.
					handler.obtainMessage(LONGCHECKLISTENER, "").sendToTarget();
				}
				return true;
			}
		});
		new ADTopBarView(getActivity()).setTitleText("订单");
		infoSharedPreferences = new UserInfoSharedPreferences(getActivity());
		initNavView();
	}
	
	private void jumpToDetail(OrderObject object){
		Intent intent = new Intent();
		// The full order travels in a static field on the detail screen, and only the id goes as
		// an intent extra.
		OrderDetailActivity.selectOrderObject = object;
		intent.setClass(getActivity(), OrderDetailActivity.class);
		intent.putExtra(ITEM_ID, object.getID());
		startActivity(intent);
	} 
	
	private void initNavView(){
		List<String> serieStrings = new ArrayList<String>();
		serieStrings.add("全部");
		serieStrings.add("待付款");
		ADNavView navView = new ADNavView(getActivity());
		navView.initView(serieStrings);
		navView.setSelectOnClick(new ADNavSelectOnClick() {
			
			@Override
			public void select(String title, int checkId) {
				// Maps the tab title back to a status code; a title not listed here leaves the
				// previous status in place.
				if(title.equals("全部")){
					selectStatus = 0;
				}else if(title.equals("待付款")){
					selectStatus = 1;
				}else if(title.equals("已付款")){
					selectStatus = 2;
				}else if(title.equals("已完结")){
					selectStatus = 5;
				}
				// Clearing the cached result makes loadData start from a fresh empty placeholder
				// for the new filter.
				postResults = null;
				loadData();
			}
		});
	}
	
	private void mustPay(OrderObject object){
		ExternalPartner externalPartner = new ExternalPartner(getActivity());
		// Hands the order to the payment partner; the subject is passed both as the second and as
		// the fourth argument.
		externalPartner.pay(object.getOrderNo(), object.getSubject(), object.getTotal_price(), object.getSubject());
	}

	class selectOrderItemClick implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// OrderListAdapter.getItem returns the position itself, boxed as an Integer, so this
			// cast yields the row index; tapping the third row gives 2.
			int postion = (Integer) arg0.getAdapter().getItem(arg2);
			// Indexes the list currently bound to the adapter, so the tapped row matches the order opened.
			OrderObject object = shownOrders.get(postion);
			jumpToDetail(object);
		}
	}
	
	/**
	 * Checks the order with the server before paying; only on success does the handler start
	 * payment through mustPay with the same order.
	 */
	private void checkOrder(final OrderObject orderObject){
		alertDialog = new LoadDialogUtil(getActivity()).showDialog();
		Thread thread = new Thread(){
			@Override 
			public void run() {
				OrderModel orderModel = new OrderModel();
				// Sends the session id, order number and pay amount. A reply whose flag is false
				// is shown with its own message, a login timeout goes to NOLOGIN, and any other
				// failure goes to LOADFAIL.
				HttpResultObject<UserInfoObject> resultObject = orderModel.checkOrder(infoSharedPreferences.getSessionId(), orderObject.getOrderNo(), orderObject.getPay_money());
				if(resultObject.isConnection()){
					UserInfoObject object = resultObject.getResult(new UserInfoObject());
					if(object.isFlg()){
						handler.obtainMessage(CHECKSUSSECE, orderObject).sendToTarget();
					}else{
						handler.obtainMessage(LOADFAIL, object.getMsg()).sendToTarget();
					}
				}else if(resultObject.getErrorCode() == HttpResultObject.ERROR_LOGIN_TIMEOUT){
					handler.obtainMessage(NOLOGIN, resultObject.getErrorInfo()).sendToTarget();
				}else{
					handler.obtainMessage(LOADFAIL, resultObject.getErrorInfo()).sendToTarget();
				}
			}
		};
		thread.start();
	}
	
	/**
	 * Confirms receipt by order number and id; on success the handler shows the server message and
	 * reloads the list so the new status appears.
	 */
	private void confOrder(final OrderObject orderObject){
		alertDialog = new LoadDialogUtil(getActivity()).showDialog();
		Thread thread = new Thread(){
			@Override 
			public void run() {
				OrderModel orderModel = new OrderModel();
				HttpResultObject<UserInfoObject> resultObject = orderModel.confOrder(infoSharedPreferences.getSessionId(), orderObject.getOrderNo(), orderObject.getID());
				if(resultObject.isConnection()){
					UserInfoObject object = resultObject.getResult(new UserInfoObject());
					if(object.isFlg()){
						handler.obtainMessage(CONFORDERSUSSECE, object.getMsg()).sendToTarget();
					}else{
						handler.obtainMessage(LOADFAIL, object.getMsg()).sendToTarget();
					}
				}else if(resultObject.getErrorCode() == HttpResultObject.ERROR_LOGIN_TIMEOUT){
					handler.obtainMessage(NOLOGIN, resultObject.getErrorInfo()).sendToTarget();
				}else{
					handler.obtainMessage(LOADFAIL, resultObject.getErrorInfo()).sendToTarget();
				}
			}
		};
		thread.start();
	}
	
	
	/**
	 * Fetches orders for the current selectStatus. The activity is captured before the thread
	 * starts, so the worker has a context for the network check and the error text.
	 */
	private void loadData(){
		alertDialog = new LoadDialogUtil(getActivity()).showDialog();
		final android.support.v4.app.FragmentActivity activity = getActivity();
		Thread thread = new Thread(){
			@Override 
			public void run() {
				// Ensures postResults is not null before use, for example after a tab change has
				// set it to null.
				if(postResults == null){
					postResults = new HttpResultObject<List<OrderObject>>();
					postResults.setResult(new ArrayList<OrderObject>());
				}
				if(CheckNet.checkNetWorkInfo(activity)){
					OrderModel orderModel = new OrderModel();
					HttpResultObject<List<OrderObject>> resultObject = orderModel.getOrder(infoSharedPreferences.getSessionId(), selectStatus);
					if(resultObject.isConnection()){
						// Only a connected result replaces the cache; on any failure the previous
						// result or the placeholder stays.
						postResults = resultObject;
						handler.obtainMessage(LOADSUSSECE).sendToTarget();
					}else if(resultObject.getErrorCode() == HttpResultObject.ERROR_LOGIN_TIMEOUT){
						handler.obtainMessage(NOLOGIN, resultObject.getErrorInfo()).sendToTarget();
					}else{
						handler.obtainMessage(LOADFAIL, resultObject.getErrorInfo()).sendToTarget();
					}
				}else{
					handler.obtainMessage(LOADFAIL, activity.getString(R.string.dialog_text_error_no_network)).sendToTarget();
				}
			}
		};
		thread.start();
	}
	
	/**
	 * Deletes removeTarget after the user confirms. A reply flag of false goes to
	 * REMOVERORDERFALSE, which only shows the message and keeps the list as it is.
	 */
	public void removeOrder(){
		alertDialog = new LoadDialogUtil(getActivity()).showDialog();
		final android.support.v4.app.FragmentActivity activity = getActivity();
		Thread thread = new Thread(){
			@Override 
			public void run() {
				if(CheckNet.checkNetWorkInfo(activity)){
					OrderModel orderModel = new OrderModel();
					// Uses the order saved at long press, so a reload in between does not change it.
					HttpResultObject<UserInfoObject> resultObject = orderModel.removeOrders(infoSharedPreferences.getSessionId(), removeTarget.getID());
					if(resultObject.isConnection()){
						UserInfoObject object = resultObject.getResult(new UserInfoObject());
						if(object.isFlg()){
							handler.obtainMessage(REMOVERORDETRUE, object.getMsg()).sendToTarget();
						}else{
							handler.obtainMessage(REMOVERORDERFALSE, object.getMsg()).sendToTarget();
						}
					}else if(resultObject.getErrorCode() == HttpResultObject.ERROR_LOGIN_TIMEOUT){
						handler.obtainMessage(NOLOGIN, resultObject.getErrorInfo()).sendToTarget();
					}else{
						handler.obtainMessage(LOADFAIL, resultObject.getErrorInfo()).sendToTarget();
					}
				}else{
					handler.obtainMessage(LOADFAIL, activity.getString(R.string.dialog_text_error_no_network)).sendToTarget();
				}
			}
		};
		thread.start();
	}
	
	/**
	 * Created together with the fragment, so it delivers on that thread's looper; worker threads
	 * only post here and never touch views.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Every branch needs the host activity, so messages that arrive after the fragment is
			// detached are dropped.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case CHECKSUSSECE:
				LoadDialogUtil.cancel(alertDialog);
				OrderObject object = (OrderObject) msg.obj;
				mustPay(object);
				break;
			case LOADSUSSECE:
				// A new adapter is built on each load instead of updating the old one, and the
				// header refresh is ended so the pull indicator stops.
				shownOrders = postResults.getResult(new ArrayList<OrderObject>());
				oAdapter = new OrderListAdapter(getActivity(), shownOrders);
				oAdapter.setModifyOnClick(new mustPayOnClick());
				lvContent.setAdapter(oAdapter);
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.hideFooterView(true);
				mPullToRefreshView.mFooterView.setVisibility(View.GONE);
				LoadDialogUtil.cancel(alertDialog);
				break;
			case LOADFAIL:
				mPullToRefreshView.onHeaderRefreshComplete();
				LoadDialogUtil.cancel(alertDialog);
				// msg.obj must not be null here, because toString is called on it.
				new ShowErrorDialog(getActivity(), "" + msg.obj.toString());
				break;
			case NOLOGIN:
				mPullToRefreshView.onHeaderRefreshComplete();
				LoadDialogUtil.cancel(alertDialog);
				AlertDialog.Builder ad = new AlertDialog.Builder(getActivity());
				ad.setTitle("温馨提示：");
				ad.setMessage("登录失败或者超时，请重新登录！");
				ad.setNegativeButton("登录/注册", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						CommonUtils.openADLogin(getActivity());
					}
				});
				ad.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						return;
					}
				});
				ad.show();
				break;
			case CONFORDERSUSSECE:
				LoadDialogUtil.cancel(alertDialog);
				new ShowErrorDialog(getActivity(), "" + msg.obj.toString());
				// Reloading opens a new loading dialog, which replaces the reference held in
				// alertDialog.
				loadData();
				break;
			case LONGCHECKLISTENER:
				// Cancels any loading dialog still open, then asks for confirmation; only the
				// confirm button calls removeOrder.
				LoadDialogUtil.cancel(alertDialog);
				AlertDialog.Builder ads = new AlertDialog.Builder(getActivity());
				ads.setTitle("温馨提示：");
				ads.setMessage("确定要删除此订单吗？");
				ads.setNegativeButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						removeOrder();
					}
				});
				ads.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						return;
					}
				});
				ads.show();
				break;
			case REMOVERORDERFALSE:
				LoadDialogUtil.cancel(alertDialog);
				new ShowErrorDialog(getActivity(), "" + msg.obj.toString());
				break;
			case REMOVERORDETRUE:
				LoadDialogUtil.cancel(alertDialog);
				new ShowErrorDialog(getActivity(), "" + msg.obj.toString());
				loadData();
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pulling the header reloads the current tab; LOADSUSSECE, LOADFAIL or NOLOGIN then ends
		// the refresh indicator.
		loadData();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("OrderListActivity"); //统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with onPageStart under the same page name, so the analytics page view is closed.
		MobclickAgent.onPageEnd("OrderListActivity");
	}
	
	/**
	 * Routes the adapter's row buttons: pay goes through the server check first, and confirm sends
	 * the receipt confirmation.
	 */
	class mustPayOnClick implements OrderListAdapter.payOnClickInterface{

		@Override
		public void payOnClick(OrderObject object) {
			//校验订单信息
			checkOrder(object);
		}

		@Override
		public void confOnClick(OrderObject object) {
			//确认收货
			confOrder(object);
		}
	}
}
