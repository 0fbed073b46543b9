/*
 * showDialog inflates the loading layout, shows it and returns it; the caller keeps that dialog
 * for cancel, which does nothing when it is null or already closed.
 */
package com.garrolio.app.view.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;

/**
 * The "loading" dialog shown while a screen fetches its data.
 */
public class LoadDialogUtil {
	private Context context;

	public LoadDialogUtil(Context context) {
		this.context = context;
	}

	public AlertDialog showDialog() {
		View view = LayoutInflater.from(context).inflate(R.layout.p_dialog, null);
		AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
		// Outside touches cannot close it, though the back key still can.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}

	public static void cancel(AlertDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
