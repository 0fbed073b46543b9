/*
 * Shows the cart for the stored session as a checkable list, keeps a running total and count of
 * the checked rows, deletes rows on the server and hands the checked rows to order submission. The
 * network calls in loadData and loadRemoveAll run on plain threads and report back by posting
 * codes to handler, which updates the views. The adapter reports taps through modifyNumClick,
 * which adjusts the totals in place. Deletes pass through REMOVECARTS, which carries check states
 * across the server reload by way of potMap2 and flat. isJump makes onResume reload the cart after
 * the login or order screen.
 */
package com.garrolio.app.view.cart;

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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.netutil.CheckNet;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.util.CommonUtils;
import com.garrolio.app.view.order.SubmitOrderActivity;
import com.garrolio.app.view.product.ProductObject;
import com.garrolio.app.view.user.UserInfoObject;
import com.garrolio.app.view.user.UserInfoSharedPreferences;
import com.garrolio.app.view.util.ADTopBarView;
import com.garrolio.app.view.util.ADUtil;
import com.garrolio.app.view.util.LoadDialogUtil;
import com.garrolio.app.view.util.ShowErrorDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Cart screen. Each row's check state lives in potMap, keyed by the row index as a string, with
 * "gou" meaning checked and "bg" unchecked. totalPrice and productnumbers are kept up to date by
 * the adapter callbacks, and recomputed from the map when the cart reloads after a delete.
 */
public class CartActivity extends Fragment {
	/**
	 * Source of the session id sent with every cart request.
	 */
	private UserInfoSharedPreferences sharedPreferences;
	/**
	 * Message codes that worker threads post and handleMessage dispatches on msg.what.
	 */
	private static final int LOADSUSSECE = 0;
	private static final int LOADFAIL = 1;
	private static final int NOLOGIN = 2;
	private static final int MODIFYSUSSECE = 3;
	private static final int LOADMODIFY = 4;
	private static final int REMOVECARTS = 5;
	private static final int CHECKALL = 6;
	/**
	 * Shares the value 1 with LOADFAIL, but it is only ever sent to handler1, so the two never
	 * meet in one switch.
	 */
	private static final int NO_CHECKALL = 1;
	private ListView lvContent;
	private Button btnSubmit;
	private TextView tvTotalPrice;
	private TextView checknumbers_tv;
	private TextView provincemoney;
	private float totalPrice = 0;
	private List<ProductObject> cartObjects;
	private List<ProductObject> SubmitcartObjects;
	/**
	 * Set before leaving for the login or order screen, so that onResume reloads the cart on
	 * return.
	 */
	private boolean isJump = false;
	private CartListAdapter cListAdapter;
	private AlertDialog alertDialog;
	private HashMap<String, String> potMap = new HashMap<String, String>();
	/**
	 * False only between a REMOVECARTS message and the LOADSUSSECE that follows it, which picks
	 * the branch that keeps check states.
	 */
	private boolean flat = true;
	private CheckBox all_check_cb;
	/**
	 * True means the next tap on all_check_cb checks every row; false means it clears them. It is
	 * kept apart from the box's own checked state.
	 */
	private boolean checkflat = true;
	/**
	 * Row index of the delete waiting on the server, set by removeButtonOnClick and read in
	 * REMOVECARTS.
	 */
	private int posit;
	/**
	 * Always reset to 0 in the shown code; it is displayed in provincemoney, which initView hides.
	 */
	private float savemoney = 0;
	private int productnumbers = 0;
	/**
	 * Check states shifted to the post-delete indexes, built in REMOVECARTS and adopted as potMap
	 * on the next load.
	 */
	private HashMap<String, String> potMap2;
	/**
	 * Quantity string of the row being deleted; it is non-null only between the delete confirm and
	 * REMOVECARTS.
	 */
	private String removeNumbers;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view itself.
		return inflater.inflate(R.layout.activity_cart, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.e("cart", "!!!onActivityCreated");
		// initView must run first, because the handler cases that loadData triggers write to the
		// views it looks up.
		initView();
		loadData();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isJump) {
			loadData();
		}
	}

	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * the fragment; worker threads post here to touch views.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOADSUSSECE:// 重新布局界面
				// The flat branch runs on every load but the one right after a delete: it marks every
				// row "bg" (unchecked) and shows the totals without two-decimal formatting.
				if (flat) {
					totalPrice = 0;
					savemoney = 0;
					productnumbers = 0;
					all_check_cb.setChecked(false);
					checkflat = true;
					tvTotalPrice.setText("￥ " + totalPrice + "\t元");
					provincemoney.setText("￥ " + savemoney + "\t元");
					checknumbers_tv.setText("(" + productnumbers + ")");
					potMap.clear();
					for (int i = 0; i < cartObjects.size(); i++) {
						potMap.put(String.valueOf(i), "bg");
					}
					cListAdapter = new CartListAdapter(getActivity(),
							cartObjects, potMap);
				} else {
					// 删除后重新载入的数量是服务器的，按显示的各行重算选中行的合计与件数
					potMap = potMap2;
					flat = true;
					// countTicked rereads quantities from the reloaded cartObjects, so a checked
					// row's total follows the server's quantity. Example: rows priced 10 and 2.5
					// with quantities 2 and 4, both "gou", give 30.0 and a count of 2.
					countTicked(potMap2);
					tvTotalPrice.setText("￥ " + getTwonums(totalPrice) + "\t元");
					provincemoney
							.setText("￥ " + getTwonums(savemoney) + "\t元");
					checknumbers_tv.setText("(" + productnumbers + ")");
					cListAdapter = new CartListAdapter(getActivity(),
							cartObjects, potMap2);
				}

				cListAdapter.setModifyOnClick(new modifyNumClick());
				lvContent.setAdapter(cListAdapter);
				LoadDialogUtil.cancel(alertDialog);
				break;
			case LOADFAIL:// 数据加载失败
				LoadDialogUtil.cancel(alertDialog);
				// msg.obj is the error text from loadData or loadRemoveAll, or the empty-cart
				// notice from removeAllOnClick.
				new ShowErrorDialog(getActivity(), "" + msg.obj.toString());
				break;
			case NOLOGIN:
				LoadDialogUtil.cancel(alertDialog);
				AlertDialog.Builder ad = new AlertDialog.Builder(getActivity());
				ad.setTitle("温馨提示：");
				ad.setMessage("登录失败或者超时，请重新登录！");
				ad.setNegativeButton("登录/注册",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// isJump makes onResume reload the cart once the login screen
								// returns.
								isJump = true;
								CommonUtils.openADLogin(getActivity());
							}
						});
				ad.setPositiveButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {

							}
						});
				ad.show();
				break;
			case MODIFYSUSSECE:// 更改成功
				LoadDialogUtil.cancel(alertDialog);
				new ShowErrorDialog(getActivity(), "" + msg.obj.toString());
				break;
			case LOADMODIFY:
				LoadDialogUtil.cancel(alertDialog);
				loadData();
				break;
			case REMOVECARTS:
				// 删除后把剩余商品的选中状态前移一位
				if (removeNumbers != null) {
					// Only a checked row counts toward totalPrice, so only then is its price ×
					// quantity taken off. Example: price "12.5" with removeNumbers "2" takes 25.0
					// off.
					if ("gou".equals(potMap.get(String.valueOf(posit)))) {
						String price = cartObjects.get(posit).getPrice();
						if (ADUtil.isNull(price)) {
							price = "0";
						}
						totalPrice -= Float.parseFloat(price)
								* Float.parseFloat(removeNumbers);
					}
					potMap.remove(String.valueOf(posit));
					removeNumbers = null;
				}
				flat = false;
				potMap2 = new HashMap<String, String>();
				// cartObjects still holds the list from before the delete, so the loop writes size
				// - 1 entries. Example: four rows {gou, bg, gou, bg} with posit 1 give potMap2 {0:
				// gou, 1: gou, 2: bg}. Index 0 keeps its state, and indexes 1 and 2 take the
				// states of old rows 2 and 3.
				for (int i = 0; i < cartObjects.size() - 1; i++) {
					if (posit == 0) {
						potMap2.put(String.valueOf(i),
								potMap.get(String.valueOf(i + 1)));
					}
					if (posit == cartObjects.size() - 1) {
						potMap2.put(String.valueOf(i),
								potMap.get(String.valueOf(i)));
					}
					for (int j = 1; j < cartObjects.size() - 1; j++) {
						if (posit == j) {
							if (i < j) {
								potMap2.put(String.valueOf(i),
										potMap.get(String.valueOf(i)));
							} else {
								potMap2.put(String.valueOf(i),
										potMap.get(String.valueOf(i + 1)));
							}
						}
					}
				}
				LoadDialogUtil.cancel(alertDialog);
				// loadData replaces cartObjects on its worker thread, so potMap2 has to be built
				// before this call.
				loadData();
				break;
			// Marks every row checked and recomputes the total as the sum of price × quantity.
			case CHECKALL:
				for (int i = 0; i < cartObjects.size(); i++) {
					potMap.put(String.valueOf(i), "gou");
				}
				savemoney = 0;
				countTicked(potMap);
				tvTotalPrice.setText("￥ " + getTwonums(totalPrice) + "\t元");
				provincemoney.setText("￥ " + getTwonums(savemoney) + "\t元");
				checknumbers_tv.setText("(" + productnumbers + ")");
				cListAdapter = new CartListAdapter(getActivity(), cartObjects,
						potMap);
				cListAdapter.setModifyOnClick(new modifyNumClick());
				lvContent.setAdapter(cListAdapter);
				LoadDialogUtil.cancel(alertDialog);
				break;
			default:
				break;
			}
		}
	};

	// 修改数量
	class modifyNumClick implements
			CartListAdapter.modifyNumOnClickInterface {

		/**
		 * Adds one unit price when the row is checked and leaves the total alone when it is not;
		 * the list is then rebuilt from the same cartObjects and map. Example: price "12.5" on a
		 * checked row takes 25.0 to 37.5, shown as 37.50.
		 */
		@Override
		public void addNumOnClick(HashMap<String, String> potMap, int position,
				String numbers) {
			if (potMap.get(String.valueOf(position)).equals("gou")) {
				String price = cartObjects.get(position).getPrice();
				if (ADUtil.isNull(price)) {
					price = "0";
				}
				totalPrice += Float.parseFloat(price)
						* Float.parseFloat("1");

				tvTotalPrice.setText("￥ " + getTwonums(totalPrice) + "\t元");
				provincemoney.setText("￥ " + getTwonums(savemoney) + "\t元");
			}
			cListAdapter = new CartListAdapter(getActivity(), cartObjects,
					potMap);
			cListAdapter.setModifyOnClick(new modifyNumClick());
			lvContent.setAdapter(cListAdapter);
			LoadDialogUtil.cancel(alertDialog);
		}

		/**
		 * Mirror of addNumOnClick: a checked row loses one unit price.
		 */
		@Override
		public void regNumOnClick(HashMap<String, String> potMap, int position,
				String numbers) {
			if (potMap.get(String.valueOf(position)).equals("gou")) {
				String price = cartObjects.get(position).getPrice();
				if (ADUtil.isNull(price)) {
					price = "0";
				}
				totalPrice -= Float.parseFloat(price)
						* Float.parseFloat("1");

				tvTotalPrice.setText("￥ " + getTwonums(totalPrice) + "\t元");
				provincemoney.setText("￥ " + getTwonums(savemoney) + "\t元");
			}
			cListAdapter = new CartListAdapter(getActivity(), cartObjects,
					potMap);
			cListAdapter.setModifyOnClick(new modifyNumClick());
			lvContent.setAdapter(cListAdapter);
			LoadDialogUtil.cancel(alertDialog);
		}

		@Override
		public void removeButtonOnClick(int position, final String numbers,
				HashMap<String, String> potMap) {
			// posit and potMap are stored now because REMOVECARTS reads them after the server
			// replies, not during this call.
			posit = position;
			CartActivity.this.potMap = potMap;
			AlertDialog.Builder ad = new AlertDialog.Builder(getActivity());
			ad.setTitle("温馨提示：");
			ad.setMessage("确认删除这条记录么？删除后将无法恢复！");
			ad.setNegativeButton("删除",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The deleted row's contribution is removed once the server confirms
							// the delete. The server reload that follows rebuilds the list.
							removeNumbers = numbers;
							loadRemoveAll(cartObjects.get(posit).getCartId());
						}
					});
			ad.setPositiveButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {

						}
					});
			ad.show();
		}

		/**
		 * potMap_size serves as the row index into cartObjects and numbers as that row's quantity,
		 * so the newly checked row adds price × quantity.
		 */
		@Override
		public void checkboxTrueOnClick(int potMap_size, String numbers,
				HashMap<String, String> potMap) {
			String price = cartObjects.get(potMap_size).getPrice();
			if (ADUtil.isNull(price)) {
				price = "0";
			}
			totalPrice += Float.parseFloat(price)
					* Float.parseFloat(numbers);
			tvTotalPrice.setText("￥ " + getTwonums(totalPrice) + "\t元");
			provincemoney.setText("￥ " + getTwonums(savemoney) + "\t元");
			CartActivity.this.potMap = potMap;
			int a = 0;
			productnumbers = 0;
			// The count walks keys 0 to size - 1, so it relies on the map keys being the
			// consecutive row indexes.
			for (int i = 0; i < CartActivity.this.potMap.size(); i++) {
				if (CartActivity.this.potMap.get(String.valueOf(i)).equals(
						"gou")) {
					a = a + 1;
					productnumbers += 1;
				}
			}
			// When every row is checked, the all-check box is ticked. setChecked(true) also fires
			// its OnCheckedChangeListener, which posts CHECKALL and recomputes the totals from the
			// map. checkflat false makes the next tap clear all rows.
			if (a == cartObjects.size()) {
				all_check_cb.setChecked(true);
				checkflat = false;
			}
			checknumbers_tv.setText("(" + productnumbers + ")");
		}

		/**
		 * Takes the unchecked row's price × quantity off totalPrice, then counts the "bg" rows in
		 * the fragment's potMap before the adapter's map is stored.
		 */
		@Override
		public void checkboxflaseOnClick(int potMap_size, String numbers,
				HashMap<String, String> potMap) {
			String price = cartObjects.get(potMap_size).getPrice();
			if (ADUtil.isNull(price)) {
				price = "0";
			}
			totalPrice -= Float.parseFloat(price)
					* Float.parseFloat(numbers);
			int a = 0;
			for (int i = 0; i < CartActivity.this.potMap.size(); i++) {
				if (CartActivity.this.potMap.get(String.valueOf(i)).equals(
						"bg")) {
					a = a + 1;
				}
			}
			// With no row checked, the totals are shown unformatted, as they are after a fresh
			// load.
			if (a == cartObjects.size()) {
				tvTotalPrice.setText("￥ " + totalPrice + "\t元");
				provincemoney.setText("￥ " + savemoney + "\t元");
			} else {
				tvTotalPrice.setText("￥ " + getTwonums(totalPrice) + "\t元");
				provincemoney.setText("￥ " + getTwonums(savemoney) + "\t元");
			}
			productnumbers -= 1;
			checknumbers_tv.setText("(" + productnumbers + ")");
			CartActivity.this.potMap = potMap;
			// setChecked(false) posts nothing, since the box's change listener only acts on a true
			// state.
			all_check_cb.setChecked(false);
			checkflat = true;
		}

	}

	/**
	 * Views are looked up through the activity, so this needs the fragment's layout already in the
	 * activity, as it is by onActivityCreated.
	 */
	private void initView() {

		new ADTopBarView(getActivity()).setTitleText("购物车");

		lvContent = (ListView) getActivity().findViewById(
				R.id.cart_result_lv_content);
		tvTotalPrice = (TextView) getActivity().findViewById(
				R.id.tv_cart_total_price);
		btnSubmit = (Button) getActivity().findViewById(R.id.btn_cart_submit);

		tvTotalPrice.setText("￥ " + getTwonums(totalPrice) + "\t元");
		// 添加确认订单事件
		btnSubmit.setOnClickListener(new submitOnClick());
		provincemoney = (TextView) getActivity().findViewById(
				R.id.tv_cart_total_price1);
		// The saving amount is hidden but still kept in step by every total update.
		provincemoney.setVisibility(View.GONE);
		provincemoney.setText("￥ " + getTwonums(savemoney) + "\t元");
		all_check_cb = (CheckBox) getActivity().findViewById(R.id.checkall_cb);
		checknumbers_tv = (TextView) getActivity().findViewById(
				R.id.checknumbers_tv);
		// Fires for programmatic setChecked(true) as well as for taps, so checkboxTrueOnClick
		// reaches CHECKALL through here.
		all_check_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {
					handler.obtainMessage(CHECKALL).sendToTarget();
				}
			}
		});
		all_check_cb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// checkflat, not the box's checked state, picks the direction; NO_CHECKALL goes to
				// handler1.
				if (checkflat) {
					checkflat = false;
					handler.obtainMessage(CHECKALL).sendToTarget();
				} else {
					checkflat = true;
					handler1.obtainMessage(NO_CHECKALL).sendToTarget();
				}
			}
		});
		sharedPreferences = new UserInfoSharedPreferences(
				getActivity());

	}

	/**
	 * 获取所有购物车ID
	 */
	private List<String> getCartIds() {
		// Reads the ids from the adapter's current rows in list order; loadRemoveAll uses this
		// when it has no single id.
		List<String> idsList = new ArrayList<String>();
		List<ProductObject> products = cListAdapter.getData();
		for (ProductObject object : products) {
			idsList.add(object.getCartId());
		}
		return idsList;
	}

	/**
	 * 删除购物车商品；id为空时清空购物车
	 */
	private void loadRemoveAll(final String id) {
		// The loading dialog is shown on the calling thread before the request starts, and each
		// handler branch the thread can post to cancels it.
		alertDialog = new LoadDialogUtil(getActivity()).showDialog();
		Thread thread = new Thread() {
			@Override
			public void run() {
				List<String> idStrings = new ArrayList<String>();
				// A null or empty id deletes every row currently in the adapter, which is how
				// removeAllOnClick uses it.
				if (ADUtil.isNull(id)) {
					idStrings = getCartIds();
				} else {
					idStrings.add(id);
				}
				CartModel cartModel = new CartModel();
				HttpResultObject<UserInfoObject> resultObject = cartModel
						.removeCart(sharedPreferences.getSessionId(), idStrings);
				if (resultObject.isConnection()) {
					UserInfoObject object = resultObject
							.getResult(new UserInfoObject());
					// A reply that connects but carries flg false is shown as a failure with the
					// server's message.
					if (object.isFlg()) {
						handler.obtainMessage(REMOVECARTS).sendToTarget();
					} else {
						handler.obtainMessage(LOADFAIL, object.getMsg())
								.sendToTarget();
					}

				} else {
					if (resultObject.getErrorCode() == HttpResultObject.ERROR_LOGIN_TIMEOUT) {
						// 重新登录
						handler.obtainMessage(NOLOGIN,
								resultObject.getErrorInfo()).sendToTarget();
					} else {
						// 请求失败
						handler.obtainMessage(LOADFAIL,
								resultObject.getErrorInfo()).sendToTarget();
					}
				}
			}
		};
		thread.start();
	}

	// checkbox取消全选状态
	Handler handler1 = new Handler() {
		// Clears every check, zeroes the totals and rebuilds the list; a tap on the all-check box
		// reaches it while checkflat is false.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NO_CHECKALL:
				for (int i = 0; i < cartObjects.size(); i++) {
					potMap.put(String.valueOf(i), "bg");
				}
				totalPrice = 0;
				savemoney = 0;
				productnumbers = 0;
				tvTotalPrice.setText("￥ " + totalPrice + "\t元");
				provincemoney.setText("￥ " + savemoney + "\t元");
				checknumbers_tv.setText("(" + productnumbers + ")");
				cListAdapter = new CartListAdapter(getActivity(), cartObjects,
						potMap);
				cListAdapter.setModifyOnClick(new modifyNumClick());
				lvContent.setAdapter(cListAdapter);
				LoadDialogUtil.cancel(alertDialog);
				break;

			default:
				break;
			}
		};
	};
	// 将数字统一保留两位数
	/** 按 map 中选中（"gou"）的各行重算合计（价格 × 数量，价格为空按 0）与件数 */
	private void countTicked(HashMap<String, String> map) {
		// Both counters are zeroed first, so the result depends only on the map and cartObjects.
		// An index missing from the map counts as unchecked, and each quantity must parse as a
		// float.
		totalPrice = 0;
		productnumbers = 0;
		for (int i = 0; i < cartObjects.size(); i++) {
			if ("gou".equals(map.get(String.valueOf(i)))) {
				String price = cartObjects.get(i).getPrice();
				totalPrice += Float.parseFloat(ADUtil.isNull(price) ? "0" : price)
						* Float.parseFloat(cartObjects.get(i).getProNum());
				productnumbers += 1;
			}
		}
	}

	/**
	 * The "#.00" pattern always shows two decimals and drops a zero integer part: 37.5 gives
	 * "37.50" and 0.5 gives ".50".
	 */
	private String getTwonums(float numbers) {
		DecimalFormat adf = new DecimalFormat("#.00");

		return adf.format(numbers);
	}

	/**
	 * Shows the loading dialog, then fetches the cart for the stored session on a worker thread.
	 * On success it replaces cartObjects and posts LOADSUSSECE, whose flat flag decides how check
	 * states are rebuilt.
	 */
	private void loadData() {
		alertDialog = new LoadDialogUtil(getActivity()).showDialog();
		Thread thread = new Thread() {
			@Override
			public void run() {
				// Makes sure cartObjects is a list even if the fetch below fails, so later size()
				// calls have one to use.
				if (cartObjects == null) {
					cartObjects = new ArrayList<ProductObject>();
				}
				// With no network it fails at once, without sending a request.
				if (!CheckNet.checkNetWorkInfo(getActivity())) {
					handler.obtainMessage(LOADFAIL,
							getString(R.string.dialog_text_error_no_network))
							.sendToTarget();
				} else {
					CartModel cartModel = new CartModel();
					HttpResultObject<List<ProductObject>> resultObject = cartModel
							.getCarts(sharedPreferences.getSessionId());
					if (resultObject.isConnection()) {
						cartObjects = resultObject
								.getResult(new ArrayList<ProductObject>());
						handler.obtainMessage(LOADSUSSECE).sendToTarget();

					} else {
						if (resultObject.getErrorCode() == HttpResultObject.ERROR_LOGIN_TIMEOUT) {
							// 重新登录
							handler.obtainMessage(NOLOGIN,
									resultObject.getErrorInfo()).sendToTarget();
						} else {
							// 请求失败
							handler.obtainMessage(LOADFAIL,
									resultObject.getErrorInfo()).sendToTarget();
						}
					}
				}
			}
		};
		thread.start();
	}

	/**
	 * Confirms, then deletes the pressed row by cart id. Unlike the row delete button, it sets
	 * neither posit nor removeNumbers, so REMOVECARTS skips the total adjustment.
	 */
	class itemLongClick implements AdapterView.OnItemLongClickListener {
		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
				final int arg2, long arg3) {
			final int position = arg2;
			AlertDialog.Builder ad = new AlertDialog.Builder(getActivity());
			ad.setTitle("温馨提示：");
			ad.setMessage("确认删除这条记录么？删除后将无法恢复！");
			ad.setNegativeButton("删除",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							loadRemoveAll(cartObjects.get(position).getCartId());
						}
					});
			ad.setPositiveButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {

						}
					});
			ad.show();
			return true;
		}
	}

	class removeAllOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// An empty or not yet loaded cart shows a notice instead of sending a request.
			if (cartObjects != null && cartObjects.size() > 0) {
				loadRemoveAll(null);
			} else {
				handler.obtainMessage(LOADFAIL, "你的购物车是空的哦")
						.sendToTarget();
			}
		}
	}

	class submitOnClick implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			if (cartObjects != null && cartObjects.size() > 0) {
				SubmitcartObjects = new ArrayList<ProductObject>();
				// Collects the rows marked "gou" in index order by walking keys 0 to potMap.size()
				// - 1.
				for (int i = 0; i < potMap.size(); i++) {
					if (potMap.get(String.valueOf(i)).equals("gou")) {
						SubmitcartObjects.add(cartObjects.get(i));
					}
				}
				// With nothing checked, the tap does nothing.
				if (SubmitcartObjects != null && SubmitcartObjects.size() > 0) {
					// Totals and the all-check state are reset before leaving; isJump then reloads
					// the cart, with every row unchecked, when the order screen returns.
					totalPrice = 0;
					savemoney = 0;
					productnumbers = 0;
					tvTotalPrice.setText("￥ " + getTwonums(totalPrice) + "\t元");
					provincemoney
							.setText("￥ " + getTwonums(savemoney) + "\t元");
					checknumbers_tv.setText("(" + productnumbers + ")");
					all_check_cb.setChecked(false);
					checkflat = true;
					isJump = true;

					Intent intent = new Intent();
					intent.setClass(getActivity(), SubmitOrderActivity.class);
					// The chosen rows reach SubmitOrderActivity through its static field rather
					// than the intent, so the field must be set before startActivity.
					SubmitOrderActivity.productObjects = SubmitcartObjects;
					startActivity(intent);

				}
			}

		}

	}
}
