/*
 * Checks that ShowErrorDialog puts its message in the dialog and that its first button both closes
 * the dialog and runs the callback once. The constructor shows the dialog by itself, since the
 * test only reads the latest dialog afterwards.
 */
package com.garrolio.app.view.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.view.custom.TestCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShowErrorDialogTest {

	@Test
	public void retryClosesTheDialogAndCallsTheScreenAgain() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A one-element array lets the anonymous callback count calls.
		final int[] retries = { 0 };
		new ShowErrorDialog(activity, "加载失败", new TestCallBack() {
			@Override
			public void execute() {
				retries[0]++;
			}
		});

		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("加载失败", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
		LinearLayout buttons = (LinearLayout) dialog.findViewById(R.id.dialog_button_group);
		// The retry button is the group's first child and carries the redo string.
		TextView retry = (TextView) buttons.getChildAt(0);
		assertEquals(activity.getString(R.string.redo), retry.getText().toString());
		retry.performClick();

		// One click runs the callback exactly once and closes the dialog.
		assertEquals(1, retries[0]);
		assertFalse(dialog.isShowing());
	}
}
