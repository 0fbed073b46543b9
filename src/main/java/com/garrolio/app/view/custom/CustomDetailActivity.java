/*
 * Shows one custom content item. onCreate builds the views, reads menuID and itemID from the
 * intent extras and starts loadData on a background thread. Worker threads post their results to
 * the shared handler, which fills the title, date and web body, then starts the top-image
 * download; the loading dialog closes only once that image succeeds or fails. ShareSDK is
 * initialised, and the Socialization service is fetched about 100 ms later in handleMessage. The
 * comment buttons need a stored session id and that service before they open a comment list keyed
 * by REPLYA_ID with the local comment filter.
 */
package com.garrolio.app.view.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.socialization.CommentFilter;
import cn.sharesdk.socialization.CommentListPage;
import cn.sharesdk.socialization.Socialization;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.ProjectConfig;
import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.ShareSDKUtil.MyPlatform;
import com.garrolio.app.image.SDImageManager;
import com.garrolio.app.util.CommonUtils;
import com.garrolio.app.view.product.ItemDetailModel;
import com.garrolio.app.view.user.UserInfoSharedPreferences;
import com.garrolio.app.view.util.ADBottomBarView;
import com.garrolio.app.view.util.ADTopBarView;
import com.garrolio.app.view.util.ADUtil;
import com.garrolio.app.view.util.DetailWebView;
import com.garrolio.app.view.util.LoadDialogUtil;
import com.garrolio.app.view.util.ShowErrorDialog;

public class CustomDetailActivity extends Activity implements Handler.Callback {
	private ImageView imgDetailTop;
	private TextView tvTitle, tvSubTitle;
	private DetailWebView webProductDetail;
	private AlertDialog alertDialog;
	/**
	 * Written by the loader thread in loadData and read on the main thread by the handler, the
	 * share listener and the comment listeners; it stays null until a load succeeds.
	 */
	private CustomObject object;
	private String menuID, itemID;
	/**
	 * Message codes for handler: the LOAD codes come from the loader threads and NOLOGO from the
	 * comment listeners.
	 */
	private static final int LOADSUSSECE=0;
	private static final int LOADFAIL=1;
	private static final int LOADIMGSUSSECE=2;
	private static final int LOADIMGFAIL=3;
	private static final int NOLOGO=5;
	
	private String typename;
	
    /**
     * Topic id for the comment list, built in initView as DEFAULT_MEMBER_ID, menuID and itemID
     * joined by underscores; for example 7, 12 and 34 give "7_12_34".
     */
    private String REPLYA_ID;
	 
	private CommentFilter filter;
	 
	private UserInfoSharedPreferences sharedPreferences; // 配置文件类
	 
    
     /**
      * Assigned in handleMessage after the delayed message; the comment listeners call
      * setCustomPlatform on it.
      */
     Socialization service;

     @Override
 	protected void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
 		requestWindowFeature(Window.FEATURE_NO_TITLE);
 		setContentView(R.layout.activity_custom_detail);
 		
 		initView();
 	}
     
	private void initView() {   
		webProductDetail = (DetailWebView)findViewById(R.id.web_custom_detail);
		tvTitle = (TextView)findViewById(R.id.tv_custom_detail_title);
		tvSubTitle=(TextView)findViewById(R.id.tv_custom_detail_subTitle);
		imgDetailTop = (ImageView)findViewById(R.id.img_custom_detail_top);
		// The top image stays hidden until loadTopImage delivers a bitmap.
		imgDetailTop.setVisibility(View.GONE);
		tvTitle.setText("");
		tvSubTitle.setText("");
		
		webProductDetail.initView();
		// Each link tapped inside the detail page opens through CommonUtils.openUrl; returning
		// true stops the WebView from loading it itself.
		webProductDetail.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,String url)
			{
				CommonUtils.openUrl(CustomDetailActivity.this, url, "");
				return true;
			}
		});
		ADTopBarView adTopBarView = new ADTopBarView(this);
		adTopBarView.setTitleText("");
		// The top-bar share button is hidden, so sharing is reached through the bottom bar's
		// text_share.
		adTopBarView.btnShare.setVisibility(View.GONE);
		adTopBarView.btnShare.setOnClickListener(new shareOnClick());
		adTopBarView.btnBack.setVisibility(View.VISIBLE);
	
		
		//bundle获取menuID和itemID
		menuID=getIntent().getExtras().getString("menuID");
		itemID=getIntent().getExtras().getString("itemID");
		typename="custom";
		
		//分享栏设置
		ADBottomBarView adBottomBarView=new ADBottomBarView(this);
		adBottomBarView.text_note.setOnClickListener(Sclistener);
		adBottomBarView.text_notelsit.setOnClickListener(Sclistener);
		adBottomBarView.text_colletion.setVisibility(View.GONE);

		adBottomBarView.text_share.setOnClickListener(new shareOnClick());
		
        // ShareSDK is initialised and Socialization registered before the delayed message below
        // looks up the service.
        ShareSDK.initSDK(this,ProjectConfig.BK_SHARESDK_APIKEY);
    	ShareSDK.registerService(Socialization.class);
    
    	new Thread()
    	{
    		public void run()
    		{
    				// Posts message 1 to this activity's handleMessage after 100 ms, which fetches
    				// the Socialization service; until then service is null.
    				UIHandler.sendEmptyMessageDelayed(1, 100, CustomDetailActivity.this);
    		
    		}
    	}.start();
		
		//评论组装
		REPLYA_ID=(ProjectConfig.DEFAULT_MEMBER_ID)+"_"+menuID+"_"+itemID;
		loadData(menuID,itemID);
	}
	@Override
	public boolean handleMessage(Message msg) {
		// Every message delivered here only fetches the service, and the method returns false
		// whatever the message is.
		service = ShareSDK.getService(Socialization.class);
        return false;
	}
	//设置 快捷评论过滤器
	private void initQuickCommentBar() {
		
		// Two filter items are combined here, and the comment list page uses the result to reject
		// input.
		CommentFilter.Builder builder = new CommentFilter.Builder();
		// 添加空内容检测
		builder.append(new CommentFilter.FilterItem() {
			// Rejects empty input, whitespace-only input and the text "null" in any letter case;
			// for example " NULL " matches after trimming.
			public boolean onFilter(String comment) {
				return TextUtils.isEmpty(comment)
						|| comment.trim().length() <= 0 || 
						(comment.trim().toLowerCase().equals("null"));
			}
			
			public int getFilterCode() {
				return 0;
			}
			
		});
		
		//长度不能超过140字
		builder.append(new CommentFilter.FilterItem() {
			public boolean onFilter(String comment) {
				// Null returns false here, because the first item already rejects null through
				// TextUtils.isEmpty.
				if (comment == null) {
					return false;
				}
				
				comment = comment.trim();
				String newComment = cn.sharesdk.framework.utils.R.toWordText(comment, 140);
				// True when R.toWordText shortens the trimmed text at the 140 limit, that is, when
				// the comment is too long.
				return newComment.length() != comment.length();
			}
			
			public int getFilterCode() {
				return 0;
			}
			
		});
		filter = builder.build();
	}

	@SuppressWarnings("unchecked")
	public void loadData(final String menuID,final String itemID) {
		// The handler closes this dialog on LOADFAIL, LOADIMGSUSSECE or LOADIMGFAIL, so after a
		// successful load it stays up until the top-image result arrives.
		alertDialog=new LoadDialogUtil(this).showDialog();
		Thread thread=new Thread(){
			public void run() {
				// The fetch runs off the main thread; object is written here and read by the
				// handler after LOADSUSSECE arrives.
				object =new ItemDetailModel<CustomObject>(menuID, itemID).get(CustomObject.class);
				if (object!=null) {
					handler.obtainMessage(LOADSUSSECE).sendToTarget();
				}else{
					handler.obtainMessage(LOADFAIL,"获取数据失败").sendToTarget();
				}
			};
			
		};
		thread.start();
	
	}
	public void loadTopImage(final String urlString){
		Thread thread=new Thread(){
			public void run() {
				// The download runs on a worker thread, and the bitmap reaches the main thread as
				// msg.obj.
				Bitmap bitmap=new SDImageManager(CustomDetailActivity.this).getBitmap(urlString);
				if (bitmap!=null) {
					handler.obtainMessage(LOADIMGSUSSECE,bitmap).sendToTarget();
				}else{
					handler.obtainMessage(LOADIMGFAIL).sendToTarget();
				}
			};
			
		};
		thread.start();
	}
	
	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case LOADSUSSECE:
				// Fills in the text and web content, then chains the image download; the dialog is
				// deliberately left open here.
				tvTitle.setText(object.getTopic());
				tvTitle.setTextSize(15);
				tvSubTitle.setText(object.getAddTime());
				webProductDetail.loadData(object.getContent());
				loadTopImage(HttpConnectionContent.getImageUrlString(object.getImg()));
				break;
			case LOADFAIL:
				LoadDialogUtil.cancel(alertDialog);
				// msg.obj carries the failure text posted by loadData.
				new ShowErrorDialog(CustomDetailActivity.this, ""+msg.obj.toString());
				break;
			case LOADIMGSUSSECE:
				Bitmap mBitmap=(Bitmap)msg.obj;
				int width=mBitmap.getWidth();
				int height=mBitmap.getHeight();
				int dwidth=ProjectConfig.SCREEN_WIDTH;
				// Scales the height to keep the aspect ratio at full screen width, multiplying
				// before dividing so integer division loses little: 600x300 at width 1080 gives
				// 300*1080/600 = 540.
				int dheight=height*dwidth/width;
				ViewGroup.LayoutParams params=imgDetailTop.getLayoutParams();
				params.height=dheight;
				params.width=dwidth;
				imgDetailTop.setLayoutParams(params);
				imgDetailTop.setImageBitmap(mBitmap);
				imgDetailTop.setVisibility(View.VISIBLE);
				LoadDialogUtil.cancel(alertDialog);
				break;	
			case LOADIMGFAIL:
				LoadDialogUtil.cancel(alertDialog);
				imgDetailTop.setVisibility(View.GONE);
				break;
			case NOLOGO:
				LoadDialogUtil.cancel(alertDialog);
				// Shown when a comment button is pressed with no stored session id; the negative
				// button opens login and the positive one only dismisses.
				AlertDialog.Builder ad=new AlertDialog.Builder(CustomDetailActivity.this);
		 		ad.setTitle("温馨提示：");
		 		ad.setMessage("登录失败或者超时，请重新登录！");
		 		ad.setNegativeButton("登录/注册", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						CommonUtils.openADLogin(CustomDetailActivity.this);
					}
				});
		 		ad.setPositiveButton("取消", new DialogInterface.OnClickListener() {					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
		 		ad.show();
		 		break;
			}
			
		};
	};
	//ShareSDK分享
	class shareOnClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
				// Nothing is shared until the detail object has loaded.
				if (object!=null) {
						String shareStr;
						// The share text is the topic plus a full-width colon, followed by the
						// subtitle when there is one; topic A and subtitle B give "A：B".
						if(ADUtil.isNull(object.getSubtitle())){
						shareStr=object.getTopic()+"："; 
					}else{
						shareStr=object.getTopic()+"："+object.getSubtitle(); }
						CommonUtils.shareImage(CustomDetailActivity.this,object.getImg(),shareStr,typename,menuID,itemID);
				}
		}
		
	}
		
	//收藏，评论相关
	View.OnClickListener Sclistener=new View.OnClickListener() {
			@Override
		public void onClick(View v) {
				// The session id is reread on each click, so a login made elsewhere counts without
				// reopening this page.
				sharedPreferences = new UserInfoSharedPreferences(CustomDetailActivity.this);
				if (ADUtil.isNull(sharedPreferences.getSessionId())) {
					handler.obtainMessage(NOLOGO,"").sendToTarget();		
				}
				else{
					 // The filter is rebuilt on each click, before the page is given it.
					 initQuickCommentBar();
					 MyPlatform.USERNAME = sharedPreferences.getUserName();
					 //对象平台信息在Socialization对象设置之前
					 service.setCustomPlatform(new MyPlatform(CustomDetailActivity.this));
					 //设置列表的回调
					 CommentListPage page = new CommentListPage();
					 
					 // The page opens only when the detail has loaded with a topic; otherwise the
					 // click does nothing more.
					 if (object != null && !ADUtil.isNull(object.getTopic()) ) {
		
						 page.setTopic(REPLYA_ID, object.getTopic(), "", "");				 
						 page.setCommentFilter(filter);
						 page.show(CustomDetailActivity.this, null);
					 }
				}
		}
	};	
	//被点击的监听事件
	View.OnClickListener listener=new View.OnClickListener() {		  
		// Performs the same steps as Sclistener.
		public void onClick(View v) {
			 sharedPreferences = new UserInfoSharedPreferences(CustomDetailActivity.this);
				if (ADUtil.isNull(sharedPreferences.getSessionId())) {
					handler.obtainMessage(NOLOGO,"").sendToTarget();		
				}
				else{
					 initQuickCommentBar();
					 MyPlatform.USERNAME = sharedPreferences.getUserName();
					 //对象平台信息在Socialization对象设置之前
					 service.setCustomPlatform(new MyPlatform(CustomDetailActivity.this));
					 //设置列表的回调
					 CommentListPage page = new CommentListPage();
					 
					 if (object != null && !ADUtil.isNull(object.getTopic()) ) {
		
						 page.setTopic(REPLYA_ID, object.getTopic(), "", "");				 
						 page.setCommentFilter(filter);
						 page.show(CustomDetailActivity.this, null);
					 }
				}
		}	
	};
 
}
