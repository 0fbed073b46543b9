/*
 * Shows the top-level series of the selected menu as a list and sends a tap either to a nested
 * level or straight to the tab screen. A background thread fetches brands and series, and a
 * Handler rebuilds the list from them. The first load, of type dbtype, chains a second load of
 * type checktype that needs a network connection. Loaded data is kept in static fields so
 * BrandNextActivity can read it. setSelectMenuObject must run before the fragment's activity is
 * created, because every load reads the menu id from it.
 */
package com.garrolio.app.view.brandlist;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.umeng.analytics.MobclickAgent;
import com.garrolio.app.ConfigSharedPreferences;
import com.garrolio.app.netutil.CheckNet;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.view.MenuObject;
import com.garrolio.app.view.SeriesObject;
import com.garrolio.app.view.SeriesTable;
import com.garrolio.app.view.TabManagerActivity;
import com.garrolio.app.view.brand.BrandModel;
import com.garrolio.app.view.brand.BrandObject;
import com.garrolio.app.view.util.ADThemeUtil;
import com.garrolio.app.view.util.LoadDialogUtil;
import com.garrolio.app.view.util.PullToRefreshView;
import com.garrolio.app.view.util.ShowErrorDialog;

import java.util.ArrayList;
import java.util.List;

public class BrandListMenuActivity extends Fragment {

    private ListView right_list;

    private List<SeriesObject> leftList;
    private List<SeriesObject> righNext;
    /**
     * Static, so the adapter outlives this fragment instance; reset clears it.
     */
    private static BrandLeftListMenuAdapter LeftAdapter;
    private List<SeriesObject> rightList;
    private String cha;
    private String VISEBLEStr;
    private Boolean flgBoolean = true;
    private Boolean VISEBLEFLG = true;

    private String CheckType;

    private AlertDialog alertDialog;

    private static final int LOADSUSSECE = 0;
    private static final int LOADFAIL = 1;
    private static final int RESUME = 2;
    private static final int RIGHTLISTSUSSECE = 3;
    private static final int RIGHTLASTONE = 4;

    /**
     * IDs of top-level series in the order they were added to leftList; a tap on a series without
     * children reads the ID at the tapped position from here. Each successful load adds to it, and
     * initView is the only place that empties it.
     */
    private List<String> addIDList;
    private List<String> rturnList;

    /** 默认首页 */
    private Boolean defultFLG = true;
    private String defuString;
    private List<BrandObject> defultObjects;

    private Boolean nextflg = true;

    /**
     * Static holder for the accumulated brand list. A null value makes the next load start from an
     * empty list, which is how reset and onActivityResult force a full reload.
     */
    private static HttpResultObject<List<BrandObject>> postResults;

    /**
     * Every series of the current menu: top-level ones have cid "0", and nested ones carry their
     * parent's ID as cid. BrandNextActivity reads this list.
     */
    public static List<SeriesObject> seriesObjects;
    /** 一级菜单选择的对象集合 */
    public static List<BrandObject> temProductObjects;

    /**
     * Must be set through setSelectMenuObject before any load or click, since both read its menu
     * id and title.
     */
    private static MenuObject selectMenuObject;
    /**
     * menuID and ID are written just before BrandNextActivity is started, and that activity reads
     * them in onCreate.
     */
    public static String menuID;
    public static String ID;

    public static final String MENU_ID = "menuID";
    public static final String ITEM_ID = "itemID";
    public static final String TITLE = "title";

    /** 默认全部传0 */
    public static int parentid = 0;
    /**
     * Series filter sent with every request. It is "0" on creation and is replaced by the cid
     * extra returned with result code 1.
     */
    private static String selectSeriesId = "0";

    public static PullToRefreshView mPullToRefreshView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        return inflater.inflate(R.layout.activity_list_shop, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ConfigSharedPreferences configSharedPreferences = new ConfigSharedPreferences(
                getActivity());
        ADThemeUtil.setLayoutBg(getActivity(), getView());

        // initView must run before the first load so that addIDList and the list view exist when
        // the Handler fills them.
        initView();
        // The loading dialog stays up until the Handler closes it on LOADSUSSECE or LOADFAIL.
        alertDialog = new LoadDialogUtil(getActivity()).showDialog();

        // The filter is reset here because selectSeriesId is static and may still hold a cid from
        // an earlier instance.
        selectSeriesId = "0";
        loadData("dbtype");
    }


    @Override
    public void onStart() {
        super.onStart();
        Log.e("ListMenu", "!!!onStart");
    }

    /**
     * 销毁部分对象用于刷新数据。
     */
    public void reset(){
        // With postResults null, the next loadData starts a fresh empty brand list instead of
        // appending to the old one.
        postResults = null;
        LeftAdapter = null;
    }

    /**
     * 查找控件
     */
    private void initView() {
        addIDList = new ArrayList<String>();
        rturnList = new ArrayList<String>();

        right_list = (ListView) getActivity().findViewById(R.id.shop_left_list);
        right_list.setOnItemClickListener(new selectLeftItemClick());

    }

    class selectLeftItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                long arg3) {

            // Collects the children of the tapped top-level series, meaning entries whose cid
            // equals its ID, copied with name and ID only.
            rightList = new ArrayList<SeriesObject>();
            for (int i = 0; i < seriesObjects.size(); i++) {
                if (leftList.get(arg2).getID()
                        .equals(seriesObjects.get(i).getCid())) {
                    SeriesObject object = new SeriesObject();
                    object.setName(seriesObjects.get(i).getName());
                    object.setID(seriesObjects.get(i).getID());
                    rightList.add(object);
                }
            }
            // With children, the nested screen opens. The static fields below are its input and
            // must be set before startActivity.
            if (rightList.size() > 0) {

                temProductObjects = postResults
                        .getResult(new ArrayList<BrandObject>());
                ID = leftList.get(arg2).getID();
                menuID = selectMenuObject.getMenu_id();

                Intent intent = new Intent();
                intent.setClass(getActivity(), BrandNextActivity.class);
                intent.putExtra(TITLE, selectMenuObject.getTitle());
                getActivity().startActivity(intent);
            }
            else {
                // Without children, the tab screen opens directly for this series, keyed by the ID
                // stored at the same position in addIDList.
                MenuObject menuObject = new MenuObject();
                menuObject.setMenuObject(selectMenuObject.getMenu_id(),
                        addIDList.get(arg2), "",
                        selectMenuObject.getTitle(), "company",
                        "is_cate");
                selectItem(menuObject);
            }
        }
    }

    /**
     * 点击后事件
     */
    private void selectItem(MenuObject menuObject) {
        // TabManagerActivity reads its menu from this static field, so it is set before the
        // activity is started.
        TabManagerActivity.menuObject = menuObject;
        Intent intent = new Intent();
        intent.setClass(getActivity(), TabManagerActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * 从服务器获取数据
     */
    private void loadData(final String HttpTyte) {
        // Captured before the thread starts; the worker thread uses it for the network check and
        // string lookups.
        final android.support.v4.app.FragmentActivity activity = getActivity();
        Thread thread = new Thread() {
            public void run() {
                // Stored for the Handler, which chains a checktype load only after a dbtype load.
                CheckType = HttpTyte;

                // Ensures the accumulating list exists; after reset or a result code it starts
                // empty.
                if (postResults == null) {
                    postResults = new HttpResultObject<List<BrandObject>>();
                    postResults.setResult(new ArrayList<BrandObject>());
                }

                if (seriesObjects == null) {
                    seriesObjects = new ArrayList<SeriesObject>();
                }


                // dbtype appends. The current brand count is passed as the second argument, so
                // with 20 brands held, 20 is sent, and a reply of 10 grows the list to 30. The
                // reply object then becomes postResults with its result swapped for the merged
                // list.
                if (HttpTyte.equals("dbtype")) {
                    BrandModel productModel = new BrandModel(
                            selectMenuObject.getMenu_id(),
                            postResults.getResult(new ArrayList<BrandObject>())
                                    .size(), selectSeriesId);
                    HttpResultObject<List<BrandObject>> HttpResultObject = productModel
                            .getResultFromHttp(HttpTyte);
                    List<BrandObject> temProductObjects
                    		= postResults.getResult(new ArrayList<BrandObject>());
                    temProductObjects.addAll(HttpResultObject.getResult(new ArrayList<BrandObject>()));
                    postResults = HttpResultObject;
                    postResults.setResult(temProductObjects);

                    // Series are fetched again on every load, so the list always matches the
                    // current menu.
                    SeriesTable seriesModel = new SeriesTable(
                            selectMenuObject.getMenu_id());
                    seriesObjects = seriesModel.get();
                    handler.obtainMessage(LOADSUSSECE).sendToTarget();
                }
                else if (HttpTyte.equals("checktype")) {
                    // checktype replaces rather than appends: it sends count 0, and the reply's
                    // list becomes the whole list. A reply without a connection posts no message.
                    if (CheckNet.checkNetWorkInfo(activity)) {
                        BrandModel productModel = new BrandModel(
                                selectMenuObject.getMenu_id(), 0, selectSeriesId);
                        HttpResultObject<List<BrandObject>> HttpResultObject = productModel
                                .getResultFromHttp(HttpTyte);
                        if (HttpResultObject.isConnection()) {
                            List<BrandObject> temProductObjects = HttpResultObject
                                    .getResult(new ArrayList<BrandObject>());
                            postResults = HttpResultObject;
                            postResults.setResult(temProductObjects);
                            SeriesTable seriesModel = new SeriesTable(
                                    selectMenuObject.getMenu_id());
                            seriesObjects = seriesModel.get();
                            handler.obtainMessage(LOADSUSSECE).sendToTarget();
                        }
                    } else {
                        // With no network, the Handler shows this text in an error dialog.
                        handler.obtainMessage(LOADFAIL,
                                activity.getString(R.string.dialog_text_error_no_network)).sendToTarget();
                    }
                } else if (HttpTyte.equals("musttype")) {
                    // musttype appends like dbtype, but only with a network and a connected reply.
                    // A failed reply reports its error info, and with no network nothing is
                    // posted.
                    if (CheckNet.checkNetWorkInfo(activity)) {
                        BrandModel productModel = new BrandModel(
                                selectMenuObject.getMenu_id(),
                                postResults.getResult(new ArrayList<BrandObject>())
                                        .size(), selectSeriesId);
                        HttpResultObject<List<BrandObject>> HttpResultObject = productModel
                                .getResultFromHttp(HttpTyte);
                        if (HttpResultObject.isConnection()) {
                            List<BrandObject> temProductObjects = postResults
                                    .getResult(new ArrayList<BrandObject>());
                            List<BrandObject> listObject =HttpResultObject
                            .getResult(new ArrayList<BrandObject>());
                            temProductObjects.addAll(listObject);
                            postResults = HttpResultObject;

                            postResults.setResult(temProductObjects);

                            SeriesTable seriesModel = new SeriesTable(
                                    selectMenuObject.getMenu_id());
                            seriesObjects = seriesModel.get();
                            handler.obtainMessage(LOADSUSSECE).sendToTarget();
                        } else {
                            handler.obtainMessage(LOADFAIL,
                                    HttpResultObject.getErrorInfo()).sendToTarget();
                        }
                    }
                }
            }
        };
        thread.start();
    }

    /**
     * 处理UI显示
     */
    Handler handler = new Handler() {
        // Runs on the looper of the thread that created the fragment, so list and dialog updates
        // happen there and not on the loader thread.
        @Override
        public void handleMessage(Message msg) {
            // Messages can arrive after the fragment is detached; with no activity there is
            // nothing to update.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case LOADSUSSECE:
                    // Rebuilds the top-level list from series with cid "0", in series order.
                    // addIDList receives their IDs in the same order so click positions map to
                    // IDs.
                    leftList = new ArrayList<SeriesObject>();
                    for (int i = 0; i < seriesObjects.size(); i++) {
                        if (seriesObjects.get(i).getCid().equals("0")) {
                            SeriesObject seriesObject = seriesObjects.get(i);
                            leftList.add(seriesObject);
                            addIDList.add(seriesObject.getID());
                        }
                    }

                    LeftAdapter = new BrandLeftListMenuAdapter(getActivity(), leftList);
                    right_list.setAdapter(LeftAdapter);
                    /**
                     * 关闭加载框
                     */
                    LoadDialogUtil.cancel(alertDialog);
                    // A dbtype load is always followed by a checktype load, which replaces the
                    // list with a fresh copy from the network. A checktype success ends the chain.
                    if (CheckType.equals("dbtype")) {
                        loadData("checktype");
                    }
                    break;
                case LOADFAIL:
                    LoadDialogUtil.cancel(alertDialog);
                    /**
                     * 弹出错误提示
                     */
                    new ShowErrorDialog(getActivity(), msg.obj.toString());
                    break;
                case RESUME:

                    // Rebinds the existing leftList without rebuilding it from seriesObjects.
                    LeftAdapter = new BrandLeftListMenuAdapter(getActivity(), leftList);
                    /**
                     * 适配于右边ListView
                     */
                    right_list.setAdapter(LeftAdapter);
                    /**
                     * 关闭加载框
                     */
                    LoadDialogUtil.cancel(alertDialog);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 获取一级传递过来的选择对象
     *
     * @param selectMenuObject
     */
    public void setSelectMenuObject(MenuObject selectMenuObject) {
        BrandListMenuActivity.selectMenuObject = selectMenuObject;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Result code 1 carries a new series filter in the cid extra, and code 2 reloads with the
        // current filter. Both clear postResults before the checktype reload.
        if (resultCode == 1) {
            selectSeriesId = data.getStringExtra("cid");
            postResults = null;
            loadData("checktype");
        }
        if (resultCode == 2) {
            postResults = null;
            loadData("checktype");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        /* 友盟页面统计 */
        MobclickAgent.onPageStart("BrandListMenuActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        /* 友盟页面统计 */
        MobclickAgent.onPageEnd("BrandListMenuActivity");
    }
}
