/*
 * Splash screen that starts Baidu push and a notification style, then loads configuration and the
 * menu list on a worker thread and decides whether to enter the tabbed main screen. The worker
 * thread fills the static postResults from the network, or from the local database when offline or
 * when the request fails. It preloads images and posts a success or failure code to the handler.
 * The handler runs on the main thread and calls checkVer. checkVer compares version strings from
 * ConfigSharedPreferences and then shows an upgrade dialog, moves on via jumpToMain, or offers
 * retry/exit.
 */
package com.garrolio.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.baidu.push.example.Utils;
import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.image.SDImageManager;
import com.garrolio.app.netutil.CheckNet;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.pt.util.DateSharedPreferences;
import com.garrolio.app.view.MenuModel;
import com.garrolio.app.view.MenuObject;
import com.garrolio.app.view.MenuType;
import com.garrolio.app.view.MenuType.BKHomePageType;
import com.garrolio.app.view.TabMainActivity;
import com.garrolio.app.view.util.ADLog;
import com.garrolio.app.view.util.ADUtil;

import java.util.ArrayList;
import java.util.List;

public class LogoActivitys extends Activity {
	public static final String PAR_KEY = "com.daldeto.app.sample.logo.post";
	private ProgressBar progressLoading;
	private TextView tvInfo;
	private ConfigSharedPreferences cSP;
	private ImageView imgBG;
	private Boolean flat = true;// 跳转到主界面后变为false
	/**
	 * Message codes sent from the loading thread to handler; checkVer also receives them to decide
	 * between entering the main screen and the retry dialog.
	 */
	private static final int LOADSUSSECE = 0;
	private static final int LOADFAIL = 1;
	Context mContext;
	/**
	 * Static, so it is written by the loading thread and read afterwards by loadImage and, being
	 * public, possibly elsewhere; each call to getDate replaces it.
	 */
	public static HttpResultObject<List<MenuObject>> postResults;
	/**
	 * Created during activity construction, so it is bound to the main looper; messages posted
	 * from the loading thread are handled there, where touching tvInfo and showing dialogs is
	 * allowed.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Only the success path updates the status text and hides the progress bar before the
			// version check.
			case LOADSUSSECE:
				tvInfo.setText(getString(R.string.logo_text_loading_end));
				progressLoading.setVisibility(View.GONE);
				checkVer(LOADSUSSECE);
				break;
			case LOADFAIL:
				checkVer(LOADFAIL);
			default:
				break;
			}
		}
	};

	/**
	 * The window is made full-screen and title-less before setContentView, which is the order
	 * Android requires for requestWindowFeature.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,

		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_logo);

		// Must run before getDate, which writes to tvInfo and whose thread reads cSP inside
		// loadImage.
		initView();
		getDate();
		Utils.getLogText(this.getApplicationContext());
		Resources resource = this.getResources();

		String pkgName = this.getPackageName();

		// Push: 设置自定义的通知样式，第二个参数与 PushManager.setNotificationBuilder(this, 1, cBuilder) 对应

		if (!Utils.hasBind(this.getApplicationContext())) {
			// apikey 通过 Utils.getMetaValue(this, "api_key") 得到
			PushManager.startWork(this.getApplicationContext(),
					PushConstants.LOGIN_TYPE_API_KEY,
					Utils.getMetaValue(this, "api_key"));
		}

		// Layout and view ids are looked up by name at run time; the id 1 passed to
		// setNotificationBuilder below is the builder id that push messages refer to.
		CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
				this.getApplicationContext(),
				resource.getIdentifier("notification_custom_builder", "layout",
						pkgName),
				resource.getIdentifier("notification_icon", "id", pkgName),
				resource.getIdentifier("notification_title", "id", pkgName),
				resource.getIdentifier("notification_text", "id", pkgName));
		cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
		// Notifications clear when tapped and use the system default sound and vibration.
		cBuilder.setNotificationDefaults(Notification.DEFAULT_SOUND
				| Notification.DEFAULT_VIBRATE);
		cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
		cBuilder.setLayoutDrawable(resource.getIdentifier(
				"simple_notification_icon", "drawable", pkgName));
		PushManager.setNotificationBuilder(LogoActivitys.this, 1, cBuilder);

	}

	private void initView() {
		cSP = new ConfigSharedPreferences(this);
		tvInfo = (TextView) findViewById(R.id.tv_info);
		TextView tvTitle = (TextView) findViewById(R.id.tv_wllecom);
		progressLoading = (ProgressBar) findViewById(R.id.progress_loadings);
		imgBG = (ImageView) findViewById(R.id.img_bg);
	}

	/**
	 * Shows the loading text, then does all blocking work on a new thread; retry in checkVer calls
	 * it again, so several loads can run if it is invoked repeatedly.
	 */
	private void getDate() {
		tvInfo.setText(getString(R.string.logo_text_loading_atart));
		Thread thread = new Thread() {

			public void run() {
				// Loads the raw JSON configuration into ProjectConfig statics first, so the member
				// id and paths are set before the HTTP request is built.
				ProjectConfig.getConfigStr(LogoActivitys.this);
				if (CheckNet.checkNetWorkInfo(LogoActivitys.this)) {
					List<MenuObject> menus = null;
					// 网络请求
					HttpResultObject<List<MenuObject>> results = new ConfigMode()
							.getResultFromHttp(LogoActivitys.this);
					// On a connected result, each menu's style is mapped to a home-page type and
					// the settings for product, news, exhibition, brand and shop lists are saved;
					// other types are ignored.
					if (results.isConnection()) {
						postResults = results;
						menus = postResults.getResult(new ArrayList<MenuObject>());
						for (MenuObject mu : menus) {
							// A new preferences helper per menu; only the last saved value per key
							// survives when several menus map to the same type.
							DateSharedPreferences dsf = new DateSharedPreferences(
									LogoActivitys.this);
							BKHomePageType types = new MenuType()
									.getHomeType(mu.getStyle());
							switch (types) {
							case Product:
								dsf.saveNewProductMenuid(mu.getMenu_id());
								dsf.saveNewmoreStyle(mu.getStyle());
								dsf.saveProductIscate(mu.getIs_cate());
								break;
							case News:
								dsf.saveNewslistStyle(mu.getStyle());
								break;
							case Exhibition:
								dsf.saveExhitlistStyle(mu.getStyle());
								break;
							case Brand:
								dsf.saveBrandlistStyle(mu.getStyle());
								break;
							case Shop:
								dsf.saveShoplistStyle(mu.getStyle());
								break;
							default:
								break;
							}
						}
						// Images are queued before the success message, so the preload has started
						// by the time the main screen can open.
						loadImage(postResults);
						Message message = handler.obtainMessage(LOADSUSSECE);
						message.sendToTarget();

					} else {

						// Request failed despite a network: fall back to the database copy and let
						// its isConnection flag choose the message code.
						postResults = new MenuModel().getResultFormDB();
						loadImage(postResults);
						// 本地缓存可用时按加载成功处理
						Message message = handler.obtainMessage(postResults
								.isConnection() ? LOADSUSSECE : LOADFAIL);
						message.sendToTarget();
					}
				} else {

					// No network at all: same database fallback as the failed-request branch.
					postResults = new MenuModel().getResultFormDB();
					loadImage(postResults);
					Message message = handler.obtainMessage(postResults
							.isConnection() ? LOADSUSSECE : LOADFAIL);
					message.sendToTarget();
				}
			}
		};
		thread.start();
	}

	/**
	 * Gathers every image to preload: picture URLs of menus in the "bottom" section, then the
	 * head, foot, current and big background images stored in preferences. It iterates postResults
	 * rather than its argument; both are the same object at every call site here.
	 */
	private void loadImage(HttpResultObject<List<MenuObject>> menus) {
		List<String> imgs = new ArrayList<String>();
		for (MenuObject mu : postResults.getResult(new ArrayList<MenuObject>())) {
			if (mu.getSection().equals("bottom")) {
				imgs.add(mu.getPicUrl());
			}
		}
		// Each background is added only when ADUtil.isNull rejects its stored value, and is
		// converted to a full URL by HttpConnectionContent.
		if (!ADUtil.isNull(cSP.getHeadBg())) {
			imgs.add(HttpConnectionContent.getImageUrlString(cSP.getHeadBg()));
		}
		if (!ADUtil.isNull(cSP.getFootBg())) {
			imgs.add(HttpConnectionContent.getImageUrlString(cSP.getFootBg()));
		}
		if (!ADUtil.isNull(cSP.getCurrent())) {
			imgs.add(HttpConnectionContent.getImageUrlString(cSP.getCurrent()));
		}
		if (!ADUtil.isNull(cSP.getBigBg())) {
			imgs.add(HttpConnectionContent.getImageUrlString(cSP.getBigBg()));
		}
		ADLog.e("head", "head" + cSP.getHeadBg());
		ADLog.e("foot", "foot" + cSP.getFootBg());
		ADLog.e("current", "current" + cSP.getCurrent());
		ADLog.e("bigBg", "bigBg" + cSP.getBigBg());
		// The collected list, possibly empty, is handed to SDImageManager, which starts its own
		// download work.
		new SDImageManager(this, imgs).start();
	}

	/**
	 * Opens TabMainActivity; when a push title is cached in Utils, the title and content are
	 * forwarded as extras "texttitle" and "textcontent", otherwise only the "boolean" extra is
	 * sent.
	 */
	private void jumpToMain() {
		if (!ADUtil.isNull(Utils.logStringCachetitle)) {
			Intent mainIntent = new Intent();
			mainIntent.setClass(this, TabMainActivity.class);
			mainIntent.putExtra("boolean", "one");
			mainIntent.putExtra("texttitle", Utils.logStringCachetitle);
			mainIntent.putExtra("textcontent", Utils.logStringCache);
			startActivity(mainIntent);
		} else {
			Intent mainIntent = new Intent();
			mainIntent.setClass(this, TabMainActivity.class);
			mainIntent.putExtra("boolean", "one");
			startActivity(mainIntent);
		}
		// Marks that the main screen was reached, which lets onNewIntent reopen it later.
		this.flat = false;

	}

	/**
	 * 检测版本号
	 * 
	 * @param state
	 */
	private void checkVer(int state) {
		// Versions are compared dot-segment by segment as whole numbers; a missing or empty
		// segment counts as 0.
		ConfigSharedPreferences cSP = new ConfigSharedPreferences(this);
		String nowVer = SystemConfig
				.getAppVersionName(LogoActivitys.this);
		String newVer = cSP.getAppVer();
		String lowVer = cSP.getLowVer();

		final String urlString = cSP.getDownUrl();
		// hasNew: server version above installed, e.g. installed "1.9" and server "1.10" gives
		// true.
		Boolean hasNew = compareVer(newVer, nowVer) > 0;
		// noUser: installed version below the minimum version from preferences.
		Boolean noUser = !(compareVer(nowVer, lowVer) >= 0);
		// Below minimum with an update available: "Ignore" still enters the main screen, and
		// "Upgrade" opens the download URL in a viewer, leaving this screen in place.
		if (noUser && hasNew) {
			Builder ad = new AlertDialog.Builder(this);
			ad.setTitle("提示");
			ad.setMessage("此版本已停止使用，请及时升级至新版本");
			ad.setNegativeButton("忽略", new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					jumpToMain();

				}
			});
			ad.setPositiveButton("前往升级", new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent viewIntent = new Intent("android.intent.action.VIEW",
							Uri.parse(urlString));
					startActivity(viewIntent);
				}
			});
			ad.show();
		} else if (!noUser && hasNew) {
			Builder ad = new AlertDialog.Builder(this);
			ad.setTitle("提示");
			ad.setMessage("有新的版本，请升级至新版本");
			ad.setNegativeButton("忽略", new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					jumpToMain();
				}
			});
			ad.setPositiveButton("前往升级", new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent viewIntent = new Intent("android.intent.action.VIEW",
							Uri.parse(urlString));
					startActivity(viewIntent);
				}
			});
			ad.show();
		} else if (noUser && !hasNew) {
			Builder ad = new AlertDialog.Builder(this);
			ad.setTitle("提示");
			ad.setMessage("此版本已不可用，请升级至新版本");
			ad.setNegativeButton("忽略", new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					jumpToMain();
				}
			});
			ad.setPositiveButton("前往升级", new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent viewIntent = new Intent("android.intent.action.VIEW",
							Uri.parse(urlString));
					startActivity(viewIntent);
				}
			});
			ad.show();
		} else {
			// No upgrade prompt: enter directly on success; otherwise offer exit (System.exit) or
			// retry, which calls ConfigMode.removeBuff and then reloads through getDate.
			if (state == LOADSUSSECE) {
				jumpToMain();
			} else {
				Builder ad = new AlertDialog.Builder(this);
				ad.setTitle("提示");
				ad.setMessage(getString(R.string.logo_text_loading_fail));
				ad.setNegativeButton("退出", new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						System.exit(0);
					}
				});
				ad.setPositiveButton("重试", new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						new ConfigMode().removeBuff();
						getDate();
					}
				}).show();
			}
		}
	}

	/**
	 * Returns positive, zero or negative as a sorts after, equal to or before b. Each segment
	 * keeps only its digits with leading zeros removed, so a longer digit string is the larger
	 * number. Example "1.10" vs "1.9": "1" equals "1", then "10" is longer than "9", giving 1. A
	 * null version is treated as having no segments, so null vs "1.0" is negative.
	 */
	private static int compareVer(String a, String b) {
		String[] x = a == null ? new String[0] : a.trim().split("\\.");
		String[] y = b == null ? new String[0] : b.trim().split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			// "0", "00" and an absent segment all reduce to "", so "2.0" and "2" compare equal;
			// letters are dropped, so "2b" counts as "2".
			String p = i < x.length ? x[i].replaceAll("\\D", "").replaceFirst("^0+", "") : "";
			String q = i < y.length ? y[i].replaceAll("\\D", "").replaceFirst("^0+", "") : "";
			// Equal-length digit strings are then compared lexically, which matches numeric order
			// because no leading zeros remain.
			if (p.length() != q.length()) {
				return p.length() - q.length();
			}
			int c = p.compareTo(q);
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Before the main screen has been opened a new intent is ignored; afterwards it reopens
		// TabMainActivity with the cached push title and content.
		if (!flat) {
			Intent mainIntent = new Intent();
			mainIntent.setClass(this, TabMainActivity.class);
			mainIntent.putExtra("boolean", "one");
			mainIntent.putExtra("texttitle", Utils.logStringCachetitle);
			mainIntent.putExtra("textcontent", Utils.logStringCache);
			startActivity(mainIntent);
		}

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
