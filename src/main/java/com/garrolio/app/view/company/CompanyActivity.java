/*
 * Shows a pull-to-refresh list of company entries for the menu in the static selectMenuObject,
 * loaded page by page, and lets the user search by keyword or open an entry. loadData and
 * loadSerch each run one network request on a new thread and report back through handler messages.
 * handleMessage then binds the adapter, closes the loading dialog and ends the refresh animations.
 * Paged rows collect in postResults and search rows in postResult, and showSerch tells item clicks
 * which of the two lists the adapter shows. setSelectMenuObject must be called before
 * onActivityCreated, which dereferences the menu without a null check.
 */
package com.garrolio.app.view.company;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.umeng.analytics.MobclickAgent;
import com.garrolio.app.ConfigSharedPreferences;
import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.netutil.CheckNet;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.view.MenuObject;
import com.garrolio.app.view.TabMainActivity;
import com.garrolio.app.view.util.ADThemeUtil;
import com.garrolio.app.view.util.ADUtil;
import com.garrolio.app.view.util.LoadDialogUtil;
import com.garrolio.app.view.util.PullToRefreshView;
import com.garrolio.app.view.util.ShowErrorDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanyActivity extends Fragment implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

	public static final String TYPENAME = "typename";
	public static final String MENU_ID = "menuID";
	public static final String ITEM_ID = "itemID";
	private static final int LOADFAIL = 1;
	private static final int LOADSUSSECE = 0;
	private static final int SERCHLOADSUSSECE = 3;
	private static final int RESUME = 2;
	private ListView lvContent;
	private PullToRefreshView mPullToRefreshView;
	/**
	 * Static, so the map outlives each fragment instance and is shared by all of them;
	 * onActivityCreated reads it by menu id.
	 */
	private static Map<String, HttpResultObject<List<SuperUserObj>>> postMaps;
	private static Map<String,List<SuperUserObj>> headMaps;
	/**
	 * Sent as the series id with each paged request; it is private and never reassigned, so it
	 * stays "0".
	 */
	private static String selectSeriesId = "0";
	/**
	 * Paged list built up across loadData calls; null means the next load starts again from offset
	 * 0.
	 */
	private HttpResultObject<List<SuperUserObj>> postResults;
	/**
	 * Latest search result; each successful search replaces it rather than appending to it.
	 */
	private HttpResultObject<List<SuperUserObj>> postResult;
	private boolean showSerch; // 列表显示的是搜索结果
	/**
	 * Static, so one selection is shared by every instance of this fragment.
	 */
	private static MenuObject selectMenuObject;
	private CompanyAdapter pAdapter;
	private  AlertDialog alertDialog;
	private TextView img_jion;
	private EditText edit_company_serch;
	private ImageButton img_company_serch;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	
		return inflater.inflate(R.layout.activity_company, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.e("company_super", "!!!onActivityCreated");
		new ConfigSharedPreferences(getActivity());
		ADThemeUtil.setLayoutBg(getActivity(), this.getView());
		// The shared maps are created only by the first instance; later instances reuse them.
		if (postMaps == null) {
			postMaps = new HashMap<String, HttpResultObject<List<SuperUserObj>>>();
		}
		if(headMaps==null){
			headMaps=new HashMap<String,List<SuperUserObj>>();
		}
		// Starts from any list cached for this menu; a null entry makes the first load begin at
		// offset 0.
		postResults = postMaps.get(selectMenuObject.getMenu_id());
		initView();

		// Either branch shows a loading dialog and starts a load; every handler outcome cancels
		// that dialog.
		if (postResults == null) {
			alertDialog= new LoadDialogUtil(getActivity()).showDialog();	
			loadData();
		} else {
			alertDialog = new LoadDialogUtil(getActivity()).showDialog();
			loadData();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.e("vip_vip", "!!!onStart");

	}

	/**
	 * Drops the cached paged list, the adapter and the list view reference, so a later loadData
	 * starts from offset 0.
	 */
	public void reset() {
		postResults=null;
		pAdapter=null;
		lvContent=null;
	}

	private void initView() {
		
		TabMainActivity.adTopBarView.setTitleText(selectMenuObject.getTitle());
		// Looked up through the activity's window, which by onActivityCreated already holds this
		// fragment's inflated layout.
		lvContent = (ListView) getActivity().findViewById(R.id.lv_company_content);
		mPullToRefreshView = (PullToRefreshView)getActivity(). findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		img_jion = (TextView) getActivity().findViewById(R.id.img_jion);
		img_jion.setOnClickListener(listener);
		edit_company_serch=(EditText) getActivity().findViewById(R.id.edit_company_serch);
		img_company_serch=(ImageButton) getActivity().findViewById(R.id.img_company_serch);
		img_company_serch.setOnClickListener(listener);
		// 点击item监听
		lvContent.setOnItemClickListener(new selectProductItemClick());
		
	}
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Compares view identity to tell the search button from the join label, since both
			// share this listener.
			if(v==img_company_serch){
				// A blank or whitespace-only key is rejected, but the untrimmed text is what gets
				// sent.
				if(ADUtil.isNull(edit_company_serch.getText().toString().trim())){
					Toast.makeText(getActivity(), "搜索条件不能为空！", Toast.LENGTH_LONG).show();
				}else{
					loadSerch(edit_company_serch.getText().toString());
				}
			}else if(v==img_jion){
				// Reuses the host activity's own Intent object, so its extras go along and
				// setClass changes that object's target as well.
				Intent intent =getActivity().getIntent();
				intent.setClass(getActivity(), SuperRegistrationActivity.class);
				getActivity().startActivity(intent);
			}
		}
	};

	class selectProductItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The adapter's getItem returns the row position boxed as an Integer, not a
			// SuperUserObj, so the cast yields an index into the list shown: the search results
			// after a search, else the paged list.
			int postion = (Integer) parent.getAdapter().getItem(position);
			SuperUserObj object = (showSerch ? postResult : postResults)
					.getResult(new ArrayList<SuperUserObj>()).get(postion);
			jumpToDetail(object);
		}
	}

	private void jumpToDetail(SuperUserObj object) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), MerchantsActivity.class);
		intent.putExtra(MENU_ID, selectMenuObject.getMenu_id());
		intent.putExtra(ITEM_ID, object.getID());
		startActivity(intent);
	}

	public void setSelectMenuObject(MenuObject selectMenuObject) {
		CompanyActivity.selectMenuObject = selectMenuObject;
	}

	private void loadData() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				// A null list, on first load or after a header refresh, becomes an empty one so
				// the offset below is 0.
				if (postResults == null) {
					postResults = new HttpResultObject<List<SuperUserObj>>();
					postResults.setResult(new ArrayList<SuperUserObj>());
				}
				if (CheckNet.checkNetWorkInfo(getActivity())) {
					// The request offset is the number of rows already held: with 20 rows loaded,
					// the next page is requested from 20.
					CompanyModel productModel = new CompanyModel(postResults
							.getResult(new ArrayList<SuperUserObj>()).size(),
							selectSeriesId);
					HttpResultObject<List<SuperUserObj>> resultObject = productModel
							.getResultFromHttp();
					if (resultObject.isConnection()) {
						// Old rows come first, then the new page; the fetched result object
						// replaces postResults but carries the merged list, so 20 old plus 20 new
						// rows give 40.
						List<SuperUserObj> temProductObjects = new ArrayList<SuperUserObj>(postResults
								.getResult(new ArrayList<SuperUserObj>()));
						temProductObjects.addAll(resultObject
								.getResult(new ArrayList<SuperUserObj>()));
						postResults = resultObject;
						postResults.setResult(temProductObjects);
						// The message is sent only after postResults is reassigned, so the handler
						// binds the merged list.
						handler.obtainMessage(LOADSUSSECE).sendToTarget();
					} else {
						handler.obtainMessage(LOADFAIL, resultObject.getErrorInfo())
								.sendToTarget();
					}
				} else {
					// With no network an empty error text is sent, so the dialog still closes.
					handler.obtainMessage(LOADFAIL, "").sendToTarget();
				}
			}
		};
		thread.start();
	}
	private void loadSerch(final String skey) {
		alertDialog= new LoadDialogUtil(getActivity()).showDialog();	
		Thread thread = new Thread() {
			@Override
			public void run() {
				// postResult is created once so it is never null here; each successful search then
				// overwrites it entirely.
				if (postResult == null) {
					postResult = new HttpResultObject<List<SuperUserObj>>();
					postResult.setResult(new ArrayList<SuperUserObj>());
				}
				if (CheckNet.checkNetWorkInfo(getActivity())) {
					CompanyModel productModel = new CompanyModel(skey);
					HttpResultObject<List<SuperUserObj>> resultObject = productModel.getResultFromHttp();
					if (resultObject.isConnection()) {
						// Search rows are not merged with earlier ones, so a new search shows only
						// its own rows.
						List<SuperUserObj> temProductObject = new ArrayList<SuperUserObj>();
						temProductObject.addAll(resultObject
								.getResult(new ArrayList<SuperUserObj>()));
						postResult= resultObject;
						postResult.setResult(temProductObject);
						handler.obtainMessage(SERCHLOADSUSSECE).sendToTarget();
					} else {
						
						handler.obtainMessage(LOADFAIL, resultObject.getErrorInfo())
								.sendToTarget();
					}
				} else {
					handler.obtainMessage(LOADFAIL, "").sendToTarget();
				}
			}
		};
		thread.start();
	}
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The fragment may be detached by the time a worker thread finishes; in that case no
			// view is touched.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case LOADSUSSECE:
				// A new adapter over the paged list replaces any search list shown before, which
				// is why showSerch turns false.
				pAdapter = new CompanyAdapter(getActivity(), postResults
						.getResult(new ArrayList<SuperUserObj>()));
				lvContent.setAdapter(pAdapter);
				showSerch = false;
				// A size that is not a multiple of the page size means the last page came back
				// short, so the footer hides. With a page size of 10, 25 rows hide it and 30 keep
				// it; an empty list gives 0 and keeps it.
				if (postResults.getResult(new ArrayList<SuperUserObj>()).size() % HttpConnectionContent.PAGE_SIZE != 0) {
					mPullToRefreshView.hideFooterView(true);
					mPullToRefreshView.mFooterView.setVisibility(View.GONE);
				} else {
					mPullToRefreshView.hideFooterView(false);
					mPullToRefreshView.mFooterView.setVisibility(View.VISIBLE);
				}
				// Both refresh animations are ended because either gesture may have started this
				// load.
				LoadDialogUtil.cancel(alertDialog);
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
				break;
			case LOADFAIL:
				LoadDialogUtil.cancel(alertDialog);
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
				// msg.obj holds the server error text, or an empty string when there was no
				// network.
				new ShowErrorDialog(getActivity(), "" + msg.obj.toString());
				break;
			case SERCHLOADSUSSECE:
				
				LoadDialogUtil.cancel(alertDialog);
				// An empty search leaves the current list in place and shows a centred notice
				// instead.
				if(postResult.getResult(new ArrayList<SuperUserObj>()).size()==0){
					
					Toast toast=Toast.makeText(getActivity(), "无符合条件的结果！", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}else{
					// The adapter is created here if no earlier LOADSUSSECE set one.
					if (pAdapter == null) {
						pAdapter = new CompanyAdapter(getActivity(),
								postResult.getResult(new ArrayList<SuperUserObj>()));
						lvContent.setAdapter(pAdapter);
					}
					// The adapter keeps a reference to this list, so the notify call below redraws
					// the rows with the search results.
					pAdapter.setData(postResult.getResult(new ArrayList<SuperUserObj>()));
					showSerch = true;
					pAdapter.notifyDataSetChanged();
					mPullToRefreshView.onHeaderRefreshComplete();
					mPullToRefreshView.onFooterRefreshComplete();
				}
			
				break;
			}
		};
	};

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Clearing the list makes loadData start again from offset 0 and replace the rows instead
		// of extending them.
		postResults = null;
		loadData();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Keeps postResults, so the next page is appended after the rows already shown.
		loadData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page timing is paired with onPageEnd in onPause under the same page name.
		MobclickAgent.onPageStart("CompanyActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CompanyActivity");
	}
	
}
