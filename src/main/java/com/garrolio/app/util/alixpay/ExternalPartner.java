package com.garrolio.app.util.alixpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.ConfigSharedPreferences;

/**
 * 支付宝支付: builds the order info from the partner and seller ids in the config preferences,
 * hands it to the Alipay client off the main thread and tells the user the answer.
 */
public class ExternalPartner {
	/** The client's resultStatus for a completed payment. */
	private static final String PAID = "9000";

	private final Activity activity;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ExternalPartner(Activity activity) {
		this.activity = activity;
	}

	public void pay(String orderNo, String subject, String price, String body) {
		final String orderInfo = getOrderInfo(orderNo, subject, price, body);
		// PayTask.pay blocks until the Alipay client answers, so it runs on its own thread. The
		// toast is posted back to the main looper.
		new Thread() {
			@Override
			public void run() {
				final String result = new PayTask(activity).pay(orderInfo, true);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Anything other than 9000, including a missing status, is shown as not
						// paid.
						boolean paid = PAID.equals(getResultStatus(result));
						Toast.makeText(activity, paid ? R.string.alipay_paid : R.string.alipay_not_paid,
								Toast.LENGTH_LONG).show();
					}
				});
			}
		}.start();
	}

	private String getOrderInfo(String orderNo, String subject, String price, String body) {
		ConfigSharedPreferences cSP = new ConfigSharedPreferences(activity);
		// The fields are joined in this order, each value wrapped in double quotes. price is
		// passed through as text, for example "0.01".
		return "partner=\"" + cSP.getAliPId() + "\""
				+ "&seller_id=\"" + cSP.getSellerId() + "\""
				+ "&out_trade_no=\"" + orderNo + "\""
				+ "&subject=\"" + subject + "\""
				+ "&body=\"" + body + "\""
				+ "&total_fee=\"" + price + "\""
				+ "&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\""
				+ "&_input_charset=\"utf-8\"";
	}

	/** The code in "resultStatus={code};...", or "" when the answer has none. */
	private static String getResultStatus(String result) {
		String key = "resultStatus={";
		int start = result == null ? -1 : result.indexOf(key);
		if (start < 0) {
			return "";
		}
		start += key.length();
		int end = result.indexOf('}', start);
		// For example, "resultStatus={9000};memo={}" gives "9000". A brace that is never closed
		// gives "".
		return end < 0 ? "" : result.substring(start, end);
	}
}
