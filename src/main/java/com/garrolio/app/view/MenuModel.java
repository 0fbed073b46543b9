/*
 * Builds the lists of menu entries that the app's screens show, mixing menus stored through
 * MenuTable with fixed system entries created in code. getResultFormDB is the one read path from
 * the table. The filter methods and the side-menu builders call it and pick entries by the type
 * MenuType derives from each entry's style, or by section or title. The add methods either edit
 * the list inside a passed HttpResultObject or build a new list, adding fixed entries in a set
 * order. getMenuList then regroups entries by section. No method reads instance fields, so results
 * depend only on the arguments, the table contents and ProjectConfig.
 */
package com.garrolio.app.view;

import android.content.Context;

import com.garrolio.app.ProjectConfig;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.view.MenuType.BKHomePageType;

import java.util.ArrayList;
import java.util.List;

public class MenuModel {

	//获取本地DB
	public HttpResultObject<List<MenuObject>> getResultFormDB()
	{
			
		// The result object is returned even when the table is empty; only a non-empty list is
		// stored in it as a connection result, so for an empty table the object comes back without
		// a result set here.
		HttpResultObject<List<MenuObject>> results= new HttpResultObject<List<MenuObject>>();

		MenuTable menuTable = new MenuTable();
		List<MenuObject> result= menuTable.get();
		if(result.size()>0){
			results.setConnectionResult(result);

		}
		
		return results;
	}
	
	//得到品牌供货商的菜单（取最后一个）
	public MenuObject getBrandID(){
		//从DB获取信息
		HttpResultObject<List<MenuObject>> results = getResultFormDB();
		//转换成列表
		List<MenuObject> resultlList = results.getResult(new ArrayList<MenuObject>());
		
		// The loop does not stop at the first match: each Brand entry overwrites object, so with
		// Brand entries at positions 1 and 4 the one at 4 is returned. Null comes back both for an
		// empty table and when no entry has the Brand type.
		if(resultlList.size()>0)
		{
			MenuObject object=null;
			for(MenuObject menuObject : resultlList){
				BKHomePageType type = new MenuType().getHomeType(menuObject.getStyle());
				if(type==BKHomePageType.Brand){
				
					object = menuObject;				
				}
						
			}
			
			return object;
		}
		return null;
	}
	
	//把主菜单，插入数据库
	public HttpResultObject<List<MenuObject>> insert(HttpResultObject<List<MenuObject>> results ){
		
		// Rows are written only when the results report a connection; an exception from the table
		// insert is caught here, and the same results object is returned in every case.
		if(results.isConnection()){
			MenuTable menuTable = new MenuTable();
			try {
				menuTable.insert(results.getResult(new ArrayList<MenuObject>()));
			} catch (Exception ex) {
			}
			
			
		}
		return results;
	}
	
	private Boolean SCBBOOL = true;
	
	//得到用户菜单list
	public List<MenuObject> getUserMenu(){
		//从DB获取信息
		HttpResultObject<List<MenuObject>> results = getResultFormDB();
		//转换成列表
		List<MenuObject> resultlList = results.getResult(new ArrayList<MenuObject>());
		
		// Null, not an empty list, is returned for an empty table, while a non-empty table with no
		// matching types gives an empty list, so callers must handle both; kept entries stay in
		// stored order.
		if(resultlList.size()>0)
		{
	
			List<MenuObject> list = new ArrayList<MenuObject>();				
			for(MenuObject menuObject : resultlList){
				// Seven types are kept: News, Product, Exhibition, Shop, Brand, Custom and Link;
				// any other type, such as Advertisement or Vip, is skipped.
				BKHomePageType type = new MenuType().getHomeType(menuObject.getStyle());
				 if(type==BKHomePageType.News){//新闻
						list.add(menuObject);
				}else if(type==BKHomePageType.Product){//产品
					list.add(menuObject);
				}else if (type==BKHomePageType.Exhibition) {//展览
					list.add(menuObject);
				}else if(type==BKHomePageType.Shop){//门店
					list.add(menuObject);
				}else if(type==BKHomePageType.Brand){//品牌供应商
					list.add(menuObject);
				}else if(type==BKHomePageType.Custom){
					list.add(menuObject);
				}else if(type==BKHomePageType.Link){
					list.add(menuObject);
				}
						
			}
	
			return list;
		}
		return null;
	}
	
	public List<MenuObject> getUserMenus(){
		//从DB获取信息
		HttpResultObject<List<MenuObject>> results = getResultFormDB();
		//转换成列表
		List<MenuObject> resultlList = results.getResult(new ArrayList<MenuObject>());
		
		// Same as getUserMenu, including null for an empty table, but only News, Product,
		// Exhibition, Shop and Brand are kept, so Custom and Link entries are left out.
		if(resultlList.size()>0)
		{
	


			List<MenuObject> list = new ArrayList<MenuObject>();				
			for(MenuObject menuObject : resultlList){
				BKHomePageType type = new MenuType().getHomeType(menuObject.getStyle());
				if(type==BKHomePageType.News){
					list.add(menuObject);
				}else if(type==BKHomePageType.Product){
					list.add(menuObject);
				}else if (type==BKHomePageType.Exhibition) {
					list.add(menuObject);
				}else if(type==BKHomePageType.Shop){
					list.add(menuObject);
				}else if(type==BKHomePageType.Brand){//品牌供应商
					list.add(menuObject);
				}
					
			}
			 
			return list;
		}
		return null;
	}
	

	
	//组织系统菜单头
	public HttpResultObject<List<MenuObject>> addSystemMenu(HttpResultObject<List<MenuObject>> resutls ){
		// The null check covers getResult handing back null; the fixed entries are appended after
		// whatever the list already holds, and the list is stored back into the same results
		// object that is returned.
		List<MenuObject> sysObjects =resutls.getResult(new ArrayList<MenuObject>());
		
		if(sysObjects==null)
			sysObjects = new ArrayList<MenuObject>();
		
		MenuObject tempObject;
		
		// Five system entries with ids 1 to 5 follow in this order: search, cart, favorite, about,
		// more.
		tempObject = new MenuObject();
		tempObject.setMenuObject("1", "01_menu_button_search.png", "搜索", "search", "system");
		sysObjects.add(tempObject);
		
		tempObject = new MenuObject();
		tempObject.setMenuObject("2", "01_menu_button_cart.png", "购物车", "cart", "system");
		sysObjects.add(tempObject);
		
		tempObject = new MenuObject();
		tempObject.setMenuObject("3", "01_menu_button_collection.png", "收藏", "favorite", "system");
		sysObjects.add(tempObject);
		
		tempObject = new MenuObject();
		tempObject.setMenuObject("4", "01_menu_button_about.png", "关于", "about", "system");
		sysObjects.add(tempObject);
		
		tempObject = new MenuObject();
		tempObject.setMenuObject("5", "01_menu_button_more.png", "更多", "more", "system");
		sysObjects.add(tempObject);
		
		resutls.setResult(sysObjects);
		
		return resutls ;	
	}
	

	//组织底部菜单
	public HttpResultObject<List<MenuObject>> addBottomSystemMenu(HttpResultObject<List<MenuObject>> resutls ){
		// A fresh list is built rather than editing the input, so only the entries chosen below
		// reach the bottom bar; top, middle and system entries are dropped.
		List<MenuObject> bottomSysObjects = new ArrayList<MenuObject>();
		
		List<MenuObject> sysObjects =resutls.getResult(new ArrayList<MenuObject>());
		
		if(sysObjects==null)
			sysObjects = new ArrayList<MenuObject>();
		

		
		MenuObject tempObject;

		// Outside style 10 a home entry always leads. Example with style 3 and input [index A,
		// bottom B, middle C]: the result is [home, A, B].
		if(ProjectConfig.BK_APP_STYLE!=10)
		{
		
			tempObject = new MenuObject();
			tempObject.setMenuObject("1", "01_menu_button_search.png", "主页", "home", "system");
			bottomSysObjects.add(tempObject);		
		}
		
		
		
		for(MenuObject menuObject : sysObjects){
			
			if(menuObject.getSection().equals("bottom")){
				bottomSysObjects.add(menuObject);//底部菜单
			}else {
				
				if(menuObject.getSection().equals("index")){//首页
					
					// Under style 10 each index entry goes to position 0, so later ones end up in
					// front: input [index A1, bottom B, index A2] gives [A1], then [A1, B], then
					// [A2, A1, B].
					if(ProjectConfig.BK_APP_STYLE==10){
						//样式10特殊处理,如果是首页，就把首页排列在最前面
						bottomSysObjects.add(0, menuObject);
					}else{
						bottomSysObjects.add(menuObject);
					}

				}
			}
		}
		resutls.setResult(bottomSysObjects);
		
		return resutls ;	
	}
	
	//组织SCB头
	public HttpResultObject<List<MenuObject>> addSCBBottomMenu(HttpResultObject<List<MenuObject>> resutls,Context context ){
		List<MenuObject> bottomSysObjects = new ArrayList<MenuObject>();
		
		List<MenuObject> sysObjects =resutls.getResult(new ArrayList<MenuObject>());
		
		if(sysObjects==null)
			sysObjects = new ArrayList<MenuObject>();
		

		
		MenuObject tempObject;

		if(ProjectConfig.BK_APP_STYLE!=10)
		{
		
			tempObject = new MenuObject();
			tempObject.setMenuObject("1", "01_menu_button_search.png", "主页", "home", "system");
			bottomSysObjects.add(tempObject);
		}
		
		
		
		// Only Product-typed entries are carried over, each as a new MenuObject that keeps the
		// source's id, is_cate and style but gets title 产品, section system and picture NoPic.jpg;
		// the six-argument setMenuObject puts the blank string into pager, not into the picture.
		for(MenuObject menuObject : sysObjects){
			
			BKHomePageType type = new MenuType().getHomeType(menuObject.getStyle());
			
			if(type==BKHomePageType.Product){
				
				MenuObject menuObject2 = new MenuObject();
				menuObject2.setMenuObject(menuObject.getMenu_id(), " ", menuObject.getIs_cate(),"产品", menuObject.getStyle(), "system");
				menuObject2.setPicUrl("NoPic.jpg");
				bottomSysObjects.add(menuObject2);
			}
			
		}
		
		// The cart entry is always last; with style 0 and input [News N, Product P] the result is
		// [home, copy of P, cart].
		MenuObject menuObject;
		menuObject = new MenuObject();
		menuObject.setMenuObject("2", "01_menu_button_cart.png", "购物车", "cart", "system");
		bottomSysObjects.add(menuObject);
		
		
		resutls.setResult(bottomSysObjects);
		
		return resutls ;	
	}
	
	//获取中间存储的列表
	public List<MenuObject> getMidMenuList(List<MenuObject> menus ){
		

		List<MenuObject> midMenus = new ArrayList<MenuObject>();

			// Top and middle entries keep their original interleaved order rather than being
			// grouped: [middle M1, top T, bottom B, middle M2] gives [M1, T, M2].
			for(MenuObject menuObject : menus){
				if(menuObject.getSection().equals("middle")){
					//菜单
					midMenus.add(menuObject);
					
				}else {
					if(menuObject.getSection().equals("top")){//头部
						midMenus.add(menuObject);
					}
				}
			}

		
		return midMenus;
	}
	
	//分离菜单
	public List<MenuObject> getMenuList(List<MenuObject> menus ){
		

		// Index entries go straight into the result list so they come first; the top, middle and
		// bottom buckets are appended after them in that order.
		List<MenuObject> tempMenus = new ArrayList<MenuObject>();

		List<MenuObject> topMenus = new ArrayList<MenuObject>();
		List<MenuObject> midMenus = new ArrayList<MenuObject>();
		List<MenuObject> botMenus = new ArrayList<MenuObject>();
		
			for(MenuObject menuObject : menus){
				if(menuObject.getSection().equals("index")){//首页
					tempMenus.add(menuObject);
					
				}else {
					if(menuObject.getSection().equals("top")){//头部
						topMenus.add(menuObject);
						
					}else {
						if(menuObject.getSection().equals("middle")){//菜单
							midMenus.add(menuObject);
							
						}else {
							if(menuObject.getSection().equals("bottom")){//底部菜单
								botMenus.add(menuObject);
								
							}else {
								// System entries share the bottom bucket, so bottom and system
								// entries keep their mutual input order, and any other section is
								// dropped. Example: [system S, middle M, index I, bottom B] gives
								// [I, M, S, B].
								if(menuObject.getSection().equals("system")){
									botMenus.add(menuObject);
								}
							}
						}
					}
				}
			}

		if(topMenus.size()>0){
			tempMenus.addAll(topMenus);
		}
		if(midMenus.size()>0){
			tempMenus.addAll(midMenus);
		}
		if(botMenus.size()>0){
			tempMenus.addAll(botMenus);
		}
		
		return tempMenus;
	}
	
	
	//组织系统菜单头左边
	public List<MenuObject> addSystemLeftMenu(){
		List<MenuObject> sysObjects =new ArrayList<MenuObject>();
		
		
		MenuObject tempObject;

		// List position, not menu id, sets the order: the search entry with id 8 comes before
		// about with id 4.
		tempObject = new MenuObject();
		tempObject.setMenuObject("1", "01_menu_button_search.png", "首页", "souye", "index");
		sysObjects.add(tempObject);

		
		tempObject = new MenuObject();
		tempObject.setMenuObject("2", "01_menu_button_search.png", "一键导航", "navigation", "system");
		sysObjects.add(tempObject);
		
		tempObject = new MenuObject();
		tempObject.setMenuObject("3", "01_menu_button_cart.png", "一键拨号", "speed-dial", "system");
		sysObjects.add(tempObject);
		
		tempObject = new MenuObject();
		tempObject.setMenuObject("8", "01_menu_button_more.png", "搜索", "Mysearch", "system");
		sysObjects.add(tempObject);
		
		tempObject = new MenuObject();
		tempObject.setMenuObject("4", "01_menu_button_more.png", "关于我们", "about", "system");
		sysObjects.add(tempObject);
		
		tempObject = new MenuObject();
		tempObject.setMenuObject("5", "01_menu_button_more.png", "二维码扫描", "MORE_QCODE", "system");
		sysObjects.add(tempObject);
		
		tempObject = new MenuObject();
		tempObject.setMenuObject("6", "01_menu_button_more.png", "分享本软件", "SHARE_SOFT", "system");
		sysObjects.add(tempObject);
		
		tempObject = new MenuObject();
		tempObject.setMenuObject("7", "01_menu_button_more.png", "软件二维码", "QRCODE_SOFT", "system");
		sysObjects.add(tempObject);
		
		
		
		
		//从DB获取主菜单
		MenuModel menuModel = new MenuModel();
		// A separate MenuModel behaves like this one, since getResultFormDB and getMenuList read
		// no instance fields; only middle-section entries from the table are added.
		HttpResultObject<List<MenuObject>> menuResult = menuModel.getResultFormDB();
		for(MenuObject menuObject : menuResult.getResult(new ArrayList<MenuObject>())){
			
			
			BKHomePageType type = new MenuType().getHomeType(menuObject.getStyle());
			if(type==BKHomePageType.Advertisement){//图片广宣
				
			}
			
			if(menuObject.getSection().equals("middle")){
				sysObjects.add(menuObject);
			}
		}
		
		// Regrouping puts the index entry first, then the table's middle entries, then the seven
		// system entries in insertion order.
		sysObjects = new MenuModel().getMenuList(sysObjects);
		
		return sysObjects;
	}
	
	
	//组织系统菜单头左边
	public List<MenuObject> addWFZLeftMenu(){
		// Unlike addSystemLeftMenu, nothing is read from the table; entries share ids (5) and
		// styles (Mysearch), so position and title are what tell them apart.
		List<MenuObject> sysObjects =new ArrayList<MenuObject>();
		
		
		MenuObject tempObject;

		tempObject = new MenuObject();
		tempObject.setMenuObject("1", "01_menu_button_search.png", "首页", "souye", "index");
		sysObjects.add(tempObject);

		
		tempObject = new MenuObject();
		tempObject.setMenuObject("2", "01_menu_button_more.png", "找店", "Mysearch", "system");
		sysObjects.add(tempObject);
		
		tempObject = new MenuObject();
		tempObject.setMenuObject("3", "01_menu_button_more.png", "找商品", "Mysearch", "system");
		sysObjects.add(tempObject);
		
		tempObject = new MenuObject();
		tempObject.setMenuObject("5", "01_menu_button_more.png", "扫码", "MORE_QCODE", "system");
		sysObjects.add(tempObject);
		
		tempObject = new MenuObject();
		tempObject.setMenuObject("4", "01_menu_button_more.png", "关于我们", "about", "system");
		sysObjects.add(tempObject);
		
		tempObject = new MenuObject();
		tempObject.setMenuObject("5", "01_menu_button_more.png", "软件分享", "SHARE_SOFT", "system");
		sysObjects.add(tempObject);
		
		
		// Regrouping leaves the index entry first and the five system entries after it in
		// insertion order.
		sysObjects = new MenuModel().getMenuList(sysObjects);
		
		return sysObjects;
	}
	
	
	//组织登陆菜单
	public List<MenuObject> addSystemRightFristMenu(String loginState,String username){
		List<MenuObject> sysObjects =new ArrayList<MenuObject>();
		
		MenuObject tempObject;
		
		tempObject = new MenuObject();
		// loginState must not be null, since equals is called on it. An entry is added in every
		// case: for nologin it carries the login/register title, for login the user name as title,
		// and for any other state it goes in with no fields set.
		if(loginState.equals("nologin"))
			tempObject.setMenuObject("1", "scroll_login.png", "登录/注册", "nologin", "system");
		else if(loginState.equals("login"))
			tempObject.setMenuObject("1", "scroll_login.png", username, "login", "system");
		sysObjects.add(tempObject);
		
		return sysObjects;
	}
	
	
	//组织系统菜单右边
	public List<MenuObject> addSystemRightMenu(List<MenuObject> menuList){
		List<MenuObject> sysObjects =new ArrayList<MenuObject>();
		
		MenuObject tempObject;
		
		tempObject = new MenuObject();
		tempObject.setMenuObject("1", "01_menu_button_more.png", "收藏夹", "USER_COLLECTION", "system");
		sysObjects.add(tempObject);
		
		tempObject = new MenuObject();
		tempObject.setMenuObject("2", "01_menu_button_cart.png", "修改密码", "MODIFY_PASS", "system");
		sysObjects.add(tempObject);	
		
		
		tempObject = new MenuObject();
		tempObject.setMenuObject("3", "01_menu_button_collection.png", "地址管理", "ADDRESS_MANAGER", "system");
		sysObjects.add(tempObject);
		
		tempObject = new MenuObject();
		tempObject.setMenuObject("4", "01_menu_button_about.png", "我的订单", "USER_ALLORDER", "system");
		sysObjects.add(tempObject);
		
		
		tempObject = new MenuObject();
		tempObject.setMenuObject("5", "01_menu_button_more.png", "购物车", "cart", "system");

		sysObjects.add(tempObject);
		

		
		HttpResultObject<List<MenuObject>> results = getResultFormDB();
		
		//转换成列表
		List<MenuObject> resultlList = results.getResult(new ArrayList<MenuObject>());
		
		
		 //存在会员菜单时才显示"我的供求"
		 Boolean flat =false;
	     // break only leaves the switch, so every table entry is still checked; flat ends true
	     // when at least one entry has the Vip or Vippro type, and then the entry with id 7 goes
	     // before clear cache.
	     for(int i=0;i<resultlList.size();i++){
	    	 
	    	 MenuObject menuObject = resultlList.get(i);

	    	 BKHomePageType type = new MenuType().getHomeType(menuObject.getStyle());
				
				switch (type) {
				
				case Vip:
				case Vippro:
		    		flat=true;
					break;
					
				default:
					break;
				}
				
		}
		
	     if(flat){
	    	tempObject = new MenuObject();
			tempObject.setMenuObject("7", "01_menu_button_more.p ng", "我的供求", "Myproducts", "system");
			sysObjects.add(tempObject);
	     }

	  
		// Clear cache is always the final entry, whether or not the Vip-dependent entry was added.
		tempObject = new MenuObject();
		tempObject.setMenuObject("6", "01_menu_button_more.p ng", "清除缓存", "SETTING_CLEAN", "system");
		sysObjects.add(tempObject);
		
		
		return sysObjects;
	}
	
	//组织系统菜单右边
	public List<MenuObject> addWFZRightMenu(){
		List<MenuObject> sysObjects =new ArrayList<MenuObject>();
		
		MenuObject tempObject;
		
		tempObject = new MenuObject();
		tempObject.setMenuObject("2", "01_menu_button_cart.png", "修改密码", "MODIFY_PASS", "system");
		sysObjects.add(tempObject);	
		
		tempObject = new MenuObject();
		tempObject.setMenuObject("5", "01_menu_button_more.png", "购物车", "cart", "system");

		sysObjects.add(tempObject);


		

		HttpResultObject<List<MenuObject>> menuResult = new MenuModel().getResultFormDB();
		
		//获取DB数据
		List<MenuObject> resultlList = menuResult.getResult(new ArrayList<MenuObject>());
		// Table entries are matched by the exact title 联系客服, not by type; any number of matches is
		// added in table order between the fixed entries and clear cache.
		for(MenuObject menuObject : resultlList){
			if(menuObject.getTitle().equals("联系客服")){
				sysObjects.add(menuObject);
			}
		}
	   
		tempObject = new MenuObject();

		tempObject.setMenuObject("6", "01_menu_button_more.p ng", "清除缓存", "SETTING_CLEAN", "system");
		sysObjects.add(tempObject);
		
		
		return sysObjects;
	}
	
	
	
}
