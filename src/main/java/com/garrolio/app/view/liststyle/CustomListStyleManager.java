/*
 * Chooses one of three content views by style number and puts it into the container found in a
 * host view: a list for styles 1-3, a gallery for 4, and a grid for 5-6. initView() must be called
 * before refreshView() or refreshMore(), because it creates the view that those methods use. Each
 * child view forwards item clicks to the single listener set through setInterface(). That listener
 * is read only at click time, so it may be set after initView().
 */
package com.garrolio.app.view.liststyle;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.view.util.PullToRefreshView;

import java.util.List;

public class CustomListStyleManager {
	public LinearLayout topViewLayout,contentViewLayout;
	// 1-3 列表，4 画廊，5-6 网格
	private int style = 1;
	private Activity context;
	private CustomListView listView;
	private CustomGalleryView galleryView;
	private CustomGirdView girdView;
	public PullToRefreshView mPullToRefreshView;
	public CustomListStyleManager(int customListStyle,Activity context){
		this.style = customListStyle;
		this.context = context ;
	}
	public void initView(View view,PullToRefreshView.OnHeaderRefreshListener onHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener onFooterRefreshListener) {
		topViewLayout = (LinearLayout) view.findViewById(R.id.custom_topview);
		contentViewLayout = (LinearLayout) view.findViewById(R.id.custom_content);
		// Any style outside 1-6 creates no view, and later refresh calls then do nothing.
		switch (style) {
		case 1:
		case 2:
		case 3:
			LoadList(this.style,onHeaderRefreshListener,onFooterRefreshListener);
			break;
		case 4:
			LoadGallery();
			break;
		case 5:
		case 6:
			LoadGird(this.style,onHeaderRefreshListener,onFooterRefreshListener);
			break;	
		default:
			break;
		}
	}
	private void LoadList(int type,PullToRefreshView.OnHeaderRefreshListener onHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener onFooterRefreshListener) {
		listView = new CustomListView(context,type);
		mPullToRefreshView = listView.pullToRefreshView;
		contentViewLayout.removeAllViews();
		contentViewLayout.addView(mPullToRefreshView);
		mPullToRefreshView.setOnHeaderRefreshListener(onHeaderRefreshListener);
		mPullToRefreshView.setOnFooterRefreshListener(onFooterRefreshListener);
		// The footer for loading more starts hidden, and refreshMore() decides later whether it
		// appears.
		mPullToRefreshView.mFooterView.setVisibility(View.GONE);
		listView.setInterface(new CustomListView.onItemListClickListenerInterface() {
			
			@Override
			public void onItemClickListener(ListCommonObject object) {
				onItemCustomClickListenerInterface.onItemClickListener(object);
			}
		});
	}
	private void LoadGird(int type,PullToRefreshView.OnHeaderRefreshListener onHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener onFooterRefreshListener) {
		// 样式 5、6 对应两列、三列
		girdView = new CustomGirdView(context,type-3);
		mPullToRefreshView = girdView.pullToRefreshView;
		contentViewLayout.removeAllViews();
		contentViewLayout.addView(mPullToRefreshView);
		mPullToRefreshView.setOnHeaderRefreshListener(onHeaderRefreshListener);
		mPullToRefreshView.setOnFooterRefreshListener(onFooterRefreshListener);
		mPullToRefreshView.mFooterView.setVisibility(View.GONE);
		girdView.setInterface(new CustomGirdView.onItemGirdClickListenerInterface() {
			
			@Override
			public void onItemClickListener(ListCommonObject object) {
				onItemCustomClickListenerInterface.onItemClickListener(object);
			}
		});
	}
	/**
	 * The gallery has no pull-to-refresh view, so for style 4 mPullToRefreshView stays null and no
	 * refresh listeners are attached.
	 */
	private void LoadGallery() {
		galleryView = new CustomGalleryView(context);
		contentViewLayout.removeAllViews();
		contentViewLayout.addView(galleryView.view);
		galleryView.setInterface(new CustomGalleryView.onItemClickListenerInterface() {
			
			@Override
			public void onItemClickListener(ListCommonObject object) {
				onItemCustomClickListenerInterface.onItemClickListener(object);
			}
		});
	}
	public void refreshView(List<ListCommonObject> data){
		switch (style) {
		case 1:
		case 2:
		case 3:
			listView.refreshView(data);
			break;
		case 4:
			galleryView.refreshView(data);
			break;
		case 5:
		case 6:
			girdView.refreshView(data);
			break;
		default:
			break;
		}
	}
	/**
	 * The gallery (style 4) has no paging, so it falls through to the default case and nothing
	 * happens.
	 */
	public void refreshMore(List<ListCommonObject> data){
		switch (style) {
		case 1:
		case 2:
		case 3:
			listView.refreshLoadMore(data, mPullToRefreshView);
			break;
		case 5:
		case 6:
			girdView.refreshLoadMore(data, mPullToRefreshView);
			break;
		default:
			break;
		}
	}
	public interface onItemCustomListClickListenerInterface{
		void onItemClickListener(ListCommonObject object);
	}
	private onItemCustomListClickListenerInterface onItemCustomClickListenerInterface;
	public void setInterface(onItemCustomListClickListenerInterface onItemCustomClickListenerInterface){
		this.onItemCustomClickListenerInterface = onItemCustomClickListenerInterface;
	}
		
}
