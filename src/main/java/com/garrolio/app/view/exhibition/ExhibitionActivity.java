/*
 * Shows a list of exhibitions with an advertising banner and a series filter bar, loading pages on
 * a worker thread and rendering them through a Handler on the main thread. Loading runs in three
 * modes: "dbtype" shows a progress dialog and appends a page, and on success it chains a
 * "checktype" load that refetches from offset 0 and replaces the list. "musttype" serves
 * pull-to-refresh: the header clears the list first, while the footer appends the next page. Each
 * successful render stores the list, banner entries and series in static maps keyed by menu id.
 * setSelectMenuObject must be called before onActivityCreated, which dereferences the selected
 * menu.
 */
package com.garrolio.app.view.exhibition;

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

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.umeng.analytics.MobclickAgent;
import com.garrolio.app.ConfigSharedPreferences;
import com.garrolio.app.ProjectConfig;
import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.image.ImageManager2;
import com.garrolio.app.netutil.CheckNet;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.pt.util.DateSharedPreferences;
import com.garrolio.app.view.MenuObject;
import com.garrolio.app.view.MenuType;
import com.garrolio.app.view.SeriesObject;
import com.garrolio.app.view.SeriesTable;
import com.garrolio.app.view.TabMainActivity;
import com.garrolio.app.view.liststyle.CustomListStyleManager;
import com.garrolio.app.view.liststyle.ListCommonObject;
import com.garrolio.app.view.product.LGProductMenu;
import com.garrolio.app.view.product.LGproductMenuUtil;
import com.garrolio.app.view.util.ADLoopPageData;
import com.garrolio.app.view.util.ADNavSelectOnClick;
import com.garrolio.app.view.util.ADNavView;
import com.garrolio.app.view.util.ADThemeUtil;
import com.garrolio.app.view.util.ADUtil;
import com.garrolio.app.view.util.Advertising;
import com.garrolio.app.view.util.LoadDialogUtil;
import com.garrolio.app.view.util.PullToRefreshView;
import com.garrolio.app.view.util.ShowErrorDialog;
import com.garrolio.app.view.viewflow.ADViewFlowTopAdv;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExhibitionActivity extends Fragment implements
		PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {

	/**
	 * Intent extra keys that jumpToDetail uses to hand the menu id, its style and the clicked item
	 * id to ExhibitionDetailActivity.
	 */
	public static final String TYPENAME = "typename";
	public static final String MENU_ID = "menuID";
	public static final String ITEM_ID = "itemID";
	/**
	 * Static list view and adapter, read only by the RESUME case and cleared by reset.
	 */
	private static ListView lvContent;
	private static ExhibitionListAdapter pAdapter;// 适配器
	private View view;

	/** loopView **/
	private ADViewFlowTopAdv loopView;
	/**
	 * Top-level series (cid "0") in the same order as the filter-bar titles after "全部", so title
	 * index n maps to element n - 1.
	 */
	public static List<SeriesObject> seriesOneObjects;
	private static List<ExhibitionObject> headList;

	private static MenuObject selectMenuObject;

	/**
	 * The list currently on screen, together with the request status; the loader appends to or
	 * replaces it, and jumpDetail indexes into it outside "musttype" mode.
	 */
	private HttpResultObject<List<ExhibitionObject>> postResults;// 存储下载的展会信息
	/**
	 * Static caches keyed by menu id, so a recreated fragment for the same menu can restore its
	 * series, list and banner entries.
	 */
	private static Map<String, List<SeriesObject>> seriesMaps;
	private static Map<String, HttpResultObject<List<ExhibitionObject>>> postMaps;
	private static Map<String, List<ExhibitionObject>> headMaps;
	/**
	 * Handler message codes: a successful load, a failed load carrying an error text, a list
	 * rebuild, and a "last updated" label update.
	 */
	private static final int LOADSUSSECE = 0;
	private static final int LOADFAIL = 1;
	private static final int RESUME = 2;
	private static final int REFRESH = 3;

	/**
	 * Series filter sent to ExhibitionModel; "0" is the "全部" (all) choice.
	 */
	private static String selectSeriesId = "0";
	/**
	 * The last series picked in the filter bar, parsed to int and passed to LGproductMenuUtil and
	 * LGProductMenu.
	 */
	public static int parentid = 0;
	private PullToRefreshView mPullToRefreshView;

	private ConfigSharedPreferences cSP;

	private CustomListStyleManager manager;

	private AlertDialog alertDialog;
	private int type;
	private String CheckType;
	private String timeString;
	/**
	 * The list taken from postResults at the end of each successful render; jumpDetail indexes
	 * into it after a "musttype" load.
	 */
	private List<ExhibitionObject> freshlist = new ArrayList<ExhibitionObject>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_exhibition, container, false);
		return view;
	}

	public static List<SeriesObject> seriesObjects;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Log.e("custom", "!!!onActivityCreated");
		// Must be created before initView, which reads the stored logo from it.
		cSP = new ConfigSharedPreferences(getActivity());
		ADThemeUtil.setLayoutBg(getActivity(), this.getView());
		// The caches are static, so they are created only once per process and survive fragment
		// re-creation.
		if (postMaps == null)
			postMaps = new HashMap<String, HttpResultObject<List<ExhibitionObject>>>();
		if (headMaps == null)
			headMaps = new HashMap<String, List<ExhibitionObject>>();
		if (seriesMaps == null)
			seriesMaps = new HashMap<String, List<SeriesObject>>();

		// selectMenuObject must already be set; a null here throws before the view is set up.
		seriesObjects = seriesMaps.get(selectMenuObject.getMenu_id());
		headList = headMaps.get(selectMenuObject.getMenu_id());
		postResults = postMaps.get(selectMenuObject.getMenu_id());

		initView();// 界面初始化
		// Both branches reset the filter to all and start a database load. When a cached
		// postResults exists, its size becomes the request offset, so the new page is appended to
		// the cached list.
		if (postResults == null) {
			selectSeriesId = "0";
			loadData("dbtype");
		} else {
			selectSeriesId = "0";
			loadData("dbtype");
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.e("custom", "!!!onStart");

	}

	/**
	 * Drops the list and the static view references, so the next load starts from offset 0.
	 */
	public void reset() {
		postResults = null;
		pAdapter = null;
		lvContent = null;
	}

	/**
	 * Configures the top bar logo, then builds the list through CustomListStyleManager in a layout
	 * style chosen by the menu section.
	 */
	private void initView() {

		// 判断店铺logo
		if (ProjectConfig.BK_APP_STYLE == 10) {
			if (ProjectConfig.BK_APP_STYLE == 10) {
				// 更换主题 logo
				if (!ADUtil.isNull(cSP.getLoGo())) {
					TabMainActivity.adTopBarView.top_logo
							.setVisibility(View.VISIBLE);
					ImageManager2
							.from(getActivity())
							.displayImage(
									TabMainActivity.adTopBarView.top_logo,
									HttpConnectionContent
											.getImageUrlString(HttpConnectionContent.BASE_URL_img
													+ "img/" + cSP.getLoGo()),
									0);
					TabMainActivity.adTopBarView.tvTitle.setVisibility(View.GONE);
				} else
					TabMainActivity.adTopBarView
							.setTitleText(getString(org.taptwo.android.widget.viewflow.R.string.app_name));/* 不更换主题 */
			}
		}

		// Category menus hide the series nav and take their list style from stored preferences
		// rather than from the menu.
		if (selectMenuObject.getSection().equals("is_cate")) {
			DateSharedPreferences dsf = new DateSharedPreferences(
					getActivity());
			View nav_product = view.findViewById(R.id.nav_product);
			nav_product.setVisibility(View.GONE);
			MenuType menuType = new MenuType();

			type = menuType.getListStyle(dsf.getExhitlistStyle());
		} else {
			MenuType menuType = new MenuType();
			type = menuType.getListStyle(selectMenuObject.getStyle());
		}
		// The fragment itself is passed as both the header and footer refresh listener, so pulls
		// reach onHeaderRefresh and onFooterRefresh.
		manager = new CustomListStyleManager(type, this.getActivity());
		manager.initView(view, this, this);

		manager.setInterface(new CustomListStyleManager.onItemCustomListClickListenerInterface() {

			@Override
			public void onItemClickListener(ListCommonObject object) {
				jumpDetail(object);
			}
		});
	}

	/**
	 * Positions refer to different lists by mode. After a "musttype" load, freshlist is indexed.
	 * Otherwise postResults is read directly.
	 */
	private void jumpDetail(ListCommonObject object) {
		if (CheckType.equals("musttype")) {
			ExhibitionObject cobject = freshlist.get(object.getPosition());
			jumpToDetail(cobject);
		} else {
			ExhibitionObject cobject = postResults.getResult(
					new ArrayList<ExhibitionObject>()).get(
					object.getPosition());
			jumpToDetail(cobject);
		}
	}

	/**
	 * Opens the detail screen for one exhibition, identified by the current menu id, menu style
	 * and item id.
	 */
	private void jumpToDetail(ExhibitionObject object) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), ExhibitionDetailActivity.class);
		intent.putExtra(MENU_ID, selectMenuObject.getMenu_id());
		intent.putExtra(TYPENAME, selectMenuObject.getStyle());
		intent.putExtra(ITEM_ID, object.getID());
		getActivity().startActivity(intent);
	}

	private LGproductMenuUtil lgproductMenuUtil;

	/**
	 * Builds the filter bar with "全部" first, followed by the name of each top-level series.
	 */
	private void initNavView() {
		List<String> serieStrings = new ArrayList<String>();
		seriesOneObjects = new ArrayList<SeriesObject>();
		serieStrings.add("全部");
		for (SeriesObject object : seriesObjects) {
			if (object.getCid().equals("0")) {
				serieStrings.add(object.getName());
				seriesOneObjects.add(object);
			}

		}

		ADNavView navView = new ADNavView(this.getActivity());
		navView.initView(serieStrings);

		navView.setSelectOnClick(new ADNavSelectOnClick() {

			@Override
			public void select(String title, int checkId) {
				boolean isRefresh = true;
				// checkId 0 is "全部"; picking it again while already unfiltered does nothing.
				if (checkId == 0) {
					if (selectSeriesId.equals("0"))
						return;
					else
						selectSeriesId = "0";
				} else {
					// Titles are offset by one, so checkId 2 selects seriesOneObjects.get(1);
					// re-picking the current series marks the list as not needing a reload.
					if (selectSeriesId.equals(seriesOneObjects.get(checkId - 1)
							.getID()))
						isRefresh = false;
					selectSeriesId = seriesOneObjects.get(checkId - 1).getID();
					String mainTitle = seriesOneObjects.get(checkId - 1)
							.getName();
					// Integer.valueOf throws NumberFormatException if the series id is not
					// numeric.
					parentid = Integer.valueOf(selectSeriesId);

					lgproductMenuUtil = new LGproductMenuUtil(parentid,
							"show");

					boolean hasChild;
					if (lgproductMenuUtil.listAll.size() > 0) {
						hasChild = true;
					} else {
						hasChild = false;
					}
					// A series with child categories opens LGProductMenu with request code 1
					// instead of reloading; onActivityResult then applies the chosen sub-series.
					if (hasChild) {
						Intent intentNew = new Intent();
						intentNew.putExtra("parentid", parentid);
						intentNew.setClass(getActivity(),
								LGProductMenu.class);
						intentNew.putExtra("menutyle", "show");
						intentNew.putExtra("mainTitle", mainTitle);

						startActivityForResult(intentNew, 1);
						return;
					} else {
						if (isRefresh == false)
							return;
					}

				}
				// Clearing postResults makes the next load start at offset 0 and replace the list;
				// the list and banner are emptied until the reply arrives.
				postResults = null;
				manager.refreshView(new ArrayList<ListCommonObject>());
				loopView.hide();
				loadData("dbtype");
			}
		});
	}

	public void setSelectMenuObject(MenuObject selectMenuObject) {
		ExhibitionActivity.selectMenuObject = selectMenuObject;
	}

	/**
	 * Only "dbtype" shows a blocking dialog; refresh modes rely on the pull view's own indicator.
	 */
	private void loadData(final String HttpTyte) {
		if (HttpTyte.equals("dbtype")) {
			LoadDialogUtil loadDialogUtil = new LoadDialogUtil(getActivity());
			alertDialog = loadDialogUtil.showDialog();
		}
		// Captured on the main thread because the worker later needs a Context for network checks
		// and error strings.
		final android.support.v4.app.FragmentActivity activity = getActivity();
		Thread thread = new Thread() {
			@Override
			public void run() {
				// Locks on the fragment, so overlapping loads run their fetch-and-merge steps one
				// after another.
				synchronized (ExhibitionActivity.this) {
				// Set on the worker thread. jumpDetail reads it later to decide which mode
				// produced the current list.
				CheckType = HttpTyte;
				if (postResults == null) {
					postResults = new HttpResultObject<List<ExhibitionObject>>();
					postResults.setResult(new ArrayList<ExhibitionObject>());
				}
				// Category menus always load the series stored in the menu's pager field,
				// overriding the filter bar.
				if (selectMenuObject.getSection().equals("is_cate")) {
					selectSeriesId = selectMenuObject.getPager();
				}
				if (HttpTyte.equals("dbtype")) {

					// The offset is the number of items already held, so with 20 items held this
					// requests the page starting at 20.
					ExhibitionModel productModel = new ExhibitionModel(
							selectMenuObject.getMenu_id(), postResults
									.getResult(new ArrayList<ExhibitionObject>())
									.size(), selectSeriesId);
					HttpResultObject<List<ExhibitionObject>> results = productModel
							.getResultFromHttp(HttpTyte);
					// The fetched page is appended to a copy of the old items, and the new result
					// object then carries the combined list: 20 held plus 10 fetched gives 30.
					List<ExhibitionObject> temProductObjects = new ArrayList<ExhibitionObject>(postResults
							.getResult(new ArrayList<ExhibitionObject>()));
					temProductObjects.addAll(results
							.getResult(new ArrayList<ExhibitionObject>()));
					postResults = results;
					postResults.setResult(temProductObjects);
					// Series are read from SeriesTable only when none are held yet, so cached
					// series are kept.
					if (seriesObjects == null || seriesObjects.size() <= 0) {
						SeriesTable seriesTable = new SeriesTable(
								selectMenuObject.getMenu_id());
						seriesObjects = seriesTable.get();
					}

					headList = productModel.getHeadList();
					// The mode travels as msg.obj so the handler can chain the "checktype" load
					// after a "dbtype" render.
					handler.obtainMessage(LOADSUSSECE, HttpTyte).sendToTarget();
				} else if (HttpTyte.equals("checktype")) {
					if (CheckNet.checkNetWorkInfo(activity)) {
						ExhibitionModel productModel = new ExhibitionModel(
								selectMenuObject.getMenu_id(), 0,
								selectSeriesId);
						HttpResultObject<List<ExhibitionObject>> resultObject = productModel
								.getResultFromHttp(HttpTyte);
						// List style 4 skips the "last updated" label update.
						if (type != 4) {
							timeString = productModel.getTime();
							handler.obtainMessage(REFRESH).sendToTarget();
						}

						// A "checktype" reply replaces the whole list rather than appending; if
						// there is no connection, nothing is sent and the shown list stays.
						if (resultObject.isConnection()) {
							List<ExhibitionObject> temProductObjects = resultObject
									.getResult(new ArrayList<ExhibitionObject>());
							postResults = resultObject;
							postResults.setResult(temProductObjects);
							if (seriesObjects == null
									|| seriesObjects.size() <= 0) {
								SeriesTable seriesTable = new SeriesTable(
										selectMenuObject.getMenu_id());
								seriesObjects = seriesTable.get();
							}

							headList = productModel.getHeadList();
							handler.obtainMessage(LOADSUSSECE).sendToTarget();
						}

					} else {
						// Offline failures send the localized no-network text, which the handler
						// shows in an error dialog.
						handler.obtainMessage(LOADFAIL,
								activity.getString(R.string.dialog_text_error_no_network))
								.sendToTarget();
					}
				} else if (HttpTyte.equals("musttype")) {

					if (CheckNet.checkNetWorkInfo(activity)) {
						// The header refresh has already nulled postResults, so it fetches from 0;
						// the footer keeps it, so it fetches the next page after the current
						// items.
						ExhibitionModel productModel = new ExhibitionModel(
								selectMenuObject.getMenu_id(), postResults
										.getResult(
												new ArrayList<ExhibitionObject>())
										.size(), selectSeriesId);
						HttpResultObject<List<ExhibitionObject>> resultObject = productModel
								.getResultFromHttp(HttpTyte);

						if (resultObject.isConnection()) {
							List<ExhibitionObject> temProductObjects = new ArrayList<ExhibitionObject>(postResults
									.getResult(new ArrayList<ExhibitionObject>()));
							temProductObjects.addAll(resultObject
									.getResult(new ArrayList<ExhibitionObject>()));
							postResults = resultObject;
							postResults.setResult(temProductObjects);
							if (seriesObjects == null
									|| seriesObjects.size() <= 0) {
								SeriesTable seriesTable = new SeriesTable(
										selectMenuObject.getMenu_id());
								seriesObjects = seriesTable.get();
							}

							headList = productModel.getHeadList();
							handler.obtainMessage(LOADSUSSECE).sendToTarget();
						} else {
							// A failed "musttype" request reports the server error text instead of
							// the no-network message.
							handler.obtainMessage(LOADFAIL,
									resultObject.getErrorInfo()).sendToTarget();
						}
					} else {
						handler.obtainMessage(LOADFAIL,
								activity.getString(R.string.dialog_text_error_no_network))
								.sendToTarget();
					}

				}
				}
			}
		};
		thread.start();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Replies that arrive after the fragment has detached are dropped, since every case
			// needs an Activity.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case LOADSUSSECE:
				List<ExhibitionObject> results = postResults
						.getResult(new ArrayList<ExhibitionObject>());
				List<ListCommonObject> commonObjects = new ArrayList<ListCommonObject>();

				// Each exhibition becomes a list row keyed by its position, which jumpDetail later
				// uses as the index.
				for (int i = 0; i < results.size(); i++) {
					ListCommonObject commonObject = new ListCommonObject();
					ExhibitionObject customObject = results.get(i);
					String start = customObject.getStart_time();
					String end = customObject.getEnd_time();
					String address = customObject.getAddress();
					if (ADUtil.isNull(start))
						start = "";
					if (ADUtil.isNull(end))
						end = "";
					if (ADUtil.isNull(address))
						address = "";
					// Missing parts become empty strings: start "A", end "B", address "Hall 3"
					// gives "A--B      Hall 3".
					String value = start + "--" + end + "      " + address;
					commonObject
							.setObject(customObject.getID(),
									customObject.getTopic(), value,
									customObject.getImg(), i);
					commonObjects.add(commonObject);
				}

				// The filter bar is built only on the first successful render (loopView is still
				// null then) and never for category menus.
				if (!selectMenuObject.getSection().equals("is_cate")) {
					if (seriesObjects != null) {
						if (loopView == null)
							initNavView();
					}
				}

				manager.refreshView(commonObjects);
				// A new banner replaces the old one in topViewLayout on every successful render.
				loopView = new ADViewFlowTopAdv(getActivity(), 150);

				manager.topViewLayout.removeAllViews();
				manager.topViewLayout.addView(loopView.getPageView());
				// 判断广告条是否显示
				if (headList != null && headList.size() > 0) {
					System.out.println("advsList.size()" + ">0");
					loopView.setDataAndShow(new ADLoopPageData() {

						@Override
						public List<Advertising> loopPageData() {
							List<Advertising> advertisings = new ArrayList<Advertising>();
							for (ExhibitionObject advertising : headList) {
								Advertising advertising2 = new Advertising();
								advertising2.setId(advertising.getID());
								advertising2.setImgUrl(HttpConnectionContent
										.getImageUrlString(advertising.getImg()));
								advertising2.setName(advertising.getTopic());
								advertisings.add(advertising2);
							}
							// The banner is shown only once the ad list has been built and is
							// non-empty.
							if (advertisings.size() > 0)
								loopView.show();
							return advertisings;

						}

					}, true);
					loopView.setSelectInterface(new selectAvdOnClcik());
					manager.topViewLayout.setVisibility(View.VISIBLE);
				} else {
					loopView.hide();
					manager.topViewLayout.setVisibility(View.GONE);
				}

				// Stores the rendered state per menu id so onActivityCreated can restore it.
				if (postResults != null) {
					postMaps.put(selectMenuObject.getMenu_id(), postResults);
				}
				if (headList != null) {
					headMaps.put(selectMenuObject.getMenu_id(), headList);
				}
				if (seriesObjects != null) {

					seriesMaps.put(selectMenuObject.getMenu_id(), seriesObjects);
				}

				List<ExhibitionObject> resultmores = postResults
						.getResult(new ArrayList<ExhibitionObject>());
				List<ListCommonObject> commonmoreObjects = new ArrayList<ListCommonObject>();

				for (int i = 0; i < results.size(); i++) {
					ListCommonObject commonObject = new ListCommonObject();
					ExhibitionObject customObject = resultmores.get(i);
					String start = customObject.getStart_time();
					String end = customObject.getEnd_time();
					String address = customObject.getAddress();
					if (ADUtil.isNull(start))
						start = "";
					if (ADUtil.isNull(end))
						end = "";
					if (ADUtil.isNull(address))
						address = "";
					String value = start + "--" + end + "      " + address;
					commonObject
							.setObject(customObject.getID(),
									customObject.getTopic(), value,
									customObject.getImg(), i);
					commonmoreObjects.add(commonObject);
				}

				// Passes the same rows to the manager's load-more path, then stores the banner
				// list again.
				manager.refreshMore(commonmoreObjects);
				headMaps.put(selectMenuObject.getMenu_id(), headList);

				LoadDialogUtil.cancel(alertDialog);
				// Snapshots the list that jumpDetail indexes after a "musttype" load.
				freshlist = postResults
						.getResult(new ArrayList<ExhibitionObject>());
				// Only a "dbtype" render chains the "checktype" load, so that chained load does
				// not loop.
				if ("dbtype".equals(msg.obj)) {
					loadData("checktype");
				}

				break;
			// Ends both pull indicators so the user can retry after the error dialog.
			case LOADFAIL:
				LoadDialogUtil.cancel(alertDialog);
				if (manager.mPullToRefreshView != null) {
					manager.mPullToRefreshView.onHeaderRefreshComplete();
					manager.mPullToRefreshView.onFooterRefreshComplete();
				}
				new ShowErrorDialog(getActivity(), "" + msg.obj.toString());

				break;
			// Rebuilds the adapter and banner on the static list view, then decides whether the
			// footer can load more.
			case RESUME:
				pAdapter = new ExhibitionListAdapter(getActivity(),
						postResults
								.getResult(new ArrayList<ExhibitionObject>()));

				loopView = new ADViewFlowTopAdv(getActivity(), 150);
				lvContent.removeHeaderView(loopView.getPageView());

				lvContent.addHeaderView(loopView.getPageView());

				if (headList.size() > 0) {
					loopView.setDataAndShow(new ADLoopPageData() {

						@Override
						public List<Advertising> loopPageData() {
							List<Advertising> advertisings = new ArrayList<Advertising>();
							for (ExhibitionObject advertising : headList) {
								Advertising advertising2 = new Advertising();
								advertising2.setId(advertising.getID());
								advertising2.setImgUrl(HttpConnectionContent
										.getImageUrlString(advertising.getImg()));
								advertising2.setName(advertising.getTopic());
								advertisings.add(advertising2);
							}
							if (advertisings.size() > 0)
								loopView.show();
							return advertisings;

						}

					}, true);
					loopView.setSelectInterface(new selectAvdOnClcik());
				} else
					loopView.hide();

				lvContent.setAdapter(pAdapter);
				// A count that is not a multiple of PAGE_SIZE means the last page was short, so
				// the footer is hidden. With PAGE_SIZE 10, 25 items hides it and 30 shows it.
				if (postResults
						.getResult(new ArrayList<ExhibitionObject>()).size()
						% HttpConnectionContent.PAGE_SIZE != 0) {
					/** 上拉加载 */
					mPullToRefreshView.hideFooterView(true);
					mPullToRefreshView.mFooterView.setVisibility(View.GONE);
				} else {
					mPullToRefreshView.hideFooterView(false);
					mPullToRefreshView.mFooterView.setVisibility(View.VISIBLE);
				}
				initNavView();
				LoadDialogUtil.cancel(alertDialog);
				break;

			// Writes the time fetched by the loader or by onHeaderRefresh into the pull view's
			// last-updated label.
			case REFRESH:
				manager.mPullToRefreshView.setLastUpdated(timeString);

			default:
				break;
			}
		}
	};

	// 选择广告
	class selectAvdOnClcik implements
			ADViewFlowTopAdv.selectLoopViewItemInterface {

		@Override
		public void selectLoopViewItemOnClick(Advertising object) {
			// Opens the details of the banner entry that was clicked.
			for (ExhibitionObject tObject : headList) {
				// The first headList entry whose ID equals the clicked ad's id is opened.
				// Ads built here copy that ID directly, so an ad normally matches its own entry.
				if (object.getId().equals(tObject.getID())) {
					jumpToDetail(tObject);
					break;
				}
			}
		}
	};

	// 选择item
	class selectProductItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// The adapter's item at the clicked position is an Integer index into postResults.
			int postion = (Integer) arg0.getAdapter().getItem(arg2);
			ExhibitionObject object = postResults.getResult(
					new ArrayList<ExhibitionObject>()).get(postion);
			jumpToDetail(object);
		}
	};

	/**
	 * Clears the list so the "musttype" load fetches from offset 0, and sets the "last updated"
	 * label first.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		postResults = null;
		ExhibitionModel productModel = new ExhibitionModel(
				selectMenuObject.getMenu_id(), 0, selectSeriesId);
		timeString = productModel.getTime();
		handler.obtainMessage(REFRESH).sendToTarget();
		loadData("musttype");
	}

	/**
	 * Keeps postResults, so "musttype" requests the page after the current items and appends it.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {

		loadData("musttype");

	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Result 1 carries the sub-series picked in LGProductMenu as "cid"; the list is cleared
		// and reloaded for that series.
		if (resultCode == 1) {
			selectSeriesId = data.getStringExtra("cid");

			postResults = null;
			loadData("dbtype");
		}
		// Result 2 reloads the current series from offset 0 without changing the filter.
		if (resultCode == 2) {

			postResults = null;
			loadData("dbtype");
		}

	}
	 @Override
	    public void onResume() {
	        super.onResume();
	        // Page tracking begins here and is closed in onPause under the same page name.
	        MobclickAgent.onPageStart("ExhibitionActivity"); //统计页面
	    }
	    @Override
	    public void onPause() {
	        super.onPause();
	        MobclickAgent.onPageEnd("ExhibitionActivity");
	    }
}
