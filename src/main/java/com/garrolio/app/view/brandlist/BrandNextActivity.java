/*
 * Walks one level at a time through the series tree below a top-level series chosen in
 * BrandListMenuActivity, copying that fragment's static series, brand, menu and ID fields in
 * onCreate. select shows the children of a tapped row, or, when it has none, opens
 * TabManagerActivity for it. back climbs to the siblings of the shown parent or finishes.
 * addIDList mirrors the shown rows so a position maps to an ID, rturnList holds the ID whose
 * children are shown, and the rows reach the list view through a Handler message.
 */
package com.garrolio.app.view.brandlist;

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
import com.garrolio.app.view.brand.BrandObject;
import com.garrolio.app.view.product.ProductDetailActivity;
import com.garrolio.app.view.util.ADTopBarView;

import java.util.ArrayList;
import java.util.List;

public class BrandNextActivity extends Activity {

    public static final String ITEM_ID = "itemID";
    public static final String MENU_ID = "menuID";
    private ListView product_listlayout;
    /**
     * These fields are static and are copied from BrandListMenuActivity in onCreate, so every
     * instance of this screen shares the same series, brands and menu ID.
     */
    public static List<SeriesObject> seriesObjects;
    private static List<BrandObject>
            temProductObjects;
    public static List<SeriesObject> rightlist;
    private static List<String> nextList;

    /**
     * IDs of the rows now shown, in row order; select reads the tapped position from it.
     */
    private List<String> addIDList;
    private static BrandRightListMenuAdapter RightAdapter;

    private List<SeriesObject> righNext;

    /**
     * Holds at most one entry, the ID whose children are shown; back starts from it.
     */
    private List<String> rturnList;

    private static String Menu_id;

    private String ID;
    private String titleString;
    private String cha;
    /**
     * Lets select clear addIDList at the first child found, so the old row IDs are replaced rather
     * than extended. It is set back to true afterwards.
     */
    private Boolean LISTFLG = true;
    /**
     * Stops back once it has climbed one level within a call. It is set to true again only when
     * the parent level is shown.
     */
    private Boolean flgBoolean = true;
    private Boolean VISEBLEFLG = false;
    private Boolean BCAKFLG = true;

    private static final int LOADSUSSECE = 0;
    private static final int LOADFAIL = 1;
    private static final int RESUME = 2;
    private static final int RIGHTLISTSUSSECE = 3;
    private static final int RIGHTLASTONE = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_listmenu_next);

        rturnList = new ArrayList<String>();

        product_listlayout = (ListView) findViewById(R.id.product_listlayout);
        product_listlayout.setOnItemClickListener(new selectRightItemClick());

        // The starting intent must carry extras with a title; BrandListMenuActivity supplies it.
        Bundle bundle = getIntent().getExtras();
        titleString = bundle.getString("title");
        addIDList = new ArrayList<String >();

        ADTopBarView adTopBarView = new ADTopBarView(this);
        // The standard back button is hidden, and the left list-menu button climbs one level
        // through back instead.
        adTopBarView.btnBack.setVisibility(View.GONE);
        adTopBarView.setTitleText(titleString);

        adTopBarView.btn_ListMenu_left.setVisibility(View.VISIBLE);
        adTopBarView.btn_ListMenu_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                back();
                VISEBLEFLG = false;
            }
        });

        seriesObjects = new ArrayList<SeriesObject>();
        seriesObjects = BrandListMenuActivity.seriesObjects;

        temProductObjects = new ArrayList<BrandObject>();
        // The fragment's static fields must already hold the tapped series' data; the fragment
        // writes them just before starting this activity.
        Menu_id = BrandListMenuActivity.menuID;
        temProductObjects = BrandListMenuActivity.temProductObjects;

        // addIDList starts with only the chosen top-level ID, so select(0) shows that series'
        // children.
        ID = BrandListMenuActivity.ID;
        addIDList = new ArrayList<String>();
        addIDList.add(ID);
        select(0);

    }

    /**
     * Opens product details for a row, passing the shared menu ID and the row's ID.
     */
    private void jumpToDetail(SeriesObject object){
        Intent intent = new Intent();
        intent.setClass(this, ProductDetailActivity.class);
        intent.putExtra(MENU_ID, Menu_id);
        intent.putExtra(ITEM_ID, object.getID());
        startActivity(intent);
    }

    class selectRightItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                long arg3) {
            select(arg2);
        }
    }

    public void select(int position) {
        righNext = new ArrayList<SeriesObject>();

        // The tapped row's ID; its children are the series whose cid equals it.
        String cha = addIDList.get(position);
        for (int i = 0; i < seriesObjects.size(); i++) {
            if (cha.equals(seriesObjects.get(i).getCid())) {
                if (LISTFLG) {
                    addIDList.removeAll(addIDList);
                    LISTFLG = false;
                }

                // rturnList is cut to a single entry each time, so after the loop it holds cha.
                rturnList.removeAll(rturnList);
                rturnList.add(seriesObjects.get(i).getCid());
                SeriesObject object = new SeriesObject();
                object.setName(seriesObjects.get(i).getName());
                object.setID(seriesObjects.get(i).getID());
                addIDList.add(seriesObjects.get(i).getID());
                righNext.add(object);
            }
        }

        // When there are no child series, brands whose cid equals cha are looked up instead.
        // Either way the tab screen opens for cha, since rturnList.get(0) equals cha whenever a
        // brand matched.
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

                LISTFLG = true;
                MenuObject menuObject = new MenuObject();
                menuObject.setMenuObject(Menu_id, rturnList
                        .get(0), "", titleString,
                        "company", "is_cate");
                menuObject.setIs_cate("");
                selectItem(menuObject);
            }
            else {
                MenuObject menuObject = new MenuObject();
                menuObject.setMenuObject(Menu_id, cha, "",titleString, "company", "is_cate");
				menuObject.setIs_cate("");
				selectItem(menuObject);
            }
        } else {
            // Children were found: they are shown through the Handler, and addIDList now holds
            // their IDs in the same order.
            LISTFLG = true;
            Message msg = handler.obtainMessage();
            msg.obj = righNext;
            msg.what = RIGHTLISTSUSSECE;
            handler.sendMessage(msg);
        }
    }

    /**
     * 点击后事件
     */
    private void selectItem(MenuObject menuObject) {
        TabManagerActivity.menuObject = menuObject;
        Intent intent = new Intent();
        intent.setClass(BrandNextActivity.this, TabManagerActivity.class);
        startActivity(intent);
    }



    /**
     * 后退到上一层
     */
    public void back() {

        // Example: from top-level A (cid "0") the user opened child B and sees B's children, so
        // rturnList is [B]. back finds B, gathers every series whose cid is A, shows them and sets
        // rturnList to [A]. A second back finds A, whose cid is "0", and finishes, returning to
        // the fragment.
        righNext = new ArrayList<SeriesObject>();

        addIDList.removeAll(addIDList);

        // Finds the series whose ID is the shown parent and gathers its siblings, the series that
        // share its cid. rturnList becomes that cid, the grandparent.
        for (int j = 0; j < seriesObjects.size(); j++) {
            if (flgBoolean) {
                if (rturnList.size() == 0) {
                    finish();

                } else if (rturnList.get(0).equals(seriesObjects.get(j).getID())) {
                    for (int i = 0; i < seriesObjects.size(); i++) {
                        if (seriesObjects.get(j).getCid()
                                .equals(seriesObjects.get(i).getCid())) {
                            rturnList.removeAll(rturnList);
                            rturnList.add(seriesObjects.get(i).getCid());
                            SeriesObject object = new SeriesObject();
                            object.setName(seriesObjects.get(i).getName());
                            object.setID(seriesObjects.get(i).getID());
                            addIDList.add(seriesObjects.get(i).getID());
                            righNext.add(object);
                        }
                    }
                    flgBoolean = false;
                }
            }
        }

        // Finishes when nothing was found, when the siblings are top-level (cid "0"), or when they
        // include the series chosen in the fragment; otherwise the siblings are shown.
        if (righNext.size() == 0) {
            finish();
        } else {
            if (!(rturnList.get(0).equals("0"))
                    && !addIDList.contains(ID)) {
                flgBoolean = true;
                Message msg = handler.obtainMessage();
                msg.obj = righNext;
                msg.what = RIGHTLISTSUSSECE;
                handler.sendMessage(msg);
            } else if (rturnList.get(0).equals("0")) {
                finish();
            } else if (addIDList.contains(ID)) {
                finish();
            }
        }
    }

    /**
     * Back is always consumed, so the system never finishes the activity by itself; only back
     * decides when to close.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a first Back press walks up one level. Other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0) {
                back();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    /**
     * Replaces the shared series, brands and menu ID that select and back read, plus rightlist,
     * which the LOADSUSSECE case shows.
     */
    public void SelectNextLayout(List<SeriesObject> seriesObject,
            List<BrandObject> temProductObject, String Menu_ids, List<SeriesObject> rightList) {
        seriesObjects = seriesObject;
        temProductObjects = temProductObject;
        Menu_id = Menu_ids;
        rightlist = rightList;
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each case binds a new adapter to the list. LOADSUSSECE shows rightlist, while the
            // other two take their rows from msg.obj.
            switch (msg.what) {
                case LOADSUSSECE:
                    RightAdapter = new BrandRightListMenuAdapter(BrandNextActivity.this,
                            rightlist, "eee");
                    product_listlayout.setAdapter(RightAdapter);
                    break;
                case RIGHTLISTSUSSECE:
                    List<SeriesObject> rightList = (List<SeriesObject>) msg.obj;
                    RightAdapter = new BrandRightListMenuAdapter(BrandNextActivity.this,
                            rightList, "eee");
                    product_listlayout.setAdapter(RightAdapter);
                    break;
                case RIGHTLASTONE:
                    List<SeriesObject> rightListLastone = (List<SeriesObject>) msg.obj;
                    RightAdapter = new BrandRightListMenuAdapter(BrandNextActivity.this,
                    rightListLastone, "lastone");
                    product_listlayout.setAdapter(RightAdapter);
                    break;

                default:
                    break;

            }

        }

    };
}
