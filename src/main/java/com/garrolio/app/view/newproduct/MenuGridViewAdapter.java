/*
 * Adapter for the menu grid on the new-products page, where each tile shows the menu's picture and
 * title. getView inflates a tile only when there is none to recycle, caps the title width at that
 * point and keeps the views in a ViewHolder. It then sets the title and picture on every call.
 */
package com.garrolio.app.view.newproduct;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.image.ImageManager2;
import com.garrolio.app.view.MenuObject;
import com.garrolio.app.view.util.ADUtil;

import java.util.List;

/**
 * Tiles of the menu grid on the new-products page: the menu's picture and title. Four tiles fit
 * the screen width.
 */
public class MenuGridViewAdapter extends BaseAdapter {
	private Context mContext;
	private List<MenuObject> menuObjects;
	private int screenWidthPX;

	public MenuGridViewAdapter(Context context, List<MenuObject> menuObjects, int screenWidthPX) {
		mContext = context;
		this.menuObjects = menuObjects;
		this.screenWidthPX = screenWidthPX;
	}

	@Override
	public int getCount() {
		// One tile per menu, with no paging or filtering.
		return menuObjects.size();
	}

	@Override
	public Object getItem(int position) {
		return menuObjects.get(position);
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
			// Inflated with no parent, so the tile takes its layout parameters from the grid.
			view = LayoutInflater.from(mContext).inflate(R.layout.menu_list_item, null);
			holder = new ViewHolder();
			holder.img = (ImageView) view.findViewById(R.id.img_home_item_img);
			holder.title = (TextView) view.findViewById(R.id.tv_home_menu_itme_title);
			// The title is capped at a quarter of the screen; at 1080 px that is 270 px. The cap
			// is set only when the tile is inflated.
			holder.title.setMaxWidth(screenWidthPX / 4);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		MenuObject menuObject = menuObjects.get(position);
		holder.title.setText(menuObject.getTitle());
		// Cleared so a recycled tile never keeps the previous menu's picture when this menu has
		// none.
		holder.img.setImageDrawable(null);
		// getPicUrl() completes the address, so an empty picture gives the bare image host.
		if (!ADUtil.isNull(menuObject.getPicUrl()) && !menuObject.getPicUrl().endsWith("/img/")) {
			// A menu whose address ends in /img/ keeps the cleared, empty image view.
			ImageManager2.from(mContext).displayImage(holder.img, menuObject.getPicUrl(), 0);
		}
		return view;
	}

	private static class ViewHolder {
		ImageView img;
		TextView title;
	}
}
