/*
 * Fragment for the release-products screen. It inflates its layout and, once the host activity
 * exists, sets the shared top-bar title and looks up its views through the activity. It then wires
 * one click listener to them. The two text tabs swap highlighted and dimmed styles, and the submit
 * area opens ReleaseSupplyActivity. The page is reported to Umeng analytics between onResume and
 * onPause.
 */
package com.garrolio.app.view.releaseproducts;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.umeng.analytics.MobclickAgent;
import com.garrolio.app.view.TabMainActivity;

public class ReleaseProducts extends Fragment {
	private TextView text_release_abstract;
	private TextView text_release_supply;
	private ListView release_products_lv;
	private RelativeLayout release_supply_submit;

	// 点击监听事件
	OnClickListener listener = new OnClickListener() {
		// Tells the views apart by reference. The tapped tab gets the supply1 background with
		// white text, and the other tab gets supply2 with gray text.
		public void onClick(View v) {
			if (v == text_release_abstract) {
				text_release_supply
						.setBackgroundResource(R.drawable.supply2);
				text_release_supply.setTextColor(Color.GRAY);
				text_release_abstract
						.setBackgroundResource(R.drawable.supply1);
				text_release_abstract.setTextColor(Color.WHITE);

			} else if (v == text_release_supply) {
				text_release_supply
						.setBackgroundResource(R.drawable.supply1);
				text_release_supply.setTextColor(Color.WHITE);
				text_release_abstract
						.setBackgroundResource(R.drawable.supply2);
				text_release_abstract.setTextColor(Color.GRAY);

			} else if (v == release_supply_submit) {

				startActivity(new Intent(getActivity(),
						ReleaseSupplyActivity.class));

			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.e("onCreate", "------------Release_Products");
		// attachToRoot is false because the fragment manager attaches the view itself.
		return inflater.inflate(R.layout.releaseproducts, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs here because InitView searches the activity's view tree, which holds this
		// fragment's view only after onCreateView.
		InitView();
	}

	private void InitView() {

		// Uses the static top bar in TabMainActivity, which must already be set up.
		TabMainActivity.adTopBarView.setTitleText("发布产品");
		text_release_abstract = (TextView) getActivity().findViewById(
				R.id.text_release_abstract);
		text_release_supply = (TextView) getActivity().findViewById(
				R.id.text_release_supply);
		release_products_lv = (ListView) getActivity().findViewById(
				R.id.release_products_lv);
		release_supply_submit = (RelativeLayout) getActivity().findViewById(
				R.id.release_supply_submit);
		text_release_abstract.setOnClickListener(listener);
		text_release_supply.setOnClickListener(listener);
		release_supply_submit.setOnClickListener(listener);

	}

	@Override
	public void onResume() {

		super.onResume();
		// Must be paired with onPageEnd under the same page name in onPause.
		MobclickAgent.onPageStart("ReleaseProducts");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ReleaseProducts");
	}
}
