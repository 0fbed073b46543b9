/*
 * Builds a banner carousel. The constructor inflates the viewflow_topadv layout and sizes the
 * ViewFlow from the screen width. setDataAndShow then feeds a list of Advertising items into a
 * ViewFlowAdvAdapter and starts automatic paging every 4.5 seconds. A switch listener keeps the
 * point indicator and selectItemPosition in step with the visible page, and the adapter's image
 * click is routed back here so the listener from setSelectInterface receives the Advertising at
 * that position; that listener must be set before a user can click.
 */
package com.garrolio.app.view.viewflow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.MyApplication;
import com.garrolio.app.ProjectConfig;
import com.garrolio.app.view.util.ADLoopPageData;
import com.garrolio.app.view.util.Advertising;
import com.garrolio.app.view.util.PointWidget;

import java.util.List;

import org.taptwo.android.widget.ViewFlow;

public class ADViewFlowTopAdv {
	/**
	 * Static, so all instances share one context and each constructor call replaces it.
	 */
	private static Context mContext;
	/**
	 * Reference width of the aspect ratio; the carousel height is customHeight scaled by the
	 * screen width over this value.
	 */
	private final int customWeight = 320;
	// 此处需手动控制高度
	private int customHeight = 250;

    protected selectLoopViewItemInterface selectLoopViewItemInterface;

	private List<Advertising> adverts;

	public static View advView;

	private View pageView;

	private TextView tv_viewflow_title;

	private ViewFlow viewFlow;
	private PointWidget circleFlowIndicator;

	private int selectItemPosition = 0;



	/**
	 * height is measured against the 320 reference width, not in pixels; a null context falls back
	 * to the application context.
	 */
	public ADViewFlowTopAdv(Context context,int height) {
		mContext = context;
		customHeight = height;
		if (context == null) {
			mContext = MyApplication.getContext();
		}
		initView();
	}

	private void initView() {
		advView = LayoutInflater.from(mContext).inflate(
				R.layout.viewflow_topadv, null);
		pageView = advView;

		viewFlow = (ViewFlow) pageView.findViewById(R.id.viewflow);
		circleFlowIndicator = (PointWidget) pageView
				.findViewById(R.id.viewflowindic);
		ViewGroup.LayoutParams params = viewFlow.getLayoutParams();
		int sceenWidth = ProjectConfig.SCREEN_WIDTH;
		// Integer arithmetic keeps the reference ratio, e.g. height 250 on a 720 px screen gives
		// 250 * 720 / 320 = 562 px (562.5 truncated).
		int height = customHeight * sceenWidth / customWeight;

		params.height = height;
		viewFlow.setLayoutParams(params);


		circleFlowIndicator.setPointPadding(1, 0, 0, 0);
		circleFlowIndicator.setPointSize(10, 10);
	}

	public void setDataAndShow(ADLoopPageData data,Boolean adBoolean) {
		adverts = data.loopPageData();
		circleFlowIndicator.setPointSize(7, 7);
		// Resizes the indicator only when the count changed; an empty list leaves zero points and
		// skips the adapter setup below.
		if (circleFlowIndicator.getPointLenth() != adverts.size()) {
			circleFlowIndicator.setPointCount(adverts.size());
		}
		if (adverts.size() > 0) {
			final ViewFlowAdvAdapter viewFlowAdvAdapter = new ViewFlowAdvAdapter(
					mContext, adverts,adBoolean);
			viewFlow.setAdapter(viewFlowAdvAdapter, 0);
			viewFlow.setTimeSpan(4500L);//设置滚动条的轮询时间
			viewFlow.startAutoFlowTimer();

			viewFlowAdvAdapter.setInterface(new ViewFlowAdvAdapter.selectViewFlowItemInterface() {

				@Override
				public void selectViewFlowItemOnClick() {
					// The adapter reports no position, so the page index recorded by the switch
					// listener picks the item; it stays 0 until the first switch.
					Advertising object = adverts.get(selectItemPosition);
					selectLoopViewItemInterface.selectLoopViewItemOnClick(object);
				}
			});

			viewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
				@Override
				public void onSwitched(View view, int position) {
					// The adapter counts up to Integer.MAX_VALUE, so positions are folded back
					// onto the list, e.g. position 7 with 3 adverts selects index 1.
					circleFlowIndicator.setPoint(position % adverts.size());
					selectItemPosition = position % adverts.size();
				}
			});
		}
	}

	public void setSelectInterface(selectLoopViewItemInterface sInterface){
		selectLoopViewItemInterface = sInterface;
	}


	/**
	 * Hides the root and both children together; show reverses all three.
	 */
	public void hide(){
		pageView.setVisibility(View.GONE);
		viewFlow.setVisibility(View.GONE);
		circleFlowIndicator.setVisibility(View.GONE);
	}

    public void show(){
        pageView.setVisibility(View.VISIBLE);
        viewFlow.setVisibility(View.VISIBLE);
        circleFlowIndicator.setVisibility(View.VISIBLE);
    }

	public View getPageView() {
		return pageView;
	}

    public interface selectLoopViewItemInterface{
		void selectLoopViewItemOnClick(Advertising advertising);
		
	}
}
