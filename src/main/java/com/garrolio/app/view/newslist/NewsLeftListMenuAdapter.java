package com.garrolio.app.view.newslist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.view.SeriesObject;

import java.util.List;

/**
 * Left pane of the series tree: one row per series, showing its name. Like the right-pane
 * adapter, getItem returns the position; the screen keeps the list it handed over.
 */
public class NewsLeftListMenuAdapter extends BaseAdapter {
	private Context mContext;
	private List<SeriesObject> list;

	public NewsLeftListMenuAdapter(Context context, List<SeriesObject> list) {
		mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		TextView title;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.left_list_itme, null);
			title = (TextView) view.findViewById(R.id.left_text);
			view.setTag(title);
		} else {
			title = (TextView) view.getTag();
		}
		title.setText(list.get(position).getName());
		return view;
	}
}
