/*
 * Turns a list of RecordObj entries into rows that show each record's start, end and cycle length.
 * The cycle is counted in whole days up to the next record's start, and the last row has no next
 * record, so it shows "/".
 */
package com.garrolio.app.pt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.pt.util.RecordObj;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class RecordListAdapter extends BaseAdapter {

	/**上下文对象*/
	private Context context;
	/**数据源*/
	private List<RecordObj> RecordObjlist ;
	/**布局解析器*/
	private LayoutInflater inflater;
	
	private String flg;
	
	/**
	 * 在创建RecordListAdapter时把布局解析器付给inflater
	 * @param context
	 * @param objectlist
	 */
	public RecordListAdapter(Context context,List<RecordObj> objectlist){
		this.context = context; 
		this.RecordObjlist = objectlist;
		this.inflater = LayoutInflater.from(context);
	}
 
	@Override
	public int getCount() {
		return RecordObjlist.size();
	}

	@Override
	public Object getItem(int position) {
		return RecordObjlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecordObj obj = RecordObjlist.get(position);
		// A new row is inflated on every call, and the passed convertView is not reused.
		convertView = inflater.inflate(R.layout.list_layout, null); 
		TextView text_ends = (TextView)convertView.findViewById(R.id.text_ends);
		TextView text_cycle = (TextView)convertView.findViewById(R.id.text_cycle);
		TextView text_starts = (TextView)convertView.findViewById(R.id.text_starts);
		
		// 周期 = 下一条记录的开始日期与本条开始日期相差的天数
		if(position < RecordObjlist.size()-1){
			SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
			long nd = 1000 * 24 * 60 *60;
			long diff = 0;
			try {
				// Both dates are parsed as yyyy-MM-dd. Starts 28 days apart give 2419200000 ms,
				// and dividing by nd gives 28. If either date fails to parse, the exception is
				// caught, diff stays 0 and the row shows 0.
				diff = sd.parse(RecordObjlist.get(position+1).getStarttime()).getTime() - sd.parse(obj.getStarttime()).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			long day = diff / nd;
			text_cycle.setText(day+"");
		}else{
			text_cycle.setText("/");
		}
		text_starts.setText(obj.getStarttime());
		text_ends.setText(obj.getEndtime());
		return convertView;
	}
}
