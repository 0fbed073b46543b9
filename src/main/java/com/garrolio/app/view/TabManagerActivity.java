/*
 * Shows one screen for the menu entry held in the static menuObject, inside a full-screen
 * activity. onCreate hides the window title and builds the top bar with the entry's title and a
 * visible back button. On first creation it calls jumpToFragment, which asks getFragmentContent
 * for a new fragment and adds it to R.id.tab_content. getFragmentContent picks the fragment from
 * the entry's style: "home" is checked directly, and every other style goes through
 * MenuType.getHomeType and a switch. Many branches call reset and then setSelectMenuObject before
 * returning the fragment. The back key finishes the whole activity.
 */
package com.garrolio.app.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.view.brand.BrandActivity;
import com.garrolio.app.view.brandlist.BrandListMenuActivity;
import com.garrolio.app.view.cart.CartActivity;
import com.garrolio.app.view.company.CompanyActivity;
import com.garrolio.app.view.custom.CustomActivity;
import com.garrolio.app.view.exhibition.ExhibitionActivity;
import com.garrolio.app.view.exhibitionlist.ExhitListMenuActivity;
import com.garrolio.app.view.more.MoreActivity;
import com.garrolio.app.view.myproducts.MyProductsActivity;
import com.garrolio.app.view.newproduct.NewMoreProduct;
import com.garrolio.app.view.newproduct.NewProductFragment;
import com.garrolio.app.view.news.NewsActivity;
import com.garrolio.app.view.newslist.NewsListMenuActivity;
import com.garrolio.app.view.onepage.OnepageActivity;
import com.garrolio.app.view.product.ProductActivity;
import com.garrolio.app.view.productgrid.ProductGridActivity;
import com.garrolio.app.view.productlist.ProdcutLastActivity;
import com.garrolio.app.view.productlist.ProductListMenuActivity;
import com.garrolio.app.view.rss.RssActivity;
import com.garrolio.app.view.shop.ShopActivity;
import com.garrolio.app.view.shoplist.ShopListMenuActivity;
import com.garrolio.app.view.supply.SupplyActivity;
import com.garrolio.app.view.user.UserInfoSharedPreferences;
import com.garrolio.app.view.util.ADTopBarView;

public class TabManagerActivity extends FragmentActivity {

	/**
	 * Shared by every instance and read without a null check by onCreate (title) and
	 * getFragmentContent (style, is_cate, section), so it must be assigned before this activity is
	 * started.
	 */
	public static MenuObject menuObject;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_manager_content);
		ADTopBarView topBarView = new ADTopBarView(this);
		topBarView.setTitleText(menuObject.getTitle());
		topBarView.btnBack.setVisibility(View.VISIBLE);
		// On recreation the FragmentManager restores the fragment added earlier, so adding again
		// here would stack a second copy in tab_content.
		if (savedInstanceState == null) {
			jumpToFragment(0);
		}
	}

	/**
	 * Uses add, not replace, so a fragment already in the container stays under the new one; the
	 * choice comes only from menuObject.
	 */
	public void jumpToFragment(int tabId) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();

		// The fragment is always rebuilt, whatever tab id is passed
		Fragment mContent = null;
		if (mContent == null) {
			mContent = getFragmentContent(menuObject.getStyle());
			fragmentTransaction.add(R.id.tab_content, mContent);
			// Records the add on the back stack with no name.
			fragmentTransaction.addToBackStack(null);
		}
		// commit only schedules the transaction; the fragment is attached later on the main
		// thread, not before this method returns.
		fragmentTransaction.commit();
	}

	/**
	 * Returns a new, unattached fragment for the given style; type must be non-null because equals
	 * is called on it. For example "home" gives TabHomeActivity4 without reading MenuType or
	 * menuObject.
	 */
	private Fragment getFragmentContent(String type) {
		Fragment mContent = null;
		Log.e("type", "-----" + type);

		if (type.equals("home")) {
			mContent = new TabHomeActivity4();
		} else {
			MenuType menuType = new MenuType();

			MenuType.BKHomePageType homePageType = menuType.getHomeType(type);

			switch (homePageType) {
			case Advertisement: // 广告链接
				CustomActivity customFragment0 = new CustomActivity();
				customFragment0.reset();
				customFragment0.setSelectMenuObject(menuObject);
				mContent = customFragment0;
				break;
			// The list fragment is chosen only when is_cate is "1" and section is not "is_cate";
			// otherwise the detail fragment is used. For example is_cate "1" with section
			// "is_cate" gives ProductActivity. News, Exhibition, Brand and Shop use the same test,
			// and unlike those, neither Product fragment gets reset.
			case Product:
				// 产品列表或者详情
				if (menuObject.getIs_cate().equals("1")
						&& !menuObject.getSection().equals("is_cate")) {
					ProductListMenuActivity customFragment11 = new ProductListMenuActivity();
					customFragment11.setSelectMenuObject(menuObject);
					mContent = customFragment11;
				} else {
					ProductActivity customFragment1 = new ProductActivity();
					customFragment1.setSelectMenuObject(menuObject);
					mContent = customFragment1;
				}
				break;
			case News:
				// 新闻列表或者详情
				if (menuObject.getIs_cate().equals("1")
						&& !menuObject.getSection().equals("is_cate")) {
					NewsListMenuActivity customFragment2 = new NewsListMenuActivity();
					customFragment2.reset();
					customFragment2.setSelectMenuObject(menuObject);
					mContent = customFragment2;
				} else {
					NewsActivity customFragment2 = new NewsActivity();
					customFragment2.reset();
					customFragment2.setSelectMenuObject(menuObject);
					mContent = customFragment2;
				}
				break;
			case Exhibition:
				// 展会列表或者详情
				if (menuObject.getIs_cate().equals("1")
						&& !menuObject.getSection().equals("is_cate")) {
					ExhitListMenuActivity customFragment3 = new ExhitListMenuActivity();
					customFragment3.reset();
					customFragment3.setSelectMenuObject(menuObject);
					mContent = customFragment3;
				} else {
					ExhibitionActivity customFragment3 = new ExhibitionActivity();
					customFragment3.reset();
					customFragment3.setSelectMenuObject(menuObject);
					mContent = customFragment3;
				}
				break;
			case Brand:
				// 品牌列表或者详情
				if (menuObject.getIs_cate().equals("1")
						&& !menuObject.getSection().equals("is_cate")) {
					BrandListMenuActivity customFragment4 = new BrandListMenuActivity();
					customFragment4.reset();
					customFragment4.setSelectMenuObject(menuObject);
					mContent = customFragment4;
				} else {
					BrandActivity customFragment4 = new BrandActivity();
					customFragment4.reset();
					customFragment4.setSelectMenuObject(menuObject);
					mContent = customFragment4;
				}
				break;
			case Shop:
				// 商家列表或者详情
				if (menuObject.getIs_cate().equals("1")
						&& !menuObject.getSection().equals("is_cate")) {
					ShopListMenuActivity customFragment5 = new ShopListMenuActivity();
					customFragment5.reset();
					customFragment5.setSelectMenuObject(menuObject);
					mContent = customFragment5;
				} else {
					ShopActivity customFragment4 = new ShopActivity();
					customFragment4.reset();
					customFragment4.setSelectMenuObject(menuObject);
					mContent = customFragment4;
				}
				break;
			// Custom and Link fall through to the same CustomActivity setup that Advertisement
			// uses.
			case Custom:// 自定义页面
			case Link:// 内置链接
				CustomActivity customFragment6 = new CustomActivity();
				customFragment6.reset();
				customFragment6.setSelectMenuObject(menuObject);
				mContent = customFragment6;
			break;
			case Myproducts:
				MyProductsActivity myproduct = new MyProductsActivity();
				// Passes the VID and VIP session id stored in UserInfoSharedPreferences to the
				// fragment; no menu object is set on it.
				myproduct.getVid_sessionId(new UserInfoSharedPreferences(this)
						.getIS_VID(), new UserInfoSharedPreferences(this)
						.getVIP_SESSION_ID());
				mContent = myproduct;
				break;
			case Cart:
				// Cart receives neither reset nor a menu object.
				CartActivity cartActivity = new CartActivity();
				mContent = cartActivity;
				break;

			case Onepage:
				OnepageActivity onepageActivity = new OnepageActivity();
				onepageActivity.reset();
				onepageActivity.setSelectMenuObject(menuObject);
				mContent = onepageActivity;
				break;
			case ProductList:
				NewProductFragment newlistActivity = new NewProductFragment();
				newlistActivity.reset();
				newlistActivity.setSelectMenuObject(menuObject);
				mContent = newlistActivity;
				break;
			case Newmore:
				NewMoreProduct newlistActivity2 = new NewMoreProduct();
				newlistActivity2.reset();
				newlistActivity2.setSelectMenuObject(menuObject);
				mContent = newlistActivity2;
				break;

			case Vip:
				CompanyActivity newlistActivity3 = new CompanyActivity();
				newlistActivity3.reset();
				newlistActivity3.setSelectMenuObject(menuObject);
				mContent = newlistActivity3;
				break;
			case Vippro:
				SupplyActivity newlistActivity4 = new SupplyActivity();
				newlistActivity4.reset();
				newlistActivity4.setSelectMenuObject(menuObject);
				mContent = newlistActivity4;
				break;
			case Lastmore:
				ProdcutLastActivity newlistActivity5 = new ProdcutLastActivity();
				newlistActivity5.reset();
				newlistActivity5.setSelectMenuObject(menuObject);
				mContent = newlistActivity5;
				break;
			
			case Rss:
				RssActivity newlistActivity6 = new RssActivity();
				newlistActivity6.reset();
				newlistActivity6.setSelectMenuObject(menuObject);
				mContent = newlistActivity6;
				break;
			case Progrid:
				ProductGridActivity gridActivity = new ProductGridActivity();
				gridActivity.reset();
				gridActivity.setSelectMenuObject(menuObject);
				mContent = gridActivity;
				break;
				
			// Any home type not listed above gets a bare MoreActivity with no menu object.
			default:
				MoreActivity customFragment = new MoreActivity();
				mContent = customFragment;
				break;
			}

		}

		return mContent;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean x;

		// Back finishes the activity at once instead of popping the fragments added by
		// jumpToFragment; every other key gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			x = true;
		} else {
			x = super.onKeyDown(keyCode, event);
		}
		return x;
	}
}
