/*
 * Bottom advertisement carousel. The constructor inflates the same viewflow_topadv layout as the
 * top banner and scales the ViewFlow height to the screen width. setDataAndShow binds a
 * BotAdvAdapter, starts 4.5 second auto paging and wires up clicks. The switch listener records
 * the visible page in selectItemPosition, and the click callback uses it to pass the matching
 * Advertising to the listener from setSelectInterface.
 */
package com.garrolio.app.view.xiaocao;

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

public class BotAdvViewFlow {
	/**
	 * Shared by all instances; the last constructor call decides the context.
	 */
	private static Context mContext;
	private final int customWeight = 320;
	private int customHeight = 250;

    protected selectLoopViewItemInterfaces selectLoopViewItemInterface;

	private List<Advertising> adverts;

	/**
	 * Static root view, replaced by each new instance; hide, show and getPageView act on whichever
	 * view was inflated last.
	 */
	public static View advView;

	private TextView tv_viewflow_title;

	private ViewFlow viewFlow;
	private PointWidget circleFlowIndicator;

	private int selectItemPosition = 0;



	/**
	 * A null context falls back to the application context; height is scaled against a reference
	 * width of 320.
	 */
	public BotAdvViewFlow(Context context, int height) {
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

		viewFlow = (ViewFlow) advView.findViewById(R.id.viewflow);
		circleFlowIndicator = (PointWidget) advView
				.findViewById(R.id.viewflowindic);
		ViewGroup.LayoutParams params = viewFlow.getLayoutParams();
		int sceenWidth = ProjectConfig.SCREEN_WIDTH;
		// Keeps the customHeight:320 ratio, e.g. height 160 on a 1080 px screen gives 160 * 1080 /
		// 320 = 540 px.
		int height = customHeight * sceenWidth / customWeight;
		params.height = height;
		viewFlow.setLayoutParams(params);

		circleFlowIndicator.setPointPadding(1, 0, 0, 0);
		circleFlowIndicator.setPointSize(10, 10);
	}

	public void setDataAndShow(ADLoopPageData data) {
		adverts = data.loopPageData();
		circleFlowIndicator.setPointSize(7, 7);
		// Resets the indicator only when the count changed; with no adverts the adapter and timer
		// are never set up.
		if (circleFlowIndicator.getPointLenth() != adverts.size()) {
			circleFlowIndicator.setPointCount(adverts.size());
		}
		if (adverts.size() > 0) {
			final BotAdvAdapter viewFlowAdvAdapter = new BotAdvAdapter(
					mContext, adverts);
			viewFlow.setAdapter(viewFlowAdvAdapter, 0);
			viewFlow.setTimeSpan(4500L);//设置滚动条的轮询时间
			viewFlow.startAutoFlowTimer();

			viewFlowAdvAdapter.setInterface(new BotAdvAdapter.selectViewFlowItemInterface() {
				public void selectViewFlowItemOnClick() {
					// No position comes from the adapter, so the last switched page (0 before any
					// switch) selects the item.
					Advertising object = adverts.get(selectItemPosition);
					selectLoopViewItemInterface.selectLoopViewItemOnClick(object);
				}
			});

			viewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
				public void onSwitched(View view, int position) {
					// Folds the unbounded adapter position onto the list, e.g. position 9 with 4
					// adverts gives 1.
					circleFlowIndicator.setPoint(position % adverts.size());
					selectItemPosition = position % adverts.size();
				}
			});
		}
	}

	public void setSelectInterface(selectLoopViewItemInterfaces sInterface){
		selectLoopViewItemInterface = sInterface;
	}

	public void hide(){
		advView.setVisibility(View.GONE);
		viewFlow.setVisibility(View.GONE);
		circleFlowIndicator.setVisibility(View.GONE);
	}

	public void show(){
		advView.setVisibility(View.VISIBLE);
		viewFlow.setVisibility(View.VISIBLE);
		circleFlowIndicator.setVisibility(View.VISIBLE);
	}

	public View getPageView() {
		return advView;
	}

    public interface selectLoopViewItemInterfaces {
		public void selectLoopViewItemOnClick(Advertising advertising);
		
	}

}
