/*
 * Turns each order into a list row showing its number, amount, time and a status label, plus one
 * action button. The button's text and visibility depend on the status and on whether Alix payment
 * is configured. The button's click is routed by the label text to the payOnClickInterface set
 * through setModifyOnClick, which the list screen uses to pay or to confirm receipt.
 */
package com.garrolio.app.view.order;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.ConfigSharedPreferences;
import com.garrolio.app.view.util.ADUtil;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {
	
	/**
	 * Must be set before any row button is tapped, because the click listener calls it without a
	 * null check.
	 */
	protected payOnClickInterface payInterface;
	private Activity context;
	private List<OrderObject> lists;
	
	
	public OrderListAdapter(Activity context, List<OrderObject> lists) {
		this.context = context;
		this.lists = lists;
	}

	public List<OrderObject> getData(){
		 return lists;
	}
	
	public void setModifyOnClick(payOnClickInterface payInterface){
		this.payInterface = payInterface;
	}
	
	/**
	 * Swaps the list without calling notifyDataSetChanged, so the caller must call it for the rows
	 * to redraw.
	 */
	public void setData(List<OrderObject> lists2) {
		lists= lists2;
	}
	
	public int getCount() {
		return lists.size();
	}

	/**
	 * Returns the position, not the order; OrderListActivity casts this to Integer to find the
	 * tapped order.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final OrderObject object = lists.get(position);
		// A new holder is made on every call but is used only when a fresh row is inflated;
		// recycled rows take their holder from the tag.
		ViewHolder viewholder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.order_lv_item, null);
			convertView.setTag(viewholder);
			viewholder.no = (TextView) convertView.findViewById(R.id.tv_order_lv_item_no);
			viewholder.time = (TextView) convertView.findViewById(R.id.tv_order_lv_item_time);
			viewholder.status = (TextView) convertView.findViewById(R.id.tv_order_lv_item_status);
			viewholder.price = (TextView) convertView.findViewById(R.id.tv_order_lv_item_price);
			viewholder.btnPay = (Button) convertView.findViewById(R.id.btn_order_lv_item_pay);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		viewholder.no.setText(object.getOrderNo());
		viewholder.price.setText(object.getPay_money());
		// Shows the payment time once it is set, otherwise the formatted creation time.
		if(ADUtil.isNull(object.getPay_time())){
			viewholder.time.setText(ADUtil.getData(object.getAddTime()));
		}else{
			viewholder.time.setText(object.getPay_time());
		}
		// Status must be a numeric string; Integer.parseInt throws on anything else.
		int status = Integer.parseInt(object.getStatus());
		String statusStr = "";
		switch (status) {
		case 0:
			statusStr = "";
			viewholder.btnPay.setVisibility(View.GONE);
			break;
		case 1:
			// With Alix payment configured, the order can be paid from the row; without it, the
			// row reads as pending handling and has no button.
			if(ConfigSharedPreferences.hasAlix(context)){
				statusStr = "待付款";
				viewholder.btnPay.setVisibility(View.VISIBLE);
				viewholder.btnPay.setText("立即支付");
			}else{
				statusStr = "待处理";
				viewholder.btnPay.setVisibility(View.GONE);
			}
			break;
		case 2:
			if(ConfigSharedPreferences.hasAlix(context)){
				statusStr = "已付款待发货";
			}else{
				statusStr = "已处理待发货";
			}
			// Status 2 always offers receipt confirmation, whatever the payment setup.
			viewholder.btnPay.setVisibility(View.VISIBLE);
			viewholder.btnPay.setText("确认收货");
			break;
		case 3:
			statusStr = "已发货";
			viewholder.btnPay.setVisibility(View.GONE);
			break;
		case 4:
			statusStr = "已签收";
			viewholder.btnPay.setVisibility(View.GONE);
			break;
		case 5:
			statusStr = "已完结";
			viewholder.btnPay.setVisibility(View.GONE);
			break;
		default:
			viewholder.btnPay.setVisibility(View.GONE);
			break;
		}
		
		final String tempStatusStr = statusStr;
		viewholder.status.setText(statusStr);
		
		// Rebound on every call, because a recycled row would otherwise keep the previous order.
		// The action is chosen by label, so these strings must match the switch above; for
		// example, status 1 without Alix gets 待处理 and the click does nothing.
		viewholder.btnPay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(tempStatusStr.equals("待付款")){
					payInterface.payOnClick(object);
				}else if(tempStatusStr.equals("已付款待发货")
						|| tempStatusStr.equals("已处理待发货")){
					payInterface.confOnClick(object);
				}else{
					return;
				}
			}
		});
		
		return convertView;
	}

	private static class ViewHolder {
		private TextView no;
		private TextView time;
		private TextView status;
		private TextView price;
		private Button btnPay;
	}
	
	public interface payOnClickInterface{
		public void confOnClick(OrderObject object);
		public void payOnClick(OrderObject object);
	}
	
}
