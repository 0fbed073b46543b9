/*
 * Feeds a list of menu models into a ListView and shows each entry's name in one TextView taken
 * from the given row layout. Rows are recycled: a newly inflated row keeps its TextView in a small
 * holder stored as the view's tag, and a reused row reads it back instead of calling findViewById
 * again.
 */
package com.garrolio.app.view.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;

import java.util.List;

public class LGProdeuctMenuAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<LGProdeuctMenuModel> lgAlerts; // 数据
	private int resource; // listitem的layout

	public LGProdeuctMenuAdapter(Context context, List<LGProdeuctMenuModel> lgAlerts, int resource) {
		this.lgAlerts = lgAlerts;
		this.resource = resource;
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Only swaps the backing list; the view is not told, so callers must call notifyDataSetChanged
	 * afterwards.
	 */
	public void setData(List<LGProdeuctMenuModel> lgAlertList) {
		this.lgAlerts = lgAlertList;
	}

	@Override
	public int getCount() {
		return lgAlerts.size();
	}

	@Override
	public Object getItem(int position) {
		return lgAlerts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	/**
	 * Holder kept in the row's tag so recycled rows skip the view lookup.
	 */
	private final class ViewCache_LGAlerts {
		public TextView lgAlertName;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		TextView lg_alert_item_name_View;
		if (contentView == null) {
			// Inflated without a parent, so the row root's layout params are not resolved against
			// the ListView.
			contentView = inflater.inflate(resource, null);
			lg_alert_item_name_View = (TextView) contentView.findViewById(R.id.lg_prodcut_menu_item_name);
			// 使用自定义的一个缓存
			ViewCache_LGAlerts cache = new ViewCache_LGAlerts();
			// 分别设置缓存控件的内容
			cache.lgAlertName = lg_alert_item_name_View;
			contentView.setTag(cache);
		} else {
			ViewCache_LGAlerts cache = (ViewCache_LGAlerts) contentView.getTag();
			lg_alert_item_name_View = cache.lgAlertName;
		}
		LGProdeuctMenuModel alerts = lgAlerts.get(position);
		// 通过缓存的控件显示条目名称
		lg_alert_item_name_View.setText(alerts.getName().toString());
		return contentView;
	}
}
