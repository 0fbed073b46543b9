/*
 * Shows a list of advertised products as a single horizontal row inside one list item. getView
 * inflates that item, wraps the same product list in an XCProductGridViewAdapter, and sizes the
 * GridView with one column per product. Tapping a cell opens ProductDetailActivity with the
 * constructor's menu id and the tapped product's id. Static helpers convert between dp and pixels
 * by display density.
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
import com.garrolio.app.ProjectConfig;
import com.garrolio.app.view.MenuObject;
import com.garrolio.app.view.TabManagerActivity;
import com.garrolio.app.view.exhibition.ExhibitionObject;
import com.garrolio.app.view.product.ProductDetailActivity;
import com.garrolio.app.view.util.Advertising;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XCProductAdapter extends BaseAdapter {
	private Context mContext;
	public static final String ITEM_ID="itemID";
	public static final String ID="id";
	public static final String MENU_ID="menuID";
	private List<ExhibitionObject> headList;
	private List<String> serieStrings;
	private ArrayList<HashMap<String, Integer>> mList;
	private ArrayList<HashMap<String, Integer>> mGist;
	private int screenWidthPX;
	private int screenWidthDP;
	private String Menu_id;
	// 每个Item的宽
	private int cWidth = 120;
	/**
	 * Gap in pixels between grid columns; it is also added once per product to the grid's total
	 * width.
	 */
	private int hSpacing = 5;
	/**
	 * Shared with the inner grid adapter, so a grid position indexes the same product here on
	 * click.
	 */
	private List<Advertising> temNewProductObjects;


	

	public XCProductAdapter(Context context,
			List<Advertising> newProductObjects,int screenWidthPX, int screenWidthDP,String Menunid) {
		super();
		this.temNewProductObjects = newProductObjects;
		this.mContext = context;
		this.screenWidthDP = screenWidthDP;
		this.screenWidthPX = screenWidthPX;
		Menu_id=Menunid;
	}

	@Override
	public int getCount() {

		// Always one row: the whole product list is shown inside that row's grid.
		return 1;
	}

	@Override
	public Object getItem(int position) {

		return temNewProductObjects.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.aaa_menu_list_item, parent, false);
			// 获得容器控件
			holder.gridView = (GridView) convertView
					.findViewById(R.id.gridview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		int imagePadding=dip2px(mContext, 10);
		// 1.获得GridView中要展示的组件

		holder.gridAdapter = new XCProductGridViewAdapter(mContext,
				this.temNewProductObjects, screenWidthPX);
		
		//设置列（一个Item）的宽度
		int countNumber = holder.gridAdapter.getCount();
		// Width is the product count times 6/19 of the screen plus one spacing per product; with
		// SCREEN_WIDTH 1080 and 4 products, 1080*4*6/19 = 1364 plus 20 gives 1384 px, truncated
		// once because the multiplications run first.
		LinearLayout.LayoutParams gvparams = new LinearLayout.LayoutParams(
				ProjectConfig.SCREEN_WIDTH*countNumber *6/19+ countNumber
						* hSpacing, LinearLayout.LayoutParams.WRAP_CONTENT);
		//Item的宽约为屏幕宽度的6/19
		int columnWidth = ProjectConfig.SCREEN_WIDTH*6/19 + 5;
		holder.gridView.setLayoutParams(gvparams);
		// For a 1080-wide screen this is 1080*6/19 = 341 plus 5, i.e. 346 px, the inner adapter's
		// image width plus 5.
		holder.gridView.setColumnWidth(columnWidth);
		holder.gridView.setHorizontalSpacing(hSpacing);
		// 0 is GridView.NO_STRETCH, and the column count equals the product count, so all products
		// stay in one row instead of wrapping.
		holder.gridView.setStretchMode(0);
		holder.gridView.setNumColumns(countNumber);
		holder.gridView.setAdapter(holder.gridAdapter);
		

		holder.gridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					// 点击打开商品详情
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

						Intent intent = new Intent();
						intent.setClass(mContext,
								ProductDetailActivity.class);
						intent.putExtra(MENU_ID, Menu_id);
						// arg2 is the tapped grid position, used directly as an index into the
						// product list.
						intent.putExtra(ITEM_ID, temNewProductObjects.get(arg2).getId());
						mContext.startActivity(intent);
					}
				});

		return convertView;
	}

	private void selectItem(MenuObject menuObject) {

		// Sets TabManagerActivity's static menu field before the activity is started.
		TabManagerActivity.menuObject = menuObject;
		Intent intent = new Intent();
		intent.setClass(mContext, TabManagerActivity.class);
		mContext.startActivity(intent);
	}

	private void setMallListViewBar(ImageView imageView, Bitmap bitmap,
			int screenWidth) {

		BitmapDrawable bd = new BitmapDrawable(bitmap);
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		// Scales the height to keep the bitmap's aspect ratio at the given width; a 200x100 bitmap
		// at width 400 gets height 200.
		params.height = (int) ((float) bitmap.getHeight() * (float) screenWidth
				/ (float) bitmap.getWidth());
		params.width = screenWidth;

		imageView.setLayoutParams(params);
		imageView.setBackgroundDrawable(bd);

	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest; at density 2.0, 25 px gives 12.5 + 0.5
		// = 13 dp.
		return (int) (pxValue / scale + 0.5f);
	}

	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	// 抽取页卡外面容器的相关控件
	public static class ViewHolder {
		XCProductGridViewAdapter gridAdapter;
		GridView gridView;
	}

}
