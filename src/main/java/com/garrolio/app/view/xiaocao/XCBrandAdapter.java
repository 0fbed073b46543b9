/*
 * One-row list adapter whose single row holds a GridView laid out as a horizontal strip, with one
 * column per Advertising item. getView sizes each column as a quarter of the screen width after
 * margins and makes the grid wide enough for every item. It fills the grid from a fresh
 * XCBrandGridViewAdapter and opens BrandDetailActivity with the menu id and the clicked item's id.
 * The static dip2px and px2dip helpers convert between density-independent pixels and pixels.
 */
package com.garrolio.app.view.xiaocao;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.view.MenuObject;
import com.garrolio.app.view.TabManagerActivity;
import com.garrolio.app.view.brand.BrandDetailActivity;
import com.garrolio.app.view.exhibition.ExhibitionObject;
import com.garrolio.app.view.util.Advertising;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XCBrandAdapter extends BaseAdapter {
	/** The m list. */
	private ArrayList<HashMap<String, Integer>> mList;
	private ArrayList<HashMap<String, Integer>> mGist;

	/** The m context. */
	private Context mContext;

	// menuID is String type
	public static final String MENU_ID = "menuID";
	// itemID is String type
	public static final String ITEM_ID = "itemID";

	public static final String ID = "id";

	private int screenWidthDP;
	private int screenWidthPX;

	/**
	 * Menu id passed through unchanged as the MENU_ID extra of each detail intent.
	 */
	private String Menu_id;

	/**
	 * Row holder: gv is looked up once per inflated view, while ga is rebuilt on every bind.
	 */
	public static class ViewHolder {
		GridView gv;
		XCBrandGridViewAdapter ga;

	}

	private List<Advertising> temNewProductObjects;
	private List<ExhibitionObject> headList;
	private List<String> serieStrings;

	private int cWidth = 120;

	// 水平间距5像素
	private int hSpacing = 5;

	/**
	 * sWidthPX drives every width calculation; Menunid is forwarded to BrandDetailActivity.
	 */
	public XCBrandAdapter(Context context, List<Advertising> infoist,
			int sWidthPX, int sWidth, String Menunid) {
		temNewProductObjects = infoist;
		mContext = context;
		screenWidthDP = sWidth;
		screenWidthPX = sWidthPX;
		Menu_id = Menunid;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	public int getCount() {
		// Always one row, because all items are shown inside that row's grid.
		return 1;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	public Object getItem(int position) {
		// Indexes the advertising list directly; with a count of 1 the list asks only for position
		// 0.
		return temNewProductObjects.get(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	public long getItemId(int position) {
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	public View getView(final int index, View v, final ViewGroup parent) {
		ViewHolder holder;
		if (v == null) {
			holder = new ViewHolder();
			// Inflated against the parent but not attached, so the parent's layout params apply.
			v = LayoutInflater.from(mContext).inflate(R.layout.aaa_menu_list_item,
					parent, false);
			holder.gv = (GridView) v.findViewById(R.id.gridview);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		// 减去10dp边距和三个水平间距后四列平分宽度
		int px10dp = dip2px(mContext, 10);
		// Four columns fill the screen after a 10 dp margin and three 5 px gaps, e.g. 1080 px at
		// density 3 gives (1080 - 30 - 15) / 4 = 258 px.
		int itemWidth = (screenWidthPX - px10dp - hSpacing * 3) / 4;

		holder.ga = new XCBrandGridViewAdapter(mContext, temNewProductObjects,
				screenWidthPX);
		// One column per item, so the grid is a single row whatever the item count.
		int columnCount = holder.ga.getCount();
		// 按列数计算GridView总宽度
		LinearLayout.LayoutParams gridparams = new LinearLayout.LayoutParams((itemWidth + hSpacing)
				* columnCount - hSpacing, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Grid width is columns times (itemWidth + gap) minus the trailing gap, e.g. 6 items of
		// 258 px give 263 * 6 - 5 = 1573 px, so the strip exceeds the screen once it holds more
		// than four items.
		holder.gv.setLayoutParams(gridparams);
		holder.gv.setColumnWidth(itemWidth);

		holder.gv.setHorizontalSpacing(hSpacing);

		// NO_STRETCH keeps columns at itemWidth so the computed grid width matches.
		holder.gv.setStretchMode(GridView.NO_STRETCH);
		holder.gv.setNumColumns(columnCount);
		// 设置 Adapter
		holder.gv.setAdapter(holder.ga);
		holder.gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				Intent intent = new Intent();
				intent.setClass(mContext, BrandDetailActivity.class);
				intent.putExtra(MENU_ID, Menu_id);
				// arg2 is the grid position, which equals the index in the list this adapter
				// shares with the grid adapter.
				intent.putExtra(ITEM_ID, temNewProductObjects.get(arg2).getId());
				mContext.startActivity(intent);
			}
		});
		return v;
	}

	/*
	 * to child
	 */
	private void selectItem(final MenuObject mo) {
		// The MenuObject is handed over through a static field, which is set before the activity
		// starts.
		TabManagerActivity.menuObject = mo;
		Intent intent = new Intent();
		intent.setClass(mContext, TabManagerActivity.class);
		mContext.startActivity(intent);
	}

	/**
	 * Sets the mall list view bar.
	 * 
	 * @param imv
	 *            the imv
	 * @param mBitmap
	 *            the m bitmap
	 */
	private void setMallListViewBar(final ImageView imv,
			final Bitmap mBitmap, final int baseW ) {
		BitmapDrawable bd = new BitmapDrawable(mBitmap);
		android.view.ViewGroup.LayoutParams imageparams = imv
				.getLayoutParams();
		// Scales the height to keep the bitmap's aspect ratio at width baseW, e.g. a 400x200
		// bitmap at baseW 300 gives 150.
		imageparams.height = (int) ((float) mBitmap.getHeight() * baseW / mBitmap
				.getWidth());
		imageparams.width = baseW;
		imv.setLayoutParams(imageparams);
		imv.setBackgroundDrawable(bd);
	}

	/**
	 * Px2dip.
	 * 
	 * @param context
	 *            the context
	 * @param pxValue
	 *            the px value
	 * @return the int
	 */
	public static int px2dip(final Context context, final float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest value by adding 0.5 before truncating, e.g. 45 px at density 3
		// gives 15.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Dip2px.
	 * 
	 * @param context
	 *            the context
	 * @param dipValue
	 *            the dip value
	 * @return the int
	 */
	public static int dip2px(final Context context, final float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding in the other direction, e.g. 10 dp at density 1.5 gives 15.5, truncated to
		// 15.
		return (int) (dipValue * scale + 0.5f);
	}
}
