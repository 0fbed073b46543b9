/*
 * The constructor builds, fills and shows the dialog at once, so creating the object is all a
 * caller does. The retry button, when there is one, is added before the confirm button, and each
 * button gets an equal share of the row.
 */
package com.garrolio.app.view.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.view.custom.TestCallBack;

/**
 * Shows an error message as soon as it is made. Given a TestCallBack it also offers a retry,
 * which closes the dialog and calls execute().
 */
public class ShowErrorDialog {
	private AlertDialog dialog;

	public ShowErrorDialog(Context context, String message) {
		this(context, message, null);
	}

	public ShowErrorDialog(Context context, String message, final TestCallBack callBack) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);
		((TextView) view.findViewById(R.id.dialog_title)).setText(R.string.widgets_dialog_error_title);
		((TextView) view.findViewById(R.id.dialog_message)).setText(message);
		LinearLayout buttons = (LinearLayout) view.findViewById(R.id.dialog_button_group);
		dialog = new AlertDialog.Builder(context).setView(view).create();
		if (callBack != null) {
			addButton(context, buttons, R.string.redo, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog closes before execute runs, so whatever the retry shows is not
					// covered by this one.
					dialog.dismiss();
					callBack.execute();
				}
			});
		}
		addButton(context, buttons, R.string.common_btn_enter_title, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void addButton(Context context, LinearLayout group, int text, View.OnClickListener listener) {
		Button button = new Button(context);
		button.setText(text);
		button.setOnClickListener(listener);
		// Width 0 with weight 1 splits the row evenly, so one button fills it and two take half
		// each.
		group.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
	}
}
