/*
 * Builds a home tab fragment with three areas: an ad carousel, a two-column grid of middle-section
 * menus above a list of ShopObjects drawn from several menus, and a two-column grid of link items.
 * Menus come from MenuModel, and each area is then filled by worker threads that post message
 * codes to one Handler. The Handler updates the views and starts the next load. The ad strip and
 * the center list each run a "dbtype" pass and then a "checktype" pass, which fetches only when
 * CheckNet reports a network; the link grid is chained the same way. Finished center and link
 * lists are kept in static maps under mpsStrng, so a recreated fragment shows them without
 * fetching them again.
 */
package com.garrolio.app.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.umeng.analytics.MobclickAgent;
import com.garrolio.app.ConfigSharedPreferences;
import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.image.ImageManager2;
import com.garrolio.app.netutil.CheckNet;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.util.CommonUtils;
import com.garrolio.app.view.MenuType.BKHomePageType;
import com.garrolio.app.view.custom.CustomDetailActivity;
import com.garrolio.app.view.custom.CustomModel;
import com.garrolio.app.view.custom.CustomObject;
import com.garrolio.app.view.more.MoreMenuAdapter;
import com.garrolio.app.view.more.ZhubaoAdapter;
import com.garrolio.app.view.newproduct.NewProductObject;
import com.garrolio.app.view.product.ProductDetailActivity;
import com.garrolio.app.view.product.ProductModel;
import com.garrolio.app.view.product.ProductObject;
import com.garrolio.app.view.shop.ShopDetailActivity;
import com.garrolio.app.view.shop.ShopModel;
import com.garrolio.app.view.shop.ShopObject;
import com.garrolio.app.view.util.ADLog;
import com.garrolio.app.view.util.ADLoopPageData;
import com.garrolio.app.view.util.ADThemeUtil;
import com.garrolio.app.view.util.ADTopBarView;
import com.garrolio.app.view.util.ADUtil;
import com.garrolio.app.view.util.Advertising;
import com.garrolio.app.view.util.LoadDialogUtil;
import com.garrolio.app.view.util.UiUtil;
import com.garrolio.app.view.viewflow.ADViewFlowTopAdv;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabHomeActivity6 extends Fragment {
    private ArrayList<HashMap<String, Integer>>     mList = new ArrayList<HashMap<String, Integer>>();
    private ArrayList<HashMap<String, Integer>>     mGist = new ArrayList<HashMap<String, Integer>>();
    /**
     * Preferences wrapper that supplies the logo file name and the ad strip height;
     * onActivityCreated also stores "unshow" as the brand-show setting.
     */
    private ConfigSharedPreferences        cSP;
    /**
     * Container holding the carousel: LOADSUSSECE replaces its children with the carousel page,
     * and LOADFAIL hides it.
     */
    private LinearLayout                   topLoopView;
    /**
     * Rebuilt on every LOADSUSSECE; being static, one instance is shared by all instances of this
     * fragment.
     */
    private static ADViewFlowTopAdv        loopView;
    /**
     * Message codes for handler: LOADSUSSECE and LOADFAIL concern the ad strip, LISTSUSSECE
     * follows the menu read, HEADSUSSECE follows each center menu load and BOTTOMSUSSECE follows
     * each link menu load.
     */
    private static final int               LOADSUSSECE   = 0;
    private static final int               LOADFAIL      = 1;
    private static final int               RESUME        = 2;
    private static final int               LISTSUSSECE   = 3;
    private static final int               HEADSUSSECE   = 4;
    private static final int               HEADLOADFAIL  = 5;
    private static final int               BOTTOMSUSSECE = 6;
    private static final int               BOTTOMLOADFAIL = 7;
    /**
     * Set once in onActivityCreated from the default display; the dp width below is derived from
     * it with UiUtil.px2dip.
     */
    private int                            screenWidthPX;
    private int                            screenWidthDP;
    /**
     * Ad products from the latest ad load, with the model's head list appended; read by the
     * carousel callback and by the carousel click handler.
     */
    private List<ProductObject>            advsList;
    private GridView                       gvMenu;
    private GridView                       top_gvMenu;
    /**
     * Static, so the finished center list outlives this fragment instance; mpsStrng is the only
     * key ever written, so size() > 0 in LISTSUSSECE means a cached list exists.
     */
    private static Map<String, List<ShopObject>>cmp;                          // 懒加载 centerObjects
    /**
     * Caches listOnclikMenuid under mpsStrng so that a recreated fragment still knows which menu
     * each cached row came from.
     */
    private static Map<String, List<String>>    linkMenuIdMap;
    /**
     * Passed as the series argument to ShopModel and CustomModel; it stays "0" in this class.
     */
    private static String                  selectSeriesId     = "0";
    private static MenuObject              selectMenuObject;
    /**
     * Intent extra keys that every detail activity opened from this fragment receives.
     */
    public static final String             MENU_ID            = "menuID";
    public static final String             ITEM_ID            = "itemID";
    public static final String             TYPENAME           = "typename";
    /**
     * Pass type of the latest ad load, written on the worker thread before fetching; LOADSUSSECE
     * reads it and starts the "checktype" refresh only after a "dbtype" result, so the refresh
     * runs once.
     */
    private               String                  ADSCheckStr;
    /**
     * Number of center menus loaded in the current pass, which is also the menuidList index of the
     * next one; HEADSUSSECE resets it to 0 when a pass completes.
     */
    private               int                     tag                = 0;
    /**
     * Same role as tag, for LinkMenuid; BOTTOMSUSSECE resets it when a link pass completes.
     */
    private               int                     bottag             =0;
    /**
     * Last menu whose style is Advertisement; null means no ad strip, and initData then posts
     * LOADFAIL.
     */
    private               MenuObject              tempMenuObject = null;
    /**
     * Items of the link grid, built from CustomResults or restored from bottomMaps; the grid's
     * click handler indexes it by position.
     */
    private List<MenuObject>                      bottomList;
    /**
     * Accumulates the items of every link menu in one pass; set back to null between passes so
     * that the next pass starts empty.
     */
    private               HttpResultObject<List<CustomObject>> CustomResults;
    /**
     * Rows of the center list; the dbtype pass appends to it, and the checktype pass swaps in
     * CheckList when it reaches the last menu.
     */
    private static List<ShopObject> cnterList;
    private static HttpResultObject<List<NewProductObject>> postResults;
    private ListView center_listview;
    /**
     * Key under which all three static caches store and look up their lists.
     */
    private String                  mpsStrng  = "6";
    /**
     * False during the first center pass; once that pass completes it turns true, and HEADSUSSECE
     * then chains checktype loads instead of dbtype ones.
     */
    private               Boolean  SIZEFLG   = false;
    /**
     * True until the first checktype center load starts; while it holds, completing a center pass
     * may start the link grid load, so that load starts only from the first pass.
     */
    private               Boolean  CHECKFLG  = true;
    /**
     * Count of checktype center loads, including those skipped for lack of a network; the
     * checktype pass stops chaining once it equals menuidList.size().
     */
    private               int      DBINT     = 0;
    /**
     * Static cache of bottomList under mpsStrng; when it is non-empty, the link grid is shown from
     * it without fetching.
     */
    private static Map<String,List<MenuObject>> bottomMaps;                   // 懒加载  bottomMenuObjects
    /**
     * Menu id for each center row, appended in step with the rows; jumpToDetail reads it by row
     * position.
     */
    private List<String> listOnclikMenuid;
    /**
     * Loading dialog, cancelled once the link grid gets its adapter.
     */
    private AlertDialog alertDialog;


    /**
     * False until the first link pass completes; after that, BOTTOMSUSSECE stops chaining dbtype
     * loads and chains checktype loads.
     */
    private       Boolean  BTSIZEFLG  = false;
    private       Boolean  THELAST    = false;
    /**
     * Count of checktype link loads, incremented even when CheckNet reports no network.
     */
    private       int      BTDBINT    = 0;
    /**
     * Ids of menus styled Shop, Product, Exhibition, Brand, Custom or News, built in LISTSUSSECE;
     * center loads walk it in order.
     */
    private List<String> menuidList;
    /**
     * Ids of Link-style menus, in menu order, which feed the link grid.
     */
    private List<String> LinkMenuid;
    /**
     * Id of the ad menu, sent as MENU_ID whenever a carousel item is opened.
     */
    private String AVDMenuID;
    /**
     * Rows collected by the checktype center pass; at the last menu it becomes cnterList.
     */
    private List<ShopObject> CheckList;
    /**
     * Every menu read from MenuModel, in order; LISTSUSSECE filters it into menuidList.
     */
    private List<MenuObject> AllObjects;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.aaa_activity_zhubaomenhu, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        WindowManager wm = getActivity().getWindowManager();
        screenWidthPX = wm.getDefaultDisplay().getWidth();
        screenWidthDP = UiUtil.px2dip(getActivity(), screenWidthPX);

        cSP = new ConfigSharedPreferences(getActivity());
        cSP.saveBrandShow("unshow");
        ADThemeUtil.setLayoutBg(getActivity(), getView());

        ADTopBarView adTopBarView = new ADTopBarView(getActivity());
        // When a logo name is stored, the image is loaded from BASE_URL_img + "img/" + name and
        // the text title is hidden; otherwise the app name is shown.
        if (!ADUtil.isNull(cSP.getLoGo())) {
            adTopBarView.top_logo.setVisibility(View.VISIBLE);
            ImageManager2.from(getActivity()).displayImage(adTopBarView.top_logo,
                    HttpConnectionContent.getImageUrlString(HttpConnectionContent.BASE_URL_img + "img" + "/" + cSP.getLoGo()), 0);
            adTopBarView.tvTitle.setVisibility(View.GONE);
        } else {
            adTopBarView.setTitleText(getActivity().getString(R.string.app_name));
        }
        adTopBarView.top_imagebt_search.setVisibility(View.GONE);
        // These views are looked up through the activity, which finds them in this fragment's
        // layout because onActivityCreated runs after the view is attached.
        topLoopView=(LinearLayout)getActivity().findViewById(R.id.home_top_bar);

        // Fresh lists are created first; the static caches below may then replace cnterList and
        // listOnclikMenuid with the objects stored by an earlier instance.
        cnterList  = new ArrayList<ShopObject>();
        listOnclikMenuid=new ArrayList<String>();
        LinkMenuid=new ArrayList<String>();
        CheckList=new ArrayList<ShopObject>();
        top_gvMenu = (GridView) getActivity().findViewById(R.id.top_listview);
        center_listview=(ListView) getActivity().findViewById(R.id.center_listview);
        gvMenu=(GridView) getActivity().findViewById(R.id.gv1_home);
        // On the first creation the map is made empty; on later creations a cached list under
        // mpsStrng becomes cnterList itself, not a copy.
        if (cmp == null) {
            cmp = new HashMap<String, List<ShopObject>>();
        } else if (cmp.get(mpsStrng) != null) {
            cnterList = cmp.get(mpsStrng);
        }

        if (bottomMaps == null) {
            bottomMaps = new HashMap<String, List<MenuObject>>();
        } else {
            bottomList = bottomMaps.get(mpsStrng);
        }
        //用于懒加载
        if (linkMenuIdMap == null) {
            linkMenuIdMap = new HashMap<String, List<String>>();
        } else if (linkMenuIdMap.get(mpsStrng) != null) {
            listOnclikMenuid = linkMenuIdMap.get(mpsStrng);
        }

        // The row position indexes both cnterList and listOnclikMenuid, so the two lists must stay
        // the same length and order.
        center_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                jumpToDetail(cnterList.get(arg2),arg2);
            }
        });
        if (cmp == null) {
            LoadDialogUtil loadDialogUtil = new LoadDialogUtil(getActivity());
            alertDialog = loadDialogUtil.showDialog();
        }
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page timing, paired with onPageEnd under the same page name in onPause.
        MobclickAgent.onPageStart("TabHomeActivity");

        // The top bar is rebuilt on each resume, so a logo stored while the fragment was away
        // appears.
        ADTopBarView adTopBarView = new ADTopBarView(getActivity());

        if(!ADUtil.isNull(cSP.getLoGo())){
            adTopBarView.top_logo.setVisibility(View.VISIBLE);
            ImageManager2.from(getActivity()).displayImage(adTopBarView.top_logo,
                    HttpConnectionContent.getImageUrlString(HttpConnectionContent.BASE_URL_img+"img"+"/"+cSP.getLoGo()), 0);
            adTopBarView.tvTitle.setVisibility(View.GONE);
        }else{
            adTopBarView.setTitleText(getActivity().getString(R.string.app_name));
        }
        adTopBarView.top_imagebt_search.setVisibility(View.GONE);
    }

    private List<MenuObject> menuObjects;

    /**
     * Opens ShopDetailActivity with the menu id recorded for this row and the shop item's id.
     */
    private void jumpToDetail(ShopObject object,int position) {
        Intent intent = new Intent();

        intent.setClass(getActivity(), ShopDetailActivity.class);
        intent.putExtra(MENU_ID, listOnclikMenuid.get(position));
        intent.putExtra(ITEM_ID, object.getID());
        getActivity().startActivity(intent);
    }
    private void initData() {
        // Both grids use two columns.
        gvMenu.setNumColumns(2);
        top_gvMenu.setNumColumns(2);

        MenuModel menuModel = new MenuModel();
        // When isConnection() is false the loop is skipped, so no ad load runs (LOADFAIL) and
        // LISTSUSSECE finds no menus to load.
        HttpResultObject<List<MenuObject>> menuResult = menuModel.getResultFormDB();
        menuObjects = new ArrayList<MenuObject>();
        AllObjects = new ArrayList<MenuObject>();
        if(menuResult.isConnection()){
            if(menuResult.getResult(new ArrayList<MenuObject>())!=null){
                //得到menuObject
                for (MenuObject menuObject : menuResult.getResult(new ArrayList<MenuObject>())) {
                    // If several menus are Advertisement-styled, the last one in the list wins.
                    if(new MenuType().getHomeType(menuObject.getStyle())==BKHomePageType.Advertisement){
                        tempMenuObject = menuObject;
                    }else if(new MenuType().getHomeType(menuObject.getStyle())==BKHomePageType.Link){
                        LinkMenuid.add(menuObject.getMenu_id());
                    }
                    AllObjects.add(menuObject);

                    // Only "middle" menus go to the top grid, and Rss menus go there only when
                    // their url is non-empty.
                    if(menuObject.getSection().equals("middle")){
                        if(new MenuType().getHomeType(menuObject.getStyle())==BKHomePageType.Rss){
                            if(!ADUtil.isNull(menuObject.getUrl()))
                                menuObjects.add(menuObject);
                        }else{
                            menuObjects.add(menuObject);}
                    }

                }
            }
        }
        gvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                MenuObject itemObject = bottomList.get(arg2);
                if (itemObject.getPager().indexOf("http") == -1) {
                    itemObject.setPager("http://" + itemObject.getPager());
                }
                CommonUtils.openUrl(getActivity(), itemObject.getPager(), itemObject.getTitle());
            }
        });
        top_gvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // menuObjects indexes by position because the grid's adapter is built from that
                // same list.
                MenuObject menuObject = menuObjects.get(arg2);
                selectItem(menuObject);
            }
        });
        MoreMenuAdapter adapter = new MoreMenuAdapter(getActivity(), menuObjects);
        top_gvMenu.setAdapter(adapter);

        // With an ad menu, the first ad pass starts; otherwise LOADFAIL hides the strip.
        if(tempMenuObject!=null){
            AVDMenuID=tempMenuObject.getMenu_id();
            loadAdvData(tempMenuObject,"dbtype");//参数1：菜单实体类
        }else{
            handler.obtainMessage(LOADFAIL).sendToTarget();
        }

        // Posted at once, so the center and link loads start without waiting for the ad loads.
        handler.obtainMessage(LISTSUSSECE).sendToTarget();
    }

    private void selectItem(MenuObject menuObject) {
        // The chosen menu reaches TabManagerActivity through its static field, which must be set
        // before startActivity.
        TabManagerActivity.menuObject = menuObject;
        Intent intent = new Intent();
        intent.setClass(getActivity(), TabManagerActivity.class);
        getActivity().startActivity(intent);
    }

    private void loadAdvData(final MenuObject temMenuObject,final String HttpTyte) {
        Thread thread=new Thread(){
            public void run() {
                // Built for the ad menu id with 999 as its second argument.
                ProductModel model = new ProductModel(temMenuObject.getMenu_id(), 999);
                ADSCheckStr=HttpTyte;
                // In this pass LOADSUSSECE is posted even for an empty list, so the handler still
                // goes on to start the checktype pass.
                if(HttpTyte.equals("dbtype")){
                    HttpResultObject<List<ProductObject>> resultObject =model.getResultFromHttp(HttpTyte);
                    if(resultObject.isConnection()){
                        advsList=resultObject.getResult(new ArrayList<ProductObject>());
                        ADLog.i("advs", "  "+advsList.size());
                        List<ProductObject> headlist=model.getHeadList();
                        if(headlist.size()>0){
                            advsList.addAll(headlist);
                        }
                        handler.obtainMessage(LOADSUSSECE).sendToTarget();
                    }
                }
                if (HttpTyte.equals("checktype")) {
                    // Fetches only when there is a network; an empty result posts LOADFAIL, and no
                    // message is sent when there is no network or no connection.
                    if (CheckNet.checkNetWorkInfo(getActivity())) {
                        HttpResultObject<List<ProductObject>> resultObject =model.getResultFromHttp(HttpTyte);
                        if (resultObject.isConnection()) {
                            advsList = resultObject.getResult(new ArrayList<ProductObject>());
                            ADLog.i("advs", "  " + advsList.size());
                            List<ProductObject> headlist = model.getHeadList();
                            if (headlist.size() > 0) {
                                advsList.addAll(headlist);
                            }
                            if (advsList.size() > 0) {
                                handler.obtainMessage(LOADSUSSECE).sendToTarget();
                            } else {
                                handler.obtainMessage(LOADFAIL).sendToTarget();
                            }
                        }
                    }
                }
            };
        };
        thread.start();
    }

    /**
     * Bound to the looper of the thread that creates the fragment; every worker posts here, so
     * view updates and the start of each next load run on that thread one message at a time.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case LOADSUSSECE:
                    // A detached fragment skips the update, and with it the checktype ad pass that
                    // would follow.
                    if (getActivity()==null) {
                        break;
                    }
                    ConfigSharedPreferences cSP = new ConfigSharedPreferences(getActivity());
                    // Height comes from the preferences, parsed as an int; 250 is used when none
                    // is stored.
                    if (!ADUtil.isNull(cSP.getAdHeight())) {
                        loopView = new ADViewFlowTopAdv(getActivity(), Integer.parseInt(cSP.getAdHeight()));
                    } else {
                        loopView = new ADViewFlowTopAdv(getActivity(), 250);
                    }
                    // Clearing first keeps only one carousel when LOADSUSSECE arrives twice, once
                    // per pass.
                    topLoopView.removeAllViews();
                    topLoopView.addView(loopView.getPageView());
                    if (advsList.size() > 0) {
                        System.out.println("advsList.size() > 0");
                        // The callback maps each ProductObject to an Advertising with its id,
                        // image URL and topic, and shows the carousel only when that list is
                        // non-empty.
                        loopView.setDataAndShow(new ADLoopPageData() {
                            @Override
                            public List<Advertising> loopPageData() {
                                List<Advertising> advertisings = new ArrayList<Advertising>();
                                for (ProductObject object : advsList) {
                                    Advertising advertising = new Advertising();
                                    advertising.setId(object.getID());
                                    advertising.setImgUrl(HttpConnectionContent.getImageUrlString(object.getImg()));
                                    advertising.setName(object.getTopic());
                                    advertisings.add(advertising);
                                }
                                if (advertisings.size() > 0) {
                                    loopView.show();
                                }
                                return advertisings;
                            }
                        }, true);
                        loopView.setSelectInterface(new selectAvdOnClcik());
                    } else {
                        //无广告条时候
                        loopView.hide();
                        topLoopView.setVisibility(View.GONE);
                    }
                    // A dbtype result starts the checktype pass; after the checktype result
                    // ADSCheckStr no longer equals "dbtype", so the chain stops.
                    if (ADSCheckStr.equals("dbtype")) {
                        loadAdvData(tempMenuObject, "checktype");
                    }
                    break;
                case LOADFAIL:
                    // BottomData also posts this code when there is no network; msg.obj is not
                    // read here, so the ad strip is hidden in that case too.
                    topLoopView.setVisibility(View.GONE);
                    break;

                case LISTSUSSECE:
                    menuidList=new ArrayList<String>();
                    for(int i=0;i<AllObjects.size();i++){
                        if(new MenuType().getHomeType(AllObjects.get(i).getStyle())==BKHomePageType.Shop||
                        		new MenuType().getHomeType(AllObjects.get(i).getStyle())==BKHomePageType.Product||
                        		new MenuType().getHomeType(AllObjects.get(i).getStyle())==BKHomePageType.Exhibition||
                        		new MenuType().getHomeType(AllObjects.get(i).getStyle())==BKHomePageType.Brand||
                        		new MenuType().getHomeType(AllObjects.get(i).getStyle())==BKHomePageType.Custom||
                        		new MenuType().getHomeType(AllObjects.get(i).getStyle())==BKHomePageType.News
                        		){
                            menuidList.add(AllObjects.get(i).getMenu_id());
                        }
                    }

                    // Cached path: the center list is shown from cnterList with no fetch, and the
                    // link grid is either restored from its cache or loaded from the first link
                    // menu.
                    if(cmp.size()>0){
                        ZhubaoAdapter ada=new ZhubaoAdapter(getActivity(),cnterList);
                        center_listview.setAdapter(ada);
                        if(bottomMaps.size()>0){
                            TabMenuAdapter adapter2=new TabMenuAdapter(getActivity(), bottomList);
                            gvMenu.setAdapter(adapter2);
                            LoadDialogUtil.cancel(alertDialog);
                        }else{
                            if(LinkMenuid.size()>0){
                                BottomData(LinkMenuid.get(0), "dbtype");
                            }
                        }
                    }else{
                        // Uncached path: start from the first center menu; with no center menus,
                        // go straight to the link grid.
                        if(menuidList.size()>0){
                            CenterData(menuidList.get(0), "dbtype");
                        }else{
                            if(LinkMenuid.size()>0){
                                BottomData(LinkMenuid.get(0), "dbtype");
                            }
                        }
                    }
                    break;

                case HEADSUSSECE:
                    // With two center menus, the dbtype pass loads m0 and then m1, and tag reaches
                    // 2, so the list is shown and cached and SIZEFLG turns true. The checktype
                    // pass then loads m0 (DBINT 1) and m1 (DBINT 2, CheckList swapped in), and tag
                    // 2 shows the list again.
                    if(tag==menuidList.size()){
                        ZhubaoAdapter ada=new ZhubaoAdapter(getActivity(),cnterList);
                        cmp.put(mpsStrng,cnterList);
                        center_listview.setAdapter(ada);
                        if(bottomMaps.size()>0){
                            TabMenuAdapter adapter2=new TabMenuAdapter(getActivity(), bottomList);
                            gvMenu.setAdapter(adapter2);
                            LoadDialogUtil.cancel(alertDialog);
                        }else{
                            if(LinkMenuid.size()>0){
                                // CHECKFLG limits this start to the end of the first pass; the end
                                // of the checktype pass does not start the link grid again.
                                if(CHECKFLG){
                                    BottomData(LinkMenuid.get(0), "dbtype");
                                }
                            }
                        }
                        tag=0;
                        SIZEFLG=true;
                    }else{
                        // Still in the first pass, so the next menu loads with dbtype.
                        if(!SIZEFLG){
                            CenterData(menuidList.get(tag), "dbtype");
                        }
                    }
                    if(DBINT!=menuidList.size()){
                        // Once the first pass is done, each result chains the next checktype load
                        // until DBINT reaches the menu count.
                        if(SIZEFLG){
                            if(THELAST){
                                cnterList.removeAll(cnterList);
                            }
                            CenterData(menuidList.get(tag), "checktype");
                            CHECKFLG=false;
                        }
                    }
                    break;
                case HEADLOADFAIL:
                    break;
                case BOTTOMSUSSECE:
                    // A full link pass: each CustomObject becomes a grid item, with link_url as
                    // pager, img as picUrl and topic as title.
                    if(bottag==LinkMenuid.size()){
                        bottomList=new ArrayList<>();
                        List<CustomObject> resultmores=CustomResults.getResult(new ArrayList<CustomObject>());
                        for(int i=0;i<resultmores.size();i++){
                            CustomObject customObject=resultmores.get(i);
                            MenuObject mobj=new MenuObject();
                            mobj.setPager(customObject.getLink_url());
                            mobj.setPicUrl(customObject.getImg());
                            mobj.setTitle(customObject.getTopic());
                            bottomList.add(mobj);
                        }
                        bottomMaps.put(mpsStrng,bottomList);
                        TabMenuAdapter adapter=new TabMenuAdapter(getActivity(), bottomList);
                        gvMenu.setAdapter(adapter);
                        LoadDialogUtil.cancel(alertDialog);
                        // Reset so the "checktype" pass starts again from the first link menu and
                        // gathers the items anew.
                        bottag=0;
                        CustomResults=null;
                        BTSIZEFLG=true;
                    }else{
                        // Still in the first link pass, so the next link menu loads with dbtype.
                        if(!BTSIZEFLG){
                            BottomData(LinkMenuid.get(bottag), "dbtype");
                        }
                    }
                    if(BTDBINT==LinkMenuid.size()){
                        BottomData(LinkMenuid.get(bottag), "checktype");
                    }else{
                        // During the checktype link pass, each result chains the next checktype
                        // load while BTDBINT is below LinkMenuid.size().
                        if(BTSIZEFLG){
                            if(BTDBINT<LinkMenuid.size()){
                                BottomData(LinkMenuid.get(bottag), "checktype");
                            }
                        }
                    }
                    break;
                case BOTTOMLOADFAIL:

                    break;
                default:
                    break;
            }

        }
    };


    private void CenterData(final String menuid,final String HttpTyte) {

        Thread thread=new Thread(){
            public void run() {
                if(HttpTyte.equals("dbtype")){
                    // Arguments are the menu id, two zeros and the series id.
                    ShopModel productModel = new ShopModel(menuid, 0,0, selectSeriesId);
                    HttpResultObject<List<ShopObject>> resultObject=productModel.getResultFromHttp(HttpTyte);
                    if(resultObject.isConnection()){
                        //将所得服务记录集 加入  ArrayList
                        cnterList.addAll(productModel.getHeadList());
                        if(productModel.getHeadList().size()>0){
                            for(int i=0;i<productModel.getHeadList().size();i++){
                                // tag is still the index of the menu being loaded, because it is
                                // incremented only after the fetch, so each row gets its own
                                // menu's id.
                                listOnclikMenuid.add(menuidList.get(tag));
                            }
                            // Stores the same list object, so rows added later also appear in the
                            // cache.
                            linkMenuIdMap.put(mpsStrng,listOnclikMenuid);
                        }
                    }

                }else if(HttpTyte.equals("checktype")){
                    // With no network nothing is added, but DBINT still counts the menu, so the
                    // pass still reaches its end.
                    if(CheckNet.checkNetWorkInfo(getActivity())){
                        ShopModel productModel= new ShopModel(menuid, 0, 0,selectSeriesId);
                        HttpResultObject<List<ShopObject>> resultObject=productModel.getResultFromHttp(HttpTyte);
                        if(resultObject.isConnection()){
                            CheckList.addAll(productModel.getHeadList());
                            // At the last menu of the pass, cnterList is replaced by CheckList;
                            // HEADSUSSECE then shows and caches the new list.
                            if(DBINT+1==menuidList.size()){
                                cnterList=CheckList;
                            }
                            if(productModel.getHeadList().size()>0){
                                for(int i=0;i<productModel.getHeadList().size();i++){
                                    listOnclikMenuid.add(menuidList.get(tag));
                                }
                                linkMenuIdMap.put(mpsStrng,listOnclikMenuid);
                            }
                        }
                    }
                    DBINT += 1;

                }
                // tag is advanced before posting, and the handler uses it to decide whether the
                // pass has completed.
                tag = tag + 1;
                handler.obtainMessage(HEADSUSSECE).sendToTarget();
            };
        };
        thread.start();
    }


    /**
     * Loads one link menu, from its first item, on a background thread; results are added to
     * CustomResults. Always advances bottag and posts BOTTOMSUSSECE.
     */
    private void BottomData(final String menuString,final String HttpTyte) {
        Thread thread=new Thread(){
            public void run() {
                // Created lazily with an empty list for the pass's first menu.
                if (CustomResults == null) {
                    CustomResults = new HttpResultObject<List<CustomObject>>();
                    CustomResults.setResult(new ArrayList<CustomObject>());
                }
                if(HttpTyte.equals("dbtype")){
                    CustomModel productModel = new CustomModel(menuString, 0, selectSeriesId);
                    HttpResultObject<List<CustomObject>> resultObject=productModel.getResultFromHttp(HttpTyte);
                    if(resultObject.isConnection()){
                        // Keeps the items of earlier menus: the accumulated list gets the new
                        // items, then the latest result object takes over carrying that list. For
                        // example, 3 items from the first menu and 2 from the second give 5.
                        List<CustomObject> temProductObjects = CustomResults.getResult(new ArrayList<CustomObject>());
                        temProductObjects.addAll(resultObject.getResult(new ArrayList<CustomObject>()));
                        CustomResults = resultObject;
                        CustomResults.setResult(temProductObjects);
                    }
                }else if(HttpTyte.equals("checktype")){
                    if(CheckNet.checkNetWorkInfo(getActivity())){
                        CustomModel productModel = new CustomModel(menuString, 0, selectSeriesId);
                        HttpResultObject<List<CustomObject>> resultObject=productModel.getResultFromHttp(HttpTyte);
                        if(resultObject.isConnection()){
                            List<CustomObject> temProductObjects = CustomResults.getResult(new ArrayList<CustomObject>());
                            temProductObjects.addAll(resultObject.getResult(new ArrayList<CustomObject>()));
                            CustomResults = resultObject;
                            CustomResults.setResult(temProductObjects);
                        }
                    }else{
                        // The string resource argument is ignored by the handler, which hides the
                        // ad strip.
                        handler.obtainMessage(LOADFAIL,R.string.dialog_text_error_no_network).sendToTarget();
                    }
                    // Counted whether or not a fetch ran, so that BOTTOMSUSSECE can tell when the
                    // checktype pass has covered every link menu.
                    BTDBINT += 1;
                }

                bottag = bottag + 1;
                handler.obtainMessage(BOTTOMSUSSECE).sendToTarget();
            }
        };
        thread.start();
    }

    /**
     * Opens ProductDetailActivity for an ad item, under the ad menu's id.
     */
    private void jumpToDetail(ProductObject object) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), ProductDetailActivity.class);
        intent.putExtra(MENU_ID, AVDMenuID);
        intent.putExtra(ITEM_ID, object.getID());
        getActivity().startActivity(intent);
    }

    /**
     * Stores the menu in a static field, which all instances of this fragment share.
     */
    public void setSelectMenuObject(MenuObject selectMenuObject) {
        TabHomeActivity6.selectMenuObject = selectMenuObject;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the analytics page timing opened in onResume.
        MobclickAgent.onPageEnd("TabHomeActivity");
    }

    /**
     * Maps a carousel click back to its ProductObject by id and opens the matching detail screen.
     */
    class selectAvdOnClcik implements ADViewFlowTopAdv.selectLoopViewItemInterface {
        @Override
        public void selectLoopViewItemOnClick(Advertising object) {
            ProductObject tempObj = null;
            // The loop does not stop at a match, so the last matching product wins; with no match,
            // the click does nothing.
            for (ProductObject pObejct : advsList) {
                if (object.getId().equals(pObejct.getID())) {
                    tempObj = pObejct;
                }
            }
            if (tempObj != null) {
                // A gl_product_id that is set and not "0" leads to the product detail screen;
                // otherwise the custom detail screen opens.
                if (!ADUtil.isNull(tempObj.getGl_product_id()) && !tempObj.getGl_product_id().equals("0")) {
                    jumpToDetail(tempObj);
                } else {
                    // Only the ID of this object reaches the intent, together with the ad menu id.
                    CustomObject obj = new CustomObject();
                    obj.setTopic(tempObj.getTopic());
                    obj.setID(tempObj.getID());
                    obj.setAddTime(tempObj.getAddTime());
                    obj.setImg(tempObj.getImg());
                    obj.setCid(tempObj.getCid());
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), CustomDetailActivity.class);
                    intent.putExtra(MENU_ID, AVDMenuID);
                    intent.putExtra(ITEM_ID, obj.getID());
                    getActivity().startActivity(intent);
                }
            }
        }
    }


}
