package com.garrolio.app.view.productgrid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.image.ImageManager2;
import com.garrolio.app.view.SeriesObject;
import com.garrolio.app.view.util.ADUtil;

import java.util.List;

/**
 * Cells of the next level of the product series grid: picture and name.
 */
public class ProductNextAdapter extends BaseAdapter {
	private Context mContext;
	private List<SeriesObject> list;

	public ProductNextAdapter(Context context, List<SeriesObject> list) {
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
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.product_pronext_item, null);
			holder = new ViewHolder();
			holder.img = (ImageView) view.findViewById(R.id.productnext_gird_img);
			holder.title = (TextView) view.findViewById(R.id.productnext_gird_title);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		SeriesObject series = list.get(position);
		holder.title.setText(series.getName());
		// A series without a picture keeps the plain placeholder background.
		holder.img.setImageDrawable(null);
		if (!ADUtil.isNull(series.getImg())) {
			ImageManager2.from(mContext).displayImage(holder.img,
					HttpConnectionContent.getImageUrlString(series.getImg()), 0);
		}
		return view;
	}

	private static class ViewHolder {
		ImageView img;
		TextView title;
	}
}
