/*
 * Shows one deeper level of the series tree below the item tapped in NewsListMenuActivity, using
 * the lists and IDs that fragment published in statics. addIDList holds the IDs of the rows on
 * screen, so a tapped position maps to a series ID. select() either lists that series' children
 * or, for a leaf, opens TabManagerActivity for it. rturnList holds the parent ID of the level on
 * screen. back() uses it to show the parent's level, or to finish once that level is the top level
 * or the entry item's level. All list changes reach the ListView as RIGHTLISTSUSSECE handler
 * messages.
 */
package com.garrolio.app.view.newslist;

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
import com.garrolio.app.view.news.NewsObject;
import com.garrolio.app.view.product.ProductDetailActivity;
import com.garrolio.app.view.util.ADTopBarView;

import java.util.ArrayList;
import java.util.List;

public class NewsNextActivity extends Activity {
    /**
     * True when the next child match in select() must first empty addIDList; select sets it back
     * to true once a new level is shown.
     */
    private Boolean LISTFLG = true;
    /**
     * Lets back() act on only the first series matching the recorded parent. It is cleared after
     * that match and re-armed when a level is redisplayed.
     */
    private Boolean flgBoolean = true;
    private Boolean VISEBLEFLG = false;
    private Boolean BCAKFLG = true;
    private ListView product_listlayout;
    public static List<SeriesObject> seriesObjects;
    private String cha;
    /**
     * Holds at most one ID, the parent of the level on screen, because every add is preceded by
     * removeAll.
     */
    private List<String> rturnList;
    private List<SeriesObject> righNext;
    private static NewsRightListMenuAdapter RightAdapter;
/*存放每一级的命名ID*/
    private List<String> addIDList;
    public static List<SeriesObject> rightlist;
    private static List<String> nextList;
    /*传递contentMenuID*/
    private static String Menu_id;
    private static List<NewsObject> temProductObjects;
    private String titleString;
    /**传递IDString*/
    private String ID;
    public static final String MENU_ID = "menuID";
    public static final String ITEM_ID = "itemID";

    private static final int LOADSUSSECE = 0;
    private static final int LOADFAIL = 1;
    private static final int RESUME = 2;
    private static final int RIGHTLISTSUSSECE = 3;
    /*加载右侧最后一个*/
    private static final int RIGHTLASTONE = 4;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_listmenu_next);

        rturnList = new ArrayList<String>();
        product_listlayout = (ListView) findViewById(R.id.product_listlayout);
        product_listlayout.setOnItemClickListener(new selectRightItemClick());
        //通过intent获取数据
        titleString = getIntent().getExtras().getString("title");
        /**标题类*/
        addIDList = new ArrayList<String>();
        // The list-menu button takes the place of the hidden back button as the on-screen way to
        // go up one level.
        ADTopBarView topBarView = new ADTopBarView(this);
        topBarView.btnBack.setVisibility(View.GONE);
        /*标题文字*/
        topBarView.setTitleText(titleString);

        topBarView.btn_ListMenu_left.setVisibility(View.VISIBLE);
        topBarView.btn_ListMenu_left
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        back();
                        VISEBLEFLG = false;
                    }
                });


        seriesObjects = new ArrayList<SeriesObject>();
        // These fields point at the same list objects the fragment published, so the empty lists
        // created just above are dropped, and later reassignments in the fragment do not reach
        // this activity.
        seriesObjects = NewsListMenuActivity.seriesObjects;

        temProductObjects = new ArrayList<NewsObject>();
        Menu_id = NewsListMenuActivity.menuID;
        temProductObjects = NewsListMenuActivity.temProductObjects;

        ID = NewsListMenuActivity.ID;
        addIDList = new ArrayList<String>();
        // The entry ID seeds addIDList so that select(0) lists its children; the fragment starts
        // this activity only when that ID has child series.
        addIDList.add(ID);

        select(0);
    }

    /**
     * 选中之后的跳转
     */
    private void selectItem(MenuObject menuObject) {

        // Same static hand-off as in the fragment: TabManagerActivity.menuObject is set before the
        // activity starts.
        TabManagerActivity.menuObject = menuObject;
        Intent intent = new Intent();

        intent.setClass(this, TabManagerActivity.class);

        startActivity(intent);
    }

    private void jumpToDetail(SeriesObject object) {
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
            // arg2 is the row position, which matches the index in addIDList for the list last
            // shown.
            select(arg2);
        }

    }

    public void select(int position) {
        righNext = new ArrayList<SeriesObject>();
        // This local cha hides the field of the same name.
        String cha = addIDList.get(position);
        for (int i = 0; i < seriesObjects.size(); i++) {
            if (cha.equals(seriesObjects.get(i).getCid())) {
                // addIDList still holds the current level's IDs on the first child match, so
                // clearing it once makes it hold exactly the new rows' IDs, in display order,
                // after the loop.
                if (LISTFLG) {
                    addIDList.removeAll(addIDList);
                    LISTFLG = false;
                }
                rturnList.removeAll(rturnList);
                // rturnList becomes [cha], the parent of the level about to be shown, which back()
                // later uses to go up.
                rturnList.add(seriesObjects.get(i).getCid());
                SeriesObject object = new SeriesObject();
                object.setName(seriesObjects.get(i).getName());
                object.setID(seriesObjects.get(i).getID());

                addIDList.add(seriesObjects.get(i).getID());
                righNext.add(object);

            }
        }
        // No child series means the item is a leaf. Matching articles only decide the branch: both
        // branches open TabManagerActivity with cha, since rturnList.get(0) is then an article cid
        // equal to cha.
        if (righNext.size() <= 0) {
            for (int j = 0; j < temProductObjects.size(); j++) {
                if (cha.equals(temProductObjects.get(j).getCid())) {
                    rturnList.removeAll(rturnList);
                    rturnList.add(temProductObjects.get(j).getCid());
                    SeriesObject object = new SeriesObject();
                    object.setName(temProductObjects.get(j).getTopic());
                    object.setImg(temProductObjects.get(j).getImg());
                    object.setID(temProductObjects.get(j).getID());
                    righNext.add(object);
                }
            }

            if (righNext.size() > 0) {
                LISTFLG = true;
                MenuObject menuObject = new MenuObject();
                menuObject.setMenuObject(Menu_id, rturnList.get(0), "",
                        titleString, "article", "is_cate");
                // Overrides the "is_cate" value passed in the call above with an empty string.
                menuObject.setIs_cate("");
                selectItem(menuObject);
            } else {
                MenuObject menuObject = new MenuObject();
                menuObject.setMenuObject(Menu_id, cha, "",
                        titleString, "article", "is_cate");
                menuObject.setIs_cate("");
                selectItem(menuObject);
            }
        } else {
            // Re-arms LISTFLG so that the next tap that finds children clears addIDList again.
            LISTFLG = true;
            Message msg = handler.obtainMessage();
            msg.obj = righNext;
            msg.what = RIGHTLISTSUSSECE;
            handler.sendMessage(msg);
        }
    }

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case LOADSUSSECE:
                    // Builds its adapter from the static rightlist rather than from msg.obj.
                    RightAdapter = new NewsRightListMenuAdapter(
                            NewsNextActivity.this, rightlist, "eee");
                    product_listlayout.setAdapter(RightAdapter);
                    break;
                case RIGHTLISTSUSSECE:
                    // Each message brings its own list in msg.obj, and a new adapter is set rather
                    // than updating the old one.
                    List<SeriesObject> rightList = (List<SeriesObject>) msg.obj;
                    RightAdapter = new NewsRightListMenuAdapter(
                            NewsNextActivity.this, rightList, "eee");
                    product_listlayout.setAdapter(RightAdapter);
                    break;
                case RIGHTLASTONE:
                    List<SeriesObject> lastList = (List<SeriesObject>) msg.obj;
                    RightAdapter = new NewsRightListMenuAdapter(
                            NewsNextActivity.this, lastList, "lastone");
                    product_listlayout.setAdapter(RightAdapter);
                    break;
                default:
                    break;
            }

        }

    };

    /**
     * 设置返回按钮
     */
    public void back() {
        // Example: the rows are children of B, and B's cid is A, so rturnList is [B]. The loop
        // finds B, collects every series with cid A (B and its siblings), sets rturnList to [A]
        // and rebuilds addIDList from those IDs.
        righNext = new ArrayList<SeriesObject>();
        addIDList.removeAll(addIDList);
        for (int i = 0; i < seriesObjects.size(); i++) {

            if (flgBoolean) {
                if (rturnList.size() == 0) {
                    // With no recorded parent there is no level to go up to.
                    finish();
                } else {
                    if (rturnList.get(0).equals(seriesObjects.get(i).getID())) {
                        for (int j = 0; j < seriesObjects.size(); j++) {
                            if (seriesObjects.get(i).getCid()
                                    .equals(seriesObjects.get(j).getCid())) {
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
                    }

                }
            }
        }
        if (righNext.size() == 0) {
            finish();
        } else {
            // A parent of "0" means the rows are top level, and containing ID means they are the
            // level the fragment shows. In both cases the fragment already shows these rows, so
            // the activity finishes instead.
            if (rturnList.get(0).equals("0") || addIDList.contains(ID)) {
                finish();
            } else {
                // Re-arms the single-match guard for the next back press.
                flgBoolean = true;

                Message msg = handler.obtainMessage();
                msg.obj = righNext;
                msg.what = RIGHTLISTSUSSECE;
                handler.sendMessage(msg);
            }

        }

    }


    /**
     * 设置返回按钮
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first press of Back triggers back(). Returning false passes the event on as well.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getRepeatCount() > 0) {
            return super.onKeyDown(keyCode, event);
        }
        // back() decides between going up a level and finishing the activity.
        back();
        return false;
    }


}
