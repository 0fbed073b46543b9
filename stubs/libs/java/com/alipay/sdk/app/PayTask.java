// Stand-in for the Alipay client (com.alipay.sdk.app.PayTask), which no Maven registry serves. It
// takes no payment: every order is answered "not paid" (resultStatus 6001, as when the user
// leaves the cashier), unless a test's own call to setAnswer sets another answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public static final String NOT_PAID = "resultStatus={6001};memo={未支付};result={}";

	private static String answer = NOT_PAID;
	private static String lastOrderInfo;

	public PayTask(Activity activity) {
	}

	/** The client's answer to the order: "resultStatus={code};memo={text};result={...}". */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		// Answers at once; Alipay's pay blocks until its cashier closes.
		synchronized (PayTask.class) {
			lastOrderInfo = orderInfo;
			return answer;
		}
	}

	/** Tests only: the answer every later pay gives. */
	public static synchronized void setAnswer(String result) {
		answer = result;
	}

	/** The order info the last pay was given. */
	public static synchronized String getLastOrderInfo() {
		return lastOrderInfo;
	}
}
