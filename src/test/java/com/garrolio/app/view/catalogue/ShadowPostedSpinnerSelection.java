package com.garrolio.app.view.catalogue;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.Handler;
import android.os.Looper;
import android.widget.AbsSpinner;
import android.widget.AdapterView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Robolectric's AbsSpinner reports setSelection(int) to the OnItemSelectedListener at once, inside
 * the call; a device reports it after the next layout. CustomGalleryView (list style 4) fills the
 * indicator dots after its setSelection call, so the report has to come later, as on a device.
 */
@Implements(AbsSpinner.class)
public class ShadowPostedSpinnerSelection extends ShadowAbsSpinner {
	@RealObject
	private AbsSpinner spinner;

	@Implementation
	protected void setSelection(final int position) {
		reflector(AbsSpinnerReflector.class, spinner).setSelection(position);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				AdapterView.OnItemSelectedListener l = spinner.getOnItemSelectedListener();
				if (l != null && spinner.getAdapter() != null && position < spinner.getAdapter().getCount()) {
					l.onItemSelected(spinner, spinner.getSelectedView(), position, spinner.getAdapter().getItemId(position));
				}
			}
		});
	}

	@ForType(AbsSpinner.class)
	interface AbsSpinnerReflector {
		@Direct
		void setSelection(int position);
	}
}
