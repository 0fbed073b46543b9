/*
 * Shows one level of the category tree below the category tapped in ShopListMenuActivity, and lets
 * the user drill down or step back up. onCreate takes the series table, item list, menu ID and
 * root ID from that fragment's static fields, then calls select(0) to list the root's children.
 * select and back rebuild addIDList, which maps list positions to category IDs, and rturnList,
 * which holds the parent ID of the level on screen. Both post the new level to the handler, which
 * swaps in a fresh adapter. Tapping a category without children opens the tabbed screen, and
 * stepping back to the top level finishes the activity.
 */
package com.garrolio.app.view.shoplist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.view.MenuObject;
import com.garrolio.app.view.SeriesObject;
import com.garrolio.app.view.TabManagerActivity;
import com.garrolio.app.view.product.ProductDetailActivity;
import com.garrolio.app.view.shop.ShopObject;
import com.garrolio.app.view.util.ADTopBarView;

import java.util.ArrayList;
import java.util.List;

public class ShopNextActivity extends Activity {
    public static final String ITEM_ID = "itemID";
    public static final String MENU_ID = "menuID";
    public static List<SeriesObject> seriesObjects;
    public static List<SeriesObject> rightlist;
    private static String Menu_id;
    private static ShopRightListMenuAdapter RightAdapter;
    private static List<String> nextList;
    private static List<ShopObject> temProductObjects;
    private static final int LOADSUSSECE = 0;
    private static final int RIGHTLISTSUSSECE = 3;
    private static final int RIGHTLASTONE = 4;
    private static final int LOADFAIL = 1;
    private static final int RESUME = 2;
    private ListView product_listlayout;
    private List<String> rturnList;
    private String titleString;
    private List<String> addIDList;
    private Boolean LISTFLG = true;
    private Boolean flgBoolean =true;
    private Boolean VISEBLEFLG =false;
    private String ID;
    private Boolean BCAKFLG =true;
    private String cha;
    private List<SeriesObject> righNext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call must come before setContentView, because window features cannot be requested
        // after the content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_listmenu_next);
        rturnList = new ArrayList<String>();
        product_listlayout = (ListView) findViewById(R.id.product_listlayout);
        product_listlayout.setOnItemClickListener(new selectRightItemClick());
        Bundle bundle = this.getIntent().getExtras();
        // The title comes from the extra set by ShopListMenuActivity; it labels the bar and every
        // menu built later.
        titleString = bundle.getString("title");
        addIDList =new ArrayList<String>();
        ADTopBarView top = new ADTopBarView(this);
        top.btnBack.setVisibility(View.GONE);
        top.setTitleText(titleString);
        top.btn_ListMenu_left.setVisibility(View.VISIBLE);
        // This button steps up one level, the same as the back key.
        top.btn_ListMenu_left.setOnClickListener(new  View.OnClickListener(){
		public void onClick(View arg0) {
				back();
				VISEBLEFLG=false;
			}
		});
        seriesObjects = new ArrayList<SeriesObject>();
        // Shares the fragment's list by reference, so the empty list from the previous line is
        // discarded.
        seriesObjects = ShopListMenuActivity.seriesObjects;
        temProductObjects = new ArrayList<ShopObject>();
        Menu_id = ShopListMenuActivity.menuID;
        temProductObjects = ShopListMenuActivity.temProductObjects;
        ID = ShopListMenuActivity.ID;
        addIDList = new ArrayList<String>();
        // Starting with only the root ID lets select(0) treat the root as the tapped entry.
        addIDList.add(ID);
        select(0);
    }
    /**
     * 跳转到商品详情页面
     *
     * @param obj
     */
    private void jumpToDetail(SeriesObject obj) {
        Intent intent = new Intent();
        intent.setClass(this, ProductDetailActivity.class);
        intent.putExtra(MENU_ID, Menu_id);
        intent.putExtra(ITEM_ID, obj.getID());
        startActivity(intent);
    }
    class selectRightItemClick implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            select(arg2);
        }
    }
    /**
     * arg2 is a position in addIDList. Example: with addIDList ["5"] and series "7" and "8" under
     * cid "5", select(0) clears addIDList and refills it with ["7","8"]. It then sets rturnList to
     * ["5"] and posts those two entries. A later tap at position 1 looks up "8".
     */
    public   void select(int arg2){
    righNext = new ArrayList<SeriesObject>();
    String cha = addIDList.get(arg2);
    for (int i = 0; i < seriesObjects.size(); i++) {
        if (cha.equals(seriesObjects.get(i).getCid())) {
            // LISTFLG clears the old positions only once, on the first child found, so the child
            // IDs added after it are kept.
            if(LISTFLG){
            	addIDList.removeAll(addIDList);
            	LISTFLG=false;
            }
            // rturnList keeps a single entry, the parent cid of the level now shown, which back
            // uses to climb.
            rturnList.removeAll(rturnList);
            rturnList.add(seriesObjects.get(i).getCid());
            SeriesObject object = new SeriesObject();
            object.setName(seriesObjects.get(i).getName());
            object.setID(seriesObjects.get(i).getID());
            addIDList.add(seriesObjects.get(i).getID());
            righNext.add(object);}
    }
    // A leaf category: its items are those whose cid matches. Either way the tabbed screen opens
    // for this category ID, because in the item case the entry in rturnList also equals cha.
    if (righNext.size() <= 0) {
            for (int i = 0; i < temProductObjects.size(); i++) {
                if (cha.equals(temProductObjects.get(i).getCid())) {
                    rturnList.removeAll(rturnList);
                    rturnList.add(temProductObjects.get(i).getCid());
                    SeriesObject object = new SeriesObject();
                    object.setName(temProductObjects.get(i).getTopic());
                    object.setImg(temProductObjects.get(i).getImg());
                    object.setID(temProductObjects.get(i).getID());
                    righNext.add(object);
                }
            }
            if (righNext.size() > 0) {
            	LISTFLG=true;
                MenuObject menuObject = new MenuObject();
                menuObject.setMenuObject(Menu_id, rturnList.get(0), "",titleString, "trade", "is_cate");
                menuObject.setIs_cate("");
                selectItem(menuObject);
            } else {
                MenuObject menuObject = new MenuObject();
                menuObject.setMenuObject(Menu_id, cha, "", titleString, "trade", "is_cate");
                menuObject.setIs_cate("");
                selectItem(menuObject);
            }
        } else {
        	// Re-armed for the next tap, since addIDList now holds this level's children.
        	LISTFLG=true;
    	    Message mesage =null;
            mesage =handler.obtainMessage();
            mesage.obj =righNext;
            mesage.what=RIGHTLISTSUSSECE;
            handler.sendMessage(mesage);
        }
    }
    Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            // Each case replaces the adapter instead of updating it, so the list shows exactly the
            // level that was posted.
            switch (msg.what) {
                case LOADSUSSECE:
                    RightAdapter = new ShopRightListMenuAdapter(ShopNextActivity.this, rightlist,"eee");
                   product_listlayout.setAdapter(RightAdapter);
                    break;
                case LOADFAIL:
                    break;
                case RESUME:
                    break;
                case RIGHTLISTSUSSECE:
                    List<SeriesObject> objs = (List<SeriesObject>) msg.obj;
                    RightAdapter = new ShopRightListMenuAdapter(ShopNextActivity.this, objs,"eee");
                    product_listlayout.setAdapter(RightAdapter);
                    break;
                case RIGHTLASTONE:
                    List<SeriesObject> objss = (List<SeriesObject>) msg.obj;
                    RightAdapter = new ShopRightListMenuAdapter(ShopNextActivity.this, objss,"lastone");
                    product_listlayout.setAdapter(RightAdapter);
                    break;
                default:
                    break;}
        };
    };
    private void selectItem(MenuObject menuObject) {
        TabManagerActivity.menuObject = menuObject;
        Intent intent = new Intent();
        intent.setClass(this, TabManagerActivity.class);
        startActivity(intent);
    }
    /**
     * Finds the series whose ID equals the current parent cid, lists that series' siblings, and
     * finishes when the top level ("0") is reached.
     */
    public void back(){
    	// Example: with rturnList ["5"] and series 5 having cid "2", every series with cid "2"
    	// (say 5 and 6) is listed, rturnList becomes ["2"] and addIDList becomes ["5","6"]. If
    	// series 5 had cid "0", the screen would finish and return to the fragment's top-level
    	// list.
    	righNext = new ArrayList<SeriesObject>();
    	addIDList.removeAll(addIDList);
    	for (int i = 0; i < seriesObjects.size(); i++) {
    			// flgBoolean lets only the first series whose ID matches the parent build the
    			// level; it is set to true again only when a level is posted.
    			if(flgBoolean){
    				// An empty rturnList means no level has been entered that could be returned
    				// from.
    				if(rturnList.size()==0){
    					finish();
    				}else if(rturnList.get(0).equals(seriesObjects.get(i).getID())){
    					for(int j=0;j<seriesObjects.size();j++){
    						 if(seriesObjects.get(i).getCid().equals(seriesObjects.get(j).getCid())){
    							rturnList.removeAll(rturnList);
    						 rturnList.add(seriesObjects.get(j).getCid());
                              SeriesObject object = new SeriesObject();
                              object.setName(seriesObjects.get(j).getName());
                              object.setID(seriesObjects.get(j).getID());
                              addIDList.add(seriesObjects.get(j).getID());
                              righNext.add(object);
    							}
    					}
       				 flgBoolean=false;
       				}
    			
    			}
        }
    	    // No matching parent, or a parent at the top level, ends the drill-down.
    	    if(righNext.size()==0){
    	    	finish();
    	    }else if(rturnList.get(0).equals("0")){
    	    	finish();
    	    }else{
    	    	flgBoolean=true;
        	    Message mesage =null;
                mesage =handler.obtainMessage();
                mesage.obj =righNext;
                mesage.what=RIGHTLISTSUSSECE;
                handler.sendMessage(mesage);
    	    }
    
    }
       /**
        * The back key moves up one level per press; other keys go to the system.
        */
       public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the first event of a held key steps up, but repeats are still consumed so the
            // system does not close the screen.
            if (event.getRepeatCount() == 0) {
                back();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
