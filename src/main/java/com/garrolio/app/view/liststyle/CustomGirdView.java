/*
 * Wraps an inflated pull-to-refresh layout around a GridView whose column width is worked out from
 * the screen width and the number of columns. The first refreshView() call creates a
 * CommonFirstAdapter with that width, and later calls swap its data. refreshLoadMore() decides
 * from a page's size whether the footer for loading more should stay visible. A tap on a cell
 * forwards the item to the registered listener.
 */
package com.garrolio.app.view.liststyle;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.view.util.PullToRefreshView;
import com.garrolio.app.view.util.UiUtil;

import java.util.List;

public class CustomGirdView {
	public static final int TYPE_TWO = 2;//两列
	public static final int TYPE_TH = 3;//三列
	private int screenWidthPX;
	private int screenWidthDP;
	private int itemWidth;
	public GridView gvContent;
	public PullToRefreshView pullToRefreshView;
	private  CommonFirstAdapter adapterFirst;
	private int row = TYPE_TWO;
	private Activity context;
	private List<ListCommonObject> commonObjects;
	public CustomGirdView(Activity context,int row){
		this.context = context;
		this.row = row;
		initView();
	}
	private void initView() {
		pullToRefreshView = (PullToRefreshView)LayoutInflater.from(context).inflate(R.layout.liststyle_gridview, null);
		gvContent = (GridView) pullToRefreshView.findViewById(R.id.liststyle_gv_content);
		WindowManager wm = context.getWindowManager();
		screenWidthPX = wm.getDefaultDisplay().getWidth();
		screenWidthDP = UiUtil.px2dip(context, screenWidthPX);

		int padding = UiUtil.dip2px(context, 10);
		// 每列间距加两侧边距
		int space = UiUtil.dip2px(context, row*10+10);
		
		itemWidth = (screenWidthPX - space)/row;

		gvContent.setColumnWidth(itemWidth);
		gvContent.setHorizontalSpacing(padding);
		gvContent.setVerticalSpacing(padding);
		// With NO_STRETCH the columns keep exactly itemWidth, which matches the width the adapter
		// uses to size its images.
		gvContent.setStretchMode(GridView.NO_STRETCH);
		gvContent.setNumColumns(row);
		gvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// Requires refreshView() and setInterface() to have run before the first tap.
				onItemClickListenerInterface.onItemClickListener(commonObjects.get(arg2));
			}
		});
	}
	public void refreshView(List<ListCommonObject> data){
		this.commonObjects = data;
		if(adapterFirst==null){
			adapterFirst = new CommonFirstAdapter(context, data, itemWidth);
			gvContent.setAdapter(adapterFirst);
		}else{
			adapterFirst.setData(data);
			adapterFirst.notifyDataSetChanged();
			// Only later refreshes end the header and footer refresh states. The first call just
			// attaches the adapter.
			pullToRefreshView.onHeaderRefreshComplete();
			pullToRefreshView.onFooterRefreshComplete();
		}
	}
	
	public void refreshLoadMore(List<ListCommonObject> data,PullToRefreshView mPullToRefreshView) {
		// A partial page means there is no more data to load. For example, with a page size of 10,
		// 23 items hide the footer and 20 items show it.
		if (data.size() % HttpConnectionContent.PAGE_SIZE != 0) {
			mPullToRefreshView.hideFooterView(true);
			mPullToRefreshView.mFooterView.setVisibility(View.GONE);
		}else{
			mPullToRefreshView.hideFooterView(false);
			mPullToRefreshView.mFooterView.setVisibility(View.VISIBLE);
		}
		// An empty page leaves 0 % PAGE_SIZE == 0, which would show the footer, so it is hidden
		// again here.
		if(data.size()<=0){
			mPullToRefreshView.hideFooterView(true);
			mPullToRefreshView.mFooterView.setVisibility(View.GONE);
		}
	}
	public interface onItemGirdClickListenerInterface{
		void onItemClickListener(ListCommonObject object);
	}
	private onItemGirdClickListenerInterface onItemClickListenerInterface;
	public void setInterface(onItemGirdClickListenerInterface onItemClickListenerInterface){
		this.onItemClickListenerInterface = onItemClickListenerInterface;
	}
}
