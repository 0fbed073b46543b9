/*
 * Runs the main tabbed screen: a bottom radio bar of menu tabs, a left and a right sliding menu,
 * and a content area whose fragment is swapped on each selection. The menu list comes from
 * LogoActivitys.postResults plus system entries from MenuModel. Each radio button's id equals its
 * index in menuList, and checkedChange passes that id to jumpToFragment. Side-menu clicks go
 * through getFragmentContent, which either runs an action or builds a fragment through
 * Fragment_type. The static selectMenuObject and the sign_ flags are shared state: the first
 * decides what a new fragment shows, and the flags decide whether the bottom bar stays visible.
 */
package com.garrolio.app.view;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.push.example.CustompushActivity;
import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;
import com.garrolio.app.ConfigSharedPreferences;
import com.garrolio.app.LogoActivitys;
import com.garrolio.app.ProjectConfig;
import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.image.DiskLruCache;
import com.garrolio.app.image.ImageManager2;
import com.garrolio.app.image.SDCartCache;
import com.garrolio.app.image.SDImageManager;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.pt.util.DateSharedPreferences;
import com.garrolio.app.util.CommonUtils;
import com.garrolio.app.util.ExitApplication;
import com.garrolio.app.util.FastClickTime;
import com.garrolio.app.util.buffer.BufferModel;
import com.garrolio.app.view.about.AboutActivity;
import com.garrolio.app.view.about.AboutModel;
import com.garrolio.app.view.about.AboutObject;
import com.garrolio.app.view.brand.BrandActivity;
import com.garrolio.app.view.brandlist.BrandListMenuActivity;
import com.garrolio.app.view.cart.AddressActivity;
import com.garrolio.app.view.cart.CartActivity;
import com.garrolio.app.view.company.CompanyActivity;
import com.garrolio.app.view.custom.CustomActivity;
import com.garrolio.app.view.exhibition.ExhibitionActivity;
import com.garrolio.app.view.exhibitionlist.ExhitListMenuActivity;
import com.garrolio.app.view.more.ButilQRCodeActivity;
import com.garrolio.app.view.more.CertificationActivity;
import com.garrolio.app.view.myproducts.MyProductsActivity;
import com.garrolio.app.view.newproduct.NewMoreProduct;
import com.garrolio.app.view.newproduct.NewProductActivity;
import com.garrolio.app.view.newproduct.NewProductFragment;
import com.garrolio.app.view.news.NewsActivity;
import com.garrolio.app.view.newslist.NewsListMenuActivity;
import com.garrolio.app.view.onepage.OnepageActivity;
import com.garrolio.app.view.order.OrderListActivity;
import com.garrolio.app.view.product.ProductActivity;
import com.garrolio.app.view.productgrid.ProductGridActivity;
import com.garrolio.app.view.productlist.ProdcutLastActivity;
import com.garrolio.app.view.productlist.ProductListMenuActivity;
import com.garrolio.app.view.rss.RssActivity;
import com.garrolio.app.view.search.ADFragmentManager;
import com.garrolio.app.view.shop.ShopActivity;
import com.garrolio.app.view.shoplist.ShopListMenuActivity;
import com.garrolio.app.view.supply.SupplyActivity;
import com.garrolio.app.view.user.ModifyUserPassActivity;
import com.garrolio.app.view.user.UserInfoSharedPreferences;
import com.garrolio.app.view.util.ADThemeUtil;
import com.garrolio.app.view.util.ADTopBarView;
import com.garrolio.app.view.util.ADUtil;
import com.garrolio.app.view.util.LoadDialogUtil;
import com.garrolio.app.view.util.UiUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * tab栏主要界面
 * 
 */
public class TabMainActivity extends FragmentActivity {
	/**
	 * Set by jumpToFragment, by left-menu clicks and by the "souye" route; Fragment_type passes it
	 * to every fragment it builds through setSelectMenuObject.
	 */
	public static MenuObject selectMenuObject;// "菜单被选对象"
	/**
	 * Set by right-menu clicks; only its style string is routed, and selectMenuObject is not
	 * changed by those clicks.
	 */
	public static MenuObject selectMenus;// "右侧菜单被选对象"
	/**
	 * Result wrapper taken from LogoActivitys.postResults, with the system bottom entries added by
	 * MenuModel.
	 */
	private HttpResultObject<List<MenuObject>> menus; // "菜单ObjectList"
	/**
	 * Bottom tabs in display order; a position in this list is also the radio button id and the
	 * child index in rgBottomBar.
	 */
	private List<MenuObject> menuList;// "菜单List"
	private List<MenuObject> menuleft;// “左侧菜单”
	private List<MenuObject> menuright;// "右侧拉菜单"
	private List<MenuObject> fristmenuright;// "第一个菜单"
	/**
	 * Left edge of the last checked button, updated after each tab change.
	 */
	private static int currentIndicatorLeft = 0;
	/**
	 * Width of one bottom button, found by dividing the screen width by the tab count, e.g. 720 /
	 * 4 = 180 px.
	 */
	private int indicatorWidth;
	/**
	 * Static, so every method and the icon handler reach the same group that initView fills.
	 */
	private static RadioGroup rgBottomBar;
	private String typeStr;
	private SlidingMenu menu;
	View view;
	View views;
	public static ADTopBarView adTopBarView;
	private Boolean singBoolean = false;
	/**
	 * Home layout number passed to getHome: 5 for app style 7, 6 for app style 8, otherwise 1.
	 */
	private int Sytle;
	/**
	 * Each sign_ flag is set to 1 in initView when a bottom tab has that type, and StyleInt can
	 * overwrite it. Fragment_type shows the bottom bar when the flag equals 1 and hides it for any
	 * other value.
	 */
	private int sign_Product;
	private int sign_Rss;
	private int sign_News;
	private int sign_Exhibition;
	private int sign_Brand;
	private int sign_Shop;
	private int sign_Custom;
	private int sign_Link;
	private int sign_Cart;
	private int sign_Onepage;
	private int sign_ProductList;
	private int sign_Newmore;
	private int sign_Vip;
	private int sign_Vippro;
	private int sign_Lastmore;
	private AboutObject aboutObject; // "关于我们object"
	/**
	 * Message codes for dialogHandler and cacheHandler; cacheHandler also uses the literal 2 for a
	 * failed cleanup.
	 */
	private static final int LOADSUSSECE = 0; // "消息"表示获得数据成功"
	private static final int LOADFAILE = 1; // "消息"表示获得数据失败"
	/**
	 * Set by loadQRCode, and set to null when the output file cannot be opened.
	 */
	private String filePath;// 二维码缓存路径
	/**
	 * Loading dialog opened by getData and closed by dialogHandler.
	 */
	private AlertDialog alertDialog; // “对话框”
	private String Name;
	/**
	 * When equal to "SCB", the bottom menu, home fragment and tab icons use their SCB variants.
	 */
	private String SCFLG = "";
	/**
	 * Preferences read for theme images, colors, logo, preview image and the bottom-title setting.
	 */
	private ConfigSharedPreferences cSP;
	/**
	 * Filled from the launching intent; a non-empty title or content makes onCreate ask whether to
	 * open the push message.
	 */
	private String push_textcontent;
	private String push_texttitle;
	private Boolean BGJOIN = true;
	/**
	 * Event attributes sent with the first-launch analytics event in onCreate.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	/**
	 * For each fragment tag (a menu type), the id of the menu whose tab last built a fragment under it.
	 */
	private Map<String, String> tabMenuIds = new HashMap<String, String>();
	private MyBroadcastReciver myBroadcastReciver;

	// 侧滑菜单选择
	class Getonclik implements ADTopBarView.LeftRightMenuOnclik {
		@Override
		public void getOnclik(View v) {
			// Top-bar taps: the left icon opens the primary sliding menu, and the right icon opens
			// the secondary menu with animation.
			switch (v.getId()) {
			case R.id.scroll_left_icon:
				menu.showMenu();
				break;
			case R.id.scroll_right_icon:
				menu.showSecondaryMenu(true);
				break;
			}
		}
	};

	/**
	 * 底部图标加载
	 */
	Handler handler = new Handler() {
		// Runs on the UI thread for each loadImage result. msg.what is the radio button id and
		// msg.obj is the downloaded bitmap, which may be null. The handler picks a drawable, draws
		// it centered into a 30 dp square, and sets that as the button's top icon.
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			Bitmap bitmap = (Bitmap) msg.obj;
			RadioButton rButton = (RadioButton) rgBottomBar.findViewById(msg.what);
			Drawable drawable = new BitmapDrawable(null, bitmap);

			// Tabs whose title ends in the home or more label fall back to bundled icons when no
			// bitmap was loaded, or use the SCB icons in SCB mode.
			if (rButton.getText().toString().endsWith("主页")) {
				if (SCFLG.equals("SCB")) {
					drawable = getResources().getDrawable(R.drawable.common_icon_home_scb);
				} else if (bitmap == null) {
					drawable = getResources().getDrawable(R.raw.common_icon_home);
				}
			} else if (rButton.getText().toString().endsWith("更多")) {
				if (SCFLG.equals("SCB")) {
					drawable = getResources().getDrawable(R.drawable.common_icon_more_shop_scb);
				} else {
					if (bitmap == null) {
						drawable = getResources().getDrawable(R.raw.common_icon_more);
					}
				}
			}
			// In SCB mode the product, scan and cart tabs always get fixed icons, even when a
			// bitmap was downloaded.
			if (SCFLG.equals("SCB")) {
				if (rButton.getText().toString().endsWith("产品")) {
					drawable = getResources().getDrawable(R.drawable.common_icon_product_scb);
				}
				if (rButton.getText().toString().endsWith("二维码扫描")) {
					drawable = getResources().getDrawable(R.drawable.common_icon_flicking);
				}
				if (rButton.getText().toString().endsWith("购物车")) {
					drawable = getResources().getDrawable(R.drawable.common_icon_cart_scb);
				}
			}
			// 创建合适大小的图标
			if (cSP.getBotStatus().equals("0")) {
				rButton.setText("");
			}
			// Side of the square icon in pixels, for example 30 dp becomes 90 px at density 3.
			int buttonHeight = UiUtil.dip2px(TabMainActivity.this, 30);
			// A non-opaque drawable gets an alpha-capable bitmap, and an opaque one the smaller
			// RGB_565 format.
			Bitmap bitmap2 = Bitmap.createBitmap(buttonHeight, buttonHeight, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap2);
			// 根据实际宽度和高度设置图标的高度和宽度
			int bWeight = drawable.getIntrinsicWidth();
			int bHeight = drawable.getIntrinsicHeight();
			// A zero intrinsic size becomes 1 so that the proportional sizes below never divide by
			// zero.
			if (bWeight == 0)
				bWeight = 1;
			if (bHeight == 0)
				bHeight = 1;
			// 等比例缩放
			if (bWeight >= bHeight) {
				int rWeight = buttonHeight;
				int rHeight = bHeight * rWeight / bWeight;
				int sc = (rWeight - rHeight) / 2;
				drawable.setBounds(0, sc, rWeight, rHeight + sc);
			} else {
				int rHeight = buttonHeight;
				int rWeight = bWeight * rHeight / bHeight;
				drawable.setBounds((rHeight - rWeight) / 2, 0, ((rHeight - rWeight) / 2 + rWeight), rHeight);
			}
			drawable.draw(canvas);
			@SuppressWarnings("deprecation")
			Drawable drawable2 = new BitmapDrawable(null, bitmap2);
			// The bounds start 5 px down, so the icon is drawn 5 px shorter than the square
			// bitmap.
			drawable2.setBounds(0, 5, buttonHeight, buttonHeight);
			rButton.setCompoundDrawables(null, drawable2, null, null);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window has no title bar; the sliding menu and ADTopBarView supply the header
		// instead.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tab_main);
		
	    // cSP must be set before initView, because initView and the icon handler read it.
	    cSP=new ConfigSharedPreferences(this);
		MobclickAgent.openActivityDurationTrack(false);
		// An empty stored key marks the first launch. The analytics event is sent once, and saving
		// "YES" stops it from being sent again.
		ConfigSharedPreferences cfs = new ConfigSharedPreferences(this);
		if(ADUtil.isNull(cfs.getUMENGKEY())){
			map.put("应用名称", "演示商店");
			MobclickAgent.onEventValue(this, "云度下载", map, 1);
			cSP.saveUMENGKEY("YES");
		}
		// initView must run before InitMune, because initRightMenu builds the right menu from the
		// menuList filled here.
		initView();
		InitMune();
		// getData loads aboutObject, which the speed-dial and navigation routes read later.
		getData();
		ShowDialog();// 到店护理提醒
		
		// 接受推送处理
		Intent intent = getIntent();
		// The launching intent must carry extras that include a "boolean" entry, since both are
		// dereferenced directly.
		Bundle bundle = intent.getExtras(); // 获得intent中的Bundle
		String Flg = bundle.getString("boolean");
		push_texttitle= bundle.getString("texttitle");
		push_textcontent = bundle.getString("textcontent");
		
		if (Flg.equals("one")) {
       }
		// Either a title or a content that is not empty is enough to show the prompt.
		Boolean istrue = (!ADUtil.isNull(push_texttitle)) | (!ADUtil.isNull(push_textcontent));
		if(istrue){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定查看推送信息?").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirming clears the stored session id, then opens the push screen with the
				// same title and content.
				new UserInfoSharedPreferences(TabMainActivity.this).saveSeeionId("");
				Intent it = new Intent(TabMainActivity.this, CustompushActivity.class);
				it.putExtra("texttitle", push_texttitle);
				it.putExtra("textcontent", push_textcontent);
				startActivity(it);
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
		}
	}

	private void initView() {
		// Also called again when several dialogs are cancelled, so the rebuild starts from an
		// empty group.
		rgBottomBar = (RadioGroup) findViewById(R.id.tab_radio_gp);
		rgBottomBar.removeAllViews();// 对话框取消后再次调用时不重复添加底部按钮
		// Maps the app style to the home layout number used by getHome.
		if (ProjectConfig.BK_APP_STYLE == 7) {
			Sytle = 5;
		} else if (ProjectConfig.BK_APP_STYLE == 8) {
			Sytle = 6;
		} else {
			Sytle = 1;
		}
		// Each call starts again from the menus delivered by LogoActivitys, so system entries are
		// added to that base every time.
		menus = LogoActivitys.postResults;
		menuList = new ArrayList<MenuObject>();
		// The SCB branch copies every entry into a new list; the other branch uses the returned
		// list as is.
		if (SCFLG.equals("SCB")) {
			menus = new MenuModel().addSCBBottomMenu(menus, this);
			for (int i = 0; i < menus.getResult(new ArrayList<MenuObject>()).size(); i++) {
				MenuObject menuObject = menus.getResult(new ArrayList<MenuObject>()).get(i);
				menuList.add(menuObject);
			}
		} else {
			menus = new MenuModel().addBottomSystemMenu(menus);// 往菜单中添加 主页，更多菜单
			menuList = menus.getResult(new ArrayList<MenuObject>());
		}
		// menuList must not be empty here, or this division fails.
		indicatorWidth = ProjectConfig.SCREEN_WIDTH / menuList.size();
		//主页点击LOGO显示
		if (ProjectConfig.BK_APP_STYLE == 10) {
			ADTopBarView adTopBarView = new ADTopBarView(TabMainActivity.this);
			if (!ADUtil.isNull(cSP.getLoGo())) {
				adTopBarView.top_logo.setVisibility(0);
				ImageManager2.from(TabMainActivity.this).displayImage(adTopBarView.top_logo, HttpConnectionContent.getImageUrlString(HttpConnectionContent.BASE_URL_img + "img/" + cSP.getLoGo()), 0);
				adTopBarView.tvTitle.setVisibility(View.GONE);
			} else {
				adTopBarView.setTitleText(getString(org.taptwo.android.widget.viewflow.R.string.app_name));
			}
		}

		// 背景
		ADThemeUtil.setLayoutBgs(new SDImageManager(this).getBitmapFromSDCart(cSP.getBigBg()), cSP.getBigBg(), this, findViewById(R.id.tab_bg));
		ADThemeUtil.setHeadBgs(new SDImageManager(this).getBitmapFromSDCart(cSP.getHeadBg()), this);
		ADThemeUtil.setCurrents(new SDImageManager(this).getBitmapFromSDCart(cSP.getCurrent()), cSP.getCurrent(), this);
		ADThemeUtil.setFootBg(new SDImageManager(this).getBitmapFromSDCart(cSP.getFootBg()), this, rgBottomBar);
		// With a single tab no buttons are added and the bar is hidden, yet jumpToFragment(0)
		// still shows that tab.
		if (menuList.size() == 1) {
			removeBottom();
			}else {
			for (int i = 0; i < menuList.size(); i++) {
				MenuObject menuObject = menuList.get(i);
				// Records which page types are on the bottom bar through the sign_ flags, so that
				// Fragment_type keeps the bar visible for those types.
				MenuType.BKHomePageType type =new MenuType().getHomeType(menuObject.getStyle());// 获得style
				switch (type) {
				case Product:// "产品列表式"
					sign_Product = 1;
					break;
				case News: // 新闻
					sign_News = 1;
					break;
				case Exhibition: // 展会
					sign_Exhibition = 1;
					break;
				case Brand: // 品牌
					sign_Brand = 1;
					break;
				case Shop: // 门店
					sign_Shop = 1;
					break;
				case Custom:
					sign_Custom = 1;
					break;
				case Link:
					sign_Link = 1;
					break;
				case Cart:
					sign_Cart = 1;
					break;
				case Onepage: // 单页
					sign_Onepage = 1;
					break;
				case ProductList: // 产品
					sign_ProductList = 1;
					break;
				case Newmore: // 新版产品移动
					sign_Newmore = 1;
					break;
				case Vip: // 企业自适应vip
					sign_Vip = 1;
					break;
				case Vippro: // 供销产品
					sign_Vippro = 1;
					break;
				case Lastmore: // 商铺
					sign_Lastmore = 1;
					break;
				case Rss:
					sign_Rss = 1;
					break;
				default:
					break;
				}
				RadioButton rb = (RadioButton) LayoutInflater.from(TabMainActivity.this).inflate(R.layout.nav_radiogrop_item, null);
				// Ids 0..n-1 let the icon handler, selectTabItem and jumpToFragment treat a
				// checked id as an index.
				rb.setId(i);
				// Uses the stored bottom text color when there is one, otherwise white.
				if (!ADUtil.isNull(cSP.getBotColor())) {
					rb.setTextColor(Color.parseColor(cSP.getBotColor()));
				} else {
					rb.setTextColor(getResources().getColor(R.color.white));
				}
				rb.setText(menuObject.getTitle());
				rb.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.left_menu_font_size));
				rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT));
				if (i == 0) {
					// The button is checked before the listener is attached, so no change event
					// fires; jumpToFragment(0) below shows the first tab directly.
					rb.setChecked(true);
					ADThemeUtil.setCurrent(this, cSP.getCurrent(), rb);
				}
				rgBottomBar.addView(rb);
				// Starts the icon download for this button; the result arrives later in handler.
				loadImage(i, menuObject.getPicUrl());
			}
		}
		rgBottomBar.setOnCheckedChangeListener(new checkedChange());
		jumpToFragment(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts the analytics session for this screen, and onPause ends it.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// The null check is needed because the receiver may already have unregistered itself in
		// onReceive.
		if (myBroadcastReciver != null) {
			unregisterReceiver(myBroadcastReciver);
			myBroadcastReciver = null;
		}
		super.onDestroy();
	}

	/**
	 * 初始化菜单
	 */
	private void InitMune() {
		IntentFilter intentFilter = new IntentFilter();
		// Only this action is accepted; MyBroadcastReciver also checks it again.
		intentFilter.addAction("cn.abel.action.broadcast");
		// A new receiver replaces the previous one on every call. Each receiver unregisters itself after its
		// first broadcast, which triggers InitMune again and so registers the next one.
		if (myBroadcastReciver != null) {
			unregisterReceiver(myBroadcastReciver);
		}
		myBroadcastReciver = new MyBroadcastReciver();
		registerReceiver(myBroadcastReciver, intentFilter);
		// LeftRightBtn接口实现
		adTopBarView = new ADTopBarView(TabMainActivity.this);
		adTopBarView.scroll_left_icon.setVisibility(View.VISIBLE);
		adTopBarView.scroll_right_icon.setVisibility(View.VISIBLE);
		adTopBarView.setLeftRightMenuOnclikInterface(new Getonclik());

		// The menus are rebuilt from LogoActivitys with the system entries added, and the button
		// width is recomputed from the display width.
		menus = LogoActivitys.postResults;
		menus = new MenuModel().addBottomSystemMenu(menus);// 往菜单中添加 主页，更多菜单
		indicatorWidth = UiUtil.getDisplayWidth(this) / menus.getResult(new ArrayList<MenuObject>()).size();
		view = LayoutInflater.from(this).inflate(R.layout.sliding_menu_left, null);
		// The SlidingMenu is created and attached only on the first call. Later calls from the
		// receiver or from logout reconfigure the same instance and replace its views.
		boolean attachMenu = menu == null;
		if (attachMenu) {
			menu = new SlidingMenu(this);
		}
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		// 设置阴影的宽度
		menu.setShadowWidthRes(R.dimen.shadow_width);
		// 设置阴影图片
		menu.setShadowDrawable(R.drawable.shadow);
		// 设置滑动菜单视图的宽度
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		 // The menu is half the screen plus a margin: 480 px gives 300, 720 px gives 460.
		 if (ProjectConfig.SCREEN_WIDTH <=480) {
			menu.setBehindWidth(ProjectConfig.SCREEN_WIDTH / 2 + 60);
		} else if (ProjectConfig.SCREEN_WIDTH > 480) {
			menu.setBehindWidth(ProjectConfig.SCREEN_WIDTH / 2 + 100);
		}
		// 设置渐入渐出效果的值
		menu.setFadeDegree(0.35f);
		/**
		 * SLIDING_WINDOW will include the Title/ActionBar in the content
		 * section of the SlidingMenu, while SLIDING_CONTENT does not.
		 */
		if (attachMenu) {
			menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		}
		menu.setMenu(view);
		// LEFT_RIGHT mode shows the view from sliding_menu_left as primary and the view from
		// sliding_menu_right as secondary.
		menu.setMode(SlidingMenu.LEFT_RIGHT);

		views = LayoutInflater.from(this).inflate(R.layout.sliding_menu_right, null);
		menu.setSecondaryMenu(views);
		menu.setSecondaryShadowDrawable(R.drawable.shadow);
		menu.setShadowDrawable(R.drawable.shadow);
		// The right menu reads the login state at this moment, so calling InitMune after logout
		// rebuilds it with the "nologin" entry.
		initLeftMenu(view);
		initRightMenu(views);
	}

	/**
	 * 用来加载底部图标（共有一个通用异步）
	 * 
	 * @param id
	 * @param url
	 */
	private void loadImage(final int id, final String url) {
		// One background thread per tab. The home tab loads the stored preview image from the
		// image base URL, and other tabs load the menu's own URL.
		Thread thread = new Thread() {
			public void run() {
				Bitmap bitmap = null;
				RadioButton rButton = (RadioButton) rgBottomBar.findViewById(id);
				if (rButton.getText().toString().endsWith("主页")) {
					if (!ADUtil.isNull(cSP.getPrevimg())) {
						bitmap = new SDImageManager(TabMainActivity.this).getBitmap(HttpConnectionContent.BASE_URL_img + "img/" + cSP.getPrevimg());
					}
				} else {
					bitmap = new SDImageManager(TabMainActivity.this).getBitmap(url);
				}
				// what carries the button id and obj carries the bitmap, which may be null.
				// handler resolves both on the UI thread.
				Message message = handler.obtainMessage(id, bitmap);
				handler.sendMessage(message);
			};
		};
		thread.start();
	}

	public void selectTabItem(RadioGroup group, int checkedId) {
		// Clears every button's background, then highlights the child at checkedId; this works
		// because ids equal child indexes.
		for (int i = 0; i < group.getChildCount(); i++) {
			((RadioButton) rgBottomBar.getChildAt(i)).setBackgroundDrawable(null);
		}
		ConfigSharedPreferences cSP = new ConfigSharedPreferences(this);
		ADThemeUtil.setCurrent(this, cSP.getCurrent(), ((RadioButton) rgBottomBar.getChildAt(checkedId)));
	}

	/**
	 * 以fragment形式现实tabhome
	 * 
	 * @param checkId
	 */
	public void jumpToFragment(int checkId) {
		// The fragment tag is the home-type string of the menu's style, so tabs of the same type
		// share one tag.
		MenuObject menuObject = menuList.get(checkId);
		selectMenuObject = menuList.get(checkId);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();// 打开一个事务
		Fragment fragment = fragmentManager.findFragmentByTag(new MenuType().getHomeTypeString(menuObject.getStyle()));
		// A fragment already in the manager is reused instead of rebuilt, but only for the menu it
		// was built for: another tab of the same type, such as a second news tab, gets its own. A
		// reused CustomActivity is given its menu object again and reset so it reloads.
		if (!menuObject.getMenu_id().equals(tabMenuIds.get(new MenuType().getHomeTypeString(menuObject.getStyle())))) {
			fragment = null;
		}
		if (fragment != null) {
			if (fragment.getClass().equals(CustomActivity.class)) {
				((CustomActivity) fragment).setSelectMenuObject(selectMenuObject);
				((CustomActivity) fragment).reset();

			}
			transaction.replace(R.id.tab_content, fragment, new MenuType().getHomeTypeString(menuObject.getStyle()));
		}
		// Only newly built fragments are added to the back stack, and their menu id is recorded
		// for the match above.
		if (fragment == null) {
			fragment = getFragmentContent(menuObject.getStyle());
			tabMenuIds.put(new MenuType().getHomeTypeString(menuObject.getStyle()), menuObject.getMenu_id());
			transaction.replace(R.id.tab_content, fragment, new MenuType().getHomeTypeString(menuObject.getStyle()));
			transaction.addToBackStack(null);
		} else {
			transaction.replace(R.id.tab_content, fragment, new MenuType().getHomeTypeString(menuObject.getStyle()));
		}
		transaction.commit();// 提交事务
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The Back key is always consumed. A second press within the FastClickTime window ends
		// analytics, clears the VIP session id and exits; a single press only shows a toast. Other
		// keys keep the default handling.
		boolean issure = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (FastClickTime.isFastDoubleClick()) {
				// 友盟-退出应用保存缓存
				MobclickAgent.onKillProcess(TabMainActivity.this);
				new UserInfoSharedPreferences(TabMainActivity.this).saveVipSeeionId("");
				new ExitApplication(TabMainActivity.this);
			} else {
				Toast.makeText(TabMainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			}
			issure = true;
		} else {
			issure = super.onKeyDown(keyCode, event);
		}
		return issure;
	}

	/**
	 * 通过点击处理拿到fragment
	 * 
	 * @param typeString
	 * @return
	 */
	private Fragment getFragmentContent(String typeString) {
		// Routes a style string. "home" and "souye" give a home or first-tab fragment. Screen
		// routes hide the bar and return early. Action routes show a dialog or start an activity,
		// then fall through to Fragment_type with the same string, and that result is what the
		// caller places.
		Log.e("type", "-----" + typeString);
		Fragment fragment = null;
		if (typeString.equals("home")) {
			if (SCFLG.equals("SCB")) {
				fragment = new NewProductActivity();
				((NewProductActivity) fragment).setSelectMenuObject(selectMenuObject);
			} else {
				fragment = getHome(Sytle);// 首页默认为分割样式
			}
		} else if (typeString.equals("souye")) {
			// check(0) fires checkedChange when another tab was checked, which also runs
			// jumpToFragment(0).
			if (menuList.size() == 1) {
				removeBottom();
			} else {
				showBottom();
				rgBottomBar.check(0);
				selectTabItem(rgBottomBar, 0);
			}
			// For app style 10, every flag is set to 1 so the bar stays visible, and the first
			// tab's own fragment is rebuilt.
			if(ProjectConfig.BK_APP_STYLE== 10){
				// 侧滑主页图标点击不变化
				StyleInt(1);
				selectMenuObject = menuList.get(0);
				typeStr = selectMenuObject.getStyle();
				fragment = Fragment_type(typeStr);
			}else{
				if (SCFLG.equals("SCB")) {
					fragment = new NewProductActivity();
					((NewProductActivity) fragment).setSelectMenuObject(selectMenuObject);
				} else {
					fragment = getHome(Sytle);// 首页默认为分割样式
				}
			}
		} else {
			if (typeString.equals("MORE_QCODE")) {
				CommonUtils.openQRCode(this);
			} else if (typeString.equals("QRCODE_SOFT")) {
				removeBottom();
				return new ButilQRCodeActivity();
			} else if (typeString.equals("USER_ALLORDER")) {
				// When no session is stored, a login prompt appears, and the route falls through
				// instead of returning the order list.
				if (showloginDialog()) {
					removeBottom();
					return new OrderListActivity();
				}
			} else if (typeString.equals("certification")) {
				removeBottom();
				CertificationActivity certification = new CertificationActivity();
				certification.setSelectMenuObject(selectMenuObject);
				return certification;
			} else if (typeString.equals("MODIFY_PASS")) {
				if (showloginDialog()) {
					removeBottom();
					return new ModifyUserPassActivity();
				}
			} else if (typeString.equals("ADDRESS_MANAGER")) {
				if (showloginDialog()) {
					removeBottom();
					return new AddressActivity();
				}
			} else if (typeString.equals("SHARE_SOFT")) {
				// 得到filePath的图片
				loadQRCode();
				if (ADUtil.isNull(filePath)) {

				} else {
				}
				CommonUtils.MoreShareUrl(this, filePath, "这个软件");
			} else if (typeString.equals("about")) {
				removeBottom();
				return new AboutActivity();
			} else if (typeString.equals("nologin")) {
				CommonUtils.openADLogin(this);
			} else if (typeString.equals("login")) {
				// Confirming clears the session and calls InitMune, so the right menu changes to
				// its logged-out form. Cancelling rebuilds the bottom bar through initView.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("您确定要退出?").setCancelable(false).setPositiveButton("退出", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						new UserInfoSharedPreferences(TabMainActivity.this).saveSeeionId("");
						Toast.makeText(TabMainActivity.this, "已退出登录", Toast.LENGTH_SHORT).show();
						// 右侧菜单退出登录
						InitMune();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						initView();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			} else if (typeString.equals("SETTING_CLEAN")) {
				// 清理缓存
				AlertDialog.Builder ad = new AlertDialog.Builder(TabMainActivity.this);
				ad.setTitle("温馨提示：");
				ad.setMessage("确定清理缓存？");
				ad.setNegativeButton("清理", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// 清理图片缓存
						clear();
						initView();
					}
				});
				ad.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						initView();
					}
				});
				ad.show();

			} else if (typeString.equals("speed-dial")) {
				// 拨打电话
				AlertDialog.Builder ad = new AlertDialog.Builder(TabMainActivity.this);
				ad.setTitle("温馨提示：");
				// aboutObject comes from the getData thread and is read here without waiting for
				// it.
				ad.setMessage("要给" + aboutObject.getPhone() + "拨打么？");
				ad.setNegativeButton("拨打", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + aboutObject.getPhone()));
						startActivity(intent);
					}
				});
				ad.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						initView();
					}
				});
				ad.show();

			} else if (typeString.equals("navigation")) {
				// 联系我们导航
				if (aboutObject.getCompanyAddress() != null && !aboutObject.getCompanyAddress().equals("")) {
					// 选择百度地图
					CommonUtils.openMap(this, aboutObject.getCompanyAddress(), aboutObject.getTxtlatitude(), aboutObject.getTxtLongitude(), aboutObject.getTxtarea());
				} else {
					// 选择市场地址 百度地图
					CommonUtils.openMap(this, aboutObject.getTxtarea(), aboutObject.getTxtlatitude(), aboutObject.getTxtLongitude(), aboutObject.getTxtarea());
				}
			} else if (typeString.equals("USER_COLLECTION")) {
				// 我的收藏
				Intent intent = new Intent();
				intent.setClass(TabMainActivity.this,ADFragmentManager.class);
				intent.putExtra("adfragment_type","favorite");
				startActivity(intent);
			} else if (typeString.equals("Myproducts")) {
				// 我的产品”
				if (!ADUtil.isNull(new UserInfoSharedPreferences(this).getVIP_SESSION_ID())) {
					removeBottom();
					MyProductsActivity myproduct = new MyProductsActivity();
					myproduct.getVid_sessionId(new UserInfoSharedPreferences(this).getIS_VID(), new UserInfoSharedPreferences(this).getVIP_SESSION_ID());
					return myproduct;
				} else {
					showViploginDialog();
				}
			} else if (typeString.equals("Mysearch")) {
				// 我的搜索”
				Intent intent=new Intent();
				intent.setClass(TabMainActivity.this, ADFragmentManager.class);
				intent.putExtra("adfragment_type","search");
				startActivity(intent);
			}
			Fragment_type(typeString);
			fragment = Fragment_type(typeString);
		}
		return fragment;
	}

	/**
	 * 根据菜单类型得到对应的fragment
	 * 
	 * @return
	 */
	private Fragment Fragment_type(String typeString) {
		// Each list-capable type checks the menu: is_cate "1" with a section other than "is_cate"
		// gives its category-list fragment, and anything else gives the detail fragment. Each
		// built fragment is given selectMenuObject, and most are also reset first.
		// selectMenuObject must therefore be set with a non-null is_cate and section.
		Fragment fragment = null;
		MenuType.BKHomePageType type = new MenuType().getHomeType(typeString);
		switch (type) {
		case Product:// "产品列表式"
			if (selectMenuObject.getIs_cate().equals("1")) {
				if (!selectMenuObject.getSection().equals("is_cate")) {
					if (sign_Product == 1) {
						showBottom();
					} else {
						removeBottom();
					}
					fragment = new ProductListMenuActivity();
					((ProductListMenuActivity) fragment).setSelectMenuObject(selectMenuObject);
				} else {
					if (sign_Product == 1) {
						showBottom();
					} else {
						removeBottom();
					}
					fragment = new ProductActivity();
					((ProductActivity) fragment).setSelectMenuObject(selectMenuObject);
				}
			} else {
				if (sign_Product == 1) {
					showBottom();
				} else {
					removeBottom();
				}
				fragment = new ProductActivity();
				((ProductActivity) fragment).setSelectMenuObject(selectMenuObject);
			}
			break;
		case News: // 新闻
			if (sign_News == 1) {
				showBottom();
			} else {
				removeBottom();
			}
			if (selectMenuObject.getIs_cate().equals("1")) {
				if (!selectMenuObject.getSection().equals("is_cate")) {
					fragment = new NewsListMenuActivity();
					((NewsListMenuActivity) fragment).reset();
					((NewsListMenuActivity) fragment).setSelectMenuObject(selectMenuObject);
				} else {
					fragment = new NewsActivity();
					((NewsActivity) fragment).reset();
					((NewsActivity) fragment).setSelectMenuObject(selectMenuObject);
				}
			} else {
				fragment = new NewsActivity();
				((NewsActivity) fragment).reset();
				((NewsActivity) fragment).setSelectMenuObject(selectMenuObject);
			}
			break;
		case Exhibition: // 展会
			if (sign_Exhibition == 1) {
				showBottom();
			} else {
				removeBottom();
			}
			if (selectMenuObject.getIs_cate().equals("1")) {
				if (!selectMenuObject.getSection().equals("is_cate")) {
					fragment = new ExhitListMenuActivity();
					((ExhitListMenuActivity) fragment).reset();
					((ExhitListMenuActivity) fragment).setSelectMenuObject(selectMenuObject);
				} else {
					fragment = new ExhibitionActivity();
					((ExhibitionActivity) fragment).reset();
					((ExhibitionActivity) fragment).setSelectMenuObject(selectMenuObject);
				}
			} else {
				fragment = new ExhibitionActivity();
				((ExhibitionActivity) fragment).reset();
				((ExhibitionActivity) fragment).setSelectMenuObject(selectMenuObject);
			}
			break;
		case Brand: // 品牌
			if (sign_Brand == 1) {
				showBottom();
			} else {
				removeBottom();
			}
			if (selectMenuObject.getIs_cate().equals("1")) {
				if (!selectMenuObject.getSection().equals("is_cate")) {
					fragment = new BrandListMenuActivity();
					((BrandListMenuActivity) fragment).reset();
					((BrandListMenuActivity) fragment).setSelectMenuObject(selectMenuObject);
				} else {
					fragment = new BrandActivity();
					((BrandActivity) fragment).reset();
					((BrandActivity) fragment).setSelectMenuObject(selectMenuObject);
				}
			} else {
				fragment = new BrandActivity();
				((BrandActivity) fragment).reset();
				((BrandActivity) fragment).setSelectMenuObject(selectMenuObject);
			}
			break;
		case Shop: // 门店
			if (sign_Shop == 1) {
				showBottom();
			} else {
				removeBottom();
			}
			if (selectMenuObject.getIs_cate().equals("1")) {
				if (!selectMenuObject.getSection().equals("is_cate")) {
					fragment = new ShopListMenuActivity();
					((ShopListMenuActivity) fragment).reset();
					((ShopListMenuActivity) fragment).setSelectMenuObject(selectMenuObject);
				} else {
					fragment = new ShopActivity();
					((ShopActivity) fragment).reset();
					((ShopActivity) fragment).setSelectMenuObject(selectMenuObject);
				}
			} else {
				fragment = new ShopActivity();
				((ShopActivity) fragment).reset();
				((ShopActivity) fragment).setSelectMenuObject(selectMenuObject);

			}
			break;
		case Custom:// 自定义CUS-TOMER
		case Link: // 链接
			// Custom and Link can only show the bar here, never hide it, and StyleInt does not
			// change these two flags.
			if (sign_Link == 1 | sign_Custom == 1) {
				showBottom();
			}
			fragment = new CustomActivity();
			((CustomActivity) fragment).reset();
			((CustomActivity) fragment).setSelectMenuObject(selectMenuObject);
			break;
		case Cart: // 购物车
			if (sign_Cart == 1) {
				showBottom();
			} else {
				removeBottom();
			}
			// The cart fragment is built without a menu object.
			fragment = new CartActivity();
			break;
		case Onepage:// 单页
			// Onepage, Rss and Progrid leave the bar visibility as it is.
			fragment = new OnepageActivity();
			((OnepageActivity) fragment).reset();
			((OnepageActivity) fragment).setSelectMenuObject(selectMenuObject);
			break;
		case ProductList: // 产品
			if (sign_ProductList == 1) {
				showBottom();
			} else {
				removeBottom();
			}
			fragment = new NewProductFragment();
			((NewProductFragment) fragment).reset();
			((NewProductFragment) fragment).setSelectMenuObject(selectMenuObject);
			break;
		case Newmore: // 产品
			if (sign_Newmore == 1) {
				showBottom();
			} else {
				removeBottom();
			}
			fragment = new NewMoreProduct();
			((NewMoreProduct) fragment).reset();
			((NewMoreProduct) fragment).setSelectMenuObject(selectMenuObject);
			break;
		case Vip: // 企业会员
			if (sign_Vip == 1) {
				showBottom();
			} else {
				removeBottom();
			}
			fragment = new CompanyActivity();
			((CompanyActivity) fragment).reset();
			((CompanyActivity) fragment).setSelectMenuObject(selectMenuObject);
			break;
		case Vippro: // 供销产品
			if (sign_Vippro == 1) {
				showBottom();
			} else {
				removeBottom();
			}
			fragment = new SupplyActivity();
			((SupplyActivity) fragment).reset();
			((SupplyActivity) fragment).setSelectMenuObject(selectMenuObject);
			break;
		case Lastmore: // 商铺
			if (sign_Lastmore == 1) {
				showBottom();
			} else {
				removeBottom();
			}
			fragment = new ProdcutLastActivity();
			((ProdcutLastActivity) fragment).reset();
			((ProdcutLastActivity) fragment).setSelectMenuObject(selectMenuObject);
			break;
		case Rss: // RSS
			fragment = new RssActivity();
			((RssActivity) fragment).reset();
			((RssActivity) fragment).setSelectMenuObject(selectMenuObject);
			break;
		case Progrid: // 产品网格
			fragment = new ProductGridActivity();
			((ProductGridActivity) fragment).reset();
			((ProductGridActivity) fragment).setSelectMenuObject(selectMenuObject);
			break;
		default:
			// Unmatched types give the SCB product fragment or the home layout chosen by Sytle.
			if (SCFLG.equals("SCB")) {
				fragment = new NewProductActivity();
				((NewProductActivity) fragment).setSelectMenuObject(selectMenuObject);
			} else {
				fragment = getHome(Sytle);
			}
			break;
		}
		return fragment;
	}

	/**
	 * 选择样式
	 * 
	 * @param style
	 * @return
	 */
	public Fragment getHome(int style) {
		Fragment fragment = null;
		// Example: style 5 gives TabHomeActivity5; any value outside 1..7 gives TabHomeActivity.
		fragment = ((style == 1) ? new TabHomeActivity() : ((style == 2) ? new TabHomeActivity2() : ((style == 3) ? new TabHomeActivity3() : ((style == 4) ? new TabHomeActivity4()
				: ((style == 5) ? new TabHomeActivity5() : ((style == 6) ? new TabHomeActivity6() : ((style == 7) ? new TabHomeActivity7() : new TabHomeActivity())))))));
		return fragment;
	}

	/**
	 * 初始化左边菜单
	 */
	private void initLeftMenu(View view) {
		// The left entries are system-defined and do not depend on menuList.
		menuleft = new MenuModel().addSystemLeftMenu();
		LeftMenuView leftMenuView = new LeftMenuView(TabMainActivity.this, view);
		// 显示菜单
		leftMenuView.show(menuleft);
		// 菜单点击的触发
		leftMenuView.menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				selectMenuObject = menuleft.get(position);
				// Setting the flags to 2 makes every Fragment_type case that checks a flag hide
				// the bar, since only 1 shows it.
				StyleInt(2);
				// Single-page and custom,2 entries hide the bar, while navigation and speed-dial
				// show it, before routing.
				if (selectMenuObject.getStyle().equals("single,0") | selectMenuObject.getStyle().equals("custom,2")) {
					removeBottom();
				}
				if (selectMenuObject.getStyle().equals("navigation") | selectMenuObject.getStyle().equals("speed-dial")) {
					showBottom();
				}
				Fragment fragment = getFragmentContent(selectMenuObject.getStyle());
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();// 打开一个事务
				// Placed without a tag, so jumpToFragment never finds this fragment by tag later.
				transaction.replace(R.id.tab_content, fragment);
				transaction.addToBackStack(null);
				transaction.commit();// 提交事务
				// Closes the sliding menu so the new content is visible.
				menu.showContent();
			}
		});
	}

	/**
	 * 初始化右边菜单
	 */
	private void initRightMenu(View view) {
		// With no session id the top list holds the "nologin" entry; otherwise it holds the
		// "login" entry with the user name.
		String sessionString = new UserInfoSharedPreferences(TabMainActivity.this).getSessionId();
		if (ADUtil.isNull(sessionString)) {
			fristmenuright = new MenuModel().addSystemRightFristMenu("nologin", null);
		} else {
			fristmenuright = new MenuModel().addSystemRightFristMenu("login", new UserInfoSharedPreferences(TabMainActivity.this).getUserName());
		}
		// Built from menuList, so initView must have filled that list first.
		menuright = new MenuModel().addSystemRightMenu(menuList);
		// 右边菜单显示
		RightMenuView rightMenuView = new RightMenuView(TabMainActivity.this, view);
		// 显示菜单
		rightMenuView.show(menuright);
		// 菜单点击的触发
		rightMenuView.menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				selectMenus = menuright.get(position);
				// Cache cleaning shows the bar first, since its dialog leads back to the tab
				// screen.
				if ((selectMenus.getStyle().equals("SETTING_CLEAN"))) {
					showBottom();
				}
				Fragment fragment = getFragmentContent(selectMenus.getStyle());
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();// 打开一个事务
				transaction.replace(R.id.tab_content, fragment);
				transaction.addToBackStack(null);
				transaction.commit();// 提交事务
				menu.showContent();
			}
		});
		// 右边第一个菜单显示
		RightFristMenuView rightfristMenuView = new RightFristMenuView(TabMainActivity.this, view);
		// 显示菜单
		rightfristMenuView.show(fristmenuright);
		// 菜单点击的触发
		rightfristMenuView.menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// Routes the login or logout entry; its dialog or screen comes from
				// getFragmentContent.
				selectMenus = fristmenuright.get(position);
				Fragment fragment = getFragmentContent(selectMenus.getStyle());
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();// 打开一个事务
				transaction.replace(R.id.tab_content, fragment);
				transaction.addToBackStack(null);
				transaction.commit();// 提交事务
				menu.showContent();
			}
		});
	}

	/*
	 * 提醒到期
	 */
	public void ShowDialog() {
		// A result of 0 (same day, or a date that could not be parsed) shows nothing. Any other
		// value is shown as a day count, including negative values for past dates.
		DateSharedPreferences share = new DateSharedPreferences(this);
		if (SubTime(share.getSUBTIME()) != 0) {
			AlertDialog.Builder ad = new AlertDialog.Builder(TabMainActivity.this);
			ad.setTitle("温馨提示：");
			ad.setMessage("您还有 " + SubTime(share.getSUBTIME()) + " 天就该到店护理了，赶紧在线预约吧！");
			// "预约" opens RemindActivity, and cancel only closes the dialog.
			ad.setNegativeButton("预约", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// 点击提醒时间
					Intent intent = new Intent();
					intent.setClass(TabMainActivity.this, RemindActivity.class);
					startActivity(intent);
				}
			});
			ad.setPositiveButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			ad.show();
		}
	}

	/**
	 * 提示美容和护理间隔的天数
	 * 
	 * @param startime
	 * @return
	 */
	public int SubTime(String startime) {
		// Both dates are parsed at day precision, so their difference is a whole number of days in
		// milliseconds. Example: a stored day three days ahead gives 3 * 86,400,000 / 86,400,000 =
		// 3. On a parse failure diff stays 0.
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		String Systemdate = sd.format(curDate);
		long nd = 1000 * 24 * 60 * 60;
		long diff = 0;
		try {
			diff = sd.parse(startime).getTime() - sd.parse(Systemdate).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Integer division truncates toward zero, so any part of a day is dropped.
		long day = diff / nd;
		return (int) day;
	}

	/**
	 * 起线程加载信息
	 */
	public void getData() {
		// 显示一个对话框
		alertDialog = new LoadDialogUtil(TabMainActivity.this).showDialog();

		Thread thread = new Thread() {
			@Override
			public void run() {
				AboutModel aboutModel = new AboutModel();
				// Reads the about data from the local database off the UI thread. A null result is
				// reported as a failure, and both outcomes close the dialog.
				aboutObject = aboutModel.getResultFormDB();
				if (aboutObject != null) { // 内容为空，说明数据加载失败

					dialogHandler.obtainMessage(LOADSUSSECE).sendToTarget();
				} else {
					dialogHandler.obtainMessage(LOADFAILE).sendToTarget();
				}
			}
		};
		thread.start();
	}

	/**
	 * “取消对话框”处理
	 */
	Handler dialogHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case LOADSUSSECE:
				alertDialog.cancel();
				break;
			case LOADFAILE: {
				LoadDialogUtil.cancel(alertDialog);
			}
			}
		}
	};

	/**
	 * 显示提示框
	 */
	private boolean showloginDialog() {
		// 跳转到登录处理
		Boolean issure = true;
		// Returns true only when a session id is stored. Otherwise it shows the login prompt and
		// returns false; cancelling rebuilds the bottom bar.
		if (ADUtil.isNull(new UserInfoSharedPreferences(TabMainActivity.this).getSessionId())) {
			AlertDialog.Builder ad = new AlertDialog.Builder(TabMainActivity.this);
			ad.setTitle("温馨提示：");
			ad.setMessage("你还没有登录，登录后才能访问");
			ad.setNegativeButton("登录/注册", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// 执行登录处理
					CommonUtils.openADLogin(TabMainActivity.this);
				}
			});
			ad.setPositiveButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					initView();
				}
			});
			ad.show();
			issure = false;
		}
		return issure;
	}

	private boolean showViploginDialog() {
		// 跳转到登录处理
		Boolean issure = true;
		// Both the VIP session id and the vid must be present; missing either one shows the
		// enterprise-login prompt.
		if (ADUtil.isNull(new UserInfoSharedPreferences(TabMainActivity.this).getVIP_SESSION_ID()) | ADUtil.isNull(new UserInfoSharedPreferences(TabMainActivity.this).getIS_VID())) {
			AlertDialog.Builder ad = new AlertDialog.Builder(TabMainActivity.this);
			ad.setTitle("温馨提示：");
			ad.setMessage("请用企业会员账号登录");
			ad.setNegativeButton("登录/注册", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// 执行登录处理
					CommonUtils.openADVipLogin(TabMainActivity.this);
				}
			});
			ad.setPositiveButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					initView();
				}
			});
			ad.show();
			issure = false;
		}
		return issure;
	}

	/**
	 * 二维码处理
	 */
	private void loadQRCode() {
		// The QR content is a page URL built from DEFAULT_MEMBER_ID.
		String urlString = "http://m.appvendor.example/weixinurl-" + ProjectConfig.DEFAULT_MEMBER_ID + ".html";
		Bitmap qrCode = CommonUtils.builtQRCode(TabMainActivity.this, urlString);
		filePath = new SDCartCache().urlToSDCartFilePath("qrCodeProjectConfig.DEFAULT_MEMBER_ID.png");
		File f = new File(filePath);
		try {
			f.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			filePath = null;
		}
		if (fOut != null) {
			// Saved as PNG at quality 100 into the SD-card cache path, and only when the stream
			// opened.
			qrCode.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		}
		cacheHandler.obtainMessage(LOADFAILE, qrCode).sendToTarget();

	}

	/**
	 * 缓存管理处理
	 */
	private void clear() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				// 清除图片缓存
				File cacheDir = DiskLruCache.getDiskCacheDir(TabMainActivity.this, "thumbnails");
				DiskLruCache cache = DiskLruCache.openCache(TabMainActivity.this, cacheDir, 10 * 1024 * 1024);
				// 清除内存缓存
				cache.clearCache();
				// 清除文件缓存
				BufferModel buffer = new BufferModel();
				// 缓存已清理
				new ConfigSharedPreferences(TabMainActivity.this).saveCLEAN("已清理");
				// 直接清除本地保存文件
				if (buffer.clear()) {
					cacheHandler.obtainMessage(LOADSUSSECE).sendToTarget();
				} else {
					cacheHandler.obtainMessage(2).sendToTarget();
				}
			};
		};
		thread.start();
	}

	Handler cacheHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Toasts on the UI thread for code 0 (cleaned) and code 2 (failed).
			switch (msg.what) {
			case LOADSUSSECE:
				Toast.makeText(TabMainActivity.this, "已清理缓存", Toast.LENGTH_SHORT).show();
				break;
			case 2: {
				Toast.makeText(TabMainActivity.this, "清理失败", Toast.LENGTH_SHORT).show();
			}
			}
		}
	};

	// 隐藏底部Radio栏
	private void removeBottom() {
		// Hides the bar and drops the bottom padding; the top padding is a tenth of the screen
		// width plus 12, e.g. 720 px gives 84.
		rgBottomBar.setVisibility(View.GONE);
		RelativeLayout tabContent = (RelativeLayout) findViewById(R.id.tab_content);
		tabContent.setPadding(0, ProjectConfig.SCREEN_WIDTH / 10 + 12, 0, 0);
	}

	// 显示底部Radio栏
	private void showBottom() {
		// Shows the bar and pads both edges, e.g. 720 px gives 87 at the top and 102 at the
		// bottom, which leaves room for the bar.
		rgBottomBar.setVisibility(View.VISIBLE);
		RelativeLayout tabContent = (RelativeLayout) findViewById(R.id.tab_content);
		tabContent.setPadding(0, ProjectConfig.SCREEN_WIDTH / 10 + 15, 0, ProjectConfig.SCREEN_WIDTH / 10 + 30);
	}

	/**
	 * 片段类型控制
	 * 
	 * @param sign
	 */
	public void StyleInt(int sign) {
		// Sets eleven type flags to one value; the Rss, Custom, Link and Onepage flags are left
		// unchanged. A value of 1 overwrites the per-tab flags that initView set.
		sign_Product = sign;
		sign_Exhibition = sign;
		sign_Shop = sign;
		sign_Brand = sign;
		sign_Cart = sign;
		sign_ProductList = sign;
		sign_News = sign;
		sign_Newmore = sign;
		sign_Vip = sign;
		sign_Vippro = sign;
		sign_Lastmore = sign;
	}

	/**
	 * 自定义监听类
	 */
	class checkedChange implements android.widget.RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Every bottom-tab change sets the flags to 1, so the tab's fragment keeps the bar
			// visible.
			StyleInt(1);
			// getChildAt returns null for ids without a child, such as -1 after a cleared check,
			// and that case does nothing.
			if (rgBottomBar.getChildAt(checkedId) != null) {
				// 动画
				TranslateAnimation animation = new TranslateAnimation(currentIndicatorLeft, ((RadioButton) rgBottomBar.getChildAt(checkedId)).getLeft(), 0f, 0f);
				animation.setInterpolator(new LinearInterpolator());
				animation.setDuration(100);
				animation.setFillAfter(true);

				selectTabItem(group, checkedId);
				jumpToFragment(checkedId);
				// Stored after the fragment switch, so the next change starts from this button's
				// left edge.
				currentIndicatorLeft = ((RadioButton) rgBottomBar.getChildAt(checkedId)).getLeft();
			}
		}
	}

	/**
	 * 接受广播后刷新菜单
	 * 
	 */
	private class MyBroadcastReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// InitMune unregisters this receiver and registers a new one, storing it in
			// myBroadcastReciver.
			if (intent.getAction().equals("cn.abel.action.broadcast")) {
				InitMune();
			}
			// After InitMune ran, this test fails, and the new receiver stays registered. The
			// branch runs only when the action did not match.
			if (myBroadcastReciver == this) {
				TabMainActivity.this.unregisterReceiver(this);
				myBroadcastReciver = null;
			}
		}
	}

}
