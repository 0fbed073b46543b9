/*
 * Shows the top level of a news category tree for the menu held in the static selectMenuObject,
 * and sends each tap either to a deeper list screen or straight to the article tab.
 * onActivityCreated starts a "dbtype" load on a worker thread. That load fetches articles through
 * NewsModel, merges them into the static postResults, reloads the series table into seriesObjects
 * and posts LOADSUSSECE. The handler then builds the left list from series whose cid is "0". After
 * that first pass it starts a "checktype" load, which replaces the articles when the network is
 * up. A tap either publishes ID, menuID and temProductObjects in statics for NewsNextActivity, or
 * opens TabManagerActivity for that category. setSelectMenuObject has to run before
 * onActivityCreated, because every load dereferences selectMenuObject.
 */
package com.garrolio.app.view.newslist;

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
import com.garrolio.app.view.news.NewsModel;
import com.garrolio.app.view.news.NewsObject;
import com.garrolio.app.view.util.ADThemeUtil;
import com.garrolio.app.view.util.LoadDialogUtil;
import com.garrolio.app.view.util.PullToRefreshView;
import com.garrolio.app.view.util.ShowErrorDialog;

import java.util.ArrayList;
import java.util.List;

public class NewsListMenuActivity extends Fragment {
    private Boolean flgBoolean = true;
    private Boolean VISEBLEFLG = true;
    private Boolean defultFLG = true;
    private Boolean nextflg = true;

    private AlertDialog alertDialog;
    /**
     * Intent extra key for the menu title passed to NewsNextActivity, which reads it back under
     * the same "title" string.
     */
    public final static String TITLE = "title";
    /*当前父ID*/
    public static int parentid = 0;
    /*存储左侧票*/
    private List<SeriesObject> leftList;
    /*存储右侧票*/
    private List<SeriesObject> rightList;
    /*存储右侧票*/
    private List<SeriesObject> righNext;
    /**左侧listview*/
    private ListView right_list;
    /**存放所有数据*/
    public static List<SeriesObject> seriesObjects;
    /**
     * Article list that NewsNextActivity reads in its onCreate; the item click sets it from
     * postResults just before starting that activity.
     */
    public static List<NewsObject> temProductObjects;
    private List<NewsObject> defultObjects;
    /**传递IDString*/
    public static String ID;
    /**传递contentMenuID*/
    public static String menuID;
    /**用于当前ID*/
    private String cha;
    /**当前ID返回集合*/
    private List<String> rturnList;
    private String VISEBLEStr;
    /**
     * Load type of the latest loadData call. It is written on the worker thread before any message
     * is posted, and the handler reads it to decide whether to chain a "checktype" load.
     */
    private String CheckType;
    private String defuString;
    /*服务器加载数据*/
    private static HttpResultObject<List<NewsObject>> postResults;
    /**
     * Static, so it outlives this fragment instance; LOADSUSSECE and RESUME each replace it with a
     * new adapter instead of updating it in place.
     */
    private static NewsLeftListMenuAdapter LeftAdapter;
    /**page类 下拉刷新上拉加载*/
    public static PullToRefreshView mPullToRefreshView;
    /*请求数据成功 失败*/
    private static final int LOADSUSSECE = 0;
    /**
     * Carries a message text in msg.obj, which the handler shows in an error dialog after closing
     * the loading dialog.
     */
    private static final int LOADFAIL = 1;
    /*点击返回返回上一级*/
    private static final int RESUME = 2;
    /*刷新右侧菜单*/
    private static final int RIGHTLISTSUSSECE = 3;
    /*加载右侧最后一个*/
    private static final int RIGHTLASTONE = 4;
    /*当前选中的系列ID*/
    private static String selectSeriesId = "0";
    /*当前菜单*/
    private static MenuObject selectMenuObject;
    /*存放每一级的命名ID*/
    private List<String> addIDList;

    public static final String MENU_ID = "menuID";
    public static final String ITEM_ID = "itemID";


    /**
     * Only inflates the layout. initView later finds the list through getActivity().findViewById,
     * which needs this view to be attached to the activity first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_list_shop, container, false);

        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ConfigSharedPreferences configSharedPreferences = new ConfigSharedPreferences(
                getActivity());
        ADThemeUtil.setLayoutBg(getActivity(), this.getView());
        initView();


        // The loading dialog stays up until the handler cancels it on a LOADSUSSECE, LOADFAIL or
        // RESUME message.
        alertDialog = new LoadDialogUtil(getActivity()).showDialog();
//            左侧菜单当前的选中ID
        selectSeriesId = "0";
        // Starts with "dbtype". Its success chains into "checktype", so a first display with a
        // working connection runs two loads and two LOADSUSSECE passes.
        loadData("dbtype");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("ListMenu", "!!!onStart");
    }

    /**
     * Clears only the article cache and adapter. seriesObjects stays until the next load fetches
     * the series table again.
     */
    public void reset() {

        postResults = null;

        LeftAdapter = null;

    }

    /**
     * Must run before any load message is handled, since the handler appends to addIDList and sets
     * the adapter on right_list.
     */
    private void initView() {
        addIDList = new ArrayList<String>();
        rturnList = new ArrayList<String>();
        /**左侧列表*/
        right_list = (ListView) getActivity()
                .findViewById(R.id.shop_left_list);
        right_list.setOnItemClickListener(new selectLeftItemClick());

    }

    /**
     * Hands the menu to TabManagerActivity through its static menuObject field rather than an
     * intent extra, so the field must be set before startActivity.
     */
    private void selectItem(MenuObject menuObject) {

        TabManagerActivity.menuObject = menuObject;
        Intent intent = new Intent();
        intent.setClass(getActivity(), TabManagerActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * 选中左侧列表
     */
    class selectLeftItemClick implements AdapterView.OnItemClickListener {

        /**
         * arg2 indexes leftList, which holds the top-level series. The loop collects that series'
         * direct children by matching their cid to its ID, copying only name and ID.
         */
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                long arg3) {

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

            // With children, deeper levels are browsed in NewsNextActivity, whose onCreate reads
            // the three statics set here, so they must be assigned before startActivity. Without
            // children, the category opens directly in the tab screen.
            if (rightList.size() > 0) {
                temProductObjects = postResults.getResult(new ArrayList<NewsObject>());
                ID = leftList.get(arg2).getID();
                menuID = selectMenuObject.getMenu_id();
                Intent intent = new Intent();
                intent.setClass(getActivity(), NewsNextActivity.class);
                intent.putExtra(TITLE, selectMenuObject.getTitle());
                getActivity().startActivity(intent);

            } else {
                MenuObject menuObject = new MenuObject();
                // addIDList.get(arg2) takes the tapped item's ID, which relies on addIDList being
                // filled in the same order as leftList.
                menuObject.setMenuObject(selectMenuObject
                        .getMenu_id(), addIDList.get(arg2), "",
                        selectMenuObject
                                .getTitle(), "article", "is_cate");
                selectItem(menuObject);
            }

        }

    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The worker thread can post after the fragment is detached; in that case
            // getActivity() is null, so the message is dropped before any view or dialog call.
            if (getActivity() == null) {
                return;
            }

            switch (msg.what) {

                case LOADSUSSECE:

                    // Only series with cid "0" are top level. For example, series A (cid "0"), B
                    // (cid A) and C (cid "0") give leftList [A, C] and append A and C to
                    // addIDList.
                    leftList = new ArrayList<SeriesObject>();


                    for (int i = 0; i < seriesObjects.size(); i++) {
                        if (seriesObjects.get(i).getCid().equals("0")) {
                            SeriesObject obj = seriesObjects.get(i);
                            leftList.add(obj);
                            addIDList.add(obj.getID());
                        }
                    }

                    LeftAdapter = new NewsLeftListMenuAdapter(
                            getActivity(), leftList);

                    right_list.setAdapter(LeftAdapter);
                    LoadDialogUtil.cancel(alertDialog);


                    //加载完毕后
                    if (CheckType.equals("dbtype")) {

                        loadData("checktype");
                    }


                    break;
                case LOADFAIL:

                    LoadDialogUtil.cancel(alertDialog);
                    new ShowErrorDialog(getActivity(), msg.obj.toString() + "");
                    break;
                case RESUME:
                    // Rebuilds the adapter from the existing leftList without any network work.
                    LeftAdapter = new NewsLeftListMenuAdapter(
                            getActivity(), leftList);

                    right_list.setAdapter(LeftAdapter);
                    LoadDialogUtil.cancel(alertDialog);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Runs one of three load modes on a new thread and reports through handler messages. "dbtype"
     * appends to the cached articles without a network check, "checktype" refetches from a count
     * of 0 when online, and "musttype" appends when online. HttpTyte is read inside the thread, so
     * it must stay effectively final.
     */
    private void loadData(String HttpTyte) {

        final android.support.v4.app.FragmentActivity activity = getActivity();
        Thread thread = new Thread() {
            @Override
            public void run() {
                CheckType = HttpTyte;
                // postResults and seriesObjects are static, so lists from an earlier fragment
                // instance survive here; they are created only when missing.
                if (postResults == null) {
                    postResults = new HttpResultObject<List<NewsObject>>();
                    postResults.setResult(new ArrayList<NewsObject>());
                }

                if (seriesObjects == null) {
                    seriesObjects = new ArrayList<SeriesObject>();
                }

                // The cached article count is passed as NewsModel's second argument, and the
                // fetched list is appended to the cached one. For example, 20 cached plus 10
                // fetched gives 30.
                if (HttpTyte.equals("dbtype")) {
                    /*内容*/
                    NewsModel productModel = new NewsModel(selectMenuObject
                            .getMenu_id(),
                            postResults.getResult(new ArrayList<NewsObject>()).size(),
                            selectSeriesId);

                    HttpResultObject<List<NewsObject>> results = productModel
                            .getResultFromHttp(HttpTyte);

                    List<NewsObject> temProductObjects = postResults
                            .getResult(new ArrayList<NewsObject>());
                    temProductObjects.addAll(results
                            .getResult(new ArrayList<NewsObject>()));

                    // The fetched result object replaces postResults but takes over the merged
                    // list, so postResults keeps the new object's other data together with all the
                    // articles.
                    postResults = results;
                    postResults.setResult(temProductObjects);

    /*系列名*/
                    seriesObjects = new SeriesTable(selectMenuObject
                            .getMenu_id()).get();
                    handler.obtainMessage(LOADSUSSECE).sendToTarget();

                } else if (HttpTyte.equals("checktype")) {

                    // Without network, the no-network string goes to LOADFAIL. When the connection
                    // check on the result is false, no message is posted from this branch.
                    if (CheckNet.checkNetWorkInfo(activity)) {

                        // Passes 0 instead of the cached count, and the fetched list replaces the
                        // cache instead of extending it.
                        NewsModel productModel = new NewsModel(selectMenuObject
                                .getMenu_id(),
                                0,
                                selectSeriesId);
                        HttpResultObject<List<NewsObject>> resultObject = productModel
                                .getResultFromHttp(HttpTyte);

                        if (resultObject.isConnection()) {
                            List<NewsObject> temProductObjects = resultObject
                                    .getResult(new ArrayList<NewsObject>());
                            postResults = resultObject;
                            postResults.setResult(temProductObjects);
                    /*系列名*/
                            seriesObjects = new SeriesTable(selectMenuObject
                                    .getMenu_id()).get();
                            handler.obtainMessage(LOADSUSSECE).sendToTarget();
                        }

                    } else {
                        handler.obtainMessage(LOADFAIL,
                                activity.getString(R.string.dialog_text_error_no_network))
                                .sendToTarget();

                    }


                } else if (HttpTyte.equals("musttype")) {

                    // Behaves like "dbtype" but is gated by the network check, and reports
                    // getErrorInfo through LOADFAIL when the connection fails.
                    if (CheckNet.checkNetWorkInfo(activity)) {

                        NewsModel productModel = new NewsModel(selectMenuObject
                                .getMenu_id(),
                                postResults.getResult(new ArrayList<NewsObject>()).size(),
                                selectSeriesId);
                        HttpResultObject<List<NewsObject>> resultObject = productModel
                                .getResultFromHttp(HttpTyte);

                        if (resultObject.isConnection()) {
                            List<NewsObject> temProductObjects = postResults
                                    .getResult(new ArrayList<NewsObject>());
                            temProductObjects.addAll(resultObject
                                    .getResult(new ArrayList<NewsObject>()));
                            postResults = resultObject;
                            postResults.setResult(temProductObjects);
                    /*系列名*/
                            seriesObjects = new SeriesTable(selectMenuObject
                                    .getMenu_id()).get();
                            handler.obtainMessage(LOADSUSSECE).sendToTarget();
                        } else {
                            handler.obtainMessage(LOADFAIL,
                                    resultObject.getErrorInfo()).sendToTarget();
                        }

                    }


                }


            }

        };
        thread.start();

    }

    /**
     * Writes a static shared by all instances. loadData reads it on the worker thread, so it must
     * be set before onActivityCreated.
     */
    public void setSelectMenuObject(MenuObject selectMenuObject) {
        NewsListMenuActivity.selectMenuObject = selectMenuObject;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Result code 1 switches to the series named by the "cid" extra. Both codes drop the
        // cached articles so that "checktype" reloads from scratch.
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


    public void onResume() {
        super.onResume();
        // Page start and end analytics calls are paired in onResume and onPause, so each visible
        // period is timed.
        MobclickAgent.onPageStart("NewsListMenuActivity");
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NewsListMenuActivity");
    }
}
