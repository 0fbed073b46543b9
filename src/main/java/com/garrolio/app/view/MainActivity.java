/*
 * Builds the app's main screen: a left sliding menu listing the entries that LogoActivitys fetched
 * (or a system menu when there was no connection), and a content area, R.id.content2, whose
 * fragment is chosen by each entry's style string. onCreate must run initMenu before initTab,
 * because initLeftMenu is what assigns menus, which initTab then reads. getFragmentContent builds
 * a fresh fragment for a style and hands it the static selectMenuObject, so every caller sets that
 * field first. Menu clicks replace the content, jumpToFragment reuses a tagged fragment when one
 * exists, and two quick Back presses exit.
 */
package com.garrolio.app.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.slidingmenu.lib.SlidingMenu;
import com.garrolio.app.LogoActivitys;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.util.ExitApplication;
import com.garrolio.app.util.FastClickTime;
import com.garrolio.app.view.about.AboutActivity;
import com.garrolio.app.view.brand.BrandActivity;
import com.garrolio.app.view.cart.CartActivity;
import com.garrolio.app.view.collection.CollectionActivity;
import com.garrolio.app.view.custom.CustomActivity;
import com.garrolio.app.view.exhibition.ExhibitionActivity;
import com.garrolio.app.view.more.MoreActivity;
import com.garrolio.app.view.newproduct.NewProductActivity;
import com.garrolio.app.view.news.NewsActivity;
import com.garrolio.app.view.product.ProductActivity;
import com.garrolio.app.view.search.SearchActivity;
import com.garrolio.app.view.shop.ShopActivity;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity {
	/**
	 * Static and shared with every fragment built here; it must hold the entry being opened before
	 * getFragmentContent runs.
	 */
	public static MenuObject selectMenuObject;
	private SlidingMenu menu = null;
	/**
	 * Stays null until initLeftMenu assigns it, so initTab and jumpToFragment depend on initMenu
	 * having run.
	 */
	private HttpResultObject<List<MenuObject>> menus ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sliding_tab_home_content);
		// The order matters: initTab reads menus, which only the left-menu setup fills in.
		initMenu();// 1.侧边栏的菜单
		initTab();// 2.tab上边的导航
	}

	/*******************************************
	 * 1.侧边栏的菜单
	 ******************************************/
	private void initMenu() {
		View l = LayoutInflater.from(this).inflate(R.layout.sliding_menu_left,
				null);
		menu = new SlidingMenu(this);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setBehindWidth(300);
		menu.setFadeDegree(0.35f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(l);
		menu.setMode(SlidingMenu.LEFT);
		menu.setShadowDrawable(R.drawable.shadow);
		initLeftMenu(l);
	}

	/*******************************************
	 * 2.tab上边的导航
	 ******************************************/
	private void initTab() {
		// The first menu entry becomes the start page; if the result list is empty, get(0) throws
		// IndexOutOfBoundsException.
		selectMenuObject = menus.getResult(new ArrayList<MenuObject>()).get(0);
		Fragment newContent = getFragmentContent(selectMenuObject
				.getStyle());
	    FragmentManager fmgrs = getSupportFragmentManager();
	    FragmentTransaction ft = fmgrs.beginTransaction();
		// Added without a tag, so jumpToFragment cannot find this start fragment by tag; it only
		// detaches it by container id.
		ft.add(R.id.content2, newContent);
		ft.commit();
	}

	public void jumpToFragment(int index) {
		MenuObject menuObject = menus.getResult(new ArrayList<MenuObject>()).get(index);
		selectMenuObject = menus.getResult(new ArrayList<MenuObject>()).get(index);
		FragmentManager mgr = getSupportFragmentManager();
		FragmentTransaction trans = mgr.beginTransaction();
		// Fragments are tagged by getHomeTypeString of their style, so two entries with the same
		// style share one fragment.
		Fragment fragment = mgr.findFragmentByTag(new MenuType().getHomeTypeString(menuObject.getStyle()));
		// look up an existing fragment for this menu type
		if (fragment != null) {
			// Exact class comparison, so a subclass of CustomActivity would not get the new entry
			// or the reset.
			if (fragment.getClass().equals(CustomActivity.class)) {
				((CustomActivity) fragment).setSelectMenuObject(selectMenuObject);
				((CustomActivity) fragment).reset();
			}
			// detach the existing fragment so it is re-attached below
			trans.detach(fragment);
		}
		// No fragment for this type yet, so a new one is created, tagged and put on the back
		// stack; Back then returns to the detached one.
		if (fragment == null) {
			Fragment current = mgr.findFragmentById(R.id.content2);
			if (current != null) {
				trans.detach(current);
			}
			fragment = getFragmentContent(menuObject.getStyle());
			trans.add(R.id.content2, fragment,new MenuType().getHomeTypeString(menuObject.getStyle()));
			trans.addToBackStack(null);
		} else {
			// Detaching and re-attaching the same fragment in one transaction makes it rebuild its
			// view with the new selection.
			trans.attach(fragment);
		}

		trans.commit();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes Back, so the activity never finishes on a single press.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 连续点击2次返回键退出程序
			if (FastClickTime.isFastDoubleClick()) {
				new ExitApplication(MainActivity.this);
			} else {
				// The toast asks the user to press Back once more to exit.
				Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private Fragment getFragmentContent(String type) {
		Log.e("type", "-----" + type);
		// "home" is handled before MenuType is consulted, so it never reaches getHomeType.
		if (type.equals("home")) {
			NewProductActivity fragemnt = new NewProductActivity();
			fragemnt.setSelectMenuObject(selectMenuObject);
			return fragemnt;
		}
		MenuType.BKHomePageType typee = new MenuType().getHomeType(type);
		Fragment fragment = null;
		// Link entries reuse CustomActivity; Cart, Favorite, Search, More and unknown types get no
		// selectMenuObject, and the default falls back to MoreActivity.
		switch (typee) {

		case Advertisement:
			fragment = new ProductActivity();
			((ProductActivity)fragment).setSelectMenuObject(selectMenuObject);
			break;
		case News:
			fragment = new NewsActivity();
			((NewsActivity)fragment).reset();
			((NewsActivity)fragment).setSelectMenuObject(selectMenuObject);
			break;
		case Exhibition:
			fragment = new ExhibitionActivity();
			((ExhibitionActivity)fragment).reset();
			((ExhibitionActivity)fragment).setSelectMenuObject(selectMenuObject);
			break;
		case Shop:
			fragment = new ShopActivity();
			((ShopActivity)fragment).reset();
			((ShopActivity)fragment).setSelectMenuObject(selectMenuObject);
			break;
		case Custom:
			fragment = new CustomActivity();
			((CustomActivity)fragment).reset();
			((CustomActivity)fragment).setSelectMenuObject(selectMenuObject);
			break;
		case Link:
			fragment = new CustomActivity();
			((CustomActivity)fragment).reset();
			((CustomActivity)fragment).setSelectMenuObject(selectMenuObject);
			break;
		case Brand:
			fragment = new BrandActivity();
			((BrandActivity)fragment).reset();
			((BrandActivity)fragment).setSelectMenuObject(selectMenuObject);
			break;
		case Product:
			fragment = new ProductActivity();
			((ProductActivity)fragment).setSelectMenuObject(selectMenuObject);
			break;
		case Cart:
			fragment = new CartActivity();
			break;
		case Favorite:
			fragment = new CollectionActivity();
			break;
		case Search:
			fragment = new SearchActivity();
			break;
		case More:
			fragment = new MoreActivity();
			break;
		default:
			fragment = new MoreActivity();
			break;
		}
		return fragment;
	}

	private void initLeftMenu(View view) {
		// Reuses the result LogoActivitys stored statically instead of requesting the menu again.
		menus = LogoActivitys.postResults;
		
		if (!menus.isConnection()) {
			// Without a connection, addSystemMenu returns the menu result used from here on.
			menus = new MenuModel().addSystemMenu(menus);
		}
		LeftMenuView leftMenuHelper = new LeftMenuView(this, view);
		leftMenuHelper.show(menus.getResult(new ArrayList<MenuObject>()));

		// Click positions index this helper list, not menus, so the two may differ if the helper
		// adds or drops entries.
		final List<MenuObject> menuObjects = leftMenuHelper.menuArray;

		leftMenuHelper.menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
                selectMenuObject = menuObjects.get(arg2);
				String flag = (String) arg0.getTag();
				// "about" opens a separate activity; the content area and menu state stay as they
				// were.
				if ("about".equals(selectMenuObject.getStyle())) {
					Intent intent = new Intent();
					intent.setClass(MainActivity.this, AboutActivity.class);
					startActivity(intent);
				} else {
					Fragment newContent = getFragmentContent(selectMenuObject.getStyle());
					FragmentManager mgr = getSupportFragmentManager();
					FragmentTransaction ft = mgr.beginTransaction();
					// replace removes whatever fills content2, and the new fragment has no tag, so
					// a later jumpToFragment will not find it by tag.
					ft.replace(R.id.content2, newContent);
					ft.addToBackStack(null);
					ft.commit();
					// Closes the sliding menu so the new content is visible.
					menu.showContent();
				}
			}
		});
	}

}
