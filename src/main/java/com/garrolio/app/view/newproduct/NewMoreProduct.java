/*
 * Shows a menu's product list in a pull-to-refresh list and opens a product's detail screen when a
 * row is tapped. Loads run on a background thread, store rows in the static postResults and post
 * messages to a Handler, which turns each NewMoreObject into a ListCommonObject for the
 * CustomListStyleManager. The first load reads "dbtype" data, and once that is shown a "checktype"
 * load refreshes it from the network. A pull-down reloads from offset 0 and a pull-up appends the
 * next page with "musttype". The selected menu must be set before the activity is created, because
 * the first load reads its menu id and size.
 */
package com.garrolio.app.view.newproduct;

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
import com.garrolio.app.ConfigSharedPreferences;
import com.garrolio.app.netutil.CheckNet;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.pt.util.DateSharedPreferences;
import com.garrolio.app.view.MenuObject;
import com.garrolio.app.view.MenuType;
import com.garrolio.app.view.SeriesObject;
import com.garrolio.app.view.liststyle.CustomListStyleManager;
import com.garrolio.app.view.liststyle.ListCommonObject;
import com.garrolio.app.view.product.ProductDetailActivity;
import com.garrolio.app.view.util.ADThemeUtil;
import com.garrolio.app.view.util.ADUtil;
import com.garrolio.app.view.util.LoadDialogUtil;
import com.garrolio.app.view.util.PullToRefreshView;
import com.garrolio.app.view.util.ShowErrorDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is passed as both the header and the footer refresh listener, so pull-down and
 * pull-up gestures arrive here.
 */
public class NewMoreProduct extends Fragment implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    private View view;
    private AlertDialog alertDialog;
    public static final String ID = "id";
    public static final String ITEM_ID = "itemID";
    private static final int LOADSUSSECE = 0;
    private static final int LOADFAIL = 1;
    private static final int RESUME = 2;
    private static final int REFRESH = 3;
    private String timeString;
    /**
     * This is static, so it is shared by every instance of the fragment and outlives any one of
     * them. Row positions in the list index into it when an item is clicked.
     */
    private static HttpResultObject<List<NewMoreObject>> postResults;//网络请求
    private CustomListStyleManager manager;
    private MenuObject selectMenuObject;
    private static ListView lvContent;
    public static PullToRefreshView mPullToRefreshView;
    public static int parentid = 0;
    /**
     * This holds the type of the most recent loadData call. The handler reads it later to decide
     * whether a check load should follow.
     */
    private String CheckType;
    /**
     * This is a one-shot flag. loadData copies it and clears it, so only the next load after a
     * pull-down starts from offset 0.
     */
    private boolean refreshFromStart;
    public static List<SeriesObject> seriesObjects;
    public static final String MENU_ID = "menuID";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view =inflater.inflate(R.layout.activity_newmore, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("newproduct", "!!!onActivityCreated");
        new ConfigSharedPreferences(getActivity());
        ADThemeUtil.setLayoutBg(getActivity(), getView());
        initView();
        // This clears rows left in the static field by an earlier instance, so the worker thread
        // starts from an empty list.
        postResults = null;
        // The loading dialog stays up until a LOADSUSSECE or LOADFAIL message cancels it.
        alertDialog = new LoadDialogUtil(getActivity()).showDialog();
        loadData("dbtype");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("newproduct", "!!!onStart");
    }
    public void reset(){
        postResults = null;
    }
/**
 * A Handler built without a Looper binds to the thread that constructs the fragment, so
 * worker-thread results are applied to the views there.
 */
Handler handler = new Handler(){
    @Override
    public void handleMessage(Message msg) {
        // Messages can still arrive after the fragment is detached. In that case they are dropped
        // instead of touching views with no activity.
        if (getActivity() == null) {
            return;
        }
        switch (msg.what){
            case LOADSUSSECE:
                List<NewMoreObject> results = postResults.getResult(new ArrayList<NewMoreObject>());
                List<ListCommonObject> commonObjects = new ArrayList<>();
                for (int i = 0; i < results.size(); i++) {
                    ListCommonObject commonObject = new ListCommonObject();
                    NewMoreObject customObject = results.get(i);
                    // The loop index is stored as the row position, so a click maps back to the
                    // same index in postResults.
                    commonObject.setObject(customObject.getID(), customObject.getTopic(), customObject.getSubtitle(),
                            customObject.getImg(), i);
                    // A missing price is shown as "面议". For example, a null price becomes "面议",
                    // and "99" stays "99".
                    if (!ADUtil.isNull(customObject.getPrice())) {
                        commonObject.setPrice(customObject.getPrice());
                    } else {
                        commonObject.setPrice("面议");
                    }
                    commonObjects.add(commonObject);
                }
                manager.refreshView(commonObjects);
                // A second list is built the same way from the same results and passed to
                // refreshMore.
                List<NewMoreObject> resultmores = postResults.getResult(new ArrayList<NewMoreObject>());
                List<ListCommonObject> commonmoreObjects = new ArrayList<>();
                for (int i = 0; i < results.size(); i++) {
                    ListCommonObject commonObject = new ListCommonObject();
                    NewMoreObject customObject = resultmores.get(i);
                    commonObject.setObject(customObject.getID(), customObject.getTopic(), customObject.getSubtitle(),
                            customObject.getImg(), i);
                    if (!ADUtil.isNull(customObject.getPrice())) {
                        commonObject.setPrice(customObject.getPrice());
                    } else {
                        commonObject.setPrice("面议");
                    }
                    commonmoreObjects.add(commonObject);
                }
                manager.refreshMore(commonmoreObjects);
                // 本地数据显示后再从网络检查更新
                if(CheckType.equals("dbtype")){
                    // The local rows stay in postResults if the network call fails.
                    loadData("checktype");
                }
                LoadDialogUtil.cancel(alertDialog);
                break;
            case LOADFAIL:
                LoadDialogUtil.cancel(alertDialog);
                // Ending both refresh animations resets whichever gesture started the failed load.
                if (manager.mPullToRefreshView != null) {
                    manager.mPullToRefreshView.onHeaderRefreshComplete();
                    manager.mPullToRefreshView.onFooterRefreshComplete();
                }
                // 异常提示
                new ShowErrorDialog(getActivity(), msg.obj.toString()+"");
                break;
            case REFRESH:
                manager.mPullToRefreshView.setLastUpdated(timeString);
                break;
        }
    }
};
private void initView(){
    DateSharedPreferences dsf = new DateSharedPreferences(getActivity());
    MenuType menuType = new MenuType();
    // The list style comes from a value saved in DateSharedPreferences and mapped by MenuType.
    int type = menuType.getListStyle(dsf.getNEWMOREPRODUCTSTYLE());
    manager = new CustomListStyleManager(type,getActivity());
    manager.initView(view,this,this);
    manager.setInterface(new CustomListStyleManager.onItemCustomListClickListenerInterface() {
        @Override
        public void onItemClickListener(ListCommonObject object) {
            jumpDetail(object);
        }
    });
}
private void jumpDetail(ListCommonObject object) {
    // This relies on the list still matching the one the rows were built from. A reload between
    // display and click changes what an index points to.
    List<NewMoreObject> cobjects = postResults.getResult(new ArrayList<NewMoreObject>());
    NewMoreObject cobject = cobjects.get(object.getPosition());
    jumpToDetail(cobject);
}
private void jumpToDetail(NewMoreObject object){
    Intent intent= new android.content.Intent();
    intent.setClass(getActivity(),ProductDetailActivity.class);
    DateSharedPreferences d = new DateSharedPreferences(getActivity());
    // The menu id sent to the detail screen comes from preferences, not from selectMenuObject.
    String menuID = d.getNEWPRODUCTMENUID();                            //获得MenuID（从DateSharedPreferences中获得）
    intent.putExtra(MENU_ID, menuID);
    intent.putExtra(ITEM_ID, object.getID());
    startActivity(intent);
}
    @SuppressWarnings("unchecked")
    private void loadData(final String HttpTyte) {
        CheckType = HttpTyte;
        // The flag is captured on the calling thread and cleared before the thread starts, so a
        // later load cannot see a stale pull-down.
        final boolean fromStart = refreshFromStart;
        refreshFromStart = false;
        // The activity is read once here because the worker thread needs it for the network check
        // and for the error string.
        final android.support.v4.app.FragmentActivity activity = getActivity();
        Thread t = new Thread(){
            public void run(){
                // Creating an empty result on demand keeps the paging offset and the handler's
                // reads from failing after postResults was cleared.
                if(postResults==null)
                {
                    postResults = new HttpResultObject<List<NewMoreObject>>();
                    postResults.setResult(new ArrayList<NewMoreObject>());
                }
                // The "dbtype" load always starts at offset "0" and does not check the network
                // first.
                if (HttpTyte.equals("dbtype")) {
                    NewProductModel productModel = new NewProductModel<>(selectMenuObject.getMenu_id(), "0", selectMenuObject.getSize());
                    HttpResultObject<List<NewMoreObject>> resultObject = productModel.getResultMore(HttpTyte);
                    // Without a connection, postResults keeps what it held. LOADSUSSECE is still
                    // sent, so the dialog closes and the check load still runs.
                    if (resultObject.isConnection())
                    {
                        List<NewMoreObject> temProductObjects = resultObject.getResult(new ArrayList<NewMoreObject>());
                        postResults =  resultObject;
                        postResults.setResult(temProductObjects);
                    }
                    handler.obtainMessage(LOADSUSSECE).sendToTarget();
                } else if (HttpTyte.equals("checktype")) {
                    if (CheckNet.checkNetWorkInfo(activity)){
                        NewProductModel productModel = new NewProductModel<>(selectMenuObject.getMenu_id(), "0", selectMenuObject.getSize());
                        HttpResultObject<List<NewMoreObject>> resultObject = productModel.getResultMore(HttpTyte);
                        // The time is taken before the connection result is known, so the "last
                        // updated" label changes even when the load then fails.
                        timeString = productModel.getTime();
                        handler.obtainMessage(REFRESH).sendToTarget();
                        if (resultObject.isConnection())
                        {
                            List<NewMoreObject> temProductObjects = resultObject.getResult(new ArrayList<NewMoreObject>());
                            postResults =  resultObject;
                            postResults.setResult(temProductObjects);
                            handler.obtainMessage(LOADSUSSECE).sendToTarget();
                        } else {
                            handler.obtainMessage(LOADFAIL, resultObject.getErrorInfo()).sendToTarget();
                        }
                    } else{
                        // With no network, the user sees the no-network string instead of a server
                        // error.
                        handler.obtainMessage(LOADFAIL, activity.getString(R.string.dialog_text_error_no_network)).sendToTarget();
                    }
                }else if (HttpTyte.equals("musttype")) {
                    if (CheckNet.checkNetWorkInfo(activity)){
                        NewProductModel productModel = new NewProductModel<>(selectMenuObject.getMenu_id(),
                                (fromStart ? 0 : postResults.getResult(new ArrayList<NewMoreObject>()).size())+"", selectMenuObject.getSize());
                        HttpResultObject<List<NewMoreObject>> resultObject = productModel.getResultMore(HttpTyte);
                        if (resultObject.isConnection())
                        {
                            List<NewMoreObject> temProductObjects = fromStart ? new ArrayList<NewMoreObject>()
                                    : postResults.getResult(new ArrayList<NewMoreObject>());
                            // Appends the new page to the list held by postResults (or replaces it
                            // on a pull-down) and shows the combined list. This assumes getResult
                            // returns the stored list itself and not a copy.
                            temProductObjects.addAll(resultObject.getResult(new ArrayList<NewMoreObject>()));
                            if (fromStart) {
                                postResults.setResult(temProductObjects);
                            }
                            handler.obtainMessage(LOADSUSSECE).sendToTarget();
                        } else {
                            handler.obtainMessage(LOADFAIL, resultObject.getErrorInfo()).sendToTarget();
                        }
                    } else{
                        handler.obtainMessage(LOADFAIL, activity.getString(R.string.dialog_text_error_no_network)).sendToTarget();
                    }
                }
            }
        };
        t.start();
    }
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The following "musttype" load starts at offset 0 and replaces the results, so a
        // pull-down reloads from the first item instead of appending.
        refreshFromStart = true;
        // The model is built here only to read its time for the header label. The actual load runs
        // in loadData.
        NewProductModel productModel = new NewProductModel<>(selectMenuObject.getMenu_id(), "0", selectMenuObject.getSize());
        timeString = productModel.getTime();
        handler.obtainMessage(REFRESH).sendToTarget();
        // refreshFromStart was set just above, so this load replaces the list instead of appending
        // to it.
        loadData("musttype");
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // With refreshFromStart false, this appends the next page after the rows already held.
        loadData("musttype");
    }
    public void onResume(){
        super.onResume();
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only result code 2 (RESUME) triggers a reload. It clears the rows and fetches them fresh
        // from the network.
        if (resultCode == RESUME)
        {
            postResults = null;
            loadData("checktype");
        }
    }
    /**
     * This listener expects each adapter item to be an Integer holding an index into postResults.
     */
    class selectProductItemClick implements AdapterView.OnItemClickListener{
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            int postion = ((Integer)parent.getAdapter().getItem(position)).intValue();
            // 获取选中的数据
            NewMoreObject object =  postResults.getResult(new ArrayList<NewMoreObject>()).get(postion);
            jumpToDetail(object);
        }
    }
    /**
     * This must be called before the fragment's activity is created. onActivityCreated starts a
     * load that reads this object's menu id and size.
     */
    public  void setSelectMenuObject(MenuObject SelectMenu){
        selectMenuObject = SelectMenu;
    }
}
