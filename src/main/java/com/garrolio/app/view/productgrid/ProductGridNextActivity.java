/*
 * Walks down and back up the series tree below a top-level series picked in ProductGridActivity,
 * showing each level as a three-column grid. onCreate copies the series list, product list, root
 * ID and menu ID from ProductGridActivity's static fields and shows the root's children through
 * select. A tap calls select, which shows the item's children or, at a leaf, opens
 * TabManagerActivity; the top-bar button and Back call back, which climbs one level or finishes.
 * addIDList maps grid positions to series IDs and rturnList holds the parent of the shown level,
 * and both are rebuilt each time a level is shown.
 */
package com.garrolio.app.view.productgrid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.view.MenuObject;
import com.garrolio.app.view.SeriesObject;
import com.garrolio.app.view.TabManagerActivity;
import com.garrolio.app.view.product.ProductDetailActivity;
import com.garrolio.app.view.product.ProductObject;
import com.garrolio.app.view.util.ADThemeUtil;
import com.garrolio.app.view.util.ADTopBarView;

import java.util.ArrayList;
import java.util.List;

public class ProductGridNextActivity extends Activity{
	public static List<SeriesObject> seriesObjects;
	private static List<ProductObject> temProductObjects;
	private List<SeriesObject> righNext;
	private GridView pro_next_grid;
	private static String Menu_id;
	private static ProductNextAdapter RightAdapter;
	/**
	 * Holds one entry, the ID of the series whose children are on screen; back uses it to find the
	 * level above.
	 */
	private List<String> rturnList;
	/**
	 * Lets select clear addIDList only on the first child found; it is set back to true once the
	 * level is shown.
	 */
	private Boolean LISTFLG = true;
	/**
	 * Gates the search loop in back; cleared after a match and set again only when a level is
	 * posted.
	 */
	private Boolean flgBoolean = true;
	private Boolean VISEBLEFLG = false;
	private Boolean BCAKFLG = false;
	private static int position;
	private static String VISEBLEStr;
	private static List<String> nextList;
	/**
	 * Series IDs in grid order, so a tapped position indexes straight into it.
	 */
	private static List<String> addIDList;
	public static final String ITEM_ID = "itemID";
	public static final String MENU_ID = "menuID";
	private String ID;
	private String titleString;
	private static final int LOADSUSSECE = 0;  
    private static final int LOADFAIL = 1;
    private static final int RESUME = 2;
    private static final int RIGHTLISTSUSSECE = 3;
    private static final int RIGHTLASTONE = 4;
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RIGHTLISTSUSSECE:
				// Each level gets a new adapter instead of updating the old one.
				List<SeriesObject> rightList = (List<SeriesObject>) msg.obj;
				RightAdapter = new ProductNextAdapter(ProductGridNextActivity.this, rightList);
				pro_next_grid.setAdapter(RightAdapter);
				break;
			default:
				break;
			}	
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pronextgrid);		

		rturnList = new ArrayList<String>();
		pro_next_grid = (GridView) findViewById(R.id.pro_next_grid);
		pro_next_grid.setNumColumns(3);
		pro_next_grid.setOnItemClickListener(new selectRightItemClick());
		// The starting intent must carry extras with a "title" string.
		titleString = getIntent().getExtras().getString("title");
		ADThemeUtil.setLayoutBg(this, findViewById(android.R.id.content).getRootView());
		
		ADTopBarView adTopBarView = new ADTopBarView(this);
		adTopBarView.btnBack.setVisibility(View.GONE);
		adTopBarView.setTitleText(titleString);
		adTopBarView.btn_ListMenu_left.setVisibility(View.VISIBLE);
		adTopBarView.btn_ListMenu_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				back();
				VISEBLEFLG=false;
			}
		});
		// The new lists are replaced at once by ProductGridActivity's static ones, which can be
		// null if that screen never loaded; the check below then finishes.
		seriesObjects = new ArrayList<SeriesObject>();
		seriesObjects = ProductGridActivity.seriesObjects;
		temProductObjects = new ArrayList<ProductObject>();
		Menu_id = ProductGridActivity.menuID;
		temProductObjects = ProductGridActivity.temProductObjects;
		ID =ProductGridActivity.ID;
		if (seriesObjects == null || temProductObjects == null || ID == null) {
			finish();
			return;
		}
		// Seeding addIDList with the root ID lets select(0) show the root's children.
		addIDList = new ArrayList<String>();
		addIDList.add(ID);
		select(0);
	}
	
	/**
	 * Extras use the same keys as MENU_ID and ITEM_ID.
	 */
	private void jumpToDetail(SeriesObject object) {
		Intent intent = new Intent();
		intent.setClass(this, ProductDetailActivity.class);
		intent.putExtra("menuID", Menu_id);
		intent.putExtra("itemID", object.getID());
		startActivity(intent);
	}
	
	/** 点击事件，进入下一层 */
	class selectRightItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
        	select(position);
        }
    }
	
	/** 点击事件列表的下一层的点击事件 */
	public void select(int position) {
    	righNext = new ArrayList<SeriesObject>();		
    	// position indexes addIDList, which parallels the grid built by the last select or back.
    	String cha = addIDList.get(position);
    	// Example: cha "12" with children "30" and "31" leaves addIDList ["30","31"], rturnList
    	// ["12"] and a two-item grid.
    	for (int i = 0; i < seriesObjects.size(); i++) {
			if (cha.equals(seriesObjects.get(i).getCid())) {//判断是否包含二级列表
				if (LISTFLG) {
					addIDList.removeAll(addIDList);
					LISTFLG = false;
				}
				// Cleared and refilled on every match, so rturnList ends with the single entry
				// cha.
				rturnList.removeAll(rturnList);
				rturnList.add(seriesObjects.get(i).getCid());//用于返回继续显示
				SeriesObject object = new SeriesObject();
				object.setName(seriesObjects.get(i).getName());
				object.setID(seriesObjects.get(i).getID());
				addIDList.add(seriesObjects.get(i).getID());
				righNext.add(object);
			}
		}
    	
		// No children means a leaf; addIDList is left unchanged, so the current grid positions
		// still map correctly.
		if (righNext.size() <= 0) {
			for (int i = 0; i < temProductObjects.size(); i++) {
				if (cha.equals(temProductObjects.get(i).getCid())) {
					SeriesObject object = new SeriesObject();
					object.setName(temProductObjects.get(i).getTopic());
					object.setPrice(temProductObjects.get(i).getPrice());
					object.setImg(temProductObjects.get(i).getImg());
					object.setID(temProductObjects.get(i).getID());
					righNext.add(object);
				}
			}
			// Both branches open TabManagerActivity with the same menu object for cha; the product
			// scan only decides whether LISTFLG is reset.
			if (righNext.size() > 0) {
				LISTFLG = true;
				MenuObject menuObject = new MenuObject();
				menuObject.setMenuObject(Menu_id, cha, "", titleString, "product", "is_cate");
				menuObject.setIs_cate("");
				selectItem(menuObject);
			} else {
				MenuObject menuObject = new MenuObject();
				menuObject.setMenuObject(Menu_id, cha, "", titleString, "product", "is_cate");
				menuObject.setIs_cate("");
				selectItem(menuObject);
			}
		} else {
			LISTFLG = true;
			// Sent to the handler, which replaces the grid adapter.
			Message msg = handler.obtainMessage();
			msg.obj = righNext;
			msg.what = RIGHTLISTSUSSECE;
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * Rebuilds the parent level by finding the series whose ID equals rturnList[0], then listing
	 * all its siblings. Finishes when nothing is recorded, the first level is shown, or the parent is "0".
	 */
	public void back() {
		righNext = new ArrayList<SeriesObject>();
		// rturnList[0] equal to the root ID means the first level is on screen.
		if (rturnList.size() > 0 && rturnList.get(0).equals(ID)) {
			finish();
			return;
		}
		addIDList.removeAll(addIDList);
		// Example: with children of "30" shown, rturnList is ["30"]; series "30" has cid "12", so
		// every series with cid "12" is listed, addIDList becomes their IDs and rturnList becomes
		// ["12"].
		out:for (int i = 0; i < seriesObjects.size(); i++) {
			if (flgBoolean) {
				if (rturnList.size() == 0) {
					finish();
					return;
				}
				if (rturnList.get(0).equals(seriesObjects.get(i).getID())) {
					for (int j = 0; j < seriesObjects.size(); j++) {
						if (seriesObjects.get(i).getCid().equals(seriesObjects.get(j).getCid())) {
							rturnList.removeAll(rturnList);
							rturnList.add(seriesObjects.get(j).getCid());
							SeriesObject object = new SeriesObject();
							object.setName(seriesObjects.get(j).getName());
							object.setID(seriesObjects.get(j).getID());
							addIDList.add(seriesObjects.get(j).getID());
							righNext.add(object);
						}
					}
					flgBoolean = false;
					break out;
				}
			}
		}
		
		// A parent of "0" means the level above is the top-level grid in ProductGridActivity, so
		// this activity closes.
		if (rturnList.get(0).equals("0")) {
			finish();
		} else {
			flgBoolean = true;
			Message msg = handler.obtainMessage();
			msg.obj = righNext;
			msg.what = RIGHTLISTSUSSECE;
			handler.sendMessage(msg);
		}
	}
	
	private void selectItem(MenuObject menuObject) {
		// Static handoff, so it is assigned before startActivity.
		TabManagerActivity.menuObject = menuObject;
		Intent intent = new Intent();
		intent.setClass(this, TabManagerActivity.class);
		startActivity(intent);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back event steps up a level; other keys are left to the system.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() == 0) {
				back();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
