/*
 * Shows one article. It reads menuID and itemID from the launching intent, fetches the item on a
 * background thread through ItemDetailModel, and posts LOADSUSSECE or LOADFAIL to the handler. The
 * handler then fills the title, the time and the web view, or shows an error dialog. The flat
 * field tracks whether the next collection tap adds or removes the item. Comment buttons need a
 * stored session id, and they open a comment list keyed by REPLYA_ID using the Socialization
 * service fetched after a delayed UIHandler message. Collection and share actions do nothing until
 * object has loaded.
 */
package com.garrolio.app.view.news;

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
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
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
import com.garrolio.app.util.CommonUtils;
import com.garrolio.app.view.collection.CollectionModel;
import com.garrolio.app.view.product.ItemDetailModel;
import com.garrolio.app.view.user.ADLoginActivity;
import com.garrolio.app.view.user.UserInfoSharedPreferences;
import com.garrolio.app.view.util.ADBottomBarView;
import com.garrolio.app.view.util.ADTopBarView;
import com.garrolio.app.view.util.ADUtil;
import com.garrolio.app.view.util.DetailWebView;
import com.garrolio.app.view.util.LoadDialogUtil;
import com.garrolio.app.view.util.ShowErrorDialog;

/**
 * 新闻详情
 * @ClassName: NewsDetailActivity
 *
 */
public class NewsDetailActivity extends Activity implements Handler.Callback{
	/**
	 * Both ids come from the intent extras. They pick the item to load and the collection scope,
	 * and together with DEFAULT_MEMBER_ID they form REPLYA_ID.
	 */
	private String menuID;
	private String itemID;
	private String typename;
	private RelativeLayout news_collection_relative,news_share_relative;
	private TextView news_text_collection;

	private Resources resources;
	private TextView tvTitle,tvSubTitle;
	private DetailWebView webProductDetail;

	/**
	 * Message codes for handler: LOADSUSSECE after a successful fetch, LOADFAIL with error text in
	 * obj, and NOLOGO when a comment button is tapped without a session.
	 */
	private static final int LOADSUSSECE = 0;
	private static final int LOADFAIL = 1;
	private static final int NOLOGO = 2;


	/**
	 * Set by the loading thread; it stays null until the fetch finishes, and for good if the fetch
	 * returns nothing.
	 */
	private NewsObject object;


	private AlertDialog alertDialog;
	/**
	 * True while the item is not in the collection, so the next collection tap adds it; each tap
	 * flips it.
	 */
	private Boolean flat = true;
	private ADBottomBarView adBottomBarView;
	private UserInfoSharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_news_detail);
		initView();
	}

	private void initView() {
		resources = getResources();
		news_collection_relative = (RelativeLayout) findViewById(R.id.news_collection_relative);
		news_share_relative = (RelativeLayout) findViewById(R.id.news_share_relative);
		news_text_collection = (TextView) findViewById(R.id.news_text_collection);

		webProductDetail = (DetailWebView) findViewById(R.id.web_news_detail);
		tvTitle = (TextView) findViewById(R.id.tv_news_detail_title);
		tvSubTitle = (TextView) findViewById(R.id.tv_news_detail_subTitle);
		webProductDetail.initView();
		// Links tapped inside the article body go to CommonUtils.openUrl; returning true tells
		// WebView the load was handled, so the web view never navigates itself.
		webProductDetail.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				CommonUtils.openUrl(NewsDetailActivity.this, url, "");
				return true;
			}
		});
		tvTitle.setText("");
		//发布时间
		tvSubTitle.setText("");

		final ADTopBarView adTopBarView = new ADTopBarView(this);
		adTopBarView.setTitleText("");
    	adTopBarView.btnBack.setVisibility(View.VISIBLE);

		// The launching intent must carry extras holding menuID and itemID, since getExtras is
		// dereferenced directly.
		menuID = getIntent().getExtras().getString("menuID");
		itemID = getIntent().getExtras().getString("itemID");
		typename = "article";
		// Collection state is looked up in the "article" collection scoped by menuID, so the first
		// tap adds when the item is absent and removes when it is present.
		flat = !new CollectionModel<NewsObject>("article", menuID).isCollection(itemID);
		news_share_relative.setOnClickListener(listener);
		news_collection_relative.setOnClickListener(listener);

		//加载底部评论
		adBottomBarView = new ADBottomBarView(this);
		adBottomBarView.text_note.setOnClickListener(Sclistener);
		adBottomBarView.text_notelsit.setOnClickListener(Sclistener);
		adBottomBarView.text_colletion.setOnClickListener(listener);
		adBottomBarView.text_share.setOnClickListener(new shareOnClick());

		// The SDK must be initialised and Socialization registered before handleMessage asks for
		// the service.
		ShareSDK.initSDK(this, ProjectConfig.BK_SHARESDK_APIKEY);
		ShareSDK.registerService(Socialization.class);

		// Posts message 1 through UIHandler with a 100 ms delay and this activity as callback, and
		// handleMessage then stores the Socialization service that Sclistener uses.
		new Thread() {
			public void run() {
				UIHandler.sendEmptyMessageDelayed(1, 100, NewsDetailActivity.this);
			}
		}.start();
		// Comment topic id built from three parts joined by underscores; for example member id 5,
		// menu "12" and item "34" give "5_12_34".
		REPLYA_ID = ""+ProjectConfig.DEFAULT_MEMBER_ID+"_"+menuID+"_"+itemID;
		loadData(menuID,itemID);
	}

	/**
	 * Adds the loaded article to the collection when checked and removes it by id when unchecked,
	 * showing a toast either way; before object loads it does nothing.
	 */
	class collectionOnCheckedChanger implements CompoundButton.OnCheckedChangeListener{

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if(object != null){
				if(isChecked){
					CollectionModel<NewsObject> model = new CollectionModel<NewsObject>("article",menuID);
					boolean isSussece = model.addCollection(object);
					if(isSussece){
						Toast.makeText(NewsDetailActivity.this,"已添加入收藏夹！",Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(NewsDetailActivity.this,"操作失败！",Toast.LENGTH_SHORT).show();
					}
				}else{
					CollectionModel<NewsObject> model = new CollectionModel<NewsObject>("article",menuID);
					boolean isSussece = model.removeCollection(object.getID());
					if(isSussece){
						Toast.makeText(NewsDetailActivity.this,"已从收藏夹中移除！",Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(NewsDetailActivity.this,"操作失败！",Toast.LENGTH_SHORT).show();
					}

				}
			}
		}

	}


	/**
	 * Handles both comment buttons. The session id is read fresh on each tap, and with none it
	 * posts NOLOGO to show the login prompt. Otherwise it rebuilds the filter, sets
	 * MyPlatform.USERNAME, installs a MyPlatform on the service, and shows the list for REPLYA_ID
	 * only once an article with a non-empty topic has loaded.
	 */
	View.OnClickListener Sclistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			sharedPreferences=new UserInfoSharedPreferences(NewsDetailActivity.this);
			if(ADUtil.isNull(sharedPreferences.getSessionId())){
				handler.obtainMessage(NOLOGO, "").sendToTarget();
			}else{
				initQuickCommentBar();
				MyPlatform.USERNAME =  sharedPreferences.getUserName();
				
				service.setCustomPlatform(new MyPlatform(NewsDetailActivity.this));
				CommentListPage page = new CommentListPage();
				
				if(object != null && !ADUtil.isNull(object.getTopic())){
					page.setTopic(REPLYA_ID, object.getTopic(), "", "");
					page.setCommentFilter(filter);
					page.show(NewsDetailActivity.this, null);		
				}
			}
		}
	};
	/**
	 * Shared by the header collection and share views and by the bottom bar collection label;
	 * which branch runs depends on the clicked view.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			if(v ==news_collection_relative || v == adBottomBarView.text_colletion){
				if(object != null){
					// The colours and flat change whatever addCollection returns; only the toast
					// reports the outcome. The remove branch works the same way.
					if(flat){
						news_text_collection.setTextColor(resources.getColor(R.color.red));
						adBottomBarView.text_colletion.setTextColor(resources.getColor(R.color.red));
						CollectionModel<NewsObject> model = new CollectionModel<NewsObject>("article",menuID);
						boolean isSussece = model.addCollection(object);
						if(isSussece){
							Toast.makeText(NewsDetailActivity.this,"已添加入收藏夹！",Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(NewsDetailActivity.this,"操作失败！",Toast.LENGTH_SHORT).show();
						}
						flat = false;
					}else if(!flat){
						news_text_collection.setTextColor(resources.getColor(R.color.black));
						adBottomBarView.text_colletion.setTextColor(resources.getColor(R.color.white));
						CollectionModel<NewsObject> model = new CollectionModel<NewsObject>("article",menuID);
						boolean isSussece = model.removeCollection(object.getID());
						if(isSussece){
							Toast.makeText(NewsDetailActivity.this,"已从收藏夹中移除！",Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(NewsDetailActivity.this,"操作失败！",Toast.LENGTH_SHORT).show();
						}
						flat = true;
					}

				}
			}else  if(v ==  news_share_relative){
				if(object != null){
					String shareStr ;
					// Share text is the topic plus a full-width colon, followed by the subtitle
					// when there is one; for example topic "A" and subtitle "B" give "A：B".
					if(ADUtil.isNull(object.getSubtitle())){
						shareStr = object.getTopic()+"：";
					}else{
						shareStr = object.getTopic()+"："+object.getSubtitle();
					}
					CommonUtils.shareImage(NewsDetailActivity.this,object.getImg(),shareStr,typename,menuID,itemID);
				}
			}
		}
	};

	/**
	 * Bottom bar share; unlike the header share it sends only the topic as text.
	 */
	class shareOnClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if(object != null){
				CommonUtils.shareImage(NewsDetailActivity.this,object.getImg(),object.getTopic(),typename,menuID,itemID);	
			}
		}
	}


	/**
	 * Created on the main thread, so messages posted by the loading thread run on the UI thread,
	 * where views may be touched.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case LOADSUSSECE:
				// LOADSUSSECE is posted only after object has been set to a non-null value.
				tvTitle.setText(object.getTopic());
				tvSubTitle.setText(object.getAddTime());
				webProductDetail.loadData(object.getContent());
				LoadDialogUtil.cancel(alertDialog);
				break;

			case LOADFAIL:
				LoadDialogUtil.cancel(alertDialog);
				// obj holds the error text passed by loadData.
				new ShowErrorDialog(NewsDetailActivity.this,""+msg.obj.toString());
				break;
			case NOLOGO:
                AlertDialog.Builder ad = new AlertDialog.Builder(NewsDetailActivity.this);
				ad.setTitle("温馨提示：");
				ad.setMessage("您尚未登录，请登录后再访问！");
				// The negative button opens the login screen, and the positive "cancel" button
				// only dismisses the dialog.
				ad.setNegativeButton("登录/注册",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								Intent intent = new Intent();
								intent.setClass(NewsDetailActivity.this, ADLoginActivity.class);
								startActivity(intent);
							}
						});
				ad.setPositiveButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
											   int which) {
							}
						});
				ad.show();
				break;
			default:
				break;
			}
		};
	};


	private String REPLYA_ID;
	@Override
	public boolean handleMessage(Message msg) {
		service = ShareSDK.getService(Socialization.class);
		return false;
	}


	Socialization service;
	private CommentFilter filter;
	/**
	 * Builds the comment filter with two items, both reporting code 0. The first flags empty,
	 * blank or literal "null" text. The second flags text that toWordText shortens when given a
	 * limit of 140.
	 */
	private void initQuickCommentBar() {
		CommentFilter.Builder  fb = new CommentFilter.Builder();
		fb.append(new CommentFilter.FilterItem() {
             public boolean onFilter(String comment) {
			 // The check is case-insensitive after trimming, so "  NULL " is caught too.
			 return TextUtils.isEmpty(comment)
				|| comment.trim().length() <= 0
				|| comment.trim().toLowerCase().equals("null");
		}
		public int getFilterCode() {
			return 0;
		}
	});
		fb.append(new CommentFilter.FilterItem() {
			public boolean onFilter(String comment) {
				if (comment != null) {
					String notrim = comment.trim();
					String trim = cn.sharesdk.framework.utils.R.toWordText(notrim, 140);
					// A length change means toWordText cut the trimmed text to fit the limit.
					if (trim.length() != notrim.length()) {
						return true;
					}
				}
				return false;
			}
			public int getFilterCode() {
				return 0;
			}
		});
	filter = fb.build();
}

	/**
	 * Shows the loading dialog and then fetches the item off the main thread. object is assigned
	 * before the message is posted, so the handler only reads it afterwards, and both outcomes
	 * close the dialog.
	 */
	public void loadData(final String menuID,final String itemID){
		alertDialog = new LoadDialogUtil(this).showDialog();
			Thread thread = new Thread(){
				public void run() {
					ItemDetailModel<NewsObject> model = new ItemDetailModel<NewsObject>(menuID,itemID);
					object = model.get(NewsObject.class);
					if(object != null){
						handler.obtainMessage(LOADSUSSECE).sendToTarget();
					}else{
						handler.obtainMessage(LOADFAIL, "获取数据失败").sendToTarget();
					}
				}
			};
			thread.start();
	}
}
