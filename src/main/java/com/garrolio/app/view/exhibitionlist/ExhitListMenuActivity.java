/*
 * Fragment that lists the top-level series categories of a selected menu and navigates when one is
 * tapped. loadData runs on a background thread, fills the static postResults and seriesObjects
 * through ExhibitionModel and SeriesTable, then posts LOADSUSSECE. The handler then builds the
 * top-level list on the UI thread and sets the adapter. The first load uses "dbtype" and, once
 * shown, starts a "checktype" network refresh; onActivityResult clears postResults and runs
 * "checktype" again. setSelectMenuObject must run before onActivityCreated because loadData reads
 * selectMenuObject.
 */
package com.garrolio.app.view.exhibitionlist;

import android.annotation.SuppressLint;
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
import com.garrolio.app.view.exhibition.ExhibitionModel;
import com.garrolio.app.view.exhibition.ExhibitionObject;
import com.garrolio.app.view.util.ADThemeUtil;
import com.garrolio.app.view.util.LoadDialogUtil;
import com.garrolio.app.view.util.PullToRefreshView;
import com.garrolio.app.view.util.ShowErrorDialog;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak") 
public class ExhitListMenuActivity extends Fragment {
	/**
	 * Static, so it is shared by every instance and survives recreation until reset or
	 * onActivityResult sets it to null; its list size is used as the next page position.
	 */
	private static HttpResultObject<List<ExhibitionObject>> postResults;
	
	private static ExhitLeftListMenuAdapter LeftAdapter;
	
	/**
	 * Bound to R.id.shop_left_list and shows the top-level categories.
	 */
	private ListView right_list;
	
	public static final String MENU_ID = "menuID";
	public static final String ITEM_ID = "itemID";
	public static final String TITLE = "title";
	
	private AlertDialog alertDialog;
	private static MenuObject selectMenuObject;
	
	//点击二级页面的产品id
	public static String ID;
	//一级菜单id
	public static String menuID;
	
	public static int parentid=0;
	private Boolean flgBoolean=true;
	private Boolean VISEBLEFLG=true;
	private Boolean defultFLG=true;
	private Boolean nextflg=true;
	public static PullToRefreshView mPullToRefreshView ;
	public static  List<ExhibitionObject> temProductObjects;
	/**
	 * Series id sent with each request: "0" on creation, replaced by the "cid" extra in
	 * onActivityResult.
	 */
	private static   String selectSeriesId="0";
	//series table id
	public static  List<SeriesObject> seriesObjects;
	private List<SeriesObject> rightList;
	/**
	 * Parallel to leftList: index i holds the id of row i, so a click position maps to both.
	 */
	private List<String> addIDList;
	private List<SeriesObject> leftList;
	/**
	 * Type of the latest loadData call, written by the worker thread and read by the handler to
	 * decide on a follow-up refresh.
	 */
	private String CheckType;
	private String VISEBLEStr;
	private String defuString;
	private List<SeriesObject> righNext;
	private String cha;
	private List<ExhibitionObject> defultObjects;
	private List<String> rturnList;
	
	private static final int LOADSUSSECE = 0;
	private static final int LOADFAIL = 1;
	private static final int RESUME = 2;
	private static final int RIGHTLISTSUSSECE = 3;
	private static final int RIGHTLASTONE = 4;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		return inflater.inflate(R.layout.activity_list_shop, container, false);	
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		new ConfigSharedPreferences(getActivity());
		ADThemeUtil.setLayoutBg(getActivity(), getView());
		initView();
		alertDialog = new LoadDialogUtil(getActivity()).showDialog();	
		// The field is static, so it is reset here so a new fragment does not request a series
		// left by an earlier one.
		selectSeriesId="0";
		
		loadData("dbtype");
	}
	
	/**
	 * Clears the static list and adapter so the next load starts from an empty list at position 0.
	 */
	public void reset(){
		postResults = null;
		LeftAdapter = null;
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
		
		Log.e("ListMenu", "!!!onStart");
	}




	private void initView() {
		addIDList=new ArrayList<String>();
		rturnList=new ArrayList<String>();
		right_list=(ListView)getActivity().findViewById(R.id.shop_left_list);
		right_list.setOnItemClickListener(new selectLeftItemClick());
	}

	/**
	 * 处理Item点击事件
	 * @param menuObject
	 */
	private void selectItem(MenuObject menuObject) {
		TabManagerActivity.menuObject= menuObject;
		
		// 跳转到tab菜单
		Intent itent = new Intent();
		itent.setClass(getActivity(), TabManagerActivity.class);
		getActivity().startActivity(itent);
	}
	Handler handler=new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			// The message can arrive after the fragment is detached; getActivity is then null and
			// nothing is updated.
			if (getActivity() == null) {
				return;
			}
			
			switch (msg.what) {
			case LOADSUSSECE:
									
				// Example: series [A cid "0", B cid A.id, C cid "0"] gives leftList [A, C] and
				// addIDList [A.id, C.id].
				leftList=new ArrayList<SeriesObject>();
				addIDList.clear();
				for (int i = 0; i < seriesObjects.size(); i++) {
					//防报级错误 获取cid为零父级分类
					if (seriesObjects.get(i).getCid().equals("0")) {
						
						
						 SeriesObject  obj=seriesObjects.get(i);
						leftList.add(obj);
						//用户获取series id 确定不是最后一级
						addIDList.add(obj.getID());
					}
				}
			
				
				
				LeftAdapter = new ExhitLeftListMenuAdapter(getActivity(),leftList);
				right_list.setAdapter(LeftAdapter);
				LoadDialogUtil.cancel(alertDialog);
				
				//病发验证
				if (CheckType.equals("dbtype")) {
					loadData("checktype");	
				}
				
				break;
			case RESUME:
				
				// Shows the existing leftList again without filtering seriesObjects.
				LeftAdapter = new ExhitLeftListMenuAdapter(getActivity(),leftList);
				right_list.setAdapter(LeftAdapter);
				
				LoadDialogUtil.cancel(alertDialog);
				
				break;
			case LOADFAIL :
				LoadDialogUtil.cancel(alertDialog);
				// msg.obj must be non-null for LOADFAIL messages.
				new ShowErrorDialog(getActivity(), "" + msg.obj.toString());
				break;
				
				
			}
		}
		
	};


	/**
	 * 执行后台查询任务
	 */
	private void loadData(final String HttpTyte) {
		// Captured on the UI thread so the worker thread does not call getActivity.
		final android.support.v4.app.FragmentActivity activity = getActivity();
		Thread thread = new Thread() {
			@Override
				public void run() {
				/*
				 * 当前类
				 * 判断是数据库
				 * 验证
				 * 网络执行类型
				 * */
				CheckType=HttpTyte;
				// Created empty when null so its size gives position 0 for the first request.
				if (postResults == null) {
					postResults = new HttpResultObject<List<ExhibitionObject>>();
					postResults.setResult(new ArrayList<ExhibitionObject>());
				}
				if(seriesObjects == null){
					seriesObjects = new ArrayList<SeriesObject>();
				}
				
				// Requests from the current item count, e.g. 20 items loaded gives position 20,
				// appends the new items, and posts LOADSUSSECE whether or not the request
				// connected.
				if(HttpTyte.equals("dbtype")){
					// 执行DB
				
					ExhibitionModel productModel=new ExhibitionModel(selectMenuObject.getMenu_id(), postResults.getResult(new ArrayList<ExhibitionObject>()).size(),selectSeriesId);
					HttpResultObject<List<ExhibitionObject>> results=productModel.getResultFromHttp(HttpTyte);
					List<ExhibitionObject> temProductObjects;
					//合併list
					temProductObjects=postResults.getResult(new ArrayList<ExhibitionObject>());
					temProductObjects.addAll(results.getResult(new ArrayList<ExhibitionObject>()));
					postResults=results;
					postResults.setResult(temProductObjects);
					
					if (HttpTyte.equals("dbtype")) {
					// Series come from the SeriesTable cache for this menu on every load, so the
					// list always matches the current menu.
					SeriesTable seriesTable=new SeriesTable(selectMenuObject.getMenu_id());
						
						seriesObjects=seriesTable.get();
					}
					
				
					handler.obtainMessage(LOADSUSSECE).sendToTarget();
				}else if (HttpTyte.equals("checktype")) {
					if(CheckNet.checkNetWorkInfo(activity)){
						
							// Requests from position 0 and replaces the list with the fresh page
							// instead of appending.
							ExhibitionModel productModel=new ExhibitionModel(selectMenuObject.getMenu_id(), 0,selectSeriesId);
							HttpResultObject<List<ExhibitionObject>> results=productModel.getResultFromHttp(HttpTyte);
							// When the request does not connect, no message is sent and the list
							// from the earlier load stays on screen.
							if (results.isConnection()) {
								// 网络成功
								List<ExhibitionObject> temProductObjects;
								temProductObjects =results.getResult(new ArrayList<ExhibitionObject>());
								postResults=results;
								postResults.setResult(temProductObjects);
								
								SeriesTable seriesTable=new SeriesTable(selectMenuObject.getMenu_id());
									
								seriesObjects=seriesTable.get();

								
								handler.obtainMessage(LOADSUSSECE).sendToTarget();
							}
						
					

					}else{
						// The message string becomes msg.obj, shown by the LOADFAIL branch.
						handler.obtainMessage(LOADFAIL, activity.getString(R.string.dialog_text_error_no_network)).sendToTarget();
					}
				}else if (HttpTyte.equals("musttype")) {
					if(CheckNet.checkNetWorkInfo(activity)){
					
							// Appends the next page like "dbtype" but only with a network, and
							// reports failures through LOADFAIL.
							ExhibitionModel productModel=new ExhibitionModel(selectMenuObject.getMenu_id(), postResults.getResult(new ArrayList<ExhibitionObject>()).size(),selectSeriesId);
							HttpResultObject<List<ExhibitionObject>> results=productModel.getResultFromHttp(HttpTyte);
							if (results.isConnection()) {
								// 网络成功
								List<ExhibitionObject> temProductObjects;
								temProductObjects =postResults.getResult(new ArrayList<ExhibitionObject>());
								temProductObjects.addAll(results.getResult(new ArrayList<ExhibitionObject>()));
								postResults=results;
								postResults.setResult(temProductObjects);
								SeriesTable seriesTable=new SeriesTable(selectMenuObject.getMenu_id());
									
								seriesObjects=seriesTable.get();
								handler.obtainMessage(LOADSUSSECE).sendToTarget();
							}else{
								handler.obtainMessage(LOADFAIL, results.getErrorInfo()).sendToTarget();
							}
				
					

					}
				}
				
			};
		};
		thread.start();
	}



	public void setSelectMenuObject(MenuObject selectMenuObject) {
		// Static, so the selection is shared by every instance of this fragment.
		ExhitListMenuActivity.selectMenuObject = selectMenuObject;
	}




	class selectLeftItemClick implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position,
				long id) {
			// Collects the tapped category's children, the series whose cid equals its id, copying
			// only name and ID.
			rightList=new ArrayList<SeriesObject>();
			
			for (int i = 0; i < seriesObjects.size(); i++) {
				if (leftList.get(position).getID().equals(seriesObjects.get(i).getCid())) {
					SeriesObject object=new SeriesObject();
					object.setName(seriesObjects.get(i).getName());
					object.setID(seriesObjects.get(i).getID());
					rightList.add(object);
				}	
				
				
						}
			
			
			// With children, ExhitNextActivity opens and reads the static ID, menuID and
			// temProductObjects; without children the category is treated as the last level and
			// TabManagerActivity opens.
			if (rightList.size()>0) {
				temProductObjects=postResults.getResult(new ArrayList<ExhibitionObject>());
				ID=leftList.get(position).getID();
				menuID=selectMenuObject.getMenu_id();
					
				Intent intent=new Intent();
				intent.setClass(getActivity(),ExhitNextActivity.class);
				intent.putExtra(TITLE, selectMenuObject.getTitle());
				getActivity().startActivity(intent);
				
			}else{
				MenuObject menuObject=new MenuObject();
				// addIDList.get(position) equals the tapped row's id because both lists are filled
				// in the same loop.
				menuObject.setMenuObject(selectMenuObject.getMenu_id(), addIDList.get(position),
						"", 
						selectMenuObject.getTitle(), 
						"show", 
						"is_cate");
				selectItem(menuObject);
			}
			
		}
		
	}
   
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 1 carries a new series id in "cid"; codes 1 and 2 both clear the list and reload
		// from position 0 over the network.
		if (resultCode==1){
	
			selectSeriesId=data.getStringExtra("cid");
			postResults=null;
			loadData("checktype");
			
		}
		if (resultCode==2) {
			
			postResults=null;
			loadData("checktype");
		}
		
	}	
	
	

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause so the page is timed while visible.
		MobclickAgent.onPageStart("ExhitListMenuActivity"); //统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ExhitListMenuActivity");
			
	}
	
	
	
	

}
