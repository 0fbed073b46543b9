/*
 * Fragment for a search screen: a background thread loads the user's menus, which become
 * navigation tabs. Choosing a tab resets the series to "0" and shows date rows for some menu
 * styles. It also loads that menu's series from the static seriesMap cache or through SeriesModel
 * on another thread. The series button opens LGProductMenu to pick a sub-series, the date buttons
 * open CalendarView, and the search button runs SearchModel off the main thread and opens
 * SearchResultActivity. Worker threads report only through handler messages, and the static fields
 * keep menus, cache and choices across fragment instances.
 */
package com.garrolio.app.view.search;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.app.adrian.util.calendar.NumberHelper;
import com.app.adrian.util.calendar.serch.CalendarView;
import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.ConfigSharedPreferences;
import com.garrolio.app.netutil.CheckNet;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.view.MenuModel;
import com.garrolio.app.view.MenuObject;
import com.garrolio.app.view.MenuType;
import com.garrolio.app.view.SeriesObject;
import com.garrolio.app.view.product.LGProductMenu;
import com.garrolio.app.view.product.LGproductMenuUtil;
import com.garrolio.app.view.util.ADNavSelectOnClick;
import com.garrolio.app.view.util.ADNavView;
import com.garrolio.app.view.util.ADThemeUtil;
import com.garrolio.app.view.util.ADUtil;
import com.garrolio.app.view.util.LoadDialogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XCSearchActivity extends Fragment {
	/**
	 * Message codes sent to handler, so worker threads hand their results back and views change
	 * only in handleMessage.
	 */
	private static final int RESUME = 2;
	private static final int LOADFAIL = 1;
	private static final int LOADSERIESSUSSECE = 3;
	private static final int LOADSERIESFAIL = 4;
	private static final int SEARCH_SUSSECE = 5;
	private static final int TWOLOAD =6;
	/**
	 * Static and null until a tab is chosen; enterSearchOnClick and the handler read it as the
	 * current menu.
	 */
	private static MenuObject selectMenuObject;
	private static final int LOADSUSSECE = 0;
	private static final int TOAST = 7;

	private EditText searchEditText;

	private Button selectStartTimeButtom;
	private Button serch_but;
	private Button selectEndTimeButtom;
	private ImageButton enterSearchButtom;
	
	private LinearLayout llStartTime;
	private LinearLayout llEndTime;
	
	
	/**
	 * Null means the menu has not been loaded; onActivityCreated uses it to choose between a
	 * reload and RESUME.
	 */
	private static List<MenuObject> titles;
	/**
	 * Reset to "0" on each tab change and replaced by the "cid" that LGProductMenu returns.
	 */
	private static String selectSeriesId = "0";//默认为全部。系列Id
	/**
	 * Series lists cached by menu id; static, so a recreated fragment reuses lists already loaded.
	 */
	private static Map<String, List<SeriesObject>> seriesMap;

	
	/**
	 * Records which date button opened CalendarView, so onResume knows which field to fill.
	 */
	private boolean isStartTime;
	private String selectStartTimeString,selectEndTimeString;
	private String resultString;

	private List<String> serieStrings;

	private AlertDialog alertDialog;
	/**
	 * Series of the currently selected menu; null until the first series load.
	 */
	public static List<SeriesObject> seriesObjects;
	public static List<SeriesObject> seriesOneObjects;
	private LGproductMenuUtil lgproductMenuUtil;//封装获取下级系列
	public static final String ITEM_ID="itemID";
	public static final String MENU_ID = "menuID";
	private ProgressBar progressBar;//菜单加载
	public static int parentid=0;//顶级id
	/**
	 * Index of the selected tab, used to title the series button from serieStrings.
	 */
	private int postion=0;//默认
	/**
	 * 跳转到下级系列菜单
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		public void onClick(View v) {
		
			initFLView();

		}
	};
	
	/**
	 * 往下跳转
	 */
	
	private void initFLView(){
		if (serieStrings == null || seriesObjects == null) {
			return;
		}
		lgproductMenuUtil = new LGproductMenuUtil(parentid, "xcserch");
		Intent intentNew = new Intent();
		intentNew.putExtra("parentid",parentid);//传递顶级ID
		intentNew.setClass(getActivity(), LGProductMenu.class);
		intentNew.putExtra("menutyle", "xcserch");
		// serieStrings and seriesObjects are set only after the menu and its series load, so taps
		// before then are ignored.
		intentNew.putExtra("mainTitle", serieStrings.get(postion));
		
		
		// The pick comes back through onActivityResult as a "cid" and "name" pair.
		startActivityForResult(intentNew, 1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.xc_activity_serch, container, false);
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.e("search", "!!!onActivityCreated");
		new ConfigSharedPreferences(getActivity());
		ADThemeUtil.setLayoutBg(getActivity(), getView());//背景
		initView();
		// Created only once, because the map is static and outlives this instance.
		if (seriesMap==null) {
			seriesMap = new HashMap<String, List<SeriesObject>>();
		}
		
		// Menus from an earlier instance are reused, so tabs are rebuilt without a network call.
		if (titles != null) {
			handler.obtainMessage(RESUME).sendToTarget();
		} else {
			loadData();//第一次加载
		}
	}
	@Override
	public void onStart() {
		super.onStart();
		Log.e("search", "!!!onStart");
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// The chosen date is read from the static CalendarView.dataString; it is not cleared here,
		// so later resumes write it again into whichever field isStartTime names.
		if (!ADUtil.isNull(CalendarView.dataString)) {

			if (isStartTime) {
				selectStartTimeString = CalendarView.dataString;
				selectStartTimeButtom.setText(selectStartTimeString);
			}else{
				selectEndTimeString = CalendarView.dataString;
				selectEndTimeButtom.setText(selectEndTimeString);
			}

			Log.e("search", "!!!onStart");
		}
		
	}

	/**
	 * With titles cleared, the next onActivityCreated fetches the menus again instead of posting
	 * RESUME.
	 */
	public void reset() {

		titles = null;

	};

	private void initView() {
		searchEditText = (EditText) getActivity().findViewById(R.id.search_edit_content);
		selectStartTimeButtom = (Button) getActivity().findViewById(R.id.search_button_start_time);
		serch_but = (Button) getActivity().findViewById(R.id.serch_but);
		serch_but.setText("加载中...");
		selectEndTimeButtom = (Button) getActivity().findViewById(R.id.search_button_end_time);
		enterSearchButtom = (ImageButton) getActivity().findViewById(R.id.search_button_enter);
		progressBar = (ProgressBar) getActivity().findViewById(R.id.search_progress_menu);
		
		llStartTime = (LinearLayout)getActivity().findViewById(R.id.ll_search_title_start_time);
		llEndTime  =(LinearLayout) getActivity().findViewById(R.id.ll_search_title_end_time) ;
         
		enterSearchButtom.setOnClickListener(new enterSearchOnClick());
		selectStartTimeButtom.setOnClickListener(new selectStartTimeOnClick());
		selectEndTimeButtom.setOnClickListener(new selectEndTimeOnClick());
     	// This listener is swapped for a retry listener on LOADFAIL and restored when the retry
     	// starts.
     	serch_but.setOnClickListener(listener);
		
	}
	
	/**
	 * Runs on the handler's thread after menus load or on RESUME. With no menus no tabs are built
	 * and no tab is selected.
	 */
	private void initNavView() {
		serieStrings = new ArrayList<String>();
		for (MenuObject object : titles) {
			
			serieStrings.add(object.getTitle());
		}
		ADNavView navView = new ADNavView(getActivity());

		if (serieStrings.size() > 0) {
			navView.initView(serieStrings);
			navView.setSelectOnClick(new ADNavSelectOnClick() {
				public void select(String title, int checkId) {
					postion=checkId;
					serch_but.setText("加载中...");
					// The sub-series of the old menu no longer applies, so the id returns to "0".
					selectMenuObject = titles.get(checkId);
					selectSeriesId = "0";
					hideSelectTimeButtons();
					
					initContent();
				}
			});

			//默认选中第一个选项
			navView.setSelectIndex(0);
		}

	}
	
	/**
	 * Shows the date rows only for News and Exhibition styles, filling an empty start or end date
	 * with today. Calendar.MONTH is zero-based, so January's 0 becomes 1 before padding.
	 */
	private void hideSelectTimeButtons(){
		
		MenuType.BKHomePageType type = new MenuType().getHomeType(selectMenuObject.getStyle());
		
		switch (type) {
		//根据返回页面style选择时间
		
		case News:

		case Exhibition:
	
			if (ADUtil.isNull(selectStartTimeString)) {
				Calendar firstCalendar = Calendar.getInstance();
				firstCalendar.setTimeInMillis(System.currentTimeMillis());
				selectStartTimeString = firstCalendar.get(Calendar.YEAR)+"-"+NumberHelper.LeftPad_Tow_Zero(firstCalendar.get(Calendar.MONTH)+1)+"-"+NumberHelper.LeftPad_Tow_Zero(firstCalendar.get(Calendar.DAY_OF_MONTH));
			}
			
			if (ADUtil.isNull(selectEndTimeString)) {
				Calendar firstCalendar = Calendar.getInstance();
				firstCalendar.setTimeInMillis(System.currentTimeMillis());
				selectEndTimeString = firstCalendar.get(Calendar.YEAR)+"-"+NumberHelper.LeftPad_Tow_Zero(firstCalendar.get(Calendar.MONTH)+1)+"-"+NumberHelper.LeftPad_Tow_Zero(firstCalendar.get(Calendar.DAY_OF_MONTH));
			}
			selectStartTimeButtom.setText(selectStartTimeString);
			selectEndTimeButtom.setText(selectEndTimeString);
			llStartTime.setVisibility(View.VISIBLE);

			llEndTime.setVisibility(View.VISIBLE);
			
			
			break;
		// With the rows hidden, enterSearchOnClick takes its no-date branch, since it tests
		// isShown.
		default:
			llStartTime.setVisibility(View.GONE);

			llEndTime.setVisibility(View.GONE);

			break;
		}
	}
	
	
	//已缓存则直接使用，否则加载系列
	private void initContent(){
		// A cached list posts LOADSERIESSUSSECE with no obj, so the handler skips the
		// worker-result branch.
		if (seriesMap.get(selectMenuObject.getMenu_id())!=null) {
			seriesObjects = seriesMap.get(selectMenuObject.getMenu_id());
			handler.obtainMessage(LOADSERIESSUSSECE).sendToTarget();
		}else {
			loadSeries();
		}
		
	}
	
	private void loadSeries() {
		progressBar.setVisibility(View.VISIBLE);
		// The id is captured before the thread starts so the result stays tied to the menu it was
		// loaded for, even if the tab changes meanwhile.
		final String menuId = selectMenuObject.getMenu_id();
		Thread thread = new Thread() {
			public void run() {
				// Online tries the server first and then the table; offline reads the table only.
				// getResultFormDB itself goes back to the server when the table is empty.
				if (CheckNet.checkNetWorkInfo(getActivity())) {
					SeriesModel productModel = new SeriesModel(menuId);
					HttpResultObject<List<SeriesObject>> resultObject = productModel.getResultFromHttp();
					if (resultObject.isConnection()) {
						// An empty list stands in if the result holds none, so the cache never
						// receives a null from this path.
						List<SeriesObject> list = resultObject.getResult(new ArrayList<SeriesObject>());
						handler.obtainMessage(LOADSERIESSUSSECE, new Object[] { menuId, list }).sendToTarget();

					} else {
						resultObject = productModel.getResultFormDB();
						if (resultObject.isConnection()) {
							List<SeriesObject> list = resultObject.getResult(new ArrayList<SeriesObject>());
							handler.obtainMessage(LOADSERIESSUSSECE, new Object[] { menuId, list }).sendToTarget();
						} else {
							handler.obtainMessage(LOADSERIESFAIL).sendToTarget();
						}
					
					}
				}else {
					SeriesModel productModel = new SeriesModel(menuId);
					HttpResultObject<List<SeriesObject>> resultObject = productModel.getResultFormDB();
					if (resultObject.isConnection()) {
						List<SeriesObject> list = resultObject.getResult(new ArrayList<SeriesObject>());
						handler.obtainMessage(LOADSERIESSUSSECE, new Object[] { menuId, list }).sendToTarget();
					} else {
						handler.obtainMessage(LOADSERIESFAIL).sendToTarget();
					}
				}
			}
		};
		thread.start();
	}
	
	
	


	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case LOADSUSSECE:
				initNavView();
				break;
			case RESUME:
				initNavView();
				break;
			case LOADFAIL:
				// The series button becomes a retry control; tapping it restores the normal
				// listener and runs loadData again.
				serch_but.setText("加载失败，点击重试");
				serch_but.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						serch_but.setText("加载中...");
						serch_but.setOnClickListener(listener);
						loadData();
					}
				});
				break;
			case LOADSERIESSUSSECE:
				// A worker thread posts its menu id with the loaded list, which is cached under that
				// id; an existing entry is never overwritten.
				if (msg.obj != null) {
					Object[] loaded = (Object[]) msg.obj;
					if (seriesMap.get((String) loaded[0]) == null) {
						seriesMap.put((String) loaded[0], (List<SeriesObject>) loaded[1]);
					}
					// A result for a menu no longer selected is cached only; the button and
					// progress bar wait for the current menu's load.
					if (!loaded[0].equals(selectMenuObject.getMenu_id())) {
						break;
					}
					seriesObjects = seriesMap.get(selectMenuObject.getMenu_id());
				}
				// Stores the current list under the selected id if nothing is cached there yet.
				if (seriesMap.get(selectMenuObject.getMenu_id())==null) {
					seriesMap.put(selectMenuObject.getMenu_id(), seriesObjects);//放入Map集合中
				}
				// The button shows the selected tab's title once its series are ready.
				serch_but.setText(serieStrings.get(postion));
				progressBar.setVisibility(View.GONE);

				break;
			case SEARCH_SUSSECE:
				// The worker stores the search result in resultString before posting, and the
				// query values are read here on the handler's thread.
				Intent intent = new Intent(getActivity(), SearchResultActivity.class);
				intent.putExtra(SearchResultActivity.RESULT_CODE, resultString);
				intent.putExtra(SearchResultActivity.MENU_ID, selectMenuObject.getMenu_id());
				intent.putExtra(SearchResultActivity.MENU_TYPE, selectMenuObject.getStyle());
				intent.putExtra(SearchResultActivity.SERIESID, selectSeriesId);
				intent.putExtra(SearchResultActivity.EDITTEXT, searchEditText.getText().toString());
				
				
				intent.putExtra(SearchResultActivity.START_TIME, selectStartTimeString);
				intent.putExtra(SearchResultActivity.END_TIME, selectEndTimeString);
				getActivity().startActivity(intent);
				break;
			case TOAST:
				// A duration of 0 is Toast.LENGTH_SHORT.
				Toast.makeText(getActivity(), "请选择时间", 0).show();
				break;
			}
		}
	};

	/**
	 * getUserMenu may return null, which posts LOADFAIL. The LOADFAIL case lets the series button
	 * start the load again.
	 */
	private void loadData() {
		// The empty list set first is replaced at once by getUserMenu's result, which may be null.
		Thread thread = new Thread() {
			public void run() {
				if (titles == null) {
					titles = new ArrayList<MenuObject>();
				}
				MenuModel menuModel = new MenuModel();
				titles = menuModel.getUserMenu();
				if (titles != null) {
					handler.obtainMessage(LOADSUSSECE).sendToTarget();
				} else {
					handler.obtainMessage(LOADFAIL).sendToTarget();
				}

			};
		};
		thread.start();
	}

	class enterSearchOnClick implements View.OnClickListener {

		public void onClick(View arg0) {

			// No menu is chosen until the menu list has loaded, so a tap before then searches nothing.
			if (selectMenuObject == null) {
				return;
			}
			// The dialog is closed at the end of the worker whether or not a search ran.
			alertDialog = new LoadDialogUtil(getActivity()).showDialog();

			Thread thread = new Thread() {
				public void run() {
					SearchModel searchModel = null;
					// A visible date row means a dated search; if either date is empty only the
					// toast is posted, searchModel stays null and no search runs.
					if (selectStartTimeButtom.isShown()) {
						if (!ADUtil.isNull(selectStartTimeString)&& !ADUtil.isNull(selectEndTimeString)) {
							
							searchModel = new SearchModel(selectMenuObject
									.getMenu_id(), selectSeriesId,
									selectStartTimeString, selectEndTimeString,
									searchEditText.getText().toString(), "");
					
						}else{
							
							handler.obtainMessage(TOAST, "").sendToTarget();
						}

					} else {

						searchModel = new SearchModel(selectMenuObject
								.getMenu_id(), selectSeriesId, searchEditText
								.getText().toString(), "", 0);
						

					}
					if (searchModel != null) {
						// startSearch runs on the worker thread; the result travels both in
						// resultString and in the message.
						resultString = searchModel.startSearch();
						handler.obtainMessage(SEARCH_SUSSECE, resultString)
								.sendToTarget();
					}

					LoadDialogUtil.cancel(alertDialog);
				}
			};
			thread.start();
		}
	}

	class selectStartTimeOnClick implements View.OnClickListener {

		public void onClick(View v) {

			// Set before the calendar opens so the date read in onResume goes to the start field.
			isStartTime = true;
			Intent intent = new Intent();
			intent.setClass(getActivity(), CalendarView.class);
			getActivity().startActivity(intent);

		}

	}

	class selectEndTimeOnClick implements View.OnClickListener {

		public void onClick(View v) {

			isStartTime = false;
			Intent intent = new Intent();
			intent.setClass(getActivity(), CalendarView.class);
			getActivity().startActivity(intent);

		}

	}
	
	//返回到搜索页
     public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	
    	 // Only resultCode 1 is handled; the returned "cid" becomes the series for the next search
    	 // and "name" labels the button.
    	 if (resultCode==1) {
    		 selectSeriesId = data.getStringExtra("cid");//获取系列id
    		 serch_but.setText(data.getStringExtra("name"));
		}
	}
	

}
