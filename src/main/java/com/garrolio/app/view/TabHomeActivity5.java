/*
 * A home-tab Fragment that shows a grid of menu entries and, above it, an optional rotating
 * advertisement banner. The menus are read from the local database in initData. The last menu
 * whose style maps to Advertisement supplies the banner, and the menus in the "middle" section
 * fill either hand-built button rows (style 7) or a GridView adapter. Banner items are loaded on a
 * background thread, network first and then the local database, and passed to the Handler, which
 * builds the loop view or hides the banner area on the main thread. Tapping a menu item or a
 * banner item starts the matching detail activity.
 */
package com.garrolio.app.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.umeng.analytics.MobclickAgent;
import com.garrolio.app.ConfigSharedPreferences;
import com.garrolio.app.ProjectConfig;
import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.image.ImageManager2;
import com.garrolio.app.netutil.CheckNet;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.view.custom.CustomDetailActivity;
import com.garrolio.app.view.custom.CustomObject;
import com.garrolio.app.view.product.ProductDetailActivity;
import com.garrolio.app.view.product.ProductModel;
import com.garrolio.app.view.product.ProductObject;
import com.garrolio.app.view.util.ADLog;
import com.garrolio.app.view.util.ADLoopPageData;
import com.garrolio.app.view.util.ADThemeUtil;
import com.garrolio.app.view.util.ADTopBarView;
import com.garrolio.app.view.util.ADUtil;
import com.garrolio.app.view.util.Advertising;
import com.garrolio.app.view.viewflow.ADViewFlowTopAdv;

import java.util.ArrayList;
import java.util.List;

public class TabHomeActivity5 extends Fragment {


	/**
	 * Static, so it is shared by every instance of this fragment; each LOADSUSSECE message
	 * replaces it with a new loop view.
	 */
	private static ADViewFlowTopAdv loopView;
	/**
	 * Message codes that loadAdvData and initData post to the handler.
	 */
	private static final int LOADSUSSECE=0;
	private static final int LOADFAIL=1;
	private static final int RESUME=2;
	private ConfigSharedPreferences cSP;
	private GridView gvMenu;
	private LinearLayout topLoopView;
	private LinearLayout menuContentView;
	/**
	 * Written by the loader thread in loadAdvData and read on the main thread by the handler and
	 * by the banner click listener.
	 */
	private List<ProductObject> advsList;
	/**
	 * Menu id of the advertisement menu, sent as the "menuID" extra when a banner item opens a
	 * detail screen.
	 */
	private String AVDMenuID;
	private List<MenuObject> menuObjects;
	private View rootView;
	
	/**
	 * A Handler built with no Looper binds to the thread that creates the fragment, so the loader
	 * thread's results touch the views only through here.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//广告滚动
			case LOADSUSSECE:
				// Banner height comes from preferences, with 250 used when none is stored; a
				// stored value that is not numeric makes parseInt throw.
				String adHeightString=cSP.getAdHeight();
				if(!ADUtil.isNull(adHeightString)){
					loopView=new ADViewFlowTopAdv(getActivity(), Integer.parseInt(adHeightString));
				}else {
					loopView=new ADViewFlowTopAdv(getActivity(),250);
				}
				// Clears any earlier page so that repeated loads do not stack banners.
				topLoopView.removeAllViews();
				topLoopView.addView(loopView.getPageView());
				if (advsList.size()>0) {
					System.out.println("advsList.size() >0");
					// Each product becomes one Advertising with id, image URL and topic; the loop
					// view is shown only when at least one item was built.
					loopView.setDataAndShow(new ADLoopPageData() {
						@Override
						public List<Advertising> loopPageData() {
							List<Advertising> advertisings=new ArrayList<Advertising>();
							for (ProductObject object : advsList) {
								Advertising advertising=new Advertising();
								advertising.setId(object.getID());
								advertising.setImgUrl(HttpConnectionContent.getImageUrlString(object.getImg()));
								advertising.setName(object.getTopic());
								advertisings.add(advertising);
							}
							if (advertisings.size()>0) {
								loopView.show();
							}
							return advertisings;
						}
					}, true);
					loopView.setSelectInterface(new selectAvdOnClcik());
				}else {
					loopView.hide();
					topLoopView.setVisibility(View.GONE);
				}
				break;
			case LOADFAIL:
				topLoopView.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and then reused, so it is detached from its old parent first;
		// a view with a parent cannot be added to another one.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.activity_home, null);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		cSP=new ConfigSharedPreferences(getActivity());
		// Stores the "unshow" brand flag every time the fragment's activity is created.
		cSP.saveBrandShow("unshow");
		ADThemeUtil.setLayoutBg(getActivity(), getView());
		ADTopBarView adTopBarView=new ADTopBarView(getActivity());
		// When a logo name is stored, the logo image is loaded from BASE_URL_img + "img/" + name
		// and the text title is hidden; otherwise the app name is shown as the title.
		if (!ADUtil.isNull(cSP.getLoGo())) {
			adTopBarView.top_logo.setVisibility(View.VISIBLE);
			ImageManager2.from(getActivity()).displayImage(adTopBarView.top_logo,
					HttpConnectionContent.getImageUrlString(HttpConnectionContent.BASE_URL_img+"img/"+cSP.getLoGo()),
					0);
			adTopBarView.tvTitle.setVisibility(View.GONE);
		}else {
			adTopBarView.setTitleText(getActivity().getString(org.taptwo.android.widget.viewflow.R.string.app_name));
		}
		adTopBarView.top_imagebt_search.setVisibility(View.GONE);
		// The views are looked up through the activity, so this only works once the fragment's
		// layout is attached, which is the case in onActivityCreated.
		gvMenu=(GridView) getActivity().findViewById(R.id.gv_home);
		topLoopView=(LinearLayout) getActivity().findViewById(R.id.home_top_bar);
		menuContentView=(LinearLayout) getActivity().findViewById(R.id.home_content);
		// Must run after the lookups above, because initData and the messages it triggers use
		// gvMenu, topLoopView and menuContentView.
		initData();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("TabHomeActivity");
		// Repeats the top bar setup so that a logo changed while the page was away shows on
		// return.
		ADTopBarView adTopBarView=new ADTopBarView(getActivity());
		if (!ADUtil.isNull(cSP.getLoGo())) {
			adTopBarView.top_logo.setVisibility(View.VISIBLE);
			ImageManager2.from(getActivity()).displayImage(adTopBarView.top_logo,
					HttpConnectionContent.getImageUrlString(HttpConnectionContent.BASE_URL_img+"img/"+cSP.getLoGo()),
					0);
			adTopBarView.tvTitle.setVisibility(View.GONE);
		}else {
			adTopBarView.setTitleText(getActivity().getString(org.taptwo.android.widget.viewflow.R.string.app_name));
		}
		adTopBarView.top_imagebt_search.setVisibility(View.GONE);
	}
	private void initData(){
		MenuModel menuModel=new MenuModel();
		// Menus come only from the local database here; nothing is fetched from the network for
		// them.
		HttpResultObject<List<MenuObject>> menuResult = menuModel.getResultFormDB();
		
//动态适配页面
		
if(ProjectConfig.BK_APP_STYLE == 3){//选择2个坑位
	
	// Style 3 gives 2 columns, style 4 gives 1, and any other style gives 3. The count is set even
	// for style 7, which builds its own rows.
	gvMenu.setNumColumns(2); 
}else if(ProjectConfig.BK_APP_STYLE == 4){//选择1个坑位
	gvMenu.setNumColumns(1); 
}else{//选择3个坑位
	gvMenu.setNumColumns(3); 
}
	
		MenuObject tempMenuObject=null;
		
		menuObjects=new ArrayList<MenuObject>();
		if (menuResult.isConnection()) {
			if (menuResult.getResult(new ArrayList<MenuObject>())!=null) {
				for (MenuObject menuObject : menuResult.getResult(new ArrayList<MenuObject>())) {
					// If several menus map to Advertisement, the last one wins. A menu can also
					// land in the grid if its section is "middle".
					if (new MenuType().getHomeType(menuObject.getStyle())==MenuType.BKHomePageType.Advertisement){
						tempMenuObject=menuObject;
					}
					if (menuObject.getSection().equals("middle")) {
						menuObjects.add(menuObject);
					}
				}
			}
		
		}
		if (tempMenuObject!=null) {
			AVDMenuID=tempMenuObject.getMenu_id();
			loadAdvData(tempMenuObject);
		}else {
			// With no advertisement menu, LOADFAIL hides the banner area.
			handler.obtainMessage(LOADFAIL).sendToTarget();
		}
	 
	    
	    
	    //这是静态表格模块
	    //计算边距
		int userwidth=ProjectConfig.SCREEN_WIDTH;//屏幕宽度
		// Example: a 1080×1920 screen gives buttons 360 wide (a third of the width) and 480 high
		// (a quarter of the height).
		int userheigth=ProjectConfig.SCREEN_HIGHT/4;//屏幕高度的四分之一
		int userWidth1 = userwidth/3;//设配图标宽度 最大宽度
		LinearLayout.LayoutParams lp_btn = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, userWidth1);
	    if(ProjectConfig.BK_APP_STYLE == 7){
	    	//静态表格
	    	LinearLayout linearChild=null;
	    	int num=0;
	    	boolean isNew=true;
	    	// A single ImageView is shared by all buttons. MyPic receives whatever string that
	    	// view carries as its tag after displayImage.
	    	ImageView imageView=new ImageView(getActivity());
	    	LinearLayout linearOut = new LinearLayout(getActivity());
	    	linearOut.setOrientation(LinearLayout.VERTICAL);
			for (int i = 0; i < menuObjects.size(); i++) {
				//每三个为一行
				if (isNew) {
					linearChild = new LinearLayout(getActivity());
					num=0;
					linearChild.setOrientation(LinearLayout.HORIZONTAL);
				}
				Button btn = new Button(getActivity());
				// The id is the item's index, which the click listener uses to find its entry in
				// menuObjects.
				btn.setId(i);
				ImageManager2.from(getActivity()).displayImage(imageView,
						menuObjects.get(i).getPicUrl(),0);
				MyPic myPic=new MyPic(getActivity(), btn, i, num,
						userWidth1, userheigth, "neat");
				myPic.execute(imageView.getTag().toString());
				btn.setWidth(userWidth1);
				btn.setLayoutParams(lp_btn);
				// The title is shown when the mid status is empty or "1". Its colour comes from
				// preferences, or white when none is stored.
				if (ADUtil.isNull(cSP.getMidStatus())||cSP.getMidStatus().equals("1")) {
					btn.setText(menuObjects.get(i).getTitle());
					if (!ADUtil.isNull(cSP.getMidColor())) {
						btn.setTextColor(Color.parseColor(cSP.getMidColor()));
					}else {
						btn.setTextColor(Color.WHITE);
					}
				}
				btn.setHeight(userheigth);
				btn.setTextSize(10);
				btn.setEllipsize(TextUtils.TruncateAt.END);
				btn.setSingleLine(true);
				btn.setGravity(Gravity.LEFT | Gravity.BOTTOM);
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						MenuObject menuObject = menuObjects.get(arg0.getId());
						selectItem(menuObject);
					}
				});
				// Rows close after three buttons, or at the last item. With 5 items, i=2 closes
				// the first row, and at i=4 num is 2 and i+2=6 exceeds 5, so the second row
				// closes. With 4 items, i=3 gives 5 > 4 and closes a one-button row.
				num+=1;
				linearChild.addView(btn);
				if (num == 3) {
					isNew = true;
					linearOut.addView(linearChild);
				} else {
					isNew = false;
					if ((i + 2) > menuObjects.size()) {
						isNew = true;
						linearOut.addView(linearChild);
					}
				}
			}
			// Removes rows tagged "menuRows" from an earlier run so the menu is not added twice.
			View oldOut=menuContentView.findViewWithTag("menuRows");
			if (oldOut!=null) {
				menuContentView.removeView(oldOut);
			}
			linearOut.setTag("menuRows");
			menuContentView.addView(linearOut);
			// Style 7 ends here and never sets the GridView adapter.
			return;
	    	
	    }else{
	    	//动态表格
	    	
	    	TabMenuAdapter adapter = new TabMenuAdapter(getActivity(), menuObjects);
	    	gvMenu.setAdapter(adapter);
			gvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// The grid position indexes menuObjects directly, because the adapter is built
					// from the same list.
					MenuObject menuObject = menuObjects.get(arg2);
					selectItem(menuObject);
				}
			});
	    }
		
	}

	private void selectItem(MenuObject menuObject) {
		// The chosen menu is handed over through a static field, not through the Intent.
		TabManagerActivity.menuObject = menuObject; 
		
		Intent intent = new Intent();
		intent.setClass(getActivity(), TabManagerActivity.class);
		getActivity().startActivity(intent);
	}

	private void loadAdvData(final MenuObject temMenuObject) {
		// Network and database reads run off the main thread, and every path ends by posting
		// LOADSUSSECE or LOADFAIL.
		new Thread(){
			@Override
			public void run() {
				HttpResultObject<List<ProductObject>> resultObject;
				//此处传999
				ProductModel model=new ProductModel(temMenuObject.getMenu_id(), 999);
				// With a network, the HTTP "musttype" result is used and the head list is appended
				// to it. If that request reports no connection, or no network is available, the
				// local database result is used instead.
				if (CheckNet.checkNetWorkInfo(getActivity())) {
					resultObject=model.getResultFromHttp("musttype");
					if (resultObject.isConnection()) {
						advsList=resultObject.getResult(new ArrayList<ProductObject>());
						ADLog.i("advs", "  "+advsList.size());
						//add 头条数据
						List<ProductObject> headlist = model.getHeadList();
						if (headlist.size() > 0) {
							advsList.addAll(headlist);
						}
						if (advsList.size()>0) {
							handler.obtainMessage(LOADSUSSECE).sendToTarget();
						}else{
							handler.obtainMessage(LOADFAIL).sendToTarget();
						}
					}else {
						HttpResultObject<List<ProductObject>> resultObject1
						=model.getResultFormDB();
						advsList=resultObject1.getResult(new ArrayList<ProductObject>());
						if (advsList.size()>0) {
							handler.obtainMessage(LOADSUSSECE).sendToTarget();
						}else{
							handler.obtainMessage(LOADFAIL).sendToTarget();
						}
					}
				}else {
					resultObject=model.getResultFormDB();
					advsList=resultObject.getResult(new ArrayList<ProductObject>());
					if (advsList.size()>0) {
						handler.obtainMessage(LOADSUSSECE).sendToTarget();
					}else{
						handler.obtainMessage(LOADFAIL).sendToTarget();
					}
				}
			}
		}.start();
	}
	
	/**
	 * Maps a tapped banner item back to its product by id and opens the right detail screen.
	 */
	class selectAvdOnClcik implements ADViewFlowTopAdv.selectLoopViewItemInterface{
		@Override
		public void selectLoopViewItemOnClick(Advertising object) {
			ProductObject tempObj = null;
			// No break, so if ids repeat, the last match is used.
			for (ProductObject pObejct : advsList) {
				if (object.getId().equals(pObejct.getID())) {
					tempObj=pObejct;
				}
			}
				if (tempObj!=null) {
			
					// An empty or "0" gl_product_id opens CustomDetailActivity; any other value
					// opens ProductDetailActivity. Both receive the same menuID and itemID extras.
					if (ADUtil.isNull(tempObj.getGl_product_id()) || tempObj.getGl_product_id().equals("0")) {//自定义
						CustomObject obj = new CustomObject();
						obj.setTopic(tempObj.getTopic());
						obj.setID(tempObj.getID());
						obj.setAddTime(tempObj.getAddTime());
						obj.setImg(tempObj.getImg());
						obj.setCid(tempObj.getCid());
						Intent intent=new Intent();
						intent.setClass(getActivity(), CustomDetailActivity.class);
						intent.putExtra("menuID", AVDMenuID); 
						intent.putExtra("itemID", obj.getID());
						getActivity().startActivity(intent);
					}else {
						jumpToDetail(tempObj);
					}

				}
		}
	}
	private void jumpToDetail(ProductObject object){
		Intent intent=new Intent();
		intent.setClass(getActivity(), ProductDetailActivity.class);
        intent.putExtra("menuID", AVDMenuID);
		intent.putExtra("itemID", object.getID());
		getActivity().startActivity(intent);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Pairs with onPageStart in onResume under the same page name, so each visit is counted
		// once.
		MobclickAgent.onPageEnd("TabHomeActivity");
	}
}
