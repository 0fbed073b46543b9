/*
 * Checks two series adapters on a plain Robolectric Activity, with a FrameLayout as parent so that
 * rows inflate without a list. The series helper builds top-level series, with cid "0" and an
 * empty image, that differ only in id and name.
 */
package com.garrolio.app.view.productlist;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.view.SeriesObject;
import com.garrolio.app.view.productgrid.ProductGridAdapter;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The left pane of a series tree and the series grid show the series they are given. */
@RunWith(RobolectricTestRunner.class)
public class SeriesAdaptersTest {

	private static SeriesObject series(String id, String name) {
		SeriesObject s = new SeriesObject();
		s.setID(id);
		s.setCid("0");
		s.setName(name);
		s.setImg("");
		return s;
	}

	/**
	 * Reads the text of one view in an inflated row.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void leftPaneShowsEachSeriesName() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<SeriesObject> list = Arrays.asList(series("11", "手机"), series("12", "电脑"));
		// The adapter is given the two-item list directly, with no loading involved.
		LeftListMenuAdapter adapter = new LeftListMenuAdapter(activity, list);
		FrameLayout parent = new FrameLayout(activity);

		assertEquals(2, adapter.getCount());
		// getItem returns the position itself, 1, not the series at that position.
		assertEquals(1, adapter.getItem(1));
		View row = adapter.getView(0, null, parent);
		assertEquals("手机", text(row, R.id.left_text));
		// a recycled row shows the new series
		assertEquals("电脑", text(adapter.getView(1, row, parent), R.id.left_text));
	}

	@Test
	public void gridShowsTheSeriesAndTakesNewData() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ProductGridAdapter adapter = new ProductGridAdapter(activity, Arrays.asList(series("21", "家电")));
		FrameLayout parent = new FrameLayout(activity);
		// A single-series list, inflated with no view to recycle.
		assertEquals("家电", text(adapter.getView(0, null, parent), R.id.product_gird_title));

		// setData replaces the list, and both the count and the row at index 1 then come from the
		// new series.
		adapter.setData(Arrays.asList(series("22", "服装"), series("23", "食品")));
		assertEquals(2, adapter.getCount());
		assertEquals("食品", text(adapter.getView(1, null, parent), R.id.product_gird_title));
	}
}
