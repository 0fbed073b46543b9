/*
 * Shows one level of a category tree and lets the user drill down or climb back up through it.
 * SelectNextLayout fills static fields with the flat category list, the product list, the
 * row-to-ID list, the menu id, a start row and an exit id; it must run before the activity is
 * created. select(position) maps a row to its ID through addIDList. If that category has children,
 * it posts them to handler, which swaps in a RightListMenuAdapter. If it has none, it opens
 * TabManagerActivity instead. back() rebuilds the level above from rturnList, or finishes the
 * activity.
 */
package com.garrolio.app.view.productlist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.view.MenuObject;
import com.garrolio.app.view.SeriesObject;
import com.garrolio.app.view.TabManagerActivity;
import com.garrolio.app.view.product.ProductDetailActivity;
import com.garrolio.app.view.product.ProductObject;
import com.garrolio.app.view.util.ADTopBarView;

import java.util.ArrayList;
import java.util.List;

public class ProductNextActivity extends Activity {
	// 定义ListView
	private ListView product_listlayout;

	/**
	 * Read from the "title" extra in onCreate, shown in the top bar and copied into every
	 * MenuObject built by select.
	 */
	private String titleString;
	// 右侧列表的list关系
	public static List<SeriesObject> seriesObjects;
	/**
	 * These statics are shared by all instances and stay null until SelectNextLayout runs, so
	 * select and back depend on that call coming first.
	 */
	private static List<ProductObject> temProductObjects;
	private static String Menu_id;
	/**
	 * When back() climbs to a parent id equal to this value, it finishes the activity.
	 */
	private static String VISEBLEStr;
	/**
	 * Start row that onCreate passes to select, so it indexes the addIDList given to
	 * SelectNextLayout.
	 */
	private static int position;

	// 右侧菜单listView的适配器
	private static RightListMenuAdapter RightAdapter;
	// 句柄消息类型
	private static final int LOADSUSSECE = 0, LOADFAIL = 1, RESUME = 2,
			RIGHTLISTSUSSECE = 3, RIGHTLASTONE = 4;
	// 当前这一层的上级分类ID
	private List<String> rturnList;
	// 刷新数据时打开的数据集合对应的ID值的List
	private static List<String> addIDList;
	// 刷新数据时SeriesObject类型存储数据的List
	private List<SeriesObject> righNext;
	// 打开的数据的List
	private static List<String> nextList;
	// 传递给详情页面的参数名
	public static final String MENU_ID = "menuID";
	public static final String ITEM_ID = "itemID";
	// 最后一个等级的再次打开的时候进行数据的重新随入
	private Boolean LISTFLG = true;
	// 在点击返回键的时候进行数据的处理的判断flg
	private Boolean flgBoolean = true;
	private Boolean VISEBLEFLG = false;
	private Boolean BCAKFLG = false;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// 进行右侧列表数据的填充
			case RIGHTLISTSUSSECE:
				// Flag "eee" makes the adapter draw plain category rows, with the name only.
				List<SeriesObject> rightList = (List<SeriesObject>) msg.obj;
				// 当前的还是列表集合
				RightAdapter = new RightListMenuAdapter(
						ProductNextActivity.this, rightList, "eee");
				product_listlayout.setAdapter(RightAdapter);
				break;
			// 进行右侧列表数据的填充
			case RIGHTLASTONE:
				// Flag "lastone" makes the adapter draw product rows with title, price and
				// thumbnail.
				List<SeriesObject> rightlastList = (List<SeriesObject>) msg.obj;
				// 当前的是单个属性信息的集合
				RightAdapter = new RightListMenuAdapter(
						ProductNextActivity.this, rightlastList, "lastone");
				product_listlayout.setAdapter(RightAdapter);
				break;

			}
		}
	};

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the window feature request is rejected.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_listmenu_next);

		// 数据存储的List集合对象
		rturnList = new ArrayList<String>();

		product_listlayout = (ListView) this
				.findViewById(R.id.product_listlayout);
		product_listlayout.setOnItemClickListener(new selectRightItemClick());
		// getExtras() must not be null here, so the starting intent has to carry extras.
		titleString = getIntent().getExtras().getString("title");
		// 获得导航标签，并且设置相关控件是否显示
		ADTopBarView adTopBarView = new ADTopBarView(this);
		// Hides the standard back button and shows the left list button, which walks up one level
		// through back().
		adTopBarView.btnBack.setVisibility(View.GONE);
		adTopBarView.setTitleText(titleString);
		adTopBarView.btn_ListMenu_left.setVisibility(View.VISIBLE);
		adTopBarView.btn_ListMenu_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				back();
				VISEBLEFLG = false;
			}
		});
		// 第一次刷新右侧列表
		select(position);
	}

	/**
	 * Forwards the clicked row index to select, which maps it to an ID through addIDList.
	 */
	class selectRightItemClick implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			select(arg2);
		}

	}

	/**
	 * Sends the static Menu_id under MENU_ID and the row's ID under ITEM_ID to
	 * ProductDetailActivity.
	 */
	private void jumpToDetail(SeriesObject s) {
		// 跳转到详情操作
		Intent intent = new Intent();
		intent.setClass(this, ProductDetailActivity.class);
		intent.putExtra(MENU_ID, Menu_id);
		intent.putExtra(ITEM_ID, s.getID());
		startActivity(intent);
	}

	/**
	 * 右侧刷新的关键部分
	 */
	@SuppressLint("NewApi")
	public void select(int position) {
		// Each call builds a fresh list, so the list posted to the handler is not touched by later
		// calls.
		righNext = new ArrayList<SeriesObject>();
		String cha;
		// 获得点击事件的位置值

		cha = addIDList.get(position);
		// Collects the children of the clicked category. Example: addIDList is [A, B] and row 1 is
		// clicked, so cha is B, and every category whose Cid is B becomes a new row.
		for (int i = 0; i < seriesObjects.size(); i++) {
			if (cha.equals(seriesObjects.get(i).getCid())) {
				// addIDList is cleared once, on the first child found, so its positions now match
				// the new rows. cha was read before the clear.
				if (LISTFLG) {
					addIDList.removeAll(addIDList);
					LISTFLG = false;
				}
				// Leaves rturnList holding one element, the parent id of the rows now shown;
				// back() starts from it.
				rturnList.removeAll(rturnList);
				rturnList.add(seriesObjects.get(i).getCid());
				SeriesObject seriesObject = new SeriesObject();
				seriesObject.setName(seriesObjects.get(i).getName());
				seriesObject.setID(seriesObjects.get(i).getID());
				addIDList.add(seriesObjects.get(i).getID());
				righNext.add(seriesObject);
			}
		}

		// 如果没有下级分类，查询这个小分类下的产品
		if (righNext.size() <= 0) {
			// 查询产品表
			for (int j = 0; j < temProductObjects.size(); j++) {
				// With no child categories, products filed under cha are turned into rows, keeping
				// topic, price and image.
				if (cha.equals(temProductObjects.get(j).getCid())) {
					rturnList.removeAll(rturnList);
					rturnList.add(temProductObjects.get(j).getCid());
					SeriesObject seriesObject = new SeriesObject();
					seriesObject.setName(temProductObjects.get(j).getTopic());
					seriesObject.setPrice(temProductObjects.get(j).getPrice());
					seriesObject.setImg(temProductObjects.get(j).getImg());
					seriesObject.setID(temProductObjects.get(j).getID());
					righNext.add(seriesObject);
				}
			}

			// 此次调用了说明当前的这一层是小项标签
			if (righNext.size() > 0) {
				// Products were found. rturnList[0] equals cha here, and the tab screen is opened
				// instead of showing righNext.
				LISTFLG = true;
				MenuObject menuObject = new MenuObject();
				menuObject.setMenuObject(Menu_id, rturnList.get(0), "",
						titleString, "product", "is_cate");
				menuObject.setIs_cate("");
				selectItem(menuObject);
			} else {

				// 如果数据的集合为空，则说明这一层是最后一层了
				// 那么点击了这个条目就进入创建的TAB导航中
				LISTFLG = true;
				// Neither children nor products were found, so the tab screen opens for cha
				// itself.
				MenuObject menuObject = new MenuObject();
				menuObject.setMenuObject(Menu_id, cha, "", titleString,
						"product", "is_cate");
				menuObject.setIs_cate("");
				selectItem(menuObject);

			}
		} else {

			// 刷新数据进行显示
			LISTFLG = true;
			// Children were found. The list goes through the handler, which installs the new
			// adapter.
			Message msg = handler.obtainMessage();
			msg.obj = righNext;
			msg.what = RIGHTLISTSUSSECE;
			handler.sendMessage(msg);

		}

	}

	/**
	 * 
	 * 切换到TAB导航页面
	 */
	private void selectItem(MenuObject menuObject) {
		// The MenuObject is passed through a static field, so it must be set before startActivity.
		TabManagerActivity.menuObject = menuObject;
		Intent intent = new Intent();
		intent.setClass(this, TabManagerActivity.class);
		startActivity(intent);

	}

	/**
	 * 返回上一级分类，已在最顶层时关闭页面
	 */
	public void back() {
		// Finds the category whose ID is the current parent, then collects every category that
		// shares that parent's Cid. Example: if B's children are shown and B's Cid is A, all
		// categories with Cid A become the rows and rturnList becomes [A].
		righNext = new ArrayList<SeriesObject>();
		// 点击返回进行了集合的清空动作，
		addIDList.removeAll(addIDList);
		for (int i = 0; i < seriesObjects.size(); i++) {
			if (flgBoolean) {
				// With no parent recorded, finish is requested on each loop pass while flgBoolean
				// stays true.
				if (rturnList.size() == 0) {
					finish();
				} else {
					if (rturnList.get(0).equals(seriesObjects.get(i).getID())) {
						for (int j = 0; j < seriesObjects.size(); j++) {
							if (seriesObjects.get(i).getCid()
									.equals(seriesObjects.get(j).getCid())) {
								rturnList.removeAll(rturnList);
								rturnList.add(seriesObjects.get(j).getCid());
								SeriesObject seriesObject = new SeriesObject();
								seriesObject
										.setName(seriesObjects.get(j).getName());
								seriesObject.setID(seriesObjects.get(j).getID());
								addIDList.add(seriesObjects.get(j).getID());
								righNext.add(seriesObject);
							}
						}
						// Stops later passes of the outer loop from matching again; it is reset to
						// true before the message is posted.
						flgBoolean = false;
					}
				}
			}
		}

		// 已经是最顶层的分类时关闭页面
		if (rturnList.size() == 0 || rturnList.get(0).equals("0")) {
			// An empty list or a parent id of "0" means the top level, so the activity closes.
			finish();
		} else {

			// Reaching the exit id closes the activity, yet the refresh message below is still
			// posted.
			if (VISEBLEStr.equals(rturnList.get(0))) {
				// 再次返回的时候进行的处理
				finish();
			}

			// 刷新数据进行显示
			flgBoolean = true;
			Message msg = handler.obtainMessage();
			msg.obj = righNext;
			msg.what = RIGHTLISTSUSSECE;
			handler.sendMessage(msg);

		}

	}

	/**
	 * 
	 * 返回按钮的动作监听事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of BACK is routed to back(); repeats are ignored. Returning false
		// lets the system handle the key too.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		if (event.getRepeatCount() == 0) {
			back();
		}
		return false;
	}

	/**
	 * 
	 * 接收传递过来的值
	 */
	public void SelectNextLayout(List<SeriesObject> seriesObject,
			List<ProductObject> temProductObject, List<String> addIDLists,
			String Menu_ids, int positions, String VISEBLEStrs) {
		// Plain assignments, so addIDList is the caller's own list, and select and back change it
		// in place.
		seriesObjects = seriesObject;
		temProductObjects = temProductObject;
		addIDList = addIDLists;
		Menu_id = Menu_ids;
		position = positions;
		VISEBLEStr = VISEBLEStrs;

	}

}
