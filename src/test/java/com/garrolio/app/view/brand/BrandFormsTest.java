/*
 * Submits BrandAdviceActivity and BrandSubscribActivity, both opened for company "301" with a
 * session id saved in UserInfoSharedPreferences, and waits on the main looper for the server's
 * answer. A valid session ends in a success toast and the activity finishing. An unknown session
 * ends in an alert asking the user to log in again, with the form left open. A booking without
 * name and phone is refused at once.
 */
package com.garrolio.app.view.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.view.user.UserInfoModel;
import com.garrolio.app.view.user.UserInfoSharedPreferences;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The company feedback and booking forms go to the stand-in, and its answer is shown. */
@RunWith(RobolectricTestRunner.class)
public class BrandFormsTest {

	@Before
	public void setUp() {
		StandInServer.ensureRunning();
	}

	/**
	 * Saves only the session id; no user name is stored.
	 */
	private static void logIn(String session) {
		new UserInfoSharedPreferences(RuntimeEnvironment.getApplication()).saveSeeionId(session);
	}

	/**
	 * Each form is opened with the company id and topic extras.
	 */
	private static <T extends Activity> T start(Class<T> cls) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		intent.putExtra("companyId", "301");
		intent.putExtra("Topic", "演示公司");
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Polls up to 100 times, 50 ms apart (about five seconds), draining the main looper so posted
	 * answers arrive, and fails if the condition still does not hold.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	@Test
	public void adviceIsAcceptedAndAnExpiredSessionAsksForLogin() throws InterruptedException {
		// Logs in through UserInfoModel first, so the form submits with a session id the server
		// issued.
		logIn(new UserInfoModel().login("demo@example.com", "123456").getResult(null).getSession_id());
		BrandAdviceActivity activity = start(BrandAdviceActivity.class);
		type(activity, R.id.edit_advice, "服务很好，希望增加周末营业时间");
		activity.findViewById(R.id.but_submit).performClick();
		// The form finishes once the success answer arrives.
		waitFor(activity::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

		// A session id the server never issued makes it refuse the advice.
		logIn("no-such-session");
		BrandAdviceActivity again = start(BrandAdviceActivity.class);
		type(again, R.id.edit_advice, "再提一条");
		again.findViewById(R.id.but_submit).performClick();
		// Waits for an alert whose message says the login failed or timed out and asks the user to
		// log in again.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "登录失败或者超时，请重新登录！".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		assertFalse(again.isFinishing());
	}

	@Test
	public void bookingNeedsNameAndPhoneThenIsAccepted() throws InterruptedException {
		logIn(new UserInfoModel().login("demo@example.com", "123456").getResult(null).getSession_id());
		BrandSubscribActivity activity = start(BrandSubscribActivity.class);
		// With name and phone empty, the toast appears at once, with no request and no waiting.
		activity.findViewById(R.id.but_submit).performClick();
		assertEquals("请填写姓名和电话！", ShadowToast.getTextOfLatestToast());

		type(activity, R.id.edit_name, "李四");
		type(activity, R.id.edit_phone, "13800001111");
		type(activity, R.id.edit_date, "2015-06-01");
		type(activity, R.id.edit_project, "护理");
		// The remark contains double quotes, and the booking must still be accepted.
		type(activity, R.id.edit_remark, "请\"加强\"护理");
		activity.findViewById(R.id.car_radio_yes).performClick();
		activity.findViewById(R.id.but_submit).performClick();
		waitFor(activity::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
	}
}
