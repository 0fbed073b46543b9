/*
 * Grid adapter for menus, where each cell shows a menu's icon and title. getView inflates a cell
 * only when there is no view to recycle. It styles the title from the middle-menu settings at that
 * moment and keeps the views in a ViewHolder. It then fills the text and icon on every call.
 */
package com.garrolio.app.view.more;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.ConfigSharedPreferences;
import com.garrolio.app.image.ImageManager2;
import com.garrolio.app.view.MenuObject;
import com.garrolio.app.view.util.ADUtil;

import java.util.List;

/**
 * 菜单宫格的适配器（图标 + 标题），用于首页样式6、7和"更多"页。
 * 标题颜色和是否显示取配置里的中部菜单设置，与 TabMenuAdapter 相同。
 */
public class MoreMenuAdapter extends BaseAdapter {
	private Activity context;
	private List<MenuObject> lists;

	public MoreMenuAdapter(Activity context, List<MenuObject> lists) {
		this.context = context;
		this.lists = lists;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the MenuObject, so callers must index their own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		MenuObject menu = lists.get(position);
		ViewHolder viewholder;
		if (view == null) {
			// Inflated with no parent, so the cell's root layout parameters come from the grid
			// rather than the layout file.
			view = LayoutInflater.from(context).inflate(R.layout.gv_more_menu_item, null);
			viewholder = new ViewHolder();
			viewholder.title = (TextView) view.findViewById(R.id.tv_home_menu_itme_title);
			viewholder.icon = (ImageView) view.findViewById(R.id.img_home_item_img);
			// Settings are read only when a new cell is inflated, so recycled cells keep the style
			// they were given at that time.
			ConfigSharedPreferences cSP = new ConfigSharedPreferences(context);
			if (!ADUtil.isNull(cSP.getMidColor())) {
				// Color.parseColor throws IllegalArgumentException on a string it cannot read as a
				// color.
				viewholder.title.setTextColor(Color.parseColor(cSP.getMidColor()));
			}
			// The title is hidden only when a status is set and is not "1"; when no status is set,
			// the title shows.
			if (!ADUtil.isNull(cSP.getMidStatus()) && !cSP.getMidStatus().equals("1")) {
				viewholder.title.setVisibility(View.GONE);
			}
			view.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) view.getTag();
		}
		// Title and icon are set on every call because a recycled cell still shows the previous
		// menu.
		viewholder.title.setText(menu.getTitle());
		// getPicUrl is passed through as is, without going through
		// HttpConnectionContent.getImageUrlString.
		ImageManager2.from(context).displayImage(viewholder.icon, menu.getPicUrl(), 0);
		return view;
	}

	private static class ViewHolder {
		private TextView title;
		private ImageView icon;
	}
}
