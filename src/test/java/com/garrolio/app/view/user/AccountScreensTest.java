/*
 * Runs the account jobs on their real screens under Robolectric, each test with its own user from
 * newUser or a new registration. Screens are reached through the main screen's right menu; started
 * reads the intent an activity launched and builds the next screen from it. Results are checked
 * through toasts, dialog text and the saved UserInfoSharedPreferences. tearDown clears the static
 * flags that registration and the logo screen set, so they do not carry into the next test.
 */
package com.garrolio.app.view.user;

import static com.garrolio.app.view.ShopScreens.closeDialogs;
import static com.garrolio.app.view.ShopScreens.dialogText;
import static com.garrolio.app.view.ShopScreens.logIn;
import static com.garrolio.app.view.ShopScreens.mainScreen;
import static com.garrolio.app.view.ShopScreens.newUser;
import static com.garrolio.app.view.ShopScreens.press;
import static com.garrolio.app.view.ShopScreens.rightMenu;
import static com.garrolio.app.view.ShopScreens.started;
import static com.garrolio.app.view.ShopScreens.text;
import static com.garrolio.app.view.ShopScreens.type;
import static com.garrolio.app.view.ShopScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.LogoActivitys;
import com.garrolio.app.view.TabMainActivity;
import com.garrolio.app.view.company.SuperRegistrationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/** The account jobs on their screens, each with its own user on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

	@Before
	public void setUp() {
		StandIn.up();
	}

	@After
	public void tearDown() {
		// These static fields outlive an activity, so one test's registration would otherwise
		// change what the next test's screens do.
		LogoActivitys.postResults = null;
		RegistrationActivity.IS_REGISTRATION = false;
		SuperRegistrationActivity.IS_REGISTRATION = false;
	}

	/**
	 * Reads the preferences fresh each time, so the checks see what the screens have saved.
	 */
	private static UserInfoSharedPreferences prefs() {
		return new UserInfoSharedPreferences(RuntimeEnvironment.getApplication());
	}

	@Test
	public void registrationChecksTheFormThenSignsIn() {
		TabMainActivity main = mainScreen().get();
		rightMenu(main, "登录/注册");
		ActivityController<ADLoginActivity> login = Robolectric.buildActivity(ADLoginActivity.class, started(main)).setup();
		login.get().findViewById(R.id.btn_login_registration).performClick();
		RegistrationActivity reg = Robolectric.buildActivity(RegistrationActivity.class, started(login.get())).setup().get();
		// Each row gives e-mail, nickname, password, repeat and the expected toast; null leaves a
		// field as the row before left it. For example, row four keeps row three's e-mail and only
		// changes the nickname and password.
		String[][] steps = { { "", "", "", "", "请输入邮箱！" }, { "me@", "", "", "", "邮箱格式不对！" },
				{ "reg" + System.nanoTime() + "@example.com", "abcd", "", "", "请输入正确长度的昵称（大于等于5小于18个字符）" },
				{ null, "abcde", "12345", "", "请输入正确长度的密码（大于等于6个字符）！" }, { null, null, "123456", "123465", "密码不一致！" } };
		for (String[] s : steps) {
			int[] ids = { R.id.edit_registration_email, R.id.edit_registration_uname, R.id.edit_registration_password,
					R.id.edit_registration_re_password };
			for (int i = 0; i < ids.length; i++) {
				if (s[i] != null) {
					type(reg, ids[i], s[i]);
				}
			}
			reg.findViewById(R.id.btn_registration).performClick();
			assertEquals(s[4], ShadowToast.getTextOfLatestToast());
			// No invalid form closes the screen.
			assertFalse(reg.isFinishing());
		}
		// The mismatch message is also shown in the password error line under the form.
		assertEquals("密码不一致！", text(reg, R.id.tv_registration_password_error_info));

		type(reg, R.id.edit_registration_re_password, "123456");
		reg.findViewById(R.id.btn_registration).performClick();
		waitFor(reg::isFinishing);
		assertFalse(prefs().getSessionId().isEmpty());
		// back on the login screen, which closes as the new user is signed in; the menus show the user
		login.pause().resume();
		assertTrue(login.get().isFinishing());
		// The menu item that read 登录/注册 is now labelled with the user's e-mail, and clicking it
		// asks whether to log out.
		rightMenu(main, text(reg, R.id.edit_registration_email));
		assertEquals("您确定要退出?", dialogText());
	}

	@Test
	public void logInRememberedOrNot() {
		String name = newUser("login");
		ADLoginActivity login = Robolectric.buildActivity(ADLoginActivity.class).setup().get();
		type(login, R.id.edit_username, name);
		type(login, R.id.edit_password, "654321");
		login.findViewById(R.id.btn_login_login).performClick();
		// A wrong password shows this dialog and leaves the screen open.
		assertEquals("用户名或密码错误", dialogText());

		type(login, R.id.edit_password, "123456");
		((CheckBox) login.findViewById(R.id.cb_login_remember)).setChecked(true);
		login.findViewById(R.id.btn_login_login).performClick();
		waitFor(login::isFinishing);
		assertFalse(prefs().getSessionId().isEmpty());
		// A successful login sends this broadcast; it is the first one sent in the test.
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("cn.abel.action.broadcast", sent.getAction());

		// A new login screen fills in the remembered name and password.
		login = Robolectric.buildActivity(ADLoginActivity.class).setup().get();
		assertEquals(name, text(login, R.id.edit_username));
		assertEquals("123456", text(login, R.id.edit_password));
		((CheckBox) login.findViewById(R.id.cb_login_remember)).setChecked(false);
		login.findViewById(R.id.btn_login_login).performClick();
		waitFor(login::isFinishing);

		// With remember unchecked the name is still filled in but the password is left empty.
		login = Robolectric.buildActivity(ADLoginActivity.class).setup().get();
		assertEquals(name, text(login, R.id.edit_username));
		assertEquals("", text(login, R.id.edit_password));
	}

	@Test
	public void logOutFromTheSideMenu() {
		String name = newUser("logout");
		logIn(name, "123456");
		TabMainActivity main = mainScreen().get();
		rightMenu(main, name);
		assertEquals("您确定要退出?", dialogText());
		// Confirming clears the saved session and shows a toast.
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("", prefs().getSessionId());
		assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
		rightMenu(main, "登录/注册");
		assertEquals(ADLoginActivity.class.getName(), started(main).getComponent().getClassName());
	}

	@Test
	public void aJobThatNeedsALoginAsksForIt() {
		TabMainActivity main = mainScreen().get();
		rightMenu(main, "我的订单");
		assertEquals("你还没有登录，登录后才能访问", dialogText());
		// The negative button of this dialog opens the login screen.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(ADLoginActivity.class.getName(), started(main).getComponent().getClassName());
	}

	@Test
	public void companyMemberRegistersAndLogsIn() {
		TabMainActivity main = mainScreen().get();
		rightMenu(main, "我的供求");
		// Jobs for companies ask for a company login instead.
		assertEquals("请用企业会员账号登录", dialogText());
		press(DialogInterface.BUTTON_NEGATIVE);
		ActivityController<ADVipLoginActivity> vipLogin = Robolectric.buildActivity(ADVipLoginActivity.class, started(main)).setup();
		vipLogin.get().findViewById(R.id.btn_login_registration).performClick();
		SuperRegistrationActivity reg = Robolectric.buildActivity(SuperRegistrationActivity.class, started(vipLogin.get())).setup().get();
		// The login name ends in base 36 of the nanosecond clock modulo 100000000, so each run
		// registers a new name.
		String login = "vipco" + Long.toString(System.nanoTime() % 100000000L, 36);
		type(reg, R.id.edit_super_name, login);
		type(reg, R.id.edit_super_pass, "123456");
		type(reg, R.id.edit_super_sure_pass, "123456");
		type(reg, R.id.edit_super_uname, "示例贸易公司");
		type(reg, R.id.edit_super_email, login + "@example.com");
		reg.findViewById(R.id.relative_submit).performClick();
		waitFor(reg::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// A company registration saves a company id at once.
		assertFalse(prefs().getIS_VID().isEmpty());
		vipLogin.pause().resume();
		assertTrue(vipLogin.get().isFinishing());

		// leaving the app drops the company session; the company then logs in
		prefs().saveVipSeeionId("");
		// With the company session empty, the company login screen stays open instead of
		// finishing.
		ADVipLoginActivity again = Robolectric.buildActivity(ADVipLoginActivity.class).setup().get();
		assertFalse(again.isFinishing());
		type(again, R.id.edit_username, "vip1");
		type(again, R.id.edit_password, "123456");
		again.findViewById(R.id.btn_login_login).performClick();
		waitFor(again::isFinishing);
		// Logging in as vip1 saves company id "501" and a company session.
		assertEquals("501", prefs().getIS_VID());
		assertFalse(prefs().getVIP_SESSION_ID().isEmpty());
	}

	@Test
	public void changePasswordRefusesAWrongOldOne() {
		String name = newUser("pass");
		logIn(name, "123456");
		TabMainActivity main = mainScreen().get();
		rightMenu(main, "修改密码");
		// The password screen greets the logged-in user by name.
		assertEquals("你好," + name, text(main, R.id.tv_modify_pass_username));
		type(main, R.id.edit_modify_old_pass, "000000");
		type(main, R.id.edit_modify_new_pass, "654321");
		type(main, R.id.edit_modify_re_new_pass, "654321");
		main.findViewById(R.id.btn_modify_pass).performClick();
		assertEquals("原密码错误", dialogText());
		// The error dialog is closed before the form is filled in again.
		closeDialogs();

		type(main, R.id.edit_modify_old_pass, "123456");
		type(main, R.id.edit_modify_new_pass, "654321");
		type(main, R.id.edit_modify_re_new_pass, "654321");
		main.findViewById(R.id.btn_modify_pass).performClick();
		assertEquals("修改完成", dialogText());
		// The change is checked on the server: the new password logs in.
		assertTrue(new UserInfoModel().login(name, "654321").getResult(null).isFlg());
	}
}
