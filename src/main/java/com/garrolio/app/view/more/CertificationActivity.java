/*
 * Shows the first certification record for the stored order number: app name, author and year, and
 * an image revealed once data arrives. initView reads the order number, then loadData runs a
 * "dbtype" pass on a worker thread. That pass fetches through CertificationModel and posts
 * LOADSUSSECE or LOADFAIL to the handler. A successful dbtype pass starts a "checktype" pass,
 * which checks the network and fetches again, so on success the views are filled twice.
 * selectMenuObject must be set before the view is created, because initView reads its title.
 */
package com.garrolio.app.view.more;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.ConfigSharedPreferences;
import com.garrolio.app.netutil.CheckNet;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.view.MenuObject;
import com.garrolio.app.view.util.ADTopBarView;
import com.garrolio.app.view.util.LoadDialogUtil;
import com.garrolio.app.view.util.ShowErrorDialog;

import java.util.ArrayList;
import java.util.List;

public class CertificationActivity extends Fragment {
	private TextView certifi_app_name, certifi_all_name, certifi_old_name;
	private ImageView certifi_img;
	private String orderNo;
	private static final int LOADSUSSECE = 0;// 加载成功
	private static final int LOADFAIL = 1;
	/**
	 * Static, so one value is shared by every instance and outlives any single fragment.
	 */
	private static MenuObject selectMenuObject;
	private String CheckType;
	private AlertDialog alertDialog;
	private List<CertificationObj> temProductObjects;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_certification, container, false);
		Log.e("onCreate", "------------Certifi");
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	public void initView() {
		ADTopBarView topBarView = new ADTopBarView(getActivity());
		topBarView.setTitleText(selectMenuObject.getTitle());
		topBarView.btnBack.setVisibility(View.GONE);
		ConfigSharedPreferences csf = new ConfigSharedPreferences(getActivity());
		orderNo = csf.getOrderNO();
		certifi_app_name = (TextView) getActivity().findViewById(R.id.certifi_app_name);
		certifi_all_name = (TextView) getActivity().findViewById(R.id.certifi_all_name);
		certifi_old_name = (TextView) getActivity().findViewById(R.id.certifi_old_name);
		certifi_img = (ImageView) getActivity().findViewById(R.id.certifi_img);
		// Stays hidden until a load returns at least one record.
		certifi_img.setVisibility(View.GONE);
		temProductObjects=new ArrayList<>();
		loadData("dbtype");
	}

	private void loadData(final String HttpTyte) {
		if (HttpTyte.equals("dbtype")) {
			// Only the first pass shows a load dialog; the checktype pass runs without one.
			alertDialog = new LoadDialogUtil(getActivity()).showDialog();
		}
		// Tells the handler which pass finished, so it can decide whether to start the next one.
		this.CheckType=HttpTyte;
		// Captured on the calling thread for the worker's network check and its no-network error
		// text.
		final android.support.v4.app.FragmentActivity activity = getActivity();
		Thread thread = new Thread() {
			public void run() {
				// In the first pass a failed connection reports its error through LOADFAIL, and
				// no second pass starts.
				if (HttpTyte.equals("dbtype")) {
					CertificationModel addressModel = new CertificationModel();
					HttpResultObject<List<CertificationObj>> resultObject = addressModel.CertificationM(orderNo);
					if (resultObject.isConnection()) {
						temProductObjects = resultObject.getResult(new ArrayList<CertificationObj>());
						handler.obtainMessage(LOADSUSSECE, resultObject.getErrorInfo()).sendToTarget();
					} else {
						handler.obtainMessage(LOADFAIL, resultObject.getErrorInfo()).sendToTarget();
					}
				} else if (HttpTyte.equals("checktype")) {
					// Only the checktype pass checks connectivity first; with no network it
					// reports the no-network string as the error.
					if (CheckNet.checkNetWorkInfo(activity)) {
						CertificationModel addressModel = new CertificationModel();
						HttpResultObject<List<CertificationObj>> resultObject = addressModel.CertificationM(orderNo);
						if ((resultObject.isConnection())) {
							temProductObjects = resultObject.getResult(new ArrayList<CertificationObj>());
							handler.obtainMessage(LOADSUSSECE, resultObject.getErrorInfo()).sendToTarget();
						} else {
							handler.obtainMessage(LOADFAIL, resultObject.getErrorInfo()).sendToTarget();
						}
					} else {
						handler.obtainMessage(LOADFAIL, activity.getString(R.string.dialog_text_error_no_network)).sendToTarget();
					}
				}
			};
		};
		thread.start();

	}

	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			// A message can arrive after the fragment has detached; returning here avoids touching
			// views when no activity is attached.
			if (getActivity() == null) {
				return;
			}

			switch (msg.what) {
			case LOADSUSSECE:
				// Only the first record is shown; an empty result leaves the fields unchanged.
				if(temProductObjects.size()>0){
					certifi_app_name.setText(temProductObjects.get(0).getAppname());
					certifi_all_name.setText(temProductObjects.get(0).getAuthor());
					certifi_old_name.setText(temProductObjects.get(0).getYear());
					certifi_img.setVisibility(View.VISIBLE);
				}
				LoadDialogUtil.cancel(alertDialog);
				// Starts the checktype pass after a successful dbtype pass; a checktype success
				// does not start another, so at most two requests run.
				if(CheckType.equals("dbtype")){
					loadData("checktype");
				}
				break;
			case LOADFAIL:
				LoadDialogUtil.cancel(alertDialog);
				// msg.obj holds either the result's error info or the no-network string.
				new ShowErrorDialog(getActivity(), "" + msg.obj.toString());
				break;
			default:
				break;
			}
		};
	};

	public void setSelectMenuObject(MenuObject selectMenuObject) {
		// Writes the static field, so the value applies to every instance created afterwards.
		CertificationActivity.selectMenuObject = selectMenuObject;
	}
}
