/*
 * Adapter for the new-products list, where each row is a product group with a one-line grid of its
 * products. getView binds the group's name and banner. It sizes the grid so that three cells fill
 * the screen width, then gives the grid a fresh ProductCellAdapter and a click listener for that
 * row's products. The inner adapter draws each product cell from its map of strings.
 */
package com.garrolio.app.view.newproduct;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.image.ImageManager2;
import com.garrolio.app.view.product.ProductDetailActivity;
import com.garrolio.app.view.util.ADUtil;

import java.util.HashMap;
import java.util.List;

/**
 * One row per product group (pro_expand): the group's name and picture, then its products as a
 * one-line grid that scrolls sideways. A product opens ProductDetailActivity for the given menu.
 */
public class ListViewAdapter extends BaseAdapter {
	/**
	 * Intent extra keys that ProductDetailActivity receives: the menu that opened it and the
	 * product ID.
	 */
	public static final String MENU_ID = "menuID";
	public static final String ITEM_ID = "itemID";
	private Context mContext;
	private List<NewProductObject> groups;
	private int screenWidthPX;
	private String menuId;
	/**
	 * Gap in pixels between cells; it also sets the total grid width.
	 */
	private int hSpacing = 5;

	public ListViewAdapter(Context context, List<NewProductObject> groups, int screenWidthPX,
			int screenWidthDP, String menuId) {
		mContext = context;
		this.groups = groups;
		this.screenWidthPX = screenWidthPX;
		this.menuId = menuId;
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.aaa_list_item, parent, false);
			holder = new ViewHolder();
			holder.topImg = (ImageView) view.findViewById(R.id.mall_item_top);
			holder.name = (TextView) view.findViewById(R.id.tv_mall_item_top);
			holder.gridView = (GridView) view.findViewById(R.id.gridview);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		NewProductObject group = groups.get(position);
		holder.name.setText(group.getName());
		// Cleared first so a recycled row never shows the previous group's banner; with no banner,
		// it stays empty.
		holder.topImg.setImageDrawable(null);
		if (!ADUtil.isNull(group.getTopBarImg())) {
			ImageManager2.from(mContext).displayImage(holder.topImg,
					HttpConnectionContent.getImageUrlString(group.getTopBarImg()), 0);
		}
		// Captured per bind, so the click listener always reads this row's products and not those
		// of a recycled row.
		final List<HashMap<String, String>> products = group.getList();
		// Three products per screen width, all on one line.
		int itemWidth = (screenWidthPX - hSpacing * 2) / 3;
		// For a width of 1080 px, itemWidth is (1080 - 10) / 3 = 356, and four products give (356
		// + 5) * 4 - 5 = 1439 px; an empty group gives -5, which is held at 0.
		holder.gridView.setLayoutParams(new LinearLayout.LayoutParams(
				Math.max((itemWidth + hSpacing) * products.size() - hSpacing, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT));
		holder.gridView.setColumnWidth(itemWidth);
		holder.gridView.setHorizontalSpacing(hSpacing);
		holder.gridView.setStretchMode(GridView.NO_STRETCH);
		// At least one column is set, so an empty group never asks for zero columns.
		holder.gridView.setNumColumns(Math.max(products.size(), 1));
		// A new inner adapter is made on every bind, since each row holds its own product list.
		holder.gridView.setAdapter(new ProductCellAdapter(products));
		holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(mContext, ProductDetailActivity.class);
				intent.putExtra(MENU_ID, menuId);
				// The clicked position indexes the same list the inner adapter draws, and its "ID"
				// entry becomes the product ID.
				intent.putExtra(ITEM_ID, products.get(position).get("ID"));
				mContext.startActivity(intent);
			}
		});
		return view;
	}

	private static class ViewHolder {
		ImageView topImg;
		TextView name;
		GridView gridView;
	}

	/** The products of one group: picture, name and price ("面议" for 0). */
	private class ProductCellAdapter extends BaseAdapter {
		private List<HashMap<String, String>> products;

		ProductCellAdapter(List<HashMap<String, String>> products) {
			this.products = products;
		}

		@Override
		public int getCount() {
			return products.size();
		}

		@Override
		public Object getItem(int position) {
			return products.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				// There is no holder here, so every bind looks the views up again by id.
				view = LayoutInflater.from(mContext).inflate(R.layout.aaa_gridview_item, null);
			}
			// A price of "0.0" shows 面议, while "12.5" shows ¥12.5.
			HashMap<String, String> product = products.get(position);
			ImageView img = (ImageView) view.findViewById(R.id.gridview_iv);
			((TextView) view.findViewById(R.id.topic)).setText(product.get("topic"));
			// NewProductModel hands prices over as floats ("0.0" when there is none).
			String price = product.get("price");
			((TextView) view.findViewById(R.id.price)).setText(
					ADUtil.isNull(price) || Float.parseFloat(price) == 0 ? "面议" : "¥" + price);
			// Cleared before loading, so a cell with no img shows no picture instead of a recycled
			// one.
			img.setImageDrawable(null);
			if (!ADUtil.isNull(product.get("img"))) {
				ImageManager2.from(mContext).displayImage(img,
						HttpConnectionContent.getImageUrlString(product.get("img")), 0);
			}
			return view;
		}
	}
}
