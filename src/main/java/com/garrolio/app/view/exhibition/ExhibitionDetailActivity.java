/*
 * Shows the detail page for one exhibition, identified by the menuID and itemID extras of the
 * launching intent. initView wires the views and listeners, then calls loadData. loadData fetches
 * an ExhibitionObject on a background thread, stores it in the shared object field, and posts
 * LOADSUSSECE or LOADFAIL to handler, which fills the views on the main thread. The share, map,
 * collection and comment listeners all read that same field, and most of them do nothing while it
 * is null. Comments need a saved session id and the Socialization service; handleMessage only
 * fetches that service after a message is posted about 100 ms after ShareSDK is initialised.
 */
package com.garrolio.app.view.exhibition;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.socialization.CommentFilter;
import cn.sharesdk.socialization.CommentListPage;
import cn.sharesdk.socialization.Socialization;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.ProjectConfig;
import com.garrolio.app.ShareSDKUtil.MyPlatform;
import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.simple.SimpleSampleActivity;
import com.garrolio.app.util.CommonUtils;
import com.garrolio.app.view.collection.CollectionModel;
import com.garrolio.app.view.product.ItemDetailModel;
import com.garrolio.app.view.user.ADLoginActivity;
import com.garrolio.app.view.user.UserInfoSharedPreferences;
import com.garrolio.app.view.util.ADBottomBarView;
import com.garrolio.app.view.util.ADLoopPageData;
import com.garrolio.app.view.util.ADTopBarView;
import com.garrolio.app.view.util.ADUtil;
import com.garrolio.app.view.util.Advertising;
import com.garrolio.app.view.util.DetailWebView;
import com.garrolio.app.view.util.LoadDialogUtil;
import com.garrolio.app.view.util.ShowErrorDialog;
import com.garrolio.app.view.viewflow.ADViewFlowTopAdv;

import java.util.ArrayList;
import java.util.List;

/**
 * 展会详情界面
 */
public class ExhibitionDetailActivity extends Activity implements Handler.Callback{
	/**
	 * Message codes for handler's switch: loadData posts LOADSUSSECE or LOADFAIL, and Sclistener
	 * posts NOLOGO when no session id is stored.
	 */
	private final static int LOADSUSSECE = 0;	//加载成功
	private final static int LOADFAIL = 1;		//加载失败
	private final static int NOLOGO = 2;      //未登录
	/**
	 * Written by the loading thread and read on the main thread by handler and the listeners; it
	 * stays null until a load returns data, and a failed load sets it back to null.
	 */
	private ExhibitionObject object;	//展会详细信息
	private UserInfoSharedPreferences sharedPreferences;
	private Button btnGoMap=null;
	private Resources resources;
	/**
	 * True means the next tap on the bottom-bar collection text adds the item. It starts as the
	 * inverse of the stored collection state and flips after every add or remove attempt, whether
	 * or not that attempt succeeded.
	 */
	private Boolean flat = true;
	private TextView tvTitle;		//展会标题
	private TextView tvStartTime;	//开始时间
	private TextView tvEndTime;		//结束时间
	private TextView tvAddress;		//展会地址
	private DetailWebView webProductDetail;	//展会详细内容
	/**
	 * loadTopImageViews replaces it on each successful load.
	 */
	private ADViewFlowTopAdv loopView;//轮播图片内容
	private AlertDialog alertDialog;//加载动画
	private String menuID; // 菜单ID
	private String itemID; // 列表项目ID
	/**
	 * Comment topic ID, built in initView as DEFAULT_MEMBER_ID + "_" + menuID + "_" + itemID; for
	 * example, menuID "5" and itemID "12" give "<member id>_5_12".
	 */
	private String REPLYA_ID; //评论ID
	private String typename;
	/**
	 * Rebuilt by initQuickCommentBar each time a logged-in user opens the comment page.
	 */
	private CommentFilter filter;
	/**
	 * Stays null until handleMessage runs; Sclistener calls it, so the comment page depends on
	 * that callback having happened first.
	 */
	Socialization service ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_exhibition_detail);
		initView();
	}
	
	private void initView() {
		resources=getResources();
		webProductDetail = (DetailWebView) this.findViewById(R.id.web_exhibition_detail);
		tvTitle=(TextView) this.findViewById(R.id.tv_exhibition_detail_title);
		ImageView view1 =(ImageView) findViewById(R.id.bolianxian);
		tvStartTime=(TextView) this.findViewById(R.id.tv_exhibition_detail_start_time);
		tvEndTime=(TextView) this.findViewById(R.id.tv_exhibition_detail_end_time);
		tvAddress=(TextView) this.findViewById(R.id.tv_exhibition_detail_address);
		btnGoMap=(Button) this.findViewById(R.id.btn_exhibition_detail_goaddress);
		btnGoMap.setOnClickListener(new goAddressOnClick());
		
		//初始化WebView控件
		webProductDetail.initView();
		// Every link tapped inside the detail content goes to CommonUtils.openUrl, and returning
		// true stops the WebView from navigating itself.
		webProductDetail.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				CommonUtils.openUrl(ExhibitionDetailActivity.this, url, "");
				return true;
			}
		});
		
		//显示头部
		ADTopBarView adTopBarView = new ADTopBarView(this);
		adTopBarView.setTitleText("");
		// The top bar's share button and collection checkbox get listeners but are hidden; the
		// bottom bar's text views carry the visible share and collection actions.
		adTopBarView.btnShare.setVisibility(View.GONE);
		adTopBarView.btnShare.setOnClickListener(new shareOnClick());
		adTopBarView.btnBack.setVisibility(View.VISIBLE);
		
		//加载收藏控件
		adTopBarView.cbCollection.setVisibility(View.GONE);
		adTopBarView.cbCollection.setOnCheckedChangeListener(new collectionOnCheckedChanger());
		
		// The launching intent must carry extras, or getExtras() returns null and this line
		// throws; a missing key just gives a null ID.
		menuID = getIntent().getExtras().getString("menuID");
		itemID = getIntent().getExtras().getString("itemID");
		typename="show";
		// If setChecked changes the state it fires collectionOnCheckedChanger, but object is still
		// null at this point, so no add or remove happens.
		adTopBarView.cbCollection.setChecked(
				new CollectionModel<ExhibitionObject>("show", menuID).isCollection(itemID));
		flat = !adTopBarView.cbCollection.isChecked();
		//设置默认值
		tvTitle.setText("");
		tvStartTime.setText("开始时间  ");
		tvEndTime.setText( "结束时间  ");
		tvAddress.setText( "");
		ADBottomBarView adBottomBarView =new ADBottomBarView(this);
		adBottomBarView.text_note.setOnClickListener(Sclistener);
		adBottomBarView.text_notelsit.setOnClickListener(Sclistener);
		adBottomBarView.text_colletion.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Taps before the detail has loaded are ignored, because there is no object to
				// store or remove yet.
				if(object!=null)
				{
				if (flat) {
					adBottomBarView.text_colletion.setTextColor(resources.getColor(R.color.red));
					CollectionModel<ExhibitionObject> model = new CollectionModel<ExhibitionObject>("show",menuID);
					boolean isSussece = model.addCollection(object);
					if (isSussece) {
						Toast.makeText(ExhibitionDetailActivity.this, "已添加入收藏夹！", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(ExhibitionDetailActivity.this, "操作失败！", Toast.LENGTH_SHORT).show();
					}
					// The flag flips even when addCollection fails, so the next tap tries to
					// remove.
					flat = false;
				} else if (!flat) {
					adBottomBarView.text_colletion.setTextColor(resources.getColor(R.color.white));
					  CollectionModel<ExhibitionObject> model = new CollectionModel<ExhibitionObject>("show",menuID);
					boolean isSussece = model.removeCollection(object.getID());
					if (isSussece) {
						Toast.makeText(ExhibitionDetailActivity.this, "已从收藏夹中移除！", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(ExhibitionDetailActivity.this, "操作失败！", Toast.LENGTH_SHORT).show();
					}
					flat = true;
				}
				}
			}
		});
		adBottomBarView.text_share.setOnClickListener(new shareOnClick());	
		// The SDK must be initialised and Socialization registered before getService in
		// handleMessage can return the service.
		ShareSDK.initSDK(this, ProjectConfig.BK_SHARESDK_APIKEY);
		ShareSDK.registerService(Socialization.class);
		new Thread() {
			public void run() {
				// Posts message 1 with a 100 ms delay to UIHandler, with this activity as the
				// callback; handleMessage then fetches the service.
				UIHandler.sendEmptyMessageDelayed(1, 100, ExhibitionDetailActivity.this);
			}
		}.start();
		// 根据菜单ID和项目ID生成评论主题ID
		REPLYA_ID = ProjectConfig.DEFAULT_MEMBER_ID + "_" + menuID + "_" + itemID;
		// Called last, so that menuID, itemID and REPLYA_ID are already set before the fetch
		// starts.
		loadData(this.menuID,itemID);		
	}
		 /**
		  * Created during field initialisation on the main thread, so it runs every view update on
		  * the UI looper.
		  */
		 Handler handler=new Handler(){
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case LOADFAIL:
					LoadDialogUtil.cancel(alertDialog);
					// msg.obj holds the error text that loadData attached.
					new ShowErrorDialog(ExhibitionDetailActivity.this, msg.obj.toString()
							+ "");
					break;
				case LOADSUSSECE:
					tvTitle.setText(object.getTopic());
					// Time rules: with no end time, only the end view is hidden and the start view
					// keeps "开始时间  "; with no start time but an end time, both views are hidden;
					// with both times, start "A" and end "B" show "时间:  A" and " 至  B".
					if(ADUtil.isNull(object.getEnd_time()))
					{
						tvEndTime.setVisibility(View.GONE);
					}
					else if (ADUtil.isNull(object.getStart_time())) {
						tvStartTime.setVisibility(View.GONE);
						tvEndTime.setVisibility(View.GONE);
					} 
						else{
						tvStartTime.setText("时间:  "+object.getStart_time());
					tvEndTime.setText(" 至  "+object.getEnd_time());
				} 
					tvAddress.setText("地址:  "+object.getAddress());
					// Each call adds a new carousel view to detail_loop_view.
					loadTopImageViews();
					webProductDetail.loadData(object.getContent());
					LoadDialogUtil.cancel(alertDialog);
					break;
				case NOLOGO:
					 // The "登录/注册" button opens ADLoginActivity; the "取消" button only closes the
					 // dialog.
					 AlertDialog.Builder ad = new AlertDialog.Builder(ExhibitionDetailActivity.this);
		        		ad.setTitle("温馨提示：");
		        		ad.setMessage("您尚未登录，请登录后再访问！");
		        		ad.setNegativeButton("登录/注册", new DialogInterface.OnClickListener() {
		    				@Override
		    				public void onClick(DialogInterface dialog, int which) {
		    					Intent intent = new Intent();
		    					intent.setClass(ExhibitionDetailActivity.this, ADLoginActivity.class);
		    					startActivity(intent);
		    				}
		    			});
		    			ad.setPositiveButton("取消", new DialogInterface.OnClickListener() {
		    				@Override
		    				public void onClick(DialogInterface dialog, int which) {
		    				}
		    			});
		    			ad.show();
						break;
				default:
					break;
				}
				
		    }
	  };
	  /**
	   * Shared by the bottom bar's note and note-list text views; both open the same comment page.
	   */
	  View.OnClickListener Sclistener=new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sharedPreferences = new UserInfoSharedPreferences(ExhibitionDetailActivity.this);
				// A null or empty session id counts as logged out and shows the login prompt
				// instead of the comment page.
				if (ADUtil.isNull(sharedPreferences.getSessionId())) {
					handler.obtainMessage(NOLOGO,"").sendToTarget();
				} else {
					initQuickCommentBar();
					// MyPlatform.USERNAME is a static field set before the custom platform
					// instance is created, so that the platform sees the current user name.
					MyPlatform.USERNAME=sharedPreferences.getUserName();
					service.setCustomPlatform(new MyPlatform(ExhibitionDetailActivity.this));
					CommentListPage page = new CommentListPage();
					// With an empty topic no comment page opens, and none opens before object is
					// loaded.
					if(object!=null&&!ADUtil.isNull(object.getTopic())){
						page.setTopic(REPLYA_ID, object.getTopic(), "", "");
						page.setCommentFilter(filter);
						page.show(ExhibitionDetailActivity.this, null);
					}
				}
				
			}
		};
	/**
	 * UIHandler callback: any message fetches the Socialization service into service, and
	 * returning false marks the message as not consumed.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		service = ShareSDK.getService(Socialization.class);
		return false;
	}
	
	/**
	 * Builds a filter with two items, both with filter code 0; each onFilter returns true for text
	 * the item matches.
	 */
	private void initQuickCommentBar() {
		// 加载评论过滤器,过滤信息
		CommentFilter.Builder builder = new CommentFilter.Builder();
		builder.append(new CommentFilter.FilterItem() {
			public int getFilterCode() {
				return 0;
			}
			
			public boolean onFilter(String commentText) {
				// Matches null, empty or whitespace-only text, and the word null in any case; for
				// example "  NULL " trims and lowercases to "null".
				return TextUtils.isEmpty(commentText)
						|| commentText.trim().length() <= 0
						|| commentText.trim().toLowerCase().equals("null");
			}
		});
		
		builder.append(new CommentFilter.FilterItem() {
			public int getFilterCode() {
				return 0;
			}
			
			public boolean onFilter(String commentText) {
				// Null text never matches this item; other text matches when toWordText(source,
				// 140) returns a string whose length differs from the trimmed source.
				if(commentText != null){
					String source = commentText.trim();
					String out = cn.sharesdk.framework.utils.R.toWordText(source, 140);
					if(out.length() != source.length()){
						return true;
					}
				}
				return false;
			}
		});
		
		filter = builder.build();
	}
 
	/*
	 * 获取项目详情信息
	 */
	public void loadData(final String menuID, final String itemID) {
		// 弹出加载动画
		alertDialog = new LoadDialogUtil(this).showDialog();
		// 使用多线程异步加载
		Thread threadData = new Thread() {
			// Runs off the main thread. It writes the field even when the result is null, so a
			// failed reload clears data loaded earlier, and views are changed only through
			// handler.
			public void run() {
				// 创建一个数据模型对象
				ExhibitionObject object = new ItemDetailModel<ExhibitionObject>(menuID, itemID).get(ExhibitionObject.class);
				// 设置到内存
				ExhibitionDetailActivity.this.object = object;
				// 判断是否成功返回内容
				// 如果 != null，则返回成功
				if (object != null) {
					handler.obtainMessage(LOADSUSSECE).sendToTarget();
				} else {
					handler.obtainMessage(LOADFAIL, "获取数据失败").sendToTarget();
				}
			}
		};

		threadData.start();
	}
	
	/** 加载顶部图片信息 */
	public void loadTopImageViews() {
		// 初始化循环控件
		loopView = new ADViewFlowTopAdv(ExhibitionDetailActivity.this, 200);
		
		// 获取轮播布局控件
		LinearLayout loopbg = (LinearLayout) findViewById(R.id.detail_loop_view);
		
		// 将循环控件添加到布局控件中
		loopbg.addView(loopView.getPageView());
		// getPics() must not return null here; an empty array hides the carousel instead of
		// filling it.
		if(object.getPics().length>0){
			// The callback builds one Advertising per picture name, using the name as both id and
			// name and the resolved image URL as imgUrl, and shows the carousel only when at least
			// one entry exists.
			loopView.setDataAndShow(new ADLoopPageData() {
				@Override
				public List<Advertising> loopPageData() {
					List<Advertising> advertisings = new ArrayList<Advertising>();
					// 加载循环数据
					String[] picsStrings = object.getPics();					
					for (String pic : picsStrings) {
						Advertising advertising = new Advertising();
						advertising.setId(pic);
						// 设置图片地址
						advertising
								.setImgUrl(HttpConnectionContent.getImageUrlString(pic));
						
						advertising.setName(pic);
						advertisings.add(advertising);
					}
					if(advertisings.size() > 0){
						loopView.show();
					}
					return advertisings;
				}
			}, false);
			// Tapping a carousel item opens SimpleSampleActivity with that item's image URL.
			loopView.setSelectInterface(new selectAvdOnClcik());			
		}else{
			loopView.hide();
		}
	}

	/**
	 * 收藏控件的 CheckChanger 事件
	 */
	class collectionOnCheckedChanger implements CompoundButton.OnCheckedChangeListener{

		/**
		 * Attached to the hidden top-bar checkbox: checking adds the object and unchecking removes
		 * it by ID, and both do nothing while object is null.
		 */
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(object != null){
				if(isChecked){
					CollectionModel<ExhibitionObject> model = new CollectionModel<ExhibitionObject>("show",menuID);
					boolean isSussece = model.addCollection(object);
					if(isSussece){
						Toast.makeText(ExhibitionDetailActivity.this,
								"已添加入收藏夹！", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(ExhibitionDetailActivity.this,
								"操作失败！", Toast.LENGTH_SHORT).show();
					}
				}else{
					CollectionModel<ExhibitionObject> model = new CollectionModel<ExhibitionObject>("show",menuID);
					boolean isSussece = model.removeCollection(object.getID());
					if(isSussece){
						Toast.makeText(ExhibitionDetailActivity.this,
								"已从收藏夹中移除！", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(ExhibitionDetailActivity.this,
								"操作失败！", Toast.LENGTH_SHORT).show();
					}
				}			
			}
		}
	}
	/**
	 * 地图事件
	 */
	class goAddressOnClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// An empty or null address falls back to getTetarea() as the place label. Taps before
			// object is loaded are ignored.
			if (object == null) {
				return;
			}
			if (object.getAddress()!=null&&!object.getAddress().equals("")) {
				// Both branches pass the same coordinates and getTetarea() as the last argument;
				// only the place label differs.
				CommonUtils.openMap(ExhibitionDetailActivity.this, object.getAddress(), object.getTxtlatitude(),
						object.getTxtLongitude(),object.getTetarea());
			}else {
				CommonUtils.openMap(ExhibitionDetailActivity.this, object.getTetarea(), object.getTxtlatitude(),
						object.getTxtLongitude(),object.getTetarea());
			}
		}

	}
	class selectAvdOnClcik implements ADViewFlowTopAdv.selectLoopViewItemInterface{

		@Override
		public void selectLoopViewItemOnClick(Advertising object) {		
			Intent intent = new Intent();
			intent.setClass(ExhibitionDetailActivity.this, SimpleSampleActivity.class);
			intent.putExtra("imgurl", object.getImgUrl());
			startActivity(intent);
		}
	}
	/**
	 * Used by both the hidden top-bar share button and the bottom-bar share text.
	 */
	class shareOnClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Example: topic "Expo" gives the share text "Expo：". Does nothing if tapped before
			// loading completes.
			if (object == null) {
				return;
			}
			String shareStr=object.getTopic()+"：";
			// typename is always "show" here; it is passed with both IDs along with the item's
			// image and the topic text.
			CommonUtils.shareImage(ExhibitionDetailActivity.this, object.getImg(), shareStr, typename, menuID, itemID);
			
		}
	}

}
