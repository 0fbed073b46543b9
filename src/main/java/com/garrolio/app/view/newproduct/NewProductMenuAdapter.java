package com.garrolio.app.view.newproduct;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.view.MenuObject;
import com.garrolio.app.view.TabManagerActivity;

import java.util.List;

/**
 * One list row holding the "middle" menus as a two-line grid that scrolls sideways (four tiles per
 * screen width); a tile opens its menu in TabManagerActivity.
 */
public class NewProductMenuAdapter extends BaseAdapter {
	private Context mContext;
	private List<MenuObject> menuObjects;
	private int screenWidthPX;

	/**
	 * Only the pixel width is kept; every tile width below comes from it.
	 */
	public NewProductMenuAdapter(Context context, List<MenuObject> menuObjects, int screenWidthPX,
			int screenWidthDP, String menuId) {
		mContext = context;
		this.menuObjects = menuObjects;
		this.screenWidthPX = screenWidthPX;
	}

	@Override
	public int getCount() {
		// The whole menu list lives in one row; no row without menus.
		return menuObjects.size() > 0 ? 1 : 0;
	}

	@Override
	public Object getItem(int position) {
		// The single row stands for all menus, so it hands back the whole list rather than one
		// entry.
		return menuObjects;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.aaa_menu_list_item, parent, false);
		}
		GridView gridView = (GridView) view.findViewById(R.id.gridview);
		// A new grid adapter is built on every bind, so a recycled row always shows the current
		// list.
		MenuGridViewAdapter adapter = new MenuGridViewAdapter(mContext, menuObjects, screenWidthPX);
		int count = adapter.getCount();
		// Two lines: 7 menus give 4 columns; at least 4 columns, a quarter of the screen each.
		int columns = count % 2 == 0 ? count / 2 : count / 2 + 1;
		if (columns <= 3) {
			columns = 4;
		}
		// Four or fewer menus sit in one line of that many columns; for example, 3 menus take 3
		// quarter-width columns.
		int numColumns = count <= 4 ? count : columns;
		int itemWidth = screenWidthPX / 4;
		// The grid is as wide as its columns, so with 10 menus it gets 5 columns, or 5/4 of the
		// screen, and the row scrolls sideways.
		gridView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth * numColumns,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		gridView.setColumnWidth(itemWidth);
		// NO_STRETCH keeps every column at exactly a quarter of the screen.
		gridView.setStretchMode(GridView.NO_STRETCH);
		gridView.setNumColumns(numColumns);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The chosen menu goes to TabManagerActivity through its static field, set before
				// the start, not through intent extras.
				TabManagerActivity.menuObject = menuObjects.get(position);
				Intent intent = new Intent();
				intent.setClass(mContext, TabManagerActivity.class);
				mContext.startActivity(intent);
			}
		});
		return view;
	}
}
