/*
 * Shows the user's collected items inside a fragment, grouped into categories that are chosen from
 * a tab bar. The category menus are fetched once on a worker thread and kept in static fields.
 * Later instances rebuild the bar from that cache through a RESUME message instead of fetching
 * again. Picking a tab, or resuming with a category already chosen, fetches that category's items
 * on a new thread, stores them in the matching list field and posts a message carrying the menu.
 * The handler records that menu as the shown one and binds the matching adapter; item clicks then
 * open a detail screen for the shown menu.
 */
package com.garrolio.app.view.collection;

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
import com.garrolio.app.view.MenuModel;
import com.garrolio.app.view.MenuObject;
import com.garrolio.app.view.MenuType;
import com.garrolio.app.view.brand.BrandDetailActivity;
import com.garrolio.app.view.brand.BrandListAdapter;
import com.garrolio.app.view.brand.BrandObject;
import com.garrolio.app.view.company.CompanyDetailActivity;
import com.garrolio.app.view.exhibition.ExhibitionDetailActivity;
import com.garrolio.app.view.exhibition.ExhibitionListAdapter;
import com.garrolio.app.view.exhibition.ExhibitionObject;
import com.garrolio.app.view.news.NewsDetailActivity;
import com.garrolio.app.view.news.NewsListAdapter;
import com.garrolio.app.view.news.NewsObject;
import com.garrolio.app.view.product.ProductDetailActivity;
import com.garrolio.app.view.product.ProductListAdapter;
import com.garrolio.app.view.product.ProductObject;
import com.garrolio.app.view.shop.ShopDetailActivity;
import com.garrolio.app.view.shop.ShopListAdapter;
import com.garrolio.app.view.shop.ShopObject;
import com.garrolio.app.view.supply.SupplyAdapter;
import com.garrolio.app.view.supply.SupplyDetailActivity;
import com.garrolio.app.view.supply.SupplyObj;
import com.garrolio.app.view.util.ADNavSelectOnClick;
import com.garrolio.app.view.util.ADNavView;

import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends Fragment {

	/**
	 * Message codes for handler: 0 and 2 build the tab bar, 1 is ignored, and 3 to 9 each bind one
	 * category's list after a load.
	 */
	private static final int LOADSUSSECE = 0;
	private static final int LOADFAIL = 1;
	private static final int RESUME = 2;
	private static final int LOADPRODUCTSSUSSECE = 3;
	private static final int LOADSHOPSSUSSECE = 4;
	private static final int LOADNEWSSSUSSECE = 5;
	private static final int LOADBRANDSSUSSECE = 6;
	private static final int LOADEXHIBITIONSSUSSECE = 7;
	private static final int LOADVIPSSUSSECE = 8;
	private static final int LOADVIPPROSSUSSECE = 9;

	/**
	 * 收藏夹的导航数据
	 */
	private static List<MenuObject> titles;
	/**
	 * 导航对应的类别信息
	 */
	private static MenuObject selectMenuObject;

	/**
	 * Found through the host activity in initView and shared by every category; each load swaps
	 * the adapter it shows.
	 */
	private ListView lvContent;
	/**
	 * Each list field holds the last fetch for its category. loadContent replaces it whole on a
	 * worker thread, and the handler then passes it to that category's adapter.
	 */
	private List<ProductObject> productObjects;
	private ProductListAdapter productListAdapter;
	private List<ShopObject> shopObjects;
	private ShopListAdapter shopListAdapter;
	private List<NewsObject> newsObjects;
	private NewsListAdapter newsListAdapter;
	private List<BrandObject> brandObjects;
	private BrandListAdapter brandListAdapter;
	private List<ExhibitionObject> exhibitionObjects;
	private ExhibitionListAdapter exhibitionListAdapter;
	private List<SupplyObj> vipObjects;
	private List<SupplyObj> vipproObjects;
	/**
	 * Shared by both supplier categories; the handler swaps its data between vipObjects and
	 * vipproObjects depending on which message arrived.
	 */
	private SupplyAdapter VipproAdapter;
	/**
	 * The category whose items are currently bound, set from the message object in handler.
	 * jumpToDetail reads this rather than selectMenuObject, so a click while another tab is still
	 * loading still indexes the list that is on screen.
	 */
	private MenuObject shownMenuObject;

	/**
	 * Intent extra keys filled by jumpToDetail: the item's ID and the menu ID of the shown
	 * category.
	 */
	public static final String ITEM_ID = "itemID";
	public static final String MENU_ID = "menuID";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_collection, container,
				false);
		return view;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.e("collection", "!!!onActivityCreated");
		initView();
		// The static titles survive this fragment being recreated. When they are present the menus
		// are not fetched again, and RESUME makes handler rebuild the tab bar from them; reset
		// clears them to force a new fetch next time.
		if (titles == null) {
			loadData();
		} else {
			handler.obtainMessage(RESUME).sendToTarget();
		}
		
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Log.e("collection", "!!!onStart");

	}
	
	@Override
	public void onResume() {
		super.onResume();
	// Starts Umeng page timing under this name; onPause ends it with the same string, so the two
	// must match.
	MobclickAgent.onPageStart("CollectionActivity"); //单页面
		
		// On the first run selectMenuObject is still null and the tab bar's first selection does
		// the loading. After that, every resume fetches the selected category again, so returning
		// from a detail screen shows a fresh list.
		if(selectMenuObject!=null){
			loadContent(true);
			Log.e("collection", "!!!onResume");
		}
	}
	
	/**
	 * Clears only the cached menus; selectMenuObject and the loaded lists stay. The next
	 * onActivityCreated then goes through loadData instead of RESUME.
	 */
	public void reset()
	{
		titles=null;
	}

	private void initView() {
		// Runs from onActivityCreated, after onCreateView has inflated the layout that holds this
		// list.
		lvContent = (ListView) getActivity().findViewById(
				R.id.collection_result_lv_content);
		lvContent.setOnItemClickListener(new collectionItemOnClick());
	}

	/**
	 * 跳转到具体详情中去
	 * 
	 * @param position
	 */
	private void jumpToDetail(int position) {
		Intent intent = null;
		// Both the detail screen and the list are chosen from the shown menu's style, so position
		// must index the list bound for that same category. Example: with a News tab shown,
		// position 2 opens NewsDetailActivity with newsObjects.get(2).getID().
		MenuType.BKHomePageType type = new MenuType()
				.getHomeType(shownMenuObject.getStyle());
		intent = new Intent();
		switch (type) {
		case Product:
			intent.setClass(getActivity(), ProductDetailActivity.class);
			intent.putExtra(ITEM_ID, productObjects.get(position).getID());
			break;
		case News:
			intent.setClass(getActivity(), NewsDetailActivity.class);
			intent.putExtra(ITEM_ID, newsObjects.get(position).getID());
			break;
		case Exhibition:
			intent.setClass(getActivity(), ExhibitionDetailActivity.class);
			intent.putExtra(ITEM_ID, exhibitionObjects.get(position).getID());
			break;
		case Brand:
			intent.setClass(getActivity(), BrandDetailActivity.class);
			intent.putExtra(ITEM_ID, brandObjects.get(position).getID());
			break;
		case Shop:
			intent.setClass(getActivity(), ShopDetailActivity.class);
			intent.putExtra(ITEM_ID, shopObjects.get(position).getID());
			break;
		case Vip:
			intent.setClass(getActivity(), CompanyDetailActivity.class);
			intent.putExtra(ITEM_ID, vipObjects.get(position).getID());
			break;
		case Vippro:
			intent.setClass(getActivity(), SupplyDetailActivity.class);
			intent.putExtra(ITEM_ID, vipproObjects.get(position).getID());
			break;
		default:
			break;

		}
		// Added for every type, so detail screens receive the category's menu ID along with the
		// item ID.
		intent.putExtra(MENU_ID, shownMenuObject.getMenu_id());
		startActivity(intent);
	}

	/**
	 * 初始化导航栏
	 */
	private void initNavView() {
		// Titles are collected in the order of titles, so the checkId reported by the bar is used
		// directly as an index into titles.
		List<String> serieStrings = new ArrayList<String>();
		for (MenuObject object : titles) {
			serieStrings.add(object.getTitle());
		}
		ADNavView navView = new ADNavView(getActivity());
		// With no menus the bar gets no titles, no listener and no selection, so nothing is loaded
		// and the list stays empty.
		if (serieStrings.size() != 0) {
			navView.initView(serieStrings);
			navView.setSelectOnClick(new ADNavSelectOnClick() {

				@Override
				public void select(String title, int checkId) {
					// Written on the handler's thread and read by the worker in loadContent, which
					// copies it into a local so that a later tab change cannot swap the menu in
					// the middle of a load.
					selectMenuObject = titles.get(checkId);
					loadContent(true);
				}

			});
			// Selects the first tab when the bar is built. Its callback, if triggered by this
			// call, loads that category.
			navView.setSelectIndex(0);
		}
	}

	/**
	 * 加载当前导航类别的收藏内容
	 * 
	 * @param isRefresh
	 */
	private void loadContent(final boolean isRefresh) {
		// Each call starts a new thread, so quick tab changes can leave several fetches in flight.
		// The last message handled decides which list and which shownMenuObject end up on screen.
		Thread thread = new Thread() {

			@Override
			public void run() {
				final MenuObject menu = selectMenuObject;
				MenuType.BKHomePageType type = new MenuType()
						.getHomeType(menu.getStyle());
				// The style selects both the model's element type and the message code; a style
				// matching no case sends nothing.
				switch (type) {
				case Product:
					// With isRefresh true the list is always fetched again. With false it is
					// fetched only when the cached list is null or empty, and otherwise the cached
					// list is just posted again. Example: false with 5 cached products posts
					// LOADPRODUCTSSUSSECE without a fetch.
					if (isRefresh) {
						productObjects = new CollectionModel<ProductObject>(
								menu.getStyle(),
								menu.getMenu_id()).getCollenction();
						handler.obtainMessage(LOADPRODUCTSSUSSECE, menu)
								.sendToTarget();

					} else {
						if (productObjects == null || productObjects.size() <= 0) {
							productObjects = new CollectionModel<ProductObject>(
									menu.getStyle(),
									menu.getMenu_id())
									.getCollenction();
							handler.obtainMessage(LOADPRODUCTSSUSSECE, menu)
									.sendToTarget();
						} else {
							handler.obtainMessage(LOADPRODUCTSSUSSECE, menu)
									.sendToTarget();
						}
					}
					break;
				case News:
					if (isRefresh) {
						newsObjects = new CollectionModel<NewsObject>(
								menu.getStyle(),
								menu.getMenu_id()).getCollenction();
						handler.obtainMessage(LOADNEWSSSUSSECE, menu).sendToTarget();

					} else {
						if (newsObjects == null || newsObjects.size() <= 0) {
							newsObjects = new CollectionModel<NewsObject>(
									menu.getStyle(),
									menu.getMenu_id())
									.getCollenction();
							handler.obtainMessage(LOADNEWSSSUSSECE, menu)
									.sendToTarget();
						} else {
							handler.obtainMessage(LOADNEWSSSUSSECE, menu)
									.sendToTarget();
						}
					}
					break;
				case Exhibition:
					if (isRefresh) {
						exhibitionObjects = new CollectionModel<ExhibitionObject>(
								menu.getStyle(),
								menu.getMenu_id()).getCollenction();
						handler.obtainMessage(LOADEXHIBITIONSSUSSECE, menu)
								.sendToTarget();

					} else {
						if (exhibitionObjects == null
								|| exhibitionObjects.size() <= 0) {
							exhibitionObjects = new CollectionModel<ExhibitionObject>(
									menu.getStyle(),
									menu.getMenu_id())
									.getCollenction();
							handler.obtainMessage(LOADEXHIBITIONSSUSSECE, menu)
									.sendToTarget();
						} else {
							handler.obtainMessage(LOADEXHIBITIONSSUSSECE, menu)
									.sendToTarget();
						}
					}
					break;
				case Brand:
					if (isRefresh) {
						brandObjects = new CollectionModel<BrandObject>(
								menu.getStyle(),
								menu.getMenu_id()).getCollenction();
						handler.obtainMessage(LOADBRANDSSUSSECE, menu).sendToTarget();

					} else {
						if (brandObjects == null || brandObjects.size() <= 0) {
							brandObjects = new CollectionModel<BrandObject>(
									menu.getStyle(),
									menu.getMenu_id())
									.getCollenction();
							handler.obtainMessage(LOADBRANDSSUSSECE, menu)
									.sendToTarget();
						} else {
							handler.obtainMessage(LOADBRANDSSUSSECE, menu)
									.sendToTarget();
						}
					}
					break;
				case Shop:
					if (isRefresh) {
						shopObjects = new CollectionModel<ShopObject>(
								menu.getStyle(),
								menu.getMenu_id()).getCollenction();
						handler.obtainMessage(LOADSHOPSSUSSECE, menu).sendToTarget();

					} else {
						if (shopObjects == null || shopObjects.size() <= 0) {
							shopObjects = new CollectionModel<ShopObject>(
									menu.getStyle(),
									menu.getMenu_id())
									.getCollenction();
							handler.obtainMessage(LOADSHOPSSUSSECE, menu)
									.sendToTarget();
						} else {
							handler.obtainMessage(LOADSHOPSSUSSECE, menu)
									.sendToTarget();
						}
					}
					break;
				// Both supplier categories load SupplyObj lists, but into separate fields and
				// under separate codes, which the handler uses to pick the data for the shared
				// adapter.
				case Vip:
					if (isRefresh) {
						vipObjects = new CollectionModel<SupplyObj>(
								menu.getStyle(),
								menu.getMenu_id()).getCollenction();
						handler.obtainMessage(LOADVIPSSUSSECE, menu).sendToTarget();

					} else {
						if (vipObjects == null || vipObjects.size() <= 0) {
							vipObjects = new CollectionModel<SupplyObj>(
									menu.getStyle(),
									menu.getMenu_id())
									.getCollenction();
							handler.obtainMessage(LOADVIPSSUSSECE, menu)
									.sendToTarget();
						} else {
							handler.obtainMessage(LOADVIPSSUSSECE, menu)
									.sendToTarget();
						}
					}
					break;
				case Vippro :
					if (isRefresh) {
						vipproObjects = new CollectionModel<SupplyObj>(
								menu.getStyle(),
								menu.getMenu_id()).getCollenction();
						handler.obtainMessage(LOADVIPPROSSUSSECE, menu).sendToTarget();

					} else {
						if (vipproObjects == null || vipproObjects.size() <= 0) {
							vipproObjects = new CollectionModel<SupplyObj>(
									menu.getStyle(),
									menu.getMenu_id())
									.getCollenction();
							handler.obtainMessage(LOADVIPPROSSUSSECE, menu)
									.sendToTarget();
						} else {
							handler.obtainMessage(LOADVIPPROSSUSSECE, menu)
									.sendToTarget();
						}
					}
					break;
				default:
					break;

				}
			}
		};
		thread.start();

	}

	/**
	 * Bound to the looper of the thread that constructs the fragment, so worker threads hand their
	 * results here and all adapter and view work happens on that thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Drops results that arrive after the fragment is detached or its view is destroyed,
			// since the worker threads are never cancelled.
			if (getActivity() == null || getView() == null) {
				return;
			}
			// Only load messages carry a MenuObject; LOADSUSSECE, LOADFAIL and RESUME carry none
			// and leave shownMenuObject unchanged.
			if (msg.obj instanceof MenuObject) {
				shownMenuObject = (MenuObject) msg.obj;
			}
			switch (msg.what) {
			case LOADVIPSSUSSECE:
				// The adapter is reused across loads, and setAdapter runs again because another
				// category's adapter may have been set in between.
				if (VipproAdapter != null) {
					lvContent.setAdapter(VipproAdapter);
					VipproAdapter.setData(vipObjects);
					VipproAdapter.notifyDataSetChanged();
				} else {
					VipproAdapter = new SupplyAdapter(getActivity(), vipObjects);
					lvContent.setAdapter(VipproAdapter);

				}
				break;
			case LOADVIPPROSSUSSECE:
				if (VipproAdapter != null) {
					lvContent.setAdapter(VipproAdapter);
					VipproAdapter.setData(vipproObjects);
					VipproAdapter.notifyDataSetChanged();
				} else {
					VipproAdapter = new SupplyAdapter(getActivity(), vipproObjects);
					lvContent.setAdapter(VipproAdapter);

				}
				break;
			case LOADPRODUCTSSUSSECE:
				if (productListAdapter != null) {
					lvContent.setAdapter(productListAdapter);
					productListAdapter.setData(productObjects);
					productListAdapter.notifyDataSetChanged();
				} else {
					productListAdapter = new ProductListAdapter(getActivity(),
							productObjects);
					lvContent.setAdapter(productListAdapter);

				}
				break;
			case LOADSHOPSSUSSECE:

				if (shopListAdapter != null) {
					lvContent.setAdapter(shopListAdapter);
					shopListAdapter.setData(shopObjects);
					shopListAdapter.notifyDataSetChanged();
				} else {
					shopListAdapter = new ShopListAdapter(getActivity(),
							shopObjects);
					lvContent.setAdapter(shopListAdapter);
				}

				break;
			case LOADNEWSSSUSSECE:
				if (newsListAdapter != null) {
					lvContent.setAdapter(newsListAdapter);
					newsListAdapter.setData(newsObjects);
					newsListAdapter.notifyDataSetChanged();
				} else {
					newsListAdapter = new NewsListAdapter(getActivity(),
							newsObjects);
					lvContent.setAdapter(newsListAdapter);
				}
				break;
			case LOADBRANDSSUSSECE:

				if (brandListAdapter != null) {
					lvContent.setAdapter(brandListAdapter);
					brandListAdapter.setData(brandObjects);
					brandListAdapter.notifyDataSetChanged();
				} else {
					brandListAdapter = new BrandListAdapter(getActivity(),
							brandObjects);
					lvContent.setAdapter(brandListAdapter);
				}

				break;
			case LOADEXHIBITIONSSUSSECE:

				if (exhibitionListAdapter != null) {
					lvContent.setAdapter(exhibitionListAdapter);
					exhibitionListAdapter.setData(exhibitionObjects);
					exhibitionListAdapter.notifyDataSetChanged();
				} else {
					exhibitionListAdapter = new ExhibitionListAdapter(
							getActivity(), exhibitionObjects);
					lvContent.setAdapter(exhibitionListAdapter);
				}

				break;
			case LOADSUSSECE:
				initNavView();
				break;
			// A failed menu fetch leaves the tab bar unbuilt and is not retried here. titles stays
			// null, so the next onActivityCreated calls loadData again.
			case LOADFAIL:
				break;
			case RESUME:
				initNavView();
				break;
			}

		};
	};

	/**
	 * 读取MenuObject信息
	 */
	private void loadData() {

		Thread thread = new Thread() {

			@Override
			public void run() {
				if (titles == null) {
					titles = new ArrayList<MenuObject>();
				}

				MenuModel menuModel = new MenuModel();
				// Written on the worker thread; handler builds the bar from it only after the
				// posted message arrives.
				titles = menuModel.getUserMenus();
				if (titles != null) {

					handler.obtainMessage(LOADSUSSECE).sendToTarget();
				} else {

					handler.obtainMessage(LOADFAIL).sendToTarget();
				}
			}
		};
		thread.start();

	}


	class collectionItemOnClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The cast requires the adapter's getItem to return an Integer. That value, not the
			// raw position, is passed to jumpToDetail as the index into the shown list.
			int postion = (Integer) parent.getAdapter().getItem(position);
			jumpToDetail(postion);
			
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the page timing started in onResume.
		MobclickAgent.onPageEnd("CollectionActivity");
	}
}
