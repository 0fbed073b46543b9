/*
 * Shows one product's detail screen: it reads menuID and itemID from the launching intent, fetches
 * the product on a worker thread and hands the result to the main-thread handler, which fills the
 * title, price, HTML content and image carousel. The shared field object stays null until that
 * load succeeds, and the cart, buy, collect, share and comment-page actions check it before using
 * it. Adding to the cart also runs on a worker thread. A missing or expired session routes through
 * the handler to the login screen, and onResume retries the add once a session exists. Collection
 * state lives in a local CollectionModel, while comments and sharing go through ShareSDK's
 * Socialization service.
 */
package com.garrolio.app.view.product;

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
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.simple.SimpleSampleActivity;
import com.garrolio.app.util.CommonUtils;
import com.garrolio.app.view.cart.CartActivity1;
import com.garrolio.app.view.cart.CartModel;
import com.garrolio.app.view.collection.CollectionModel;
import com.garrolio.app.view.order.MustBuyOneActivity;
import com.garrolio.app.view.user.ADLoginActivity;
import com.garrolio.app.view.user.UserInfoObject;
import com.garrolio.app.view.user.UserInfoSharedPreferences;
import com.garrolio.app.view.util.ADLoopPageData;
import com.garrolio.app.view.util.ADTopBarView;
import com.garrolio.app.view.util.ADUtil;
import com.garrolio.app.view.util.Advertising;
import com.garrolio.app.view.util.ImageWebView;
import com.garrolio.app.view.util.LoadDialogUtil;
import com.garrolio.app.view.util.ShowErrorDialog;
import com.garrolio.app.view.viewflow.ADViewFlowTopAdv;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 产品详细界面
 */
@SuppressWarnings("deprecation")
public class ProductDetailActivity extends Activity implements Handler.Callback {

	private ADViewFlowTopAdv loopView;
	private ImageWebView webProductDetail;
	private TextView tvTitle;
	private TextView tvSubTitle;
	private TextView tvPrice;
	private TextView text_note;
	private Button btnAddCart;
	private Button btnMustPay;
	private Button link_car;
	private RelativeLayout collection_relative;
	private TextView text_notelsit;
	private RelativeLayout share_relative;
	private TextView product_text_collection;

	/**
	 * Toggle for the collection button: true means the next click adds the product, false means it
	 * removes it. It is seeded from the stored collection state in initView.
	 */
	private Boolean flat = true;
	private String menuID;
	private String itemID;
	
	private ProductObject object;
	private String REPLYA_ID;

	private AlertDialog alertDialog;
	private boolean isSubmit = false;
	/**
	 * Set to NOWLOGIN when an add-to-cart was interrupted by a login redirect, so onResume knows
	 * to retry it.
	 */
	private int nowAction = 0;
	private final static int NOWLOADING = 1;
	private final static int NOWLOGIN = 2;
	
	private UserInfoSharedPreferences sharedPreferences;
	/* 定义线程操作类型 */
	private static final int LOADSUSSECE = 0;
	/**
	 * What codes posted to handler by the worker threads and click listeners, each handled by one
	 * case there.
	 */
	private static final int LOADFAIL = 1;
	private static final int ADDSUSSECE = 2;
	private static final int NOLOGIN = 3;
	private static final int NOLOGO = 4;

	private Resources resources;
	private CommentFilter filter;
	/**
	 * Filled in by handleMessage once the delayed UIHandler message arrives. The comment listener
	 * calls setCustomPlatform on it.
	 */
	Socialization service;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_product_detail);
		initView();
	}

	private void initView() {
		webProductDetail = (ImageWebView) findViewById(R.id.web_product_detail);
		resources = this.getResources();
		tvTitle = (TextView) findViewById(R.id.tv_product_detail_title);
		tvSubTitle = (TextView) findViewById(R.id.tv_product_detail_subTitle);
		tvPrice = (TextView) findViewById(R.id.tv_product_detail_price);
		text_note = (TextView) findViewById(R.id.text_note);
		text_notelsit = (TextView) findViewById(R.id.text_notelsit);

		text_note.setOnClickListener(Sclistener);
		text_notelsit.setOnClickListener(Sclistener);
		btnAddCart = (Button) findViewById(R.id.btn_product_detail_add_cart);
		btnMustPay = (Button) findViewById(R.id.btn_product_detail_must_pay);
		link_car = (Button) findViewById(R.id.btn_product_detail_link_car);
		collection_relative = (RelativeLayout) findViewById(R.id.collection_relative);
		share_relative = (RelativeLayout) findViewById(R.id.share_relative);
		product_text_collection = (TextView) findViewById(R.id.product_text_collection);
		webProductDetail.init();
		btnAddCart.setOnClickListener(new addCartOnClick());
		btnMustPay.setOnClickListener(new mustPayOnClick());

		ADTopBarView adTopBarView = new ADTopBarView(this);
		adTopBarView.setTitleText("");
		adTopBarView.btnBack.setVisibility(View.VISIBLE);

		share_relative.setOnClickListener(listener);
		collection_relative.setOnClickListener(listener);
		link_car.setOnClickListener(listener);

		sharedPreferences = new UserInfoSharedPreferences(this);
		// Both extras are read without checks, so the intent must carry them. They key the
		// collection store, the comment topic and the detail request.
		menuID = getIntent().getExtras().getString("menuID");
		itemID = getIntent().getExtras().getString("itemID");
		CollectionModel<ProductObject> model1 = new CollectionModel<ProductObject>(
				"product", menuID);

		// The collection state comes from the local store keyed by "product" plus menuID; it sets
		// the top bar checkbox and where the collection button's toggle starts.
		boolean isSussece = model1.isCollection(this.itemID);
		adTopBarView.cbCollection.setChecked(isSussece);
		// A product that is already collected starts the toggle at false, so the first click
		// removes it.
		flat = !isSussece;
		tvTitle.setText("");
		tvSubTitle.setText("");
		tvPrice.setText("  ");
		ShareSDK.initSDK(this, ProjectConfig.BK_SHARESDK_APIKEY);
		ShareSDK.registerService(Socialization.class);
		// The thread only schedules what 1 for this activity's handleMessage after 100 ms through
		// ShareSDK's UIHandler.
		new Thread() {
			public void run() {
				UIHandler.sendEmptyMessageDelayed(1, 100,
						ProductDetailActivity.this);
			}
		}.start();
		// 初始化对本文章进行评论的ID
		REPLYA_ID = ProjectConfig.DEFAULT_MEMBER_ID + "_" + menuID + "_"
				+ itemID;
		// Starts the detail fetch. Everything shown beyond the blank placeholders above arrives
		// through the LOADSUSSECE case.
		this.loadData(menuID, itemID);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Ignores msg.what and just fetches the registered Socialization service.
		service = ShareSDK.getService(Socialization.class);
		return false;
	}

	private void initQuickCommentBar() {

		// Builds filter for the comment page. It is rebuilt each time the comment list is opened.
		CommentFilter.Builder builder = new CommentFilter.Builder();

		// 过滤仅包含空白字符（包括空格，换行符等）或"null"文字的评论
		builder.append(new CommentFilter.FilterItem() {

			public int getFilterCode() {
				return 0;
			}

			public boolean onFilter(String comment) {
				// Rejects null, empty and whitespace-only comments, and the word null in any case.
				// For example, "  NULL " trims to "null" and is filtered.
				return ((TextUtils.isEmpty(comment)) || (comment.trim().length() <= 0)
						|| (comment.trim().toLowerCase().equals("null")));
			}

		});

		// 过滤超过140个文字的评论
		builder.append(new CommentFilter.FilterItem() {

			public boolean onFilter(String comment) {
				if (comment == null) {
					return false;
				}
				// 去除首尾的换行符，回车，空格。
				comment = comment.trim();
				// Asks ShareSDK for the trimmed comment limited to 140. A result whose length
				// differs from the trimmed text is treated as too long and rejected.
				String des = cn.sharesdk.framework.utils.R.toWordText(comment, 140);
				if (des.length() != comment.length()) {
					return true;
				}
				return false;
			}

			public int getFilterCode() {
				return 0;
			}
		});

		filter = builder.build();
	}
	 
	@Override
	protected void onResume() {
		super.onResume();
		// 登录返回后继续加入购物车
		if (!ADUtil.isNull(sharedPreferences.getSessionId())) {
			if (nowAction == NOWLOGIN) {
				// With no loaded product this returns before the reset below, so nowAction keeps
				// NOWLOGIN for the next resume.
				if (object == null)
					return;
				addCart();
			}
		}
		nowAction = 0;
	}

	/**
	 * 加入购物车
	 */
	private void addCart() {
		// The dialog is stored in alertDialog so the handler cases can cancel it. The worker reads
		// object, so a loaded product is required.
		alertDialog = new LoadDialogUtil(ProductDetailActivity.this)
				.showDialog();
		Thread thread = new Thread() {
			public void run() {
				CartModel cartModel = new CartModel();
				HttpResultObject<UserInfoObject> resultObject = cartModel
						.addCart(
								object.getID(),
								sharedPreferences
										.getSessionId());
				// When the server is reached, its flag decides between showing its reply
				// (ADDSUSSECE) and the generic failure dialog (LOADFAIL ignores the message).
				if (resultObject.isConnection()) {
					UserInfoObject object = resultObject
							.getResult(new UserInfoObject());
					if (object.isFlg()) {
						handler.obtainMessage(ADDSUSSECE, object.getMsg())
								.sendToTarget();
					} else {
						handler.obtainMessage(LOADFAIL, object.getMsg())
								.sendToTarget();
					}
				} else {
					// An expired login sends NOLOGIN, which clears the session and opens login so
					// onResume can retry. Any other network error shows the load failure dialog.
					if(resultObject.getErrorCode()==HttpResultObject.ERROR_LOGIN_TIMEOUT){
						handler.obtainMessage(NOLOGIN, resultObject.getErrorInfo())
						.sendToTarget();
					}else{
						handler.obtainMessage(LOADFAIL, resultObject.getErrorInfo())
								.sendToTarget();
					}
				}
			}
		};
		thread.start();
	}

	/**
	 * Carousel tap handler: starts SimpleSampleActivity with the tapped item's resolved image URL
	 * as the imgurl extra.
	 */
	class selectAvdOnClcik implements ADViewFlowTopAdv.selectLoopViewItemInterface {

		@Override
		public void selectLoopViewItemOnClick(Advertising object) {
			Intent intent = new Intent();
			intent.setClass(ProductDetailActivity.this,
					SimpleSampleActivity.class);
			intent.putExtra("imgurl", object.getImgUrl());
			ProductDetailActivity.this.startActivity(intent);

		}
	}

	// 设置收藏和分享的监听器
	View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			// Views are told apart by identity. Collect and share do nothing until the product has
			// loaded.
			if (v == collection_relative) {
				if (object != null) {

					if (flat == true) {
						// The text colour changes before the store call and stays even if the
						// toast reports failure. flat flips either way.
						product_text_collection.setTextColor(resources
								.getColor(R.color.red));
						CollectionModel<ProductObject> model1 = new CollectionModel<ProductObject>(
								"product", menuID);
						boolean isSussece = model1.addCollection(object);
						if (isSussece) {
							Toast.makeText(ProductDetailActivity.this,
									"已添加入收藏夹！", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(ProductDetailActivity.this, "操作失败！",
									Toast.LENGTH_SHORT).show();
						}
						flat = false;

					} else if (flat == false) {
						product_text_collection.setTextColor(resources
								.getColor(R.color.black));
						CollectionModel<ProductObject> model1 = new CollectionModel<ProductObject>(
								"product", menuID);
						boolean isSussece = model1.removeCollection(object
								.getID());
						if (isSussece) {
							Toast.makeText(ProductDetailActivity.this,
									"已从收藏夹中移除！", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(ProductDetailActivity.this, "操作失败！",
									Toast.LENGTH_SHORT).show();
						}
						flat = true;

					}
				}

			} else if (v == share_relative) {
				if (object != null) {
					String shareStr;
					// Share text is the topic plus a full-width colon, followed by the subtitle
					// only when one is present. For example, topic A with an empty subtitle gives
					// "A：".
					if (ADUtil.isNull(object.getSubtitle())) {
						shareStr = object.getTopic() + "：";
					} else {
						shareStr = object.getTopic() + "：" + object.getSubtitle();
					}
					CommonUtils.shareImage(ProductDetailActivity.this,
							object.getImg(), shareStr, "product", menuID,itemID);
				}

			} else if (v == link_car) {
				startActivity(new Intent(ProductDetailActivity.this,
						CartActivity1.class));
			}
		}
	};

	/**
	 * Created on the main thread as an instance field, so all cases run there and may touch views.
	 * Worker threads only post to it.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOADSUSSECE:
				LoadDialogUtil.cancel(alertDialog);
				// Relies on object having been set by loadData's thread before it posted this
				// message.
				tvTitle.setText(object.getTopic());
				tvSubTitle.setText(object.getAddTime());
				tvSubTitle.setVisibility(View.GONE);
				// Digit-only strings (the pattern also matches an empty string) and "0" or "0.0"
				// show 面议, and anything else gets a ¥ prefix. For example, "12.5" shows ¥12.5
				// while "120" shows 面议.
				if (isNumeric(object.getPrice())) {
					tvPrice.setText("面议");
				} else {
					if (object.getPrice().equals("0.0")
							|| object.getPrice().equals("0")) {
						tvPrice.setText("面议");
					} else {
						tvPrice.setText("¥" + object.getPrice());
					}
				}

				// HTML content loads only when it is non-empty. The carousel is built on every
				// successful load.
				if (!ADUtil.isNull(object.getContent()))
					webProductDetail.loadText(object.getContent());
				loadTopImageViews();
				LoadDialogUtil.cancel(alertDialog);
				break;
			case LOADFAIL:
				LoadDialogUtil.cancel(alertDialog);
				// Shows a fixed message, so any text addCart put in msg.obj is not shown.
				new ShowErrorDialog(ProductDetailActivity.this, "加载失败");
				break;
			case ADDSUSSECE:
				LoadDialogUtil.cancel(alertDialog);
				// Shows the server's reply text from addCart.
				new ShowErrorDialog(ProductDetailActivity.this, msg.obj
						.toString());
				break;
			case NOLOGIN:
				LoadDialogUtil.cancel(alertDialog);
				// Marks the pending cart add and clears the stored session before opening login,
				// so onResume retries only after a new session is saved.
				nowAction = NOWLOGIN;
				sharedPreferences.saveSeeionId("");
				CommonUtils.openADLogin(ProductDetailActivity.this);
				break;
			case NOLOGO:
				// Raised by the comment listener when there is no session. The login button opens
				// ADLoginActivity and cancel just dismisses the dialog.
				AlertDialog.Builder ad = new AlertDialog.Builder(
						ProductDetailActivity.this);
				ad.setTitle("温馨提示：");
				ad.setMessage("您尚未登录，请登录后再访问！");
				ad.setNegativeButton("登录/注册", new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent();
								intent.setClass(ProductDetailActivity.this,
										ADLoginActivity.class);
								ProductDetailActivity.this
										.startActivity(intent);
							}
						});
				ad.setPositiveButton("取消", new DialogInterface.OnClickListener() {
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
	 * 加载产品详细数据
	 */
	public void loadData(final String menuID, final String itemID) {
		// Each call shows a new loading dialog, which the LOADSUSSECE or LOADFAIL case cancels.
		alertDialog = new LoadDialogUtil(ProductDetailActivity.this)
				.showDialog();
		Thread thread = new Thread() {
			public void run() {
				ItemDetailModel<ProductObject> detailModel = new ItemDetailModel<ProductObject>(
						menuID, itemID);
				// Writes the shared field from the worker thread. A null result routes to
				// LOADFAIL.
				object = detailModel.get(ProductObject.class);
				if (object != null) {
					handler.obtainMessage(LOADSUSSECE).sendToTarget();
				} else {
					handler.obtainMessage(LOADFAIL).sendToTarget();
				}
			}
		};
		thread.start();
	}

	/**
	 * 设置顶部图片
	 */
	public void loadTopImageViews() {
		// Each call adds a fresh carousel view to detail_loop_view.
		loopView = new ADViewFlowTopAdv(this, 200);
		LinearLayout loopbg = (LinearLayout) findViewById(R.id.detail_loop_view);
		loopbg.addView(loopView.getPageView());
		// getPics() must not be null. An empty array hides the carousel instead of filling it.
		if (object.getPics().length > 0) {
			loopView.setDataAndShow(new ADLoopPageData() {

				@Override
				public List<Advertising> loopPageData() {
					List<Advertising> adves = new ArrayList<Advertising>();
					String[] picsStrings = object.getPics();
					// Each raw pic name becomes the item's id and name, with its URL resolved by
					// HttpConnectionContent. show() runs inside this callback once the list is
					// non-empty.
					for (String pic : picsStrings) {
						Advertising adv = new Advertising();
						adv.setId(pic);
						adv.setImgUrl(HttpConnectionContent
								.getImageUrlString(pic));
						adv.setName(pic);
						adves.add(adv);
					}
					if (adves.size() > 0) {
						loopView.show();
					}
					return adves;
				}
			}, false);
			loopView.setSelectInterface(new selectAvdOnClcik());
		} else {
			loopView.hide();
		}
	}

	class addCartOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if(object != null){
			// With no session this goes straight to the NOLOGIN path, which sets up the retry in
			// onResume.
			if (ADUtil.isNull(sharedPreferences.getSessionId())) {
				handler.obtainMessage(NOLOGIN, "").sendToTarget();
			} else {
				addCart();
			}
			}
			
		}

	}

	class mustPayOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if(object != null){
				Intent intent = new Intent();
				intent.setClass(ProductDetailActivity.this,
						MustBuyOneActivity.class);
				// The product is handed over through a static field on MustBuyOneActivity, set
				// before startActivity.
				MustBuyOneActivity.submitProductObject = object;
				ProductDetailActivity.this.startActivity(intent);
			}

		}

	}
	public boolean isNumeric(String str) {
		// Matches the whole string against zero or more digits, so "" and "250" match while "2.5"
		// and "-1" do not. The pattern is compiled on each call.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}
	
	/** 打开评论列表 */
	View.OnClickListener Sclistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			// Rereads the stored preferences so a login made since onCreate is seen.
			sharedPreferences = new UserInfoSharedPreferences(
					ProductDetailActivity.this);
			if (ADUtil.isNull(sharedPreferences.getSessionId())) {
				handler.obtainMessage(NOLOGO, "").sendToTarget();
			} else {
				
				// 初始化快速评论框
				initQuickCommentBar();
				// Sets the static user name read by MyPlatform before the platform instance is
				// created.
				MyPlatform.USERNAME =sharedPreferences.getUserName();
				
				service.setCustomPlatform(new MyPlatform(ProductDetailActivity.this));
				CommentListPage cpage = new CommentListPage();
				// The comment page opens only for a loaded product with a topic. It uses REPLYA_ID
				// as the topic id, so comments are keyed to the member, menu and item.
				if(object != null && !ADUtil.isNull(object.getTopic())){
					cpage.setTopic(REPLYA_ID, object.getTopic(), "", "");
					cpage.setCommentFilter(filter);
					cpage.show(ProductDetailActivity.this, null);
				}
			}
		}
	};

}
