/*
 * Shows one content screen inside a bare activity and picks that screen from a type string in the
 * launching intent's extras. onCreate reads the string. On a fresh start, jumpToFragment asks
 * getFragmentContent to build the matching screen and adds it to the tab_content container.
 * Product, News, Exhibition, Brand, Shop and Custom screens are given the static menuObject when
 * they are built, so it must be assigned before this activity starts. The back key closes the
 * whole activity.
 */
package com.garrolio.app.view.search;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.view.MenuObject;
import com.garrolio.app.view.MenuType;
import com.garrolio.app.view.TabHomeActivity;
import com.garrolio.app.view.brand.BrandActivity;
import com.garrolio.app.view.cart.CartActivity;
import com.garrolio.app.view.collection.CollectionActivity;
import com.garrolio.app.view.custom.CustomActivity;
import com.garrolio.app.view.exhibition.ExhibitionActivity;
import com.garrolio.app.view.news.NewsActivity;
import com.garrolio.app.view.product.ProductActivity;
import com.garrolio.app.view.shop.ShopActivity;
import com.garrolio.app.view.util.ADTopBarView;

@SuppressLint("ValidFragment")
public class ADFragmentManager extends FragmentActivity {

	/**
	 * The screen currently hosted. It stays null until jumpToFragment builds one or setFragment
	 * supplies one.
	 */
	private Fragment fragment;

	private String typeString;
	public static final String TYPE_STRING = "adfragment_type";
	private String Name;
	public static final String NAME = "name";
	public static MenuObject menuObject;

	@SuppressLint("ValidFragment")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_manager_content);
		typeString = this.getIntent().getExtras().getString(TYPE_STRING);
		ADTopBarView view = new ADTopBarView(this);
		view.setTitleText("");
		view.btnBack.setVisibility(View.VISIBLE);
		// After recreation the FragmentManager restores its own fragments, so adding again here
		// would stack a duplicate.
		if (savedInstanceState == null) {
			jumpToFragment(0);
		}
	}

	public void setFragment(Fragment fragment) {

		this.fragment = fragment;
	}

	/**
	 * With no held fragment, builds one from typeString. Otherwise it removes and re-adds the held
	 * one in a single transaction. Both paths record the transaction on the back stack.
	 */
	public void jumpToFragment(int index) {
		FragmentManager manager = this.getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		if (fragment == null) {
			fragment = getFragmentContent(typeString);
			transaction.add(R.id.tab_content, fragment);
			transaction.addToBackStack(null);
		} else {
			transaction.remove(fragment);
			transaction.add(R.id.tab_content, fragment);
			transaction.addToBackStack(null);
		}
		transaction.commit();
	}

	private Fragment getFragmentContent(String fragmentName) {
		Fragment cFragment = null;
		// "home" yields the home screen directly. Any other name is mapped through MenuType. For
		// example, a name mapped to News gives a NewsActivity that is reset and then handed
		// menuObject. A name matching no case falls to default and also shows home.
		if (fragmentName.equals("home")) {

			cFragment = new TabHomeActivity();

		} else {
			MenuType type = new MenuType();
			MenuType.BKHomePageType pageType = type.getHomeType(fragmentName);

			switch (pageType) {
			case Product:
				ProductActivity product = new ProductActivity();
				product.setSelectMenuObject(menuObject);
				cFragment = product;
				break;
			case News:
				NewsActivity news = new NewsActivity();
				news.reset();
				news.setSelectMenuObject(menuObject);
				cFragment = news;
				break;
			case Exhibition:
				ExhibitionActivity exhibition = new ExhibitionActivity();
				exhibition.reset();
				exhibition.setSelectMenuObject(menuObject);
				cFragment = exhibition;
				break;
			case Brand:
				BrandActivity brand = new BrandActivity();
				brand.reset();
				brand.setSelectMenuObject(menuObject);
				cFragment = brand;
				break;
			case Shop:
				ShopActivity shop = new ShopActivity();
				shop.reset();
				shop.setSelectMenuObject(menuObject);
				cFragment = shop;
				break;
			case Custom:
				CustomActivity customFragment = new CustomActivity();
				customFragment.reset();
				customFragment.setSelectMenuObject(menuObject);
				cFragment = customFragment;
				break;
			// These last three screens receive no menuObject.
			case Search:
				cFragment = new XCSearchActivity();
				break;
			case Favorite:
				cFragment = new CollectionActivity();
				break;
			case Cart:
				cFragment = new CartActivity();
				break;
			default:
				cFragment = new TabHomeActivity();
				break;
			}

		}
		return cFragment;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Any back-stack entries are discarded with the activity instead of being popped one
			// at a time.
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
