/*
 * Robolectric tests that drive the main screen and the "more" page through the real activities,
 * then check what each tap starts: the next activity's class, chooser intents, dialogs and toasts.
 * Each test gets the main activity from JobSteps.startMain and reaches side-menu entries with tap
 * by their visible label. Results that arrive later are awaited with until. The more page is built
 * after its menu entry is placed in the static TabManagerActivity.menuObject. The chosen helper
 * unwraps a share sheet to reach the intent actually being shared.
 */
package com.garrolio.app.view.more;

import static com.garrolio.app.view.JobSteps.startMain;
import static com.garrolio.app.view.JobSteps.tap;
import static com.garrolio.app.view.JobSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.push.example.CustompushActivity;
import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.ProjectConfig;
import com.garrolio.app.util.zxing.CaptureActivity;
import com.garrolio.app.view.JobSteps;
import com.garrolio.app.view.MenuObject;
import com.garrolio.app.view.TabMainActivity;
import com.garrolio.app.view.TabManagerActivity;
import com.garrolio.app.view.user.ADLoginActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The "more" page and the tools of the main screen's side menus, on the stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class MoreJobsTest {

	/**
	 * Pops the next started intent from the activity's shadow, asserts it is a chooser, and
	 * returns the intent wrapped in EXTRA_INTENT. Each call consumes one started intent, so calls
	 * must follow the order in which the activity started them. If nothing was started, getAction
	 * on the null result throws NullPointerException.
	 */
	private static Intent chosen(Activity activity) {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void theMorePageOpensItsMenusAndTheLogin() throws Exception {
		startMain();
		MenuObject more = new MenuObject();
		// The entry's title is 更多. It is stored in the static menuObject before the activity is
		// built, because that field is the only input the test gives the page.
		more.setMenuObject("90", "", "更多", "more", "middle");
		TabManagerActivity.menuObject = more;
		TabManagerActivity page = Robolectric.buildActivity(TabManagerActivity.class).setup().get();
		// With no user logged in, the header shows the not-logged-in text, and the menu grid holds
		// 20 entries.
		assertEquals("您还没有登录", ((TextView) page.findViewById(R.id.tv_more_login_info)).getText().toString());
		assertEquals(20, ((GridView) page.findViewById(R.id.gv_more_menu)).getAdapter().getCount());

		// Tapping a grid entry starts another TabManagerActivity and, as the next assertions show,
		// replaces the static menuObject with the tapped entry. Later tests see that value unless
		// they set the field again.
		tap(page, R.id.gv_more_menu, "企业");
		assertEquals(TabManagerActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertEquals("企业", TabManagerActivity.menuObject.getTitle());
		((Button) page.findViewById(R.id.btn_more_login)).performClick();
		// This returns the login intent because the grid tap's intent was already taken by the
		// earlier getNextStartedActivity call.
		assertEquals(ADLoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void certificationShowsTheRecordOfTheAppsOrder() throws Exception {
		TabMainActivity main = startMain();
		tap(main, R.id.sliding_lv_left_menu, "企业认证");
		final TextView appName = (TextView) main.findViewById(R.id.certifi_app_name);
		// The certification record loads asynchronously, so the test waits for the name view to
		// get text before reading the three fields.
		until(() -> appName.getText().length() > 0);
		assertEquals("示例企业", appName.getText().toString());
		assertEquals("示例企业有限公司", ((TextView) main.findViewById(R.id.certifi_all_name)).getText().toString());
		assertEquals("2024", ((TextView) main.findViewById(R.id.certifi_old_name)).getText().toString());
	}

	@Test
	public void theAppsQrCodeIsMadeSharedAndSaved() throws Exception {
		TabMainActivity main = startMain();
		tap(main, R.id.sliding_lv_left_menu, "软件二维码");
		// The QR image is taken back out of the ImageView as a bitmap and decoded with the ZXing
		// QRCodeReader, so the check is made on the encoded text rather than on pixels.
		Bitmap qr = ((BitmapDrawable) ((ImageView) main.findViewById(R.id.img_butil_qrcode)).getDrawable()).getBitmap();
		// getPixels fills the array row by row, with a stride equal to the width. For a 300×300
		// bitmap that is 90000 ints.
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
		// The encoded text is the app's page address, built around
		// ProjectConfig.DEFAULT_MEMBER_ID.
		assertEquals("http://m.app-site.example/weixinurl-" + ProjectConfig.DEFAULT_MEMBER_ID + ".html", text);

		main.findViewById(R.id.btn_butil_qrcode_share).performClick();
		// Sharing goes through a chooser whose inner intent carries EXTRA_STREAM. The file it
		// points at must exist and be non-empty, which shows the bitmap was written before the
		// share.
		Uri stream = chosen(main).getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(new File(stream.getPath()).length() > 0);
		main.findViewById(R.id.btn_butil_qrcode_save).performClick();
		// Saving reports its result by toast, and until polls for it because the write may finish
		// after the click returns.
		until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void scanningSharingTheAppAndClearingTheCacheFromTheSideMenus() throws Exception {
		TabMainActivity main = startMain();
		tap(main, R.id.sliding_lv_left_menu, "二维码扫描");
		// The scanner is started for a result, so it appears in getNextStartedActivityForResult
		// and not in getNextStartedActivity.
		assertEquals(CaptureActivity.class.getName(),
				shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());

		tap(main, R.id.sliding_lv_left_menu, "分享本软件");
		// Sharing the app sends text, not a file, and only the ending of that text is checked.
		assertTrue(chosen(main).getStringExtra(Intent.EXTRA_TEXT)
				.endsWith("weixinurl-" + ProjectConfig.DEFAULT_MEMBER_ID + ".html"));

		tap(main, R.id.sliding_lv_right_menu, "清除缓存");
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("确定清理缓存？", shadowOf(ask).getMessage().toString());
		// On this dialog, the negative button is the one that clears the cache; the toast that
		// follows confirms it.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		until(() -> "已清理缓存".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aPushMessageIsOfferedAndShown() throws Exception {
		// the splash hands a push's title and text to the main screen
		Intent start = new Intent(startMain().getIntent()).putExtra("texttitle", "新品上架").putExtra("textcontent", "本周新品八折");
		TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class, start).setup().get();
		// Idling the main looper runs posted work, and the confirmation dialog only appears after
		// that.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("确定查看推送信息?", shadowOf(ask).getMessage().toString());
		// The positive button opens the push screen. After another idle, JobSteps.follow builds
		// the activity that main started.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		CustompushActivity push = JobSteps.follow(main);
		assertEquals("新品上架", ((TextView) push.findViewById(R.id.push_text_title)).getText().toString());
		assertEquals("本周新品八折", ((TextView) push.findViewById(R.id.push_text_content)).getText().toString());
		push.findViewById(R.id.push_back).performClick();
		// The back view finishes the push screen rather than starting another one.
		assertTrue(push.isFinishing());
	}
}
