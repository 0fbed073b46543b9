/*
 * Shows one company entry, chosen by the menuID and itemID extras, with contact buttons, action
 * rows, an image carousel, HTML content, a list of sub-entries, favourites, sharing and comments.
 * initView wires the bars and starts loadData on a worker thread. Each worker thread stores its
 * result in a field such as object, JoinInList, JoinDetailList or MsgStr, then posts a code to
 * handler, which runs on the main thread. That chain runs in order: LOADSUSSECE calls addContent,
 * addContent starts loadListContent, and its rows later call loadDetailContent. Sharing first
 * checks a "company" address and falls back to "merchant".
 */
package com.garrolio.app.view.brand;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.GridView;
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
import com.garrolio.app.ConfigSharedPreferences;
import com.garrolio.app.ProjectConfig;
import com.garrolio.app.ShareSDKUtil.MyPlatform;
import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.netutil.CheckNet;
import com.garrolio.app.netutil.HttpClientUtil;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.netutil.JsonToBeanUtil;
import com.garrolio.app.simple.SimpleSampleActivity;
import com.garrolio.app.util.CommonUtils;
import com.garrolio.app.view.about.AboutItemView;
import com.garrolio.app.view.cart.AddressModel;
import com.garrolio.app.view.collection.CollectionModel;
import com.garrolio.app.view.product.ItemDetailModel;
import com.garrolio.app.view.user.ADLoginActivity;
import com.garrolio.app.view.user.UserInfoObject;
import com.garrolio.app.view.user.UserInfoSharedPreferences;
import com.garrolio.app.view.util.ADBottomBarView;
import com.garrolio.app.view.util.ADLoopPageData;
import com.garrolio.app.view.util.ADTopBarView;
import com.garrolio.app.view.util.ADUtil;
import com.garrolio.app.view.util.ADWebView;
import com.garrolio.app.view.util.Advertising;
import com.garrolio.app.view.util.LoadDialogUtil;
import com.garrolio.app.view.util.ShowErrorDialog;
import com.garrolio.app.view.viewflow.ADViewFlowTopAdv;

import java.util.ArrayList;
import java.util.List;

public class BrandDetailActivity extends Activity implements Handler.Callback {

	/**
	 * Message codes read by handler's switch; the literal 9 posted by loadData also reaches it.
	 * TWOSHAREFALL has no case and falls into default.
	 */
	private static final int LOADSUSSECE = 0;
	private static final int LOADFAIL = 1;
	private static final int NOLOGIN = 2;
	private static final int PRIZSSLOADSUSSECE = 3;
	private static final int PRIZSSNOLOGIN = 4;
	private static final int DETAILLOADSUSSECE = 5;
	private static final int LOADDETAILLISTSUSSECE = 6;
	private static final int SHAREFALL = 7;
	private static final int TWOSHAREFALL = 8;
	private static final int NOLOGO = 10;
	/**
	 * Receives the rows, carousel, web view and sub-entry rows appended by addContent and
	 * addListContent; contentLv1 only receives the centred topic title.
	 */
	private LinearLayout contentLv;
	private LinearLayout contentLv1;
	/**
	 * Both ids come from the launching Intent and are reused for every load, the comment topic id
	 * and each share address.
	 */
	private String menuID;
	private String itemID;
	/**
	 * The loading dialog currently shown; loadSessionId replaces it, and the handler cases cancel
	 * whichever one is current.
	 */
	private AlertDialog alertDialog;
	private ImageView img_brand_arrow;
	private ImageView img_brand_arrow_right;
	private TextView text_merchant_brand;
	private TextView text_brand_abstract;
	/**
	 * Written by the loadData worker thread and null until that load succeeds, so each listener
	 * that reads it checks for null first.
	 */
	private BrandObject object;
	private List<TestObj> objectList;
	private TestObj objectDetail;
	private TextView lianxiren_tv;
	private ADViewFlowTopAdv loopView;
	private Resources resources;
	private Boolean flat = true;
	private HttpResultObject<TestObj> objects;
	/**
	 * Parsed detail of the tapped sub-entry, written by loadDetailContent before DETAILLOADSUSSECE
	 * is posted.
	 */
	TestObj JoinDetailList;
	/**
	 * Sub-entries in display order; addListContent tags each row with its index into this list.
	 */
	private List<TestObj> JoinInList;
	private CommentFilter filter;
	/**
	 * Comment topic id, built in initView from the member id, menuID and itemID.
	 */
	private String REPLYA_ID;
	/**
	 * Address returned by the prize session call; it is written before PRIZSSLOADSUSSECE is posted
	 * and opened in ADWebView.
	 */
	private String MsgStr;
	private ConfigSharedPreferences cSP;
	/**
	 * Middle part of the share address; it starts as "company".
	 */
	private String typename;
	private UserInfoSharedPreferences sharedPreferences;
	
	/**
	 * Grid entries in the order area, phone number, web address, QQ. The adapter and the click
	 * listener both match an entry against object's fields to decide what it is.
	 */
	private List<String> listbrandobject;

	/**
	 * Puts the number in the uin query parameter of the QQ chat link; a null or empty number is
	 * replaced by the fixed default before the link is built.
	 */
	private String QQUrl(String QQNumber){
		String urlString;
		if(ADUtil.isNull(QQNumber)){
			QQNumber="123456789";
		}
		urlString = "http://wpa.qq.com/msgrd?v=3&uin="+ QQNumber +"&site=qq&menu=yes";
		return urlString;
	}
	/**
	 * Shared by the note and note-list buttons. The session id is read again on each tap, and a
	 * missing session posts NOLOGO. The page opens only once object is loaded and handleMessage
	 * has fetched service.
	 */
	View.OnClickListener Sclistener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			sharedPreferences = new UserInfoSharedPreferences(BrandDetailActivity.this);
			if (ADUtil.isNull(sharedPreferences.getSessionId())) {
				handler.obtainMessage(NOLOGO, "").sendToTarget();
			} else if (object != null && service != null) {
				initQuickCommentBar();
				// The static user name is set before the custom platform is created from it.
				MyPlatform.USERNAME = sharedPreferences.getUserName();
				service.setCustomPlatform(new MyPlatform(BrandDetailActivity.this));
				CommentListPage page = new CommentListPage();
				// An empty topic opens nothing, since setTopic receives the topic as the page
				// title alongside REPLYA_ID.
				if (!ADUtil.isNull(object.getTopic())) {
					page.setTopic(REPLYA_ID,object.getTopic(), "", "");
					// 启用快速评论
					page.setCommentFilter(filter);
					page.show(BrandDetailActivity.this, null);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView adds the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_brand_detail);
		initView();
	}

	@SuppressWarnings("deprecation")
	public void initView() {
		resources = getResources();
		contentLv1 = (LinearLayout) findViewById(R.id.brand_content1);
		contentLv = (LinearLayout) findViewById(R.id.brand_content);
		text_brand_abstract = (TextView) findViewById(R.id.text_brand_abstract);
		text_merchant_brand = (TextView) findViewById(R.id.text_merchant_brand);
		img_brand_arrow = (ImageView) findViewById(R.id.img_brand_arrow);
		img_brand_arrow_right = (ImageView) findViewById(R.id.img_brand_arrow_right);
		// The right arrow and merchant brand label stay hidden on this page.
		img_brand_arrow_right.setVisibility(View.GONE);
		text_merchant_brand.setVisibility(View.GONE);
		lianxiren_tv = (TextView) findViewById(R.id.lianxiren_tv);
		// Share and collection buttons are hidden on the top bar, but listeners are still attached
		// to them.
		ADTopBarView adTopBarView = new ADTopBarView(this);
		adTopBarView.setTitleText("");
		adTopBarView.btnShare.setVisibility(View.GONE);
		adTopBarView.btnShare.setOnClickListener(new shareOnClick());
		adTopBarView.cbCollection.setVisibility(View.GONE);
		adTopBarView.cbCollection.setOnCheckedChangeListener(new collectionOnCheckedChanger());
		adTopBarView.btnShare.setOnClickListener(new shareOnClick());
		adTopBarView.btnBack.setVisibility(View.VISIBLE);
		cSP=new ConfigSharedPreferences(this);
		// 获取两个参数
		menuID = getIntent().getExtras().getString("menuID");
		itemID = getIntent().getExtras().getString("itemID");
		typename = "company";

		// 设置收藏状态
		adTopBarView.cbCollection.setChecked(new CollectionModel<BrandObject>("company",menuID).isCollection(itemID));
		flat = !adTopBarView.cbCollection.isChecked();
		// The dialog stays up until addContent finishes or a failure or not-found case cancels it.
		alertDialog = new LoadDialogUtil(this).showDialog();
		
		final ADBottomBarView adBottomBarView = new ADBottomBarView(this);
		adBottomBarView.text_note.setOnClickListener(Sclistener);
		adBottomBarView.text_notelsit.setOnClickListener(Sclistener);
		// Only the text colour and the stored entry change here. The top-bar checkbox is not
		// updated, so the two controls track their state separately.
		adBottomBarView.text_colletion.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (object != null) {
					// flat starts from whether the item is already stored: true adds, false removes.
					if (flat) {
						adBottomBarView.text_colletion.setTextColor(resources.getColor(R.color.red));
						CollectionModel<BrandObject> model = new CollectionModel<BrandObject>("company",menuID);
						boolean isSussece = model.addCollection(object);
						if (isSussece) {
							Toast.makeText(BrandDetailActivity.this, "已添加入收藏夹！", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(BrandDetailActivity.this, "操作失败！", Toast.LENGTH_SHORT).show();
						}
						flat = false;
					} else if (!flat){
						adBottomBarView.text_colletion.setTextColor(resources.getColor(R.color.white));
						CollectionModel<BrandObject> model = new CollectionModel<BrandObject>("company",menuID);
						boolean isSussece = model.removeCollection(object.getID());
						if (isSussece) {
							Toast.makeText(BrandDetailActivity.this, "已从收藏夹中移除！", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(BrandDetailActivity.this, "操作失败！", Toast.LENGTH_SHORT).show();
						}
						flat = true;
					} 
				}
			}
		});
		adBottomBarView.text_share.setOnClickListener(new shareOnClick());
		
		// The SDK is initialised and Socialization registered here, before handleMessage asks
		// ShareSDK for that service.
		ShareSDK.initSDK(this, ProjectConfig.BK_SHARESDK_APIKEY);
		ShareSDK.registerService(Socialization.class);
		new Thread() {
			@Override
			public void run() {
				// Posts message 1 after 100 ms back to handleMessage, which fetches the
				// Socialization service; until that runs, service stays null and a tap on the
				// comment buttons does nothing.
				UIHandler.sendEmptyMessageDelayed(1, 100, BrandDetailActivity.this);
			}
		}.start();
		// For example, a member id of 5, menuID "3" and itemID "17" give "5_3_17".
		REPLYA_ID = ProjectConfig.DEFAULT_MEMBER_ID+"_"+menuID+"_"+itemID;
		// 加载数据
		loadData(menuID, itemID);
	}

	Socialization service;

	/**
	 * Receives the delayed UIHandler message sent from initView and only fetches the registered
	 * service; returning false leaves the message unhandled.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		service = ShareSDK.getService(Socialization.class);
		return false;
	}

	/**
	 * Builds a new filter on each comment tap and stores it in filter for the comment page to use.
	 */
	private void initQuickCommentBar() {
		CommentFilter.Builder builder = new CommentFilter.Builder();
		// 拒绝空评论和超过140字的评论
		builder.append(new CommentFilter.FilterItem() {

			@Override
			public int getFilterCode() {
				// Both items report code 0, so a rejected comment gives the same code whichever
				// item rejects it.
				return 0;
			}

			@Override
			public boolean onFilter(String word) {
				// Rejects null, whitespace-only text and the word null in any letter case, e.g. "
				// NULL ".
				return TextUtils.isEmpty(word) || word.trim().length() <= 0 || word.trim().toLowerCase().equals("null");
			}
		});
		builder.append(new CommentFilter.FilterItem() {

			@Override
			public int getFilterCode() {
				return 0;
			}

			@Override
			public boolean onFilter(String word) {
				// Rejects when the string returned for the trimmed text with limit 140 differs in
				// length from the trimmed text. Null passes this item, but the first item has
				// already rejected it.
				if (word != null) {
					String pureText = word.trim();
					String firstText = cn.sharesdk.framework.utils.R.toWordText(pureText, 140);
					if (firstText.length() != pureText.length()) {
						return true;
					}
				}
				return false;
			}
		});
		this.filter = builder.build();
	}

	/**
	 * Runs on the main thread for LOADSUSSECE. It builds the page top to bottom in order, so the
	 * web view and then the sub-entry rows end up below the action rows and carousel.
	 */
	private void addContent() {
		if (object != null) {
			TextView tv = new TextView(this);
			tv.setGravity(Gravity.CENTER);
			tv.setBackgroundResource(R.drawable.merchants_bg);
			tv.setTextSize(18);
			// The side padding is a tenth of the screen width plus 2; a 720-pixel-wide screen
			// gives 74 on each side.
			tv.setPadding(ProjectConfig.SCREEN_WIDTH / 10 + 2, 0, ProjectConfig.SCREEN_WIDTH / 10 + 2, 0);
			tv.setText(object.getTopic());
			contentLv1.addView(tv);

			AboutItemView itemView = new AboutItemView(this);
			listbrandobject = new ArrayList<String>();
			if(!ADUtil.isNull(object.getTetarea())){				
				listbrandobject.add(object.getTetarea());
			}
			// Adds at most one number entry, the phone when both are set. The click listener still
			// dials with both numbers.
			if (!ADUtil.isNull(object.getPhone()) | !ADUtil.isNull(object.getMobile())) {
				if(ADUtil.isNull(object.getPhone())){					
					listbrandobject.add(object.getMobile());
				}else if(ADUtil.isNull(object.getMobile())){
					listbrandobject.add(object.getPhone());
				}else{
					listbrandobject.add(object.getPhone());
				}
			}
			if (!ADUtil.isNull(object.getWebUrl())) {
				listbrandobject.add(object.getWebUrl());
			}
			if(!ADUtil.isNull(object.getQq())){				
				listbrandobject.add(object.getQq());
			}
			// The grid uses two columns, so four entries fill two rows.
			GridView gvbutton = (GridView) findViewById(R.id.gv_button);
			gvbutton.setNumColumns(2);
			gvbutton.setAdapter(new GvbuttonAdapter(this, listbrandobject));
			
			gvbutton.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Matching runs in the same order as the list is built, and the first equal
					// field wins. For example, with area "A", an empty phone and mobile "138", the
					// list is ["A","138"]; tapping position 1 matches the mobile and dials with
					// "空" in place of the phone.
					String entry = listbrandobject.get(position);
					if (entry.equals(object.getTetarea())) {
						// The map is searched by the full address when one is set, otherwise by
						// the area text; both cases also pass the coordinates.
						if(object.getAddress()!=null&&!object.getAddress().equals("")){
							CommonUtils.openMap(BrandDetailActivity.this, object.getAddress(),
									object.getTxtlatitude(), object.getTxtLongitude(), object.getTetarea());
						}else{							
							CommonUtils.openMap(BrandDetailActivity.this, object.getTetarea(),
									object.getTxtlatitude(), object.getTxtLongitude(), object.getTetarea());
						}
					} else if (entry.equals(object.getPhone())|entry.equals(object.getMobile())) {
						if(ADUtil.isNull(object.getPhone())){
							CommonUtils.callPhone_mobile(BrandDetailActivity.this, "空",object.getMobile());
						}else if(ADUtil.isNull(object.getMobile())){
							CommonUtils.callPhone_mobile(BrandDetailActivity.this, object.getPhone(),"空");
						}else{
							CommonUtils.callPhone_mobile(BrandDetailActivity.this, object.getPhone(), object.getMobile());
						}
					} else if (entry.equals(object.getWebUrl())) {
						CommonUtils.openUrl(BrandDetailActivity.this, object.getWebUrl(), object.getTopic());
					} else if(entry.equals(object.getQq())){
					    Uri u = Uri.parse(QQUrl(object.getQq())); 
                        Intent itIntent = new Intent(Intent.ACTION_VIEW,u);  
                        startActivity(itIntent);
					}
				}
			});
			if (!ADUtil.isNull(object.getLinkMan())) {
				lianxiren_tv.setVisibility(View.VISIBLE);
				lianxiren_tv.setText("联系人:\t\t" + object.getLinkMan());
			}
			
			// The booking row appears only when the stored BRANDSHOW setting equals "show".
			if(cSP.getBRANDSHOW().equals("show")){
				itemView = new AboutItemView(this);
				itemView.setContent("在线预约", object.getQq(), 8);
				itemView.rightButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent intent=new Intent();
						intent.putExtra("companyId", object.getID());
						intent.putExtra("Topic", object.getTopic());
						intent.setClass(BrandDetailActivity.this, BrandSubscribActivity.class);
						startActivity(intent);
					}
				});
				contentLv.addView(itemView.getView());
			}
			// The lottery and advice rows are added to contentLv; the company-products row is not
			// (AboutItemView hides the button of a product row).
			itemView = new AboutItemView(this);
			itemView.setContent("抽奖", object.getWebUrl(), 6);
			itemView.rightButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					loadSessionId();
				}
			});
			contentLv.addView(itemView.getView());
			AboutItemView itemView1 = new AboutItemView(this);
			itemView1.setContent("宝贵意见", "服务投诉", 7);
			itemView1.rightButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent=new Intent();
					intent.putExtra("companyId", object.getID());
					intent.putExtra("Topic", object.getTopic());
					intent.setClass(BrandDetailActivity.this, BrandAdviceActivity.class);
					startActivity(intent);
				}
			});
			contentLv.addView(itemView1.getView());
			AboutItemView itemView2 = new AboutItemView(this);
			itemView2.setContent("企业产品", "", 10);
			itemView2.rightButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.putExtra("title", object.getTopic());
					intent.setClass(BrandDetailActivity.this, BrandProductDetailActivity.class);
					startActivity(intent);
				}
			});

			// Examples: "a.jpg|b.jpg" gives two images, "0" gives none and hides the carousel,
			// "a.jpg" gives one. The bar is escaped because split takes a regular expression.
			if (!ADUtil.isNull(object.getPic())) {
				String picString = object.getPic();
				String[] strings;
				if (picString.indexOf("|") > -1) {
					strings = picString.split("\\|");
				} else if (picString.equals("0")) {
					strings = new String[] {};
				} else {
					strings = new String[] { picString };
				}
				// The carousel view is added to the page before it is known whether it has images;
				// hide() covers the empty case.
				loopView = new ADViewFlowTopAdv(this, 200);
				contentLv.addView(loopView.getPageView());
				if (strings.length > 0) {
					final String[] ss = strings;
					loopView.setDataAndShow(new ADLoopPageData() {

						@Override
						public List<Advertising> loopPageData() {
							List<Advertising> advertisings = new ArrayList<Advertising>();
							for (String object : ss) {
								Advertising advertising = new Advertising();
								// Each image name becomes both the item id and, through
								// getImageUrlString, the image address; names are left empty.
								advertising.setId(object);
								advertising.setImgUrl(HttpConnectionContent.getImageUrlString(object));
								advertising.setName("");
								advertisings.add(advertising);
							}
							if (advertisings.size() > 0) {
								loopView.show();
							}
							return advertisings;
						}
					}, false);
					loopView.setSelectInterface(new selectAvdOnClcik());
				} else {
					// 隐藏
					loopView.hide();
				}
			}
			WebView webView = new WebView(this);
			// A null base URL leaves relative links in the HTML without a base.
			webView.loadDataWithBaseURL(null, object.getContent(), "text/html", "utf-8", null);

			contentLv.addView(webView);
			// The sub-entry list loads in the background while the loading dialog is closed
			// straight away, so its rows can appear later.
			loadListContent();
			LoadDialogUtil.cancel(alertDialog);
		}

	}

	/**
	 * Runs for LOADDETAILLISTSUSSECE and appends a row for every entry in JoinInList. The button
	 * tag holds the row index, which is parsed back to an int when the row is tapped.
	 */
	public void addListContent() {
		AboutItemView itemView = new AboutItemView(this);
		for (int j = 0; j < JoinInList.size(); j++) {
			itemView = new AboutItemView(this);
			itemView.setContent(JoinInList.get(j).getTopic(), "", 9);
			itemView.rightButton.setTag(j);
			itemView.rightButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					loadDetailContent(Integer.parseInt(arg0.getTag().toString()));
				}
			});
			contentLv.addView(itemView.getView());

		}

	}

	public void loadData(final String menuID, final String itemID) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				// The field is assigned before the message is posted, so the handler reads the
				// loaded object. A null result posts 9, which offers to leave the page.
				object = new ItemDetailModel<BrandObject>(menuID, itemID).get(BrandObject.class);
				if (object != null) {
					handler.obtainMessage(LOADSUSSECE).sendToTarget();
				} else {
					handler.obtainMessage(9)
							.sendToTarget();
				}
			}
		};
		thread.start();
	}

	/**
	 * The loading dialog is shown on the main thread before the worker starts; the handler case
	 * that gets the outcome cancels it.
	 */
	private void loadSessionId() {
		alertDialog = new LoadDialogUtil(BrandDetailActivity.this).showDialog();
		sharedPreferences = new UserInfoSharedPreferences(BrandDetailActivity.this);
		Thread thread = new Thread() {
			@Override
			public void run() {
				// Outcomes: no session posts PRIZSSNOLOGIN; no network posts LOADFAIL with the
				// network text. A successful reply with flg set posts PRIZSSLOADSUSSECE, and with
				// flg unset posts LOADFAIL with the server message. A login timeout posts NOLOGIN,
				// and any other error posts LOADFAIL.
				if (ADUtil.isNull(sharedPreferences.getSessionId())) {
					handler.obtainMessage(PRIZSSNOLOGIN, "").sendToTarget();
				} else {
					if (CheckNet.checkNetWorkInfo(BrandDetailActivity.this)) {

						AddressModel addressModel = new AddressModel(BrandDetailActivity.this);
						HttpResultObject<UserInfoObject> resultObject = addressModel
								.ModifyPrizssSessionId(sharedPreferences.getSessionId());
						if (resultObject.isConnection()) {
							// This local object holds the user result; it hides the brand field of
							// the same name inside this block.
							UserInfoObject object = resultObject.getResult(new UserInfoObject());
							if (object.isFlg()) {
								MsgStr = object.getMsg();
								handler.obtainMessage(PRIZSSLOADSUSSECE, "").sendToTarget();
							} else {
								handler.obtainMessage(LOADFAIL, object.getMsg()).sendToTarget();
							}
						} else {
							if (resultObject.getErrorCode() == HttpResultObject.ERROR_LOGIN_TIMEOUT) {
								handler.obtainMessage(NOLOGIN, resultObject.getErrorInfo()).sendToTarget();
							} else {
								handler.obtainMessage(LOADFAIL, resultObject.getErrorInfo()).sendToTarget();
							}
						}
					} else {
						handler.obtainMessage(LOADFAIL, getString(R.string.dialog_text_error_no_network))
								.sendToTarget();
					}
				}
			}
		};
		thread.start();
	}

	/**
	 * Built while the activity is constructed on the main thread, so every message posted by the
	 * worker threads is handled there and may touch views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Intent intent;
			switch (msg.what) {
			case LOADSUSSECE:
				addContent();
				break;
			case LOADFAIL:
				LoadDialogUtil.cancel(alertDialog);
				// The list and detail loaders post LOADFAIL with no text, so for them only the
				// dialog is cancelled and no error is shown.
				if (msg.obj != null) {
					new ShowErrorDialog(BrandDetailActivity.this, msg.obj.toString());
				}
				break;
			case NOLOGIN:
				LoadDialogUtil.cancel(alertDialog);
				AlertDialog.Builder ad = new AlertDialog.Builder(BrandDetailActivity.this);
				ad.setTitle("温馨提示：");
				ad.setMessage("登录失败或者超时，请重新登录！");
				ad.setNegativeButton("登录/注册", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						CommonUtils.openADLogin(BrandDetailActivity.this);
					}
				});
				// The cancel button has an empty listener; the dialog button only dismisses it.
				ad.setPositiveButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				ad.show();
				break;
			case PRIZSSLOADSUSSECE:
				LoadDialogUtil.cancel(alertDialog);
				intent = new Intent();
				intent.setClass(BrandDetailActivity.this, ADWebView.class);
				// Opens the address saved in MsgStr, with the topic as title; "removebottm" is
				// passed as the flg extra.
				intent.putExtra("webview_url", MsgStr);
				intent.putExtra("flg", "removebottm");
				intent.putExtra("title", object.getTopic());
				startActivity(intent);
				break;
			// Same prompt as NOLOGO, but it also cancels the loading dialog that loadSessionId
			// opened.
			case PRIZSSNOLOGIN:
				LoadDialogUtil.cancel(alertDialog);
				ad = new AlertDialog.Builder(BrandDetailActivity.this);
				ad.setTitle("温馨提示：");
				ad.setMessage("您尚未登录，请登录后再访问！");
				ad.setNegativeButton("登录/注册", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						Intent intent = new Intent();
						intent.setClass(BrandDetailActivity.this, ADLoginActivity.class);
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
			case DETAILLOADSUSSECE:

				intent = new Intent();
				intent.setClass(BrandDetailActivity.this, BrandDetailHonorActivity.class);
				intent.putExtra("title", object.getTopic());
				intent.putExtra("content", JoinDetailList.getContent());
				startActivity(intent);
				break;
			case LOADDETAILLISTSUSSECE:
				addListContent();
				break;
			case SHAREFALL:
				// Rebuilds the share address with "merchant" in place of the type; for example,
				// menuID "3" and itemID "17" give BASE_URL + "merchant-" + member id +
				// "-3-17.html".
				String urlString = HttpConnectionContent.BASE_URL+ "merchant" + "-" + ProjectConfig.DEFAULT_MEMBER_ID
						+ "-" + menuID + "-" + itemID + ".html";
				loadShareTwoContent(urlString);
                   
				break;
			
			// Posted by the comment buttons, which open no loading dialog, so there is nothing to
			// cancel.
			case NOLOGO:
				ad = new AlertDialog.Builder(BrandDetailActivity.this);
				ad.setTitle("温馨提示：");
				ad.setMessage("您尚未登录，请登录后再访问！");
				ad.setNegativeButton("登录/注册", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						Intent intent = new Intent();
						intent.setClass(BrandDetailActivity.this, ADLoginActivity.class);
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
			// Posted by loadData when the main record is empty. Confirming closes the activity,
			// and cancelling stays on the empty page.
			case 9:
				LoadDialogUtil.cancel(alertDialog);
				ad = new AlertDialog.Builder(BrandDetailActivity.this);
				ad.setTitle("温馨提示：");
				ad.setMessage("暂时没有容内,确定返回上一页?");
				ad.setNegativeButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {

						finish();
					}
				});
				ad.setPositiveButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						LoadDialogUtil.cancel(alertDialog);
					}
				});
				ad.show();
				break;
			default:
				break;
			}

		};
	};

	/**
	 * Parses the result's commend JSON into a list, then parses the first element's list field
	 * into JoinInList unless it is blank or "[{}]". A non-null result whose commend is null posts
	 * nothing.
	 */
	public void loadListContent() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				objects = new BrandDetailModel<TestObj>(menuID, itemID).get();
				if (objects != null && objects.getResult(new TestObj()).getCommend() != null) {
					List<TestObj> objectLists = new ItemDetailModel<TestObj>().getLists(
							objects.getResult(new TestObj()).getCommend(), TestObj.class);
					if (objectLists.size() > 0) {

						if (!ADUtil.isNull(objectLists.get(0).getList())
								&& !objectLists.get(0).getList().equals("[{}]")) {
							JoinInList = new ItemDetailModel<TestObj>().getLists(objectLists.get(0).getList(), TestObj.class);
							handler.obtainMessage(LOADDETAILLISTSUSSECE).sendToTarget();
						} else {
							handler.obtainMessage(LOADFAIL).sendToTarget();
						}
					} else {
						handler.obtainMessage(LOADFAIL).sendToTarget();
					}
				}
				if (objects == null) {
					handler.obtainMessage(LOADFAIL).sendToTarget();
				}
			}
		};
		thread.start();
	}

	/**
	 * ID is the row index from addListContent, and that row's id becomes the third key. The
	 * detail's commend JSON is parsed into JoinDetailList for the honor page.
	 */
	public void loadDetailContent(final int ID) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				objectDetail = new ItemDetailModel<TestObj>(menuID, itemID, JoinInList.get(ID).getId())
						.getDetail(TestObj.class);
				if (objectDetail == null) {
					handler.obtainMessage(LOADFAIL).sendToTarget();
				} else {
					JoinDetailList = new JsonToBeanUtil<TestObj>().getJSON(objectDetail.getCommend(), TestObj.class);
					handler.obtainMessage(DETAILLOADSUSSECE).sendToTarget();
				}
			}
		};
		thread.start();
	}
	// 返回 Error SQL 时改用 merchant 类型的地址再试
	public void loadShareContent(final String urlString) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				HttpClientUtil clientUtil = new HttpClientUtil();
				HttpResultObject<String> resultObject = clientUtil.getConnection(urlString);
				// Keeps the 9 characters that end 4 before the end of the reply, so a reply ending
				// in "Error SQL" plus any four characters matches. A reply shorter than 13
				// characters yields "", which never matches.
				String string = resultObject.getResult("");
				String str = string.length() >= 13 ? string.substring(string.length() - 13, string.length() - 4) : "";
				if (str.equals("Error SQL")) {
					handler.obtainMessage(SHAREFALL).sendToTarget();
				} 
			}
		};
		thread.start();
	}
	/**
	 * Second check, run with the merchant address. It writes typename on the worker thread.
	 */
	public void loadShareTwoContent(final String urlString) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				HttpClientUtil clientUtil = new HttpClientUtil();
				HttpResultObject<String> resultObject = clientUtil.getConnection(urlString);
				String string = resultObject.getResult("");
				String str = string.length() >= 13 ? string.substring(string.length() - 13, string.length() - 4) : "";
				if (str.equals("Error SQL")) {
					handler.obtainMessage(TWOSHAREFALL).sendToTarget();
				} else {
					// Any reply from the merchant address other than "Error SQL" switches
					// typename, so every later share click builds its address with "merchant" in
					// place of "company".
					typename="merchant";
				}
			}
		};
		thread.start();
	}

	/**
	 * Top-bar favourite toggle: checked adds object under the "company" key for menuID, unchecked
	 * removes it by id. Nothing happens before object loads.
	 */
	class collectionOnCheckedChanger implements OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			boolean isSussece;
			if (object != null) {
				if (isChecked) {
					CollectionModel<BrandObject> model = new CollectionModel<BrandObject>("company",menuID);
					 isSussece = model.addCollection(object);
					if (isSussece) {
						Toast.makeText(BrandDetailActivity.this, "已添加入收藏夹！", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(BrandDetailActivity.this, "操作失败！", Toast.LENGTH_SHORT).show();
					}
				} else {
					CollectionModel<BrandObject> model = new CollectionModel<BrandObject>("company",menuID);
					isSussece = model.removeCollection(object.getID());
					if (isSussece) {
						Toast.makeText(BrandDetailActivity.this, "已从收藏夹中移除！", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(BrandDetailActivity.this, "操作失败！", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}

	}

	/**
	 * Opens the image viewer with the address of the tapped carousel image.
	 */
	class selectAvdOnClcik implements ADViewFlowTopAdv.selectLoopViewItemInterface {

		@Override
		public void selectLoopViewItemOnClick(Advertising object) {

			Intent intent = new Intent();
			intent.setClass(BrandDetailActivity.this, SimpleSampleActivity.class);
			intent.putExtra("imgurl", object.getImgUrl());
			startActivity(intent);
		}
	}

	class shareOnClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			// object is set only after loading succeeds; until then the click does nothing.
			if (object == null) {
				return;
			}
			// typename starts as "company" and may become "merchant" after a fallback check, changing
			// the address on later clicks.
			String urlString = HttpConnectionContent.BASE_URL + typename + "-"
					+ ProjectConfig.DEFAULT_MEMBER_ID + "-" + menuID + "-" + itemID + ".html";
			// The address check runs in the background, and shareImage is called at once with the
			// current typename, without waiting for the check's result.
			loadShareContent(urlString);
			String shareStr = object.getTopic() + "：";
			CommonUtils.shareImage(BrandDetailActivity.this, object.getImg(), shareStr, typename, menuID, itemID);
		}
	}
	/**
	 * Gives the contact grid its cells; labels and icons are chosen by the same equality chain the
	 * click listener uses, so each cell's label matches its action.
	 */
	class GvbuttonAdapter extends BaseAdapter{
        private Activity                context;

        private List<String> listbrobject;
        public GvbuttonAdapter(Activity context, List<String>list){
            super();
            this.context = context;
            this.listbrobject = list;
        }
        @Override
        public int getCount() {
            return listbrobject.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the entry; the click listener reads the entry from
            // listbrandobject itself.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new cell instead of reusing convertView. It reads the outer
            // object field, which addContent has already set before creating the adapter.
            String entry = listbrobject.get(position);
        	LayoutInflater facotory = LayoutInflater.from(context);
            convertView = facotory.inflate(R.layout.zhaoshanjiameng, null);
            TextView tv = (TextView)convertView.findViewById(R.id.text_zhaoshan_dial);
            ImageView iv = (ImageView)convertView.findViewById(R.id.bt_img_zhaoshan_dial);
            if(entry.equals(object.getTetarea())){
    			tv.setText("一键导航");
    			iv.setBackgroundResource(R.drawable.merchant_navigation);
    		}else if(entry.equals(object.getPhone())|entry.equals(object.getMobile())){
    			tv.setText("一键拨号");
    			iv.setBackgroundResource(R.drawable.merchant_dial);
    		}else if(entry.equals(object.getWebUrl())){
    			tv.setText("一键访问");
    			iv.setBackgroundResource(R.drawable.merchant_access);
    		}else if(entry.equals(object.getQq())){
    			tv.setText("在线交谈");
    			iv.setBackgroundResource(R.drawable.merchant_conversation);
    		}
            return convertView;
        }
		
    	
    }
}
