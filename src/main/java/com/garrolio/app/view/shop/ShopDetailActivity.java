/*
 * Shows the detail of one shop item. initView wires the views and then starts a background load,
 * whose result reaches the UI as the LOADSUSSECE or LOADFAIL handler message; LOADSUSSECE fills
 * the title, subtitle, time and web content. The loaded item is kept in the field object, and the
 * collect, share, company and comment actions do nothing while it is null. Collecting toggles
 * between adding and removing the item in the "trade" collection, tracked by flat. Commenting
 * needs a session id and the Socialization service, which is fetched through handleMessage about
 * 100 ms after initView; without a session the NOLOGO message shows a login prompt.
 */
package com.garrolio.app.view.shop;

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
import com.garrolio.app.view.MenuModel;
import com.garrolio.app.view.brand.BrandDetailActivity;
import com.garrolio.app.view.collection.CollectionModel;
import com.garrolio.app.view.news.NewsObject;
import com.garrolio.app.view.product.ItemDetailModel;
import com.garrolio.app.view.user.ADLoginActivity;
import com.garrolio.app.view.user.UserInfoSharedPreferences;
import com.garrolio.app.view.util.ADBottomBarView;
import com.garrolio.app.view.util.ADTopBarView;
import com.garrolio.app.view.util.ADUtil;
import com.garrolio.app.view.util.DetailWebView;
import com.garrolio.app.view.util.LoadDialogUtil;
import com.garrolio.app.view.util.ShowErrorDialog;

@SuppressWarnings("deprecation")
public class ShopDetailActivity extends Activity implements Handler.Callback{
	/**
	 * Message codes for handler: load success, load failure with the error text in msg.obj, and
	 * the not-logged-in prompt.
	 */
	private static final int LOADSUSSECE = 0;
	private static final int LOADFAIL = 1;
	private static final int NOLOGO = 2; 
	private String menuID;
	private String itemID;
	private TextView tvTitle, tvSubTitle, tvAddTime; 
	private DetailWebView webProductDetail;
	private RelativeLayout share_relative, collection_relative,btnGoCom; 
	private TextView shop_text_collection; 
	private ADBottomBarView adBottomBarView; 
	private Resources resources;
	private UserInfoSharedPreferences sharedPreferences;
	private AlertDialog alertDialog;
	private ShopObject object; 
	private String brandMenuId;
	/**
	 * True while the item is not in the "trade" collection for menuID, so the next collect tap
	 * adds it; every collect tap with a loaded item flips it.
	 */
	private Boolean flat = true; 
	private String typename;
	/** 评论过滤器 */
	private CommentFilter filter;
	/**
	 * Topic key for the comment page, built in initView as DEFAULT_MEMBER_ID, menuID and itemID
	 * joined by underscores, so menuID 12 and itemID 345 give the member id followed by "_12_345".
	 */
	private String REPLYA_ID;
	/** 评论和点评入口 */
	Socialization service;
	/**
	 * Removes the title bar before setContentView, then leaves all wiring and the start of loading
	 * to initView.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shop_detail);
		initView();
	}

	private void initView() {
		resources = getResources();
		webProductDetail = (DetailWebView) findViewById(R.id.web_shop_detail);
		tvTitle = (TextView) findViewById(R.id.tv_shop_detail_title);
		tvSubTitle = (TextView) findViewById(R.id.tv_shop_detail_subTitle);
		tvAddTime = (TextView) findViewById(R.id.tv_shop_detail_time);
		btnGoCom = (RelativeLayout)findViewById(R.id.btn_shop_detail_gocom);
		btnGoCom.setVisibility(View.GONE);
		collection_relative = (RelativeLayout) findViewById(R.id.collection_relative);
		share_relative = (RelativeLayout) findViewById(R.id.share_relative);
		shop_text_collection = (TextView) findViewById(R.id.shop_text_collection);
		tvTitle.setText("");
		tvSubTitle.setText("");
		tvAddTime.setText("");
		webProductDetail.initView();
		// 拦截页面内链接跳转
		webProductDetail.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				CommonUtils.openUrl(ShopDetailActivity.this, url, "");
				return true;
			}
		});

		// 顶部系统条目处理
		ADTopBarView adTopBarView = new ADTopBarView(this);
		adTopBarView.setTitleText("");
		adTopBarView.btnBack.setVisibility(View.VISIBLE);

		share_relative.setOnClickListener(listener);
		collection_relative.setOnClickListener(listener);

		// Both extras are read with no check, so the launching intent must carry extras; the two
		// ids key the collection lookups, the load, the share calls and the comment topic.
		menuID = getIntent().getExtras().getString("menuID");
		itemID = getIntent().getExtras().getString("itemID");
		
		typename="trade";
		// flat starts as the negation of whether itemID is already stored in the "trade"
		// collection for this menu.
		flat = !new CollectionModel<ShopObject>("trade", menuID).isCollection(itemID);
		
		// brandMenuId is set only when MenuModel has a brand with a non-empty menu id; otherwise
		// it stays null or empty, the company button stays hidden, and its click handler below
		// does nothing.
		if(new MenuModel().getBrandID() == null){
			btnGoCom.setVisibility(View.GONE);
		}else{
			brandMenuId = new MenuModel().getBrandID().getMenu_id();
			if(ADUtil.isNull(brandMenuId)){
				btnGoCom.setVisibility(View.GONE);
			}
		}
		if(ADUtil.isNull(brandMenuId)){
			btnGoCom.setVisibility(View.GONE);
		}
		// Opens the brand detail screen for the loaded item's company, passing the brand menu id
		// and the item's company id.
		btnGoCom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (object != null) {
					if(!ADUtil.isNull(brandMenuId)){
						Intent intent = new Intent();
						intent.setClass(ShopDetailActivity.this, BrandDetailActivity.class);
						intent.putExtra("menuID", brandMenuId);
						intent.putExtra("itemID", object.getGl_company_id());
						startActivity(intent);
					}
				}
			}

		});
		// 底部页面处理
		adBottomBarView = new ADBottomBarView(this);
		/** 点击评论文字，执行点击事件 */
		adBottomBarView.text_note.setOnClickListener(Sclistener);
		/** 点击评论 列表文字，执行点击事件 */
		adBottomBarView.text_notelsit.setOnClickListener(Sclistener);
		adBottomBarView.text_colletion.setOnClickListener(listener);
		adBottomBarView.text_share.setOnClickListener(new shareOnClick());
		// 分享
		ShareSDK.initSDK(this, ProjectConfig.BK_SHARESDK_APIKEY);
		ShareSDK.registerService(Socialization.class);
		//延迟获取评论服务
        new Thread() {
			public void run() {
				UIHandler.sendEmptyMessageDelayed(1, 100, ShopDetailActivity.this);
			}
		}.start();
        //评论
        REPLYA_ID = new StringBuilder().append(ProjectConfig.DEFAULT_MEMBER_ID)
				.append("_").append(menuID).append("_").append(itemID)
				.toString();
		// Loading starts last, after the listeners and REPLYA_ID are in place.
		loadData(menuID, itemID);

	}

	/**
	 * Called for the delayed UIHandler message; it ignores msg.what, stores the service for
	 * Sclistener and returns false.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// 获取一个服务端
		service = ShareSDK.getService(Socialization.class);
		return false;
	}
	
	/** 初始化快速点评栏 */
	private void initQuickCommentBar() {
		// The filter gets two items, each returning true to reject a comment: one for empty, blank
		// or "null" text, one for text that is too long.
		CommentFilter.Builder builder = new CommentFilter.Builder();
		builder.append(new CommentFilter.FilterItem() {
			/** 空字符串不发表评论 */
			public boolean onFilter(String comment) {
				// For example "  NULL " trims and lowercases to "null" and is rejected, as is a
				// comment of spaces only.
				return TextUtils.isEmpty(comment) || comment.trim().length() <= 0
						|| comment.trim().toLowerCase().equals("null");
			}
			
			@Override
			public int getFilterCode() {
				return 0;
			}
		});
		builder.append(new CommentFilter.FilterItem() {
			/** 长度不能大于140 */
			public boolean onFilter(String comment) {
				if (comment != null) {
					String pureComment = comment.trim();
					String wordText = cn.sharesdk.framework.utils.R.toWordText(pureComment, 140);
					// The trimmed comment is rejected when toWordText with limit 140 returns text
					// of a different length from it; a null comment passes this item.
					if (wordText.length() != pureComment.length()) {
						return true;
					}
				}
				return false;
			}

			@Override
			public int getFilterCode() {
				return 0;
			}
		});
		
		// filter is rebuilt each time the comment page is opened from Sclistener.
		filter = builder.build();
	}
	
	
	/**
	 * Shows a loading dialog, then fetches the item on a worker thread. object is assigned on that
	 * thread, and the UI fills the views only after the handler message arrives. Both LOADSUSSECE
	 * and LOADFAIL close the dialog.
	 */
	public void loadData(final String menuID, final String itemID) {
			alertDialog = new LoadDialogUtil(ShopDetailActivity.this).showDialog();
			Thread productThread = new Thread() {
				@Override
				public void run() {
					object = new ItemDetailModel<ShopObject>(menuID, itemID).get(ShopObject.class);
					if (object!= null) {
						handler.obtainMessage(LOADSUSSECE).sendToTarget();// 加载成功，发送消息
					} else {
						handler.obtainMessage(LOADFAIL, "加载数据失败").sendToTarget();// 加载失败，发送消息
					}
				}
			};
			productThread.start();
	}

	/**
	 * Checkbox-style collect toggle: checked adds object to the "trade" collection, unchecked
	 * removes object's ID from the "article" collection, each with a toast; nothing happens while
	 * object is null.
	 */
	class collectionOnCheckedChanger implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (object != null)
				if (isChecked) {
					CollectionModel<ShopObject> model = new CollectionModel<ShopObject>("trade", menuID);
					boolean isSussece = model.addCollection(object);
					if (isSussece) {
						Toast.makeText(ShopDetailActivity.this, "已添加入收藏夹！", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(ShopDetailActivity.this, "操作失败！", Toast.LENGTH_SHORT).show();
					}
				} else {
					CollectionModel<NewsObject> model = new CollectionModel<NewsObject>("article", menuID);
					boolean isSussece = model.removeCollection(object.getID());
					if (isSussece) {
						Toast.makeText(ShopDetailActivity.this, "已从收藏夹中移除！", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(ShopDetailActivity.this, "操作失败！", Toast.LENGTH_SHORT).show();
					}
				}
		}
	}

	/**
	 * 点评点击事件，执行点评事件
	 */
	View.OnClickListener Sclistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 判断用户是否登陆成功
			sharedPreferences = new UserInfoSharedPreferences(ShopDetailActivity.this);
			// An empty session id counts as not logged in, and the prompt is routed through the
			// handler as NOLOGO.
			if (ADUtil.isNull(sharedPreferences.getSessionId())) {
				handler.obtainMessage(NOLOGO, "").sendToTarget();
			} else {
				// 初始化点评
				initQuickCommentBar();
				// The user name goes into the static MyPlatform.USERNAME before the custom
				// platform is set, and that call needs service to have been set by handleMessage.
				MyPlatform.USERNAME = sharedPreferences.getUserName();
				service.setCustomPlatform(new MyPlatform(ShopDetailActivity.this));
				// 设置快速点评
				CommentListPage page = new CommentListPage();
				// The comment page opens only when the item has loaded and has a topic; taps made
				// before loading succeeds are ignored.
				if(object != null && !ADUtil.isNull(object.getTopic())){
				page.setTopic(REPLYA_ID, object.getTopic(), "", "");
				page.setCommentFilter(filter);
				page.show(ShopDetailActivity.this, null);
			}
			}
		}
	};

	/**
	 * 点击事件处理
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			// One listener serves the top collect area, the bottom bar collect text and the top
			// share area, telling them apart by view identity.
			if (v == collection_relative || v == adBottomBarView.text_colletion) {
				if (object != null) {
					if (flat) {// 收藏事件
						// Red on both labels marks the item as collected; removing resets them to
						// black and white.
						shop_text_collection.setTextColor(resources.getColor(R.color.red));
						adBottomBarView.text_colletion.setTextColor(resources.getColor(R.color.red));
						
						CollectionModel<ShopObject> model = new CollectionModel<ShopObject>("trade", menuID);
						boolean isSussece = model.addCollection(object);
						if (isSussece) {
							Toast.makeText(ShopDetailActivity.this, "已添加入收藏夹！", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(ShopDetailActivity.this, "操作失败！", Toast.LENGTH_SHORT).show();
						}
						// flat flips even when the add fails, so the next tap tries a removal.
						flat = false;
					} else if (flat == false) {// 取消收藏
						shop_text_collection.setTextColor(resources.getColor(R.color.black));
						adBottomBarView.text_colletion.setTextColor(resources.getColor(R.color.white));

						CollectionModel<ShopObject> model = new CollectionModel<ShopObject>("trade",menuID);
						boolean isSussece = model.removeCollection(object.getID());
						if (isSussece) {
							Toast.makeText(ShopDetailActivity.this, "已从收藏夹中移除！", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(ShopDetailActivity.this, "操作失败！", Toast.LENGTH_SHORT).show();
						}
						flat = true;
					}
				}
			} else if (v == share_relative) {
				if (object != null) {
					// The top share area sends the topic alone with the "trade" type, while
					// shareOnClick joins the topic and subtitle.
					CommonUtils.shareImage(ShopDetailActivity.this,object.getImg(),object.getTopic(), "trade", menuID, itemID);
				}
			}
		}
	};

	/**
	 * 加载事件处理
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The handler is created during activity construction on the main thread, so these
			// cases may touch views.
			switch (msg.what) {
			case LOADSUSSECE:
				tvTitle.setText(object.getTopic());
				tvSubTitle.setText(object.getSubtitle());
				tvAddTime.setText(object.getAddTime());
				webProductDetail.loadData(object.getContent());
				LoadDialogUtil.cancel(alertDialog);
				// The company button is shown only when the item has a company id and MenuModel
				// has a brand; its click also needs brandMenuId from initView.
				if (object != null) {
					if(ADUtil.isNull(object.getGl_company_id())){
						btnGoCom.setVisibility(View.GONE);
					}else{
						MenuModel brand = new MenuModel();
						if(brand.getBrandID() == null){
							btnGoCom.setVisibility(View.GONE);
						}else{
							btnGoCom.setVisibility(View.VISIBLE);
						}
					}
				}
				break;
			case LOADFAIL:
				LoadDialogUtil.cancel(alertDialog);
				// msg.obj is the failure text sent by loadData.
				new ShowErrorDialog(ShopDetailActivity.this, "" + msg.obj.toString());
				break;// 加载失败
			case NOLOGO:
				AlertDialog.Builder ad = new AlertDialog.Builder(ShopDetailActivity.this);
				ad.setTitle("温馨提示：");
				ad.setMessage("您尚未登录，请登录后再访问！");
				// The negative button opens the login screen; the positive one only closes the
				// dialog.
				ad.setNegativeButton("登录/注册", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.setClass(ShopDetailActivity.this,ADLoginActivity.class);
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
			}

		}
	};
	class shareOnClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			if (object != null) {
				String shareStr;
				// Topic "A" with subtitle "B" shares "A：B"; with no subtitle it shares "A：".
				if (ADUtil.isNull(object.getSubtitle())) {//副标题为空时只分享标题
					shareStr = object.getTopic()+"：";
				} else {
					shareStr = object.getTopic()+"："+object.getSubtitle(); 
				}
				CommonUtils.shareImage(ShopDetailActivity.this,object.getImg(),shareStr, typename, menuID, itemID);
			} 
		}
	}
}
