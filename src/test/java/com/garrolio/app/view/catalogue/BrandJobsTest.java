/*
 * Walks the brand screens from the splash screen using CatalogueRun's helpers. The 品牌 tab's
 * company list and its series filter lead to a company page. The page's action rows start call,
 * map, web and chat intents, its item rows open join-in pages, the prize draw and feedback, and
 * its toolbar collects, shares and opens comments. Login-gated actions are tried before logIn,
 * after it, and with a session id the server rejects. The tests read the intents an activity
 * starts rather than running those activities, except where follow opens the next page.
 */
package com.garrolio.app.view.catalogue;

import static com.garrolio.app.view.catalogue.CatalogueRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.ProjectConfig;
import com.garrolio.app.view.TabMainActivity;
import com.garrolio.app.view.brand.BrandActivity;
import com.garrolio.app.view.brand.BrandAdviceActivity;
import com.garrolio.app.view.brand.BrandDetailActivity;
import com.garrolio.app.view.brand.BrandDetailHonorActivity;
import com.garrolio.app.view.brand.BrandObject;
import com.garrolio.app.view.brandlist.BrandListMenuActivity;
import com.garrolio.app.view.collection.CollectionModel;
import com.garrolio.app.view.user.UserInfoSharedPreferences;
import com.garrolio.app.view.util.ADWebView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Brands from the start: the 品牌 tab and its detail page, the 品牌分类 tree. */
@RunWith(RobolectricTestRunner.class)
public class BrandJobsTest {

	/** The 品牌 tab, then a company's page as a user reaches it. */
	private static BrandDetailActivity company(TabMainActivity main, String name) {
		// Waits for a list that shows the company's row, taps that row, then opens the intent the
		// tap started. The page counts as loaded once its action list shows the 一键拨号 row.
		BrandActivity list = (BrandActivity) tab(main, "品牌");
		waitFor("the companies", () -> list(list.getView(), name) != null);
		tapRow(list(list.getView(), name), name);
		BrandDetailActivity detail = (BrandDetailActivity) follow(main);
		waitFor("the company page", () -> list(detail.getWindow().getDecorView(), "一键拨号") != null);
		return detail;
	}

	@Test
	public void brandListFiltersBySeriesAndTheDetailMapsDialsBrowsesChatsAndOpensJoinIns() {
		TabMainActivity main = start();
		BrandActivity list = (BrandActivity) tab(main, "品牌");
		waitFor("the companies", () -> list(list.getView(), "华电科技") != null);
		ListView rows = (ListView) list.getView().findViewById(R.id.liststyle_lv_content);
		assertEquals(Arrays.asList("美居装饰", "明光照明", "安居家具", "宜家家居", "远航电子", "华电科技"),
				rows(rows, R.id.custom_content_lv_item_tv_title));
		tap(main, "电子");
		// Tapping the 电子 series reloads the list; the wait ends when three titles remain.
		waitFor("the 电子 companies", () -> rows(rows, R.id.custom_content_lv_item_tv_title).size() == 3);
		assertEquals(Arrays.asList("明光照明", "远航电子", "华电科技"), rows(rows, R.id.custom_content_lv_item_tv_title));

		tapRow(rows, "华电科技");
		BrandDetailActivity detail = (BrandDetailActivity) follow(main);
		waitFor("the company page", () -> list(detail.getWindow().getDecorView(), "一键拨号") != null);
		assertFalse(loading());
		assertNotNull(text(detail.getWindow().getDecorView(), "联系人:\t\t联系人1"));

		tapRow(list(detail.getWindow().getDecorView(), "一键导航"), "一键导航");
		Intent map = started(detail);
		assertEquals(ADWebView.class.getName(), map.getComponent().getClassName());
		// The map web view's URL ends with the company's address as its name and addr parameters
		// and its coordinates as location; the URL is the assertion message on failure.
		assertTrue(map.getStringExtra("webview_url"),
				map.getStringExtra("webview_url").endsWith("name=北京市海淀区中关村大街1号&location=116.30,39.90&addr=北京市海淀区"));

		tapRow(list(detail.getWindow().getDecorView(), "一键拨号"), "一键拨号");
		// Dialling first opens a choice dialog, and its first item starts the call intent with the
		// tel: URI checked below.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent call = started(detail);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000000", call.getDataString());

		tapRow(list(detail.getWindow().getDecorView(), "一键访问"), "一键访问");
		assertEquals("http://data.example/brand0", started(detail).getStringExtra("webview_url"));

		tapRow(list(detail.getWindow().getDecorView(), "在线交谈"), "在线交谈");
		Intent qq = started(detail);
		assertEquals(Intent.ACTION_VIEW, qq.getAction());
		// Chat starts a view intent whose data carries the uin parameter.
		assertTrue(qq.getDataString().contains("uin=10000"));

		tapItemRow(detail, "华电科技加盟项目2");
		// peekNextStartedActivity waits without taking the intent, so started can still take it.
		// The join-in page opens only after a wait, unlike the rows above.
		waitFor("the join-in page", () -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent joinIn = started(detail);
		assertEquals(BrandDetailHonorActivity.class.getName(), joinIn.getComponent().getClassName());
		assertEquals("华电科技", joinIn.getStringExtra("title"));
		// The extras carry the company name as the title and the project's HTML text as the
		// content.
		assertEquals("<p>华电科技加盟项目2的说明。</p>", joinIn.getStringExtra("content"));
	}

	@Test
	public void brandDetailCollectsSharesCommentsAndOpensFeedbackAndThePrizeDraw() {
		TabMainActivity main = start();
		BrandDetailActivity detail = company(main, "远航电子");
		// The first tap adds the company to the favourites and the second removes it. The
		// CollectionModel built with "company" and menu "14" reports item 1050 collected between
		// the two taps.
		tap(detail, "收藏");
		assertEquals("已添加入收藏夹！", ShadowToast.getTextOfLatestToast());
		assertTrue(new CollectionModel<BrandObject>("company", "14").isCollection("1050"));
		tap(detail, "收藏");
		assertEquals("已从收藏夹中移除！", ShadowToast.getTextOfLatestToast());
		assertFalse(new CollectionModel<BrandObject>("company", "14").isCollection("1050"));

		tap(detail, "分享");
		// The share text is the company name, then a page URL built from the member id, menu 14
		// and item 1050.
		assertEquals("远航电子： http://data.example/company-" + ProjectConfig.DEFAULT_MEMBER_ID + "-14-1050.html", shared(detail));

		tap(detail, "看评论");
		// Without a login, comments and the prize draw only show this login prompt.
		assertEquals("您尚未登录，请登录后再访问！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		tapItemRow(detail, "抽奖");
		assertEquals("您尚未登录，请登录后再访问！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(loading());

		logIn();
		tap(detail, "写评论");
		// After logIn the comment dialog opens; its text views, joined with "|", start with the
		// back label, the company name and the no-comments text.
		assertTrue(commentPage(), commentPage().startsWith("返回|远航电子|还没有评论|"));
		shownDialog().dismiss();

		tapItemRow(detail, "抽奖");
		waitFor("the prize draw", () -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent prize = started(detail);
		assertEquals(ADWebView.class.getName(), prize.getComponent().getClassName());
		assertTrue(prize.getStringExtra("webview_url").startsWith("http://data.example/appdemo/lottery/"));
		assertFalse(loading());
		// A session id the server does not accept makes the prize draw fail with an error dialog
		// whose message ends in LOGIN_TIMEOUT, and the loading dialog is closed after it.
		new UserInfoSharedPreferences(RuntimeEnvironment.getApplication()).saveSeeionId("expired");
		tapItemRow(detail, "抽奖");
		waitFor("the refusal", () -> errorShown() != null);
		assertTrue(errorShown().endsWith("LOGIN_TIMEOUT"));
		assertFalse(loading());

		tapItemRow(detail, "宝贵意见");
		Intent advice = started(detail);
		assertEquals(BrandAdviceActivity.class.getName(), advice.getComponent().getClassName());
		// The feedback page gets the company id and name as extras.
		assertEquals("1050", advice.getStringExtra("companyId"));
		assertEquals("远航电子", advice.getStringExtra("Topic"));
	}

	@Test
	public void aCompanyPageThatFoundNothingIgnoresShareAndComments() {
		start();
		// Item 9999 finds nothing, so the page shows its return prompt once loading ends.
		BrandDetailActivity detail = (BrandDetailActivity) open(new Intent(RuntimeEnvironment.getApplication(), BrandDetailActivity.class)
				.putExtra("menuID", "14").putExtra("itemID", "9999"));
		loaded();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("暂时没有容内,确定返回上一页?", shadowOf(ask).getMessage());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 取消: stays on the page
		tap(detail, "分享");
		// Logging in first shows that the login check is not what makes the comment tap do
		// nothing.
		logIn();
		tap(detail, "写评论");
		// Neither share nor comment started an activity or left a dialog up on the empty page.
		assertNull(started(detail));
		assertNull(shownDialog());
	}

	@Test
	public void brandTreeOpensTheCompaniesOfTheTappedSeries() {
		TabMainActivity main = start();
		// The 品牌分类 home tile opens a tab activity whose page is the series tree.
		FragmentActivity tree = tile(main, "品牌分类");
		BrandListMenuActivity menu = (BrandListMenuActivity) page(tree);
		waitFor("the series", () -> list(menu.getView(), "华南") != null);
		tapRow(list(menu.getView(), "华南"), "华南");
		// Tapping a series starts another fragment activity, whose page is that series' company
		// list.
		FragmentActivity leaf = (FragmentActivity) follow(tree);
		BrandActivity list = (BrandActivity) page(leaf);
		ListView rows = (ListView) list.getView().findViewById(R.id.liststyle_lv_content);
		// The wait ends once the list has an adapter and the loading dialog has closed.
		waitFor("the 华南 companies", () -> rows.getAdapter() != null && !loading());
		assertEquals(Arrays.asList("岭南家具", "南方灯饰"), rows(rows, R.id.custom_content_lv_item_tv_title));
		tapRow(rows, "南方灯饰");
		BrandDetailActivity detail = (BrandDetailActivity) follow(leaf);
		waitFor("the company page", () -> text(detail.getWindow().getDecorView(), "南方灯饰") != null);
		// The company page loaded without showing an error dialog.
		assertNull(errorShown());
	}
}
