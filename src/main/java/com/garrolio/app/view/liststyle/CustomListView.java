/*
 * Wraps a pull-to-refresh layout holding a ListView, fills it with ListCommonObject rows through
 * CustomStyleListAdapter, and passes item taps to a listener the caller sets. refreshView creates
 * the adapter on its first call, and on later calls it swaps the data and ends both refresh
 * states. refreshLoadMore uses the page size to decide whether the load-more footer stays visible.
 * The listener must be set through setInterface before the first tap, because the click handler
 * calls it directly.
 */
package com.garrolio.app.view.liststyle;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.view.util.PullToRefreshView;

import java.util.List;

public class CustomListView {

	public static final int TYPE_TWO = 2;// 表格样式为2列
	public static final int TYPE_TH = 3;// 表格样式为3列
	public ListView lvContent;

	private CustomStyleListAdapter adapter;
	private Activity context;
	private List<ListCommonObject> commonObjects;
	/**
	 * Column style handed to the adapter as its menuType; the adapter inflates a row layout only
	 * for the values 1, 2 or 3.
	 */
	private int row = TYPE_TWO;
	public PullToRefreshView pullToRefreshView;

	public CustomListView(Activity context, int row) {
		this.context = context;
		this.row = row;
		initView();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		pullToRefreshView = (PullToRefreshView) LayoutInflater.from(context)
				.inflate(R.layout.liststyle_listview, null);
		lvContent = (ListView) pullToRefreshView
				.findViewById(R.id.liststyle_lv_content);

		lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes commonObjects, the list last passed to refreshView; the adapter
				// was given that same list, so rows and entries line up.
				onItemClickListenerInterface
						.onItemClickListener(commonObjects.get(position));
			}
		});

	}

	/**
	 * 刷新界面
	 */
	public void refreshView(List<ListCommonObject> list) {
		this.commonObjects = list;
		// The first call only attaches the adapter; only later calls end the header and footer
		// refresh states.
		if (adapter == null) {
			adapter = new CustomStyleListAdapter(context, list, row);
			lvContent.setAdapter(adapter);

		} else {
			adapter.setData(list);
			adapter.notifyDataSetChanged();
			pullToRefreshView.onHeaderRefreshComplete();
			pullToRefreshView.onFooterRefreshComplete();
		}
	}

	public void refreshLoadMore(List<ListCommonObject> mlist,
			PullToRefreshView mPullToRefreshView) {

		// With a page size of 10, for example, 23 items leave remainder 3, so this is treated as
		// the last page and the footer is hidden; 20 items leave 0, so the footer stays visible
		// because another page may follow.
		if (mlist.size() % HttpConnectionContent.PAGE_SIZE != 0) {
			// 说明已经是最后一页了
			mPullToRefreshView.hideFooterView(true);
			mPullToRefreshView.mFooterView.setVisibility(View.GONE);

		} else {
			// 说明不是最后一页，有可能还有更多。
			mPullToRefreshView.hideFooterView(false);
			mPullToRefreshView.mFooterView.setVisibility(View.VISIBLE);
		}
		// An empty list also gives remainder 0 and would have shown the footer above, so this
		// check must stay after the remainder test to hide it again.
		if (mlist.size() <= 0) {
			mPullToRefreshView.hideFooterView(true);
			mPullToRefreshView.mFooterView.setVisibility(View.GONE);
		}

	}

	public static interface onItemListClickListenerInterface {
		void onItemClickListener(ListCommonObject commonObject);
	}

	private onItemListClickListenerInterface onItemClickListenerInterface;

	public void setInterface(onItemListClickListenerInterface itemClickListener) {
		this.onItemClickListenerInterface = itemClickListener;
	}
}
