/*
 * Binds a list of SuperUserObj to rows that each show the entry's user name, reusing recycled row
 * views through a holder stored in the view tag. getItem and getItemId both return the position;
 * the click handler in CompanyActivity casts that value to an index into its own list.
 */
package com.garrolio.app.view.company;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;

import java.util.List;

public class CompanyAdapter extends BaseAdapter {

	private List<SuperUserObj> list;
	private Context mContext;

	public CompanyAdapter(Context context, List<SuperUserObj> list) {
		this.mContext = context;
		this.list = list;
	}
	/**
	 * Swaps the referenced list without refreshing the view; the caller must call
	 * notifyDataSetChanged afterwards.
	 */
	public void setData(List<SuperUserObj> lists){
		this.list=lists;
	};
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
		SuperUserObj object = list.get(position);
		ViewHolder viewholder = new ViewHolder();
		// Only a freshly inflated row gets a holder and its TextView lookup; a recycled row takes
		// the holder already stored in its tag.
		if (convertView == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.company_item, null);
			view.setTag(viewholder);
			viewholder.uname=(TextView) view.findViewById(R.id.company_tv_uname);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		viewholder.uname.setText(object.getUname());
		return view;
	}
	private static class ViewHolder {
		private TextView  uname;
		private TextView  content;
	}
}
