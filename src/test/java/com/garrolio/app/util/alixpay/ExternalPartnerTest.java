/*
 * Runs ExternalPartner.pay from a bare activity, with the partner and seller ids stored in the
 * "setting" preferences. It then inspects the order string that PayTask recorded and the toast
 * shown afterwards.
 */
package com.garrolio.app.util.alixpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.alipay.sdk.app.PayTask;
import com.daldeto.EnterpriseApplicationTabForzszsf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExternalPartnerTest {

	@Test
	public void payHandsTheOrderToAlipayAndTellsTheUserItIsNotPaid() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// commit writes the values synchronously, so they are in place before pay reads them.
		activity.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
				.putString("ali_pid", "2088001").putString("sellerid", "shop@example.com").commit();

		new ExternalPartner(activity).pay("20150301001", "茶具套装", "128.50", "茶具套装");
		// The payment runs off the main thread: this polls up to 500 times, 10 ms apart, running
		// main-looper work until a toast appears.
		for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}

		// The stored partner and seller ids must appear in the order, alongside the trade number,
		// subject and fee passed to pay.
		String order = PayTask.getLastOrderInfo();
		assertTrue(order, order.contains("partner=\"2088001\"") && order.contains("seller_id=\"shop@example.com\""));
		assertTrue(order, order.contains("out_trade_no=\"20150301001\""));
		assertTrue(order, order.contains("subject=\"茶具套装\"") && order.contains("total_fee=\"128.50\""));
		// The toast shown at the end is the not-paid message.
		assertEquals(activity.getString(R.string.alipay_not_paid), ShadowToast.getTextOfLatestToast());
	}
}
