/*
 * Runs a search screen as a fragment. On first creation it loads the user's menu list on a worker
 * thread and builds a navigation bar from the menu titles. Choosing a menu loads that menu's
 * series list into a spinner, reading a per-menu cache first, then the network, then the local
 * database. For News or Exhibition menus it shows start and end date buttons that open a calendar
 * screen, and reads the picked date back in onResume. The search button queries on a worker
 * thread, and the handler opens the result screen; workers never touch views except through the
 * handler.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.app.adrian.util.calendar.NumberHelper;
import com.app.adrian.util.calendar.serch.CalendarView;
import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.umeng.analytics.MobclickAgent;
import com.garrolio.app.ConfigSharedPreferences;
import com.garrolio.app.netutil.CheckNet;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.view.MenuModel;
import com.garrolio.app.view.MenuObject;
import com.garrolio.app.view.MenuType;
import com.garrolio.app.view.SeriesObject;
import com.garrolio.app.view.util.ADLog;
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

public class SearchActivity extends Fragment {

	public static final String MENU_ID = "menuID";
	public static final String ITEM_ID = "itemID";

	/**
	 * Static, so the menu list outlives this fragment; null means not loaded yet, and reset sets
	 * it back to null so the next onActivityCreated reloads it.
	 */
	private static List<MenuObject> titles;
	/**
	 * "0" stands for all series; it is restored on every menu change and whenever spinner position
	 * 0 is picked.
	 */
	private static String selectSeriesId = "0";
	private static MenuObject selectMenuObject;
	private static List<SeriesObject> seriesObjects;
	/**
	 * Series lists keyed by menu id, shared by all instances; created in onActivityCreated before
	 * any load can read it.
	 */
	private static Map<String, List<SeriesObject>> seriesMap;

	/**
	 * Records which date button opened the calendar, so onResume knows which field gets the
	 * returned date.
	 */
	private boolean isStartTime;

	private AlertDialog alertDialog;

	/**
	 * Message codes; LOADFAIL has no case in the handler, so a failed menu load changes nothing on
	 * screen.
	 */
	private static final int LOADSUSSECE = 0;
	private static final int LOADFAIL = 1;
	private static final int RESUME = 2;
	private static final int LOADSERIESSUSSECE = 3;
	private static final int LOADSERIESFAIL = 4;
	private static final int SEARCH_SUSSECE = 5;
	private static final int TOAST = 6;

	private EditText searchEditText;
	private Spinner searchSpinner;

	private LinearLayout llStartTime;
	private LinearLayout llEndTime;
	private Button selectStartTimeButtom;
	private Button selectEndTimeButtom;
	private ImageButton enterSearchButtom;

	private String resultString;
	private String selectStartTimeString;
	private String selectEndTimeString;

	private ProgressBar progressBar;

	private String[] spinnerStrings;
	private ArrayAdapter<String> adapter;

	/**
	 * Created on the thread that builds the fragment, so handleMessage runs there and may update
	 * views for the worker threads.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages can arrive after the fragment is detached; without an activity there is
			// nothing to build adapters or intents from.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case LOADSUSSECE:
				initNavView();
				break;
			case RESUME:
				initNavView();
				break;
			case LOADSERIESSUSSECE:
				// A worker posts the menu id it loaded for with the list; a list for a menu no
				// longer selected is only cached under that id.
				if (msg.obj != null) {
					Object[] loaded = (Object[]) msg.obj;
					seriesMap.put((String) loaded[0], (List<SeriesObject>) loaded[1]);
					if (!loaded[0].equals(selectMenuObject.getMenu_id())) {
						break;
					}
					seriesObjects = (List<SeriesObject>) loaded[1];
				}
				// With a null obj the list was already put in seriesObjects from the cache by
				// loadSeries, so both paths meet here.
				progressBar.setVisibility(View.GONE);
				seriesMap.put(selectMenuObject.getMenu_id(), seriesObjects);
				// One slot longer than the list because slot 0 is the all entry; with 3 series the
				// spinner holds 4 entries and position p maps to series p-1.
				spinnerStrings = new String[seriesObjects.size() + 1];
				spinnerStrings[0] = new String("全部");
				for (int i = 0; i < seriesObjects.size(); i++) {
					spinnerStrings[i + 1] = seriesObjects.get(i).getName();
					ADLog.e("spinnerString:", "spinnerString"
							+ spinnerStrings[i + 1]);
				}
				adapter = new ArrayAdapter<String>(getActivity(),
						android.R.layout.simple_spinner_item, spinnerStrings);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				searchSpinner.setAdapter(adapter);
				searchSpinner
						.setOnItemSelectedListener(new SpinnerSelectedListener());
				searchSpinner.setVisibility(View.VISIBLE);
				break;
			// The progress bar stays visible and the spinner keeps its old entries.
			case LOADSERIESFAIL:
				break;
			case SEARCH_SUSSECE:
				// resultString can be null when startSearch fails; it is passed on unchanged with
				// the query that produced it.
				Intent showContentIntent = new Intent(getActivity(),
						SearchResultActivity.class);
				showContentIntent.putExtra(SearchResultActivity.RESULT_CODE,
						resultString);
				showContentIntent.putExtra(SearchResultActivity.MENU_ID,
						selectMenuObject.getMenu_id());
				showContentIntent.putExtra(SearchResultActivity.MENU_TYPE,
						selectMenuObject.getStyle());
				showContentIntent.putExtra(SearchResultActivity.SERIESID,
						selectSeriesId);
				showContentIntent.putExtra(SearchResultActivity.EDITTEXT,
						searchEditText.getText().toString());
				showContentIntent.putExtra(SearchResultActivity.START_TIME,
						selectStartTimeString);
				showContentIntent.putExtra(SearchResultActivity.END_TIME,
						selectEndTimeString);
				getActivity().startActivity(showContentIntent);

				break;
			case TOAST:
				Toast.makeText(getActivity(), "请选择时间", Toast.LENGTH_SHORT)
						.show();
				break;

			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_search, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.e("search", "!!!onActivityCreated");
		new ConfigSharedPreferences(getActivity());
		ADThemeUtil.setLayoutBg(getActivity(), getView());
		initView();
		// Only created when absent, so cached series survive a new fragment instance.
		if (seriesMap == null) {
			seriesMap = new HashMap<String, List<SeriesObject>>();
		}
		// 菜单尚未加载时加载数据，否则直接刷新导航栏
		if (titles == null) {
			loadData();
		} else {
			handler.obtainMessage(RESUME).sendToTarget();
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
		MobclickAgent.onPageStart("SerchActivity"); // (PageName
		// 为页面名称，可自定义)
		// 从日历页返回时，读取所选日期
		if (!ADUtil.isNull(CalendarView.dataString)) {
			if (isStartTime) {
				selectStartTimeString = CalendarView.dataString;
				selectStartTimeButtom.setText(selectStartTimeString);
			} else {
				selectEndTimeString = CalendarView.dataString;
				selectEndTimeButtom.setText(selectEndTimeString);
			}
			Log.e("search", "!!!onStart");
		}
	}

	/**
	 * Clears only the menu list; the cached series and the selected menu are kept.
	 */
	public void reset() {
		titles = null;
	}

	private void initView() {
		// 从宿主 Activity 中获取组件
		searchEditText = (EditText) getActivity().findViewById(
				R.id.search_edit_content);
		searchSpinner = (Spinner) getActivity().findViewById(
				R.id.search_spinner_menu);

		selectStartTimeButtom = (Button) getActivity().findViewById(
				R.id.search_button_start_time);
		selectEndTimeButtom = (Button) getActivity().findViewById(
				R.id.search_button_end_time);
		enterSearchButtom = (ImageButton) getActivity().findViewById(
				R.id.search_button_enter);

		progressBar = (ProgressBar) getActivity().findViewById(
				R.id.search_progress_menu);

		llStartTime = (LinearLayout) getActivity().findViewById(
				R.id.ll_search_title_start_time);
		llEndTime = (LinearLayout) getActivity().findViewById(
				R.id.ll_search_title_end_time);

		enterSearchButtom.setOnClickListener(new enterSearchOnClick());
		selectStartTimeButtom.setOnClickListener(new selectStartTimeOnClick());
		selectEndTimeButtom.setOnClickListener(new selectEndTimeOnClick());

		// Placeholder spinner holding only the all entry until a series list arrives.
		spinnerStrings = new String[1];
		spinnerStrings[0] = "全部";
		adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, spinnerStrings);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		searchSpinner.setAdapter(adapter);
		searchSpinner.setOnItemSelectedListener(new SpinnerSelectedListener());
		searchSpinner.setVisibility(View.VISIBLE);

	}

	// 隐藏时间选择 控件
	private void hideSelectTimeButtons() {
		MenuType mType = new MenuType();
		// Only News and Exhibition styles show the date range; all other styles hide it.
		MenuType.BKHomePageType type = mType.getHomeType(selectMenuObject.getStyle());
		// 有时间控件的话，赋值时间
		switch (type) {
		case News:
		case Exhibition:
			if (ADUtil.isNull(selectStartTimeString)) {
				// An empty date defaults to today as year-month-day; Calendar.MONTH is zero-based,
				// so March is 2 and becomes 3 before padding.
				Calendar f_c = Calendar.getInstance();
				f_c.setTimeInMillis(System.currentTimeMillis());
				selectStartTimeString = f_c.get(Calendar.YEAR) + "-"
						+ NumberHelper.LeftPad_Tow_Zero(f_c.get(Calendar.MONTH) + 1) + "-"
						+ NumberHelper.LeftPad_Tow_Zero(f_c.get(Calendar.DAY_OF_MONTH));
			}
			if (ADUtil.isNull(selectEndTimeString)) {
				Calendar f_c = Calendar.getInstance();
				f_c.setTimeInMillis(System.currentTimeMillis());
				selectEndTimeString = f_c.get(Calendar.YEAR) + "-"
						+ NumberHelper.LeftPad_Tow_Zero(f_c.get(Calendar.MONTH) + 1) + "-"
						+ NumberHelper.LeftPad_Tow_Zero(f_c.get(Calendar.DAY_OF_MONTH));
			}
			selectStartTimeButtom.setText(selectStartTimeString);
			selectEndTimeButtom.setText(selectEndTimeString);
			llStartTime.setVisibility(View.VISIBLE);
			llEndTime.setVisibility(View.VISIBLE);
			break;
		// Hidden date rows keep their old strings, but the search checks visibility, so those
		// dates are not sent.
		default:
			llStartTime.setVisibility(View.GONE);
			llEndTime.setVisibility(View.GONE);
			break;
		}
	}

	// 用菜单集合初始化导航栏。
	private void initNavView() {
		// Runs only for LOADSUSSECE or RESUME, and both are sent only once titles is non-null.
		List<String> serieStrings = new ArrayList<String>();
		for (MenuObject object : titles)
			serieStrings.add(object.getTitle());

		ADNavView navView = new ADNavView(getActivity());
		if (serieStrings.size() > 0) {
			navView.initView(serieStrings);
			navView.setSelectOnClick(new ADNavSelectOnClick() {
				@Override
				public void select(String title, int checkId) {
					selectMenuObject = titles.get(checkId);
					// A menu change drops the series picked for the previous menu, then updates
					// the date rows before loading the new series.
					selectSeriesId = "0";
					hideSelectTimeButtons();
					initContent();
				}
			});
			navView.setSelectIndex(0);
		}
	}

	private void initContent() {
		loadSeries();
	}

	private void loadSeries() {
		// A cache hit still goes through the handler, so the spinner is rebuilt on the same path
		// as a fresh load.
		if (seriesMap.get(selectMenuObject.getMenu_id()) != null) {
			seriesObjects = seriesMap.get(selectMenuObject.getMenu_id());
			handler.obtainMessage(LOADSERIESSUSSECE).sendToTarget();
		} else {
			progressBar.setVisibility(View.VISIBLE);
			// Captured before the thread starts, so the reply is tagged with the menu it was
			// loaded for even if the user switches menus meanwhile.
			final String menuId = selectMenuObject.getMenu_id();
			Thread thread = new Thread() {
				@Override
				public void run() {
					// Online it tries the network and falls back to the database when there is no
					// connection; offline it reads the database only.
					if (CheckNet.checkNetWorkInfo(getActivity())) {
						SeriesModel productModel = new SeriesModel(
								menuId);

						HttpResultObject<List<SeriesObject>> object = productModel
								.getResultFromHttp();

						if (object.isConnection()) {
							List<SeriesObject> list = object
									.getResult(new ArrayList<SeriesObject>());
							handler.obtainMessage(LOADSERIESSUSSECE, new Object[] { menuId, list })
									.sendToTarget();
						} else {
							object = productModel.getResultFormDB();
							if (object.isConnection()) {
								List<SeriesObject> list = object
										.getResult(new ArrayList<SeriesObject>());
								handler.obtainMessage(LOADSERIESSUSSECE, new Object[] { menuId, list })
										.sendToTarget();
							} else {
								handler.obtainMessage(LOADSERIESFAIL)
										.sendToTarget();
							}
						}
					} else {
						SeriesModel productModel = new SeriesModel(
								menuId);
						HttpResultObject<List<SeriesObject>> object = productModel
								.getResultFormDB();
						if (object.isConnection()) {
							List<SeriesObject> list = object
									.getResult(new ArrayList<SeriesObject>());
							handler.obtainMessage(LOADSERIESSUSSECE, new Object[] { menuId, list })
									.sendToTarget();
						} else {
							handler.obtainMessage(LOADSERIESFAIL)
									.sendToTarget();
						}
					}

				}
			};
			thread.start();
		}
	}

	private void loadData() {
		Thread thread = new Thread() {
			public void run() {
				// Holds an empty list while the load runs, so a new onActivityCreated in that time
				// sends RESUME and builds no nav bar.
				if (titles == null)
					titles = new ArrayList<MenuObject>();

				MenuModel model = new MenuModel();
				// A null result leaves titles null, so the next onActivityCreated tries again.
				titles = model.getUserMenu();
				if (titles != null)
					handler.obtainMessage(LOADSUSSECE).sendToTarget();
				else
					handler.obtainMessage(LOADFAIL).sendToTarget();
			}
		};
		thread.start();

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SerchActivity");
	}

	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {

			if (position == 0) {
				selectSeriesId = "0";
			} else {
				// Position minus one skips the all entry at position 0.
				selectSeriesId = seriesObjects.get(position - 1).getID();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	class enterSearchOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// No menu is chosen until the menu list has loaded, so a tap before then searches nothing.
			if (selectMenuObject == null) {
				return;
			}
			// The worker cancels this dialog at its end on every path, including the missing-date
			// toast.
			alertDialog = new LoadDialogUtil(getActivity()).showDialog();
			Thread thread = new Thread() {
				@Override
				public void run() {
					// Passed as the int page index of the five-argument SearchModel constructor.
					final int PagerSize = 0;
					SearchModel model = null;
					// 显示时间控件时，必须选择起止时间
					if (selectStartTimeButtom.isShown()) {
						if (ADUtil.isNull(selectStartTimeString)
								|| ADUtil.isNull(selectEndTimeString))
							handler.obtainMessage(TOAST, "").sendToTarget();
						else
							model = new SearchModel(selectMenuObject.getMenu_id(), selectSeriesId,
									selectStartTimeString, selectEndTimeString,
									searchEditText.getText().toString(), "");
					} else {
						model = new SearchModel(selectMenuObject.getMenu_id(), selectSeriesId,
								searchEditText.getText().toString(), "",PagerSize);
					}

					if (model != null) {
						// Kept in a field as well, because the handler reads resultString rather
						// than msg.obj.
						resultString = model.startSearch();
						handler.obtainMessage(SEARCH_SUSSECE, resultString)
								.sendToTarget();
					}
					LoadDialogUtil.cancel(alertDialog);
				}
			};
			thread.start();
		}
	}

	class selectEndTimeOnClick implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			// Set before launching the calendar so that onResume writes the returned date into the
			// end field.
			isStartTime = false;
			Intent intent = new Intent();
			intent.setClass(getActivity(), CalendarView.class);
			getActivity().startActivity(intent);
		}
	}

	class selectStartTimeOnClick implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			// Set before launching the calendar so that onResume writes the returned date into the
			// start field.
			isStartTime = true;
			Intent intent = new Intent();
			intent.setClass(getActivity(), CalendarView.class);
			getActivity().startActivity(intent);
		}
	}
}
