/*
 * A shopping cart screen. It fetches the cart rows from the server on a background thread using
 * the stored session id, then posts the outcome to a main-thread Handler, which rebuilds the list
 * adapter. The adapter shares a map from row index to a "gou"/"bg" marker with the activity, and
 * the running total and checked count are derived from that map. Quantity, checkbox and delete
 * callbacks from the adapter patch the totals in place. A delete calls the server, shifts the
 * markers down over the removed index and reloads. Submit passes the checked rows to the order
 * screen through a static field.
 */
package com.garrolio.app.view.cart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.netutil.CheckNet;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.util.CommonUtils;
import com.garrolio.app.view.order.SubmitOrderActivity;
import com.garrolio.app.view.product.ProductObject;
import com.garrolio.app.view.user.UserInfoObject;
import com.garrolio.app.view.user.UserInfoSharedPreferences;
import com.garrolio.app.view.util.ADTopBarView;
import com.garrolio.app.view.util.ADUtil;
import com.garrolio.app.view.util.LoadDialogUtil;
import com.garrolio.app.view.util.ShowErrorDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 购物车Activity
 */
public class CartActivity1 extends Activity {
	private ListView lvContent;
	private TextView tvTotalPrice,checknumbers_tv,provincemoney;
	private CheckBox all_check_cb;
	private Button btnSubmit;
	private AlertDialog alertDialog;
    private UserInfoSharedPreferences sharedPreferences;
	
	private CartListAdapter cListAdapter;
	/**
	 * cartObjects keeps the server's row order, and the index of a row in it is the key used in
	 * potMap, so both must change together.
	 */
	private List<ProductObject> cartObjects,SubmitcartObjects;
  /**
   * Holds the re-indexed markers built after a delete until the following reload adopts them.
   */
  private HashMap<String,String> potMap2;
	/**
	 * The sum of price × quantity over the checked rows, kept in step by the adapter callbacks and
	 * recomputed in full by countTicked.
	 */
	private float totalPrice=0.0f;
	/**
	 * Set before leaving for login or order submission, so onResume reloads the cart on return. It
	 * is false during the first onResume, so the cart is not loaded twice at startup.
	 */
	private boolean isJump=false;
	/**
	 * posit is the index of the row being deleted, set by removeButtonOnClick and read by the
	 * REMOVECARTS case.
	 */
	private int posit;
 /**
  * Maps a row index written as a decimal string ("0", "1", ...) to "gou" for a checked row or "bg"
  * for an unchecked one. The same map instance is handed to the adapter.
  */
 private HashMap<String,String> potMap=new HashMap<String, String>();
	/**
	 * flat is true for a normal load, which resets every marker. The REMOVECARTS case sets it to
	 * false so that the next LOADSUSSECE keeps the shifted markers.
	 */
	private boolean flat=true;
	/**
	 * checkflat is true when the next click on the select-all box should check every row, and
	 * false when it should uncheck them.
	 */
	private boolean checkflat=true;
	/**
	 * savemoney is only ever assigned zero here, and its view is hidden in initView.
	 */
	private float savemoney = 0.0f;
	/**
	 * productnumbers counts checked rows, not the quantity of each row.
	 */
	private int productnumbers = 0;
	/**
	 * These are the message codes for handler. The cases are told apart only by these values.
	 */
	private static final int LOADSUSSECE=0;
	private static final int LOADFAIL=1;
	private static final int NOLOGIN =2;
	private static final int MODIFYSUSSECE=3;
	private static final int LOADMODIFY = 4;
	private static final int REMOVECARTS = 5;
	private static final int CHECKALL = 6;
  /**
   * NO_CHECKALL has the same value as LOADFAIL, so it is posted to handler1; handler would treat
   * it as a load failure.
   */
  private static final int NO_CHECKALL = 1;
  
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_addcartwo);
		initView();
		loadData();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * The cart is reloaded only after returning from login or order submission, when isJump is
	 * set.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(isJump){
			loadData();
		}
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		lvContent = (ListView) findViewById(R.id.cart_result_lv_content);
		tvTotalPrice = (TextView) findViewById(R.id.tv_cart_total_price);
		btnSubmit = (Button) findViewById(R.id.btn_cart_submit);
		
		// The "#.00" format drops a leading zero, so a zero total shows as ".00" here.
		tvTotalPrice.setText("￥ "+getTwonums(totalPrice)+"	元");
		
		ADTopBarView toAdTopBarView=new ADTopBarView(this);
		toAdTopBarView.btnBack.setVisibility(View.VISIBLE);
		toAdTopBarView.setTitleText("购物车");
		btnSubmit.setOnClickListener(new submitOnClick());
		
		provincemoney = (TextView) findViewById(R.id.tv_cart_total_price1);
		provincemoney.setVisibility(View.GONE);
		provincemoney.setText("￥ "+getTwonums(savemoney)+"	元");
		all_check_cb = (CheckBox)findViewById(R.id.checkall_cb);
		checknumbers_tv = (TextView)findViewById(R.id.checknumbers_tv);
		// The change listener fires on every transition to checked, including setChecked(true) in
		// checkboxTrueOnClick. CHECKALL recomputes everything from scratch, so a repeated message
		// leaves the same result.
		all_check_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(arg1){
					handler.obtainMessage(CHECKALL).sendToTarget();
				}
			}
		});
		// onClick runs after the box has toggled. checkflat, not the box state, decides whether to
		// check all or clear all.
		all_check_cb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(checkflat){
					checkflat=false;
					handler.obtainMessage(CHECKALL).sendToTarget();
				}else{
					checkflat=true;
					handler1.obtainMessage(NO_CHECKALL).sendToTarget();
				}
			}
		});
		
		sharedPreferences=new UserInfoSharedPreferences(this);
	}

	/**
	 * Collects the cart id of every row currently held by the adapter, in list order.
	 */
	private List<String> getCartIds(){
		List<String> idsList = new ArrayList<String>();
		List<ProductObject> products = cListAdapter.getData();
		for(ProductObject object : products){
			idsList.add(object.getCartId());
		}
		return idsList;
	}
	/**
	 * Shows the loading dialog, then calls the server off the main thread. Only Handler messages
	 * touch the UI: REMOVECARTS on success, NOLOGIN on session timeout, and LOADFAIL otherwise.
	 */
	private void loadRemoveAll(final String id){
		alertDialog=new LoadDialogUtil(this).showDialog();
		Thread thread=new Thread(){
			@Override
			public void run() {
			//移除购物车.   区分:移除, 移除全部
			List<String> idStrings = new ArrayList<String>();
			// A null or empty id means every row in the adapter is removed; any other id removes
			// just that cart row.
			if(ADUtil.isNull(id)){
				idStrings = getCartIds();
			}else{
				idStrings.add(id);
			}
			CartModel cartModel=new CartModel();
			//返回对象
			HttpResultObject<UserInfoObject> resultObject = cartModel.removeCart(sharedPreferences.getSessionId(), idStrings);
			// A connection can succeed while the server still refuses the removal. In that case
			// flg is false and the server's message is shown.
			if (resultObject.isConnection()) {
			  UserInfoObject object = resultObject.getResult(new UserInfoObject());
			  if(object.isFlg()){
			    handler.obtainMessage(REMOVECARTS).sendToTarget();
			  }else{
			    handler.obtainMessage(LOADFAIL,object.getMsg()).sendToTarget();
			  }
			} else {
					if(resultObject.getErrorCode()==HttpResultObject.ERROR_LOGIN_TIMEOUT){
						handler.obtainMessage(NOLOGIN,resultObject.getErrorInfo()).sendToTarget();
					}else{
						handler.obtainMessage(LOADFAIL,resultObject.getErrorInfo()).sendToTarget();
					}
				}
			}
		};
		thread.start();
	}

	/** 按 map 中选中（"gou"）的各行重算合计（价格 × 数量，购物车价格为空, 为0）与件数 */
	private void countTicked(HashMap<String,String> map){
		// Recomputes both totals from scratch. A row counts only if its marker is exactly "gou",
		// so a missing key counts as unchecked.
		totalPrice=0;
		productnumbers=0;
		for(int i=0;i<cartObjects.size();i++){
			if("gou".equals(map.get(String.valueOf(i)))){
				String price=cartObjects.get(i).getPrice();
				// An empty price counts as 0. For example, price "12.5" with quantity "2" adds
				// 25.0. A quantity that is not numeric makes parseFloat throw
				// NumberFormatException.
				totalPrice+=Float.parseFloat(ADUtil.isNull(price)?"0":price)*Float.parseFloat(cartObjects.get(i).getProNum());
				productnumbers+=1;
			}
		}
	}

	/**
	 * Formats with two decimals using DecimalFormat's default half-even rounding. For example, 12
	 * becomes "12.00", 3.456 becomes "3.46", and 0.5 becomes ".50".
	 */
	private String getTwonums(float numbers) {
		DecimalFormat df = new DecimalFormat("#.00");
		return df.format(numbers);
	
	}

	/**
	 * cartObjects is created before the network check so the handler never sees it null. A
	 * successful result replaces the list wholesale.
	 */
	private void loadData(){
		alertDialog=new LoadDialogUtil(this).showDialog();
		Thread thread=new Thread(){
			@Override
			public void run() {
				if(cartObjects==null){
					cartObjects=new ArrayList<ProductObject>();
				}
				 // Without a network connection, no request is made and the failure dialog is
				 // shown with the string resource message.
				 if (CheckNet.checkNetWorkInfo(CartActivity1.this)) {
				CartModel cartModel=new CartModel();
				//返回对象
				HttpResultObject<List<ProductObject>> resultObject=cartModel.getCarts(sharedPreferences.getSessionId());
				if (resultObject.isConnection()) {
				  cartObjects = resultObject.getResult(new ArrayList<ProductObject>()) ;
				  handler.obtainMessage(LOADSUSSECE).sendToTarget();
				} else {
						if(resultObject.getErrorCode()==HttpResultObject.ERROR_LOGIN_TIMEOUT){
							handler.obtainMessage(NOLOGIN,resultObject.getErrorInfo()).sendToTarget();
						}else{
							handler.obtainMessage(LOADFAIL,resultObject.getErrorInfo()).sendToTarget();
						}
				}
				 }else{
					 handler.obtainMessage(LOADFAIL,getString(R.string.dialog_text_error_no_network)).sendToTarget();
				 }
			}
		};
		thread.start();	
	}
	
/**
 * The Handler is constructed as a field while the activity is created on the main thread, so it
 * handles messages there. This is where the background threads' results reach the views.
 */
Handler handler=new Handler(){
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOADSUSSECE:
				// Every row starts unchecked ("bg"), keyed by its index as a string, except on the
				// reload right after a delete, which uses the map built in REMOVECARTS.
				if(flat){
					totalPrice = 0.0f;
					savemoney = 0.0f;
					productnumbers = 0;
					tvTotalPrice.setText("￥ "+totalPrice+"	元");
					provincemoney.setText("￥ "+savemoney+"	元");
					checknumbers_tv.setText("("+productnumbers+")");
					// Clearing first drops any keys left over from a longer list before each index
					// is reset to "bg".
					potMap.clear();
					for(int i=0;i<cartObjects.size();i++){
						potMap.put(String.valueOf(i), "bg");
					}
					cListAdapter=new CartListAdapter(CartActivity1.this,cartObjects,potMap);
				}else{
					// 删除后重新载入的数量是服务器的，按显示的各行重算选中行的合计与件数
					potMap=potMap2;
					// flat goes back to true right away, so only the single reload after a delete
					// keeps potMap2.
					flat=true;
					// Totals are recomputed from the reloaded quantities rather than carried over
					// from before the delete.
					countTicked(potMap2);
					tvTotalPrice.setText("￥ "+getTwonums(totalPrice)+"	元");
					provincemoney.setText("￥ "+getTwonums(savemoney)+"	元");
					checknumbers_tv.setText("("+productnumbers+")");
					cListAdapter=new CartListAdapter(CartActivity1.this,cartObjects,potMap2);
				}
			
				// Each new adapter needs the callback set again, because the callbacks rebuild the
				// adapter themselves.
				cListAdapter.setModifyOnClick(new modifyNumClick());
				lvContent.setAdapter(cListAdapter);
				
				LoadDialogUtil.cancel(alertDialog);
				break;
			case LOADFAIL:
				LoadDialogUtil.cancel(alertDialog);
				// msg.obj carries the error text from the server, the network check, or a fixed
				// message.
				new ShowErrorDialog(CartActivity1.this,""+msg.obj.toString());
				break;
			case NOLOGIN:
				LoadDialogUtil.cancel(alertDialog);
				AlertDialog.Builder ad=new AlertDialog.Builder(CartActivity1.this);
				ad.setTitle("温馨提示：");
				ad.setMessage("登录失败或者超时，请重新登录！");
				ad.setNegativeButton("登录/注册", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Marks the return from login so onResume fetches the cart with the new
						// session.
						isJump=true;
						CommonUtils.openADLogin(CartActivity1.this);						
					}
				});
				ad.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				ad.show();
				break;
			case MODIFYSUSSECE:
				LoadDialogUtil.cancel(alertDialog);
				new ShowErrorDialog(CartActivity1.this,""+msg.obj.toString());
				break;
			case LOADMODIFY:
				LoadDialogUtil.cancel(alertDialog);
				// A LOADMODIFY message just closes the dialog and fetches the cart again from the
				// server.
				loadData();
				break;
			case REMOVECARTS: 
				//每行移动.
				flat = false;
				// A checked row's price times its quantity leaves the total once the server has
				// removed the row.
				if("gou".equals(potMap.get(String.valueOf(posit)))){
					String priceStr =  cartObjects.get(posit).getPrice();
					String allbook = priceStr;
					if(ADUtil.isNull(allbook)){
						allbook = "0";
					}
					// For example, a checked row priced "8" with quantity "3" takes 24 off the
					// total.
					totalPrice = totalPrice - Float.parseFloat(allbook)*Float.parseFloat(cartObjects.get(posit).getProNum());
				}
				// Removing the deleted index leaves a gap in the keys, which the loop below
				// closes.
				potMap.remove(String.valueOf(posit));
				potMap2 = new HashMap<String, String>();//先new个新的
				// The loop shifts every key above posit down by one. For example, with 4 rows and
				// posit 1, {0:gou,2:gou,3:bg} becomes {0:gou,1:gou,2:bg}. With posit 0, every key
				// moves down; with posit at the last index, the keys are copied unchanged. A
				// one-row cart yields an empty map.
				for(int i=0;i<cartObjects.size()-1;i++){
					if(posit==0){
						potMap2.put(String.valueOf(i), potMap.get(String.valueOf(i+1)));
					}
					if(posit==cartObjects.size()-1){
						potMap2.put(String.valueOf(i), potMap.get(String.valueOf(i)));
					}
					for(int j=1;j<cartObjects.size()-1;j++){
						if(posit==j){
							if(i<j){
								potMap2.put(String.valueOf(i), potMap.get(String.valueOf(i)));	
							}else{
								potMap2.put(String.valueOf(i), potMap.get(String.valueOf(i+1)));
							}
						}
					}
				}				
				LoadDialogUtil.cancel(alertDialog);
				// The list is fetched again after a delete. Because flat is false, the LOADSUSSECE
				// case adopts potMap2.
				loadData();

			break;
			case CHECKALL:
				// Marks every row as checked, then recomputes the total and count from the current
				// quantities instead of adjusting the old values.
				for(int i=0;i<cartObjects.size();i++){
					potMap.put(String.valueOf(i), "gou");
				}
				savemoney = 0.0f;
				countTicked(potMap);
				tvTotalPrice.setText("￥ "+getTwonums(totalPrice)+"	元");
				provincemoney.setText("￥ "+getTwonums(savemoney)+"	元");
				checknumbers_tv.setText("("+productnumbers+")");
				cListAdapter=new CartListAdapter(CartActivity1.this,cartObjects,potMap);
				cListAdapter.setModifyOnClick(new modifyNumClick());
				lvContent.setAdapter(cListAdapter);
				
				LoadDialogUtil.cancel(alertDialog);
			break;
			default:
				break;		
			}
		}
	};
	/**
	 * This second Handler exists only for clearing all checks. It resets every marker to "bg" and
	 * zeroes the totals.
	 */
	Handler handler1 = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NO_CHECKALL: 
				for(int i=0;i<cartObjects.size();i++){
					potMap.put(String.valueOf(i), "bg");
				}
				totalPrice = 0.0f;
				savemoney = 0.0f;
				productnumbers = 0;
				tvTotalPrice.setText("￥ "+totalPrice+"	元");
				provincemoney.setText("￥ "+savemoney+"	元");
				checknumbers_tv.setText("("+productnumbers+")");
				cListAdapter=new CartListAdapter(CartActivity1.this,cartObjects,potMap);
				cListAdapter.setModifyOnClick(new modifyNumClick());
				lvContent.setAdapter(cListAdapter);
				
				LoadDialogUtil.cancel(alertDialog);
			break;
			}
		}
	};
	
	/**
	 * These callbacks from the adapter receive the adapter's marker map and the row position. The
	 * quantity callbacks adjust totalPrice by one unit price only when the row is checked.
	 */
	class modifyNumClick implements CartListAdapter.modifyNumOnClickInterface{
		@Override
		public void regNumOnClick(HashMap<String, String> potMap1,int position,String numbers) {
			if(potMap1.get(String.valueOf(position)).equals("gou")){
				String priceStr =  cartObjects.get(position).getPrice();
				String allbook = priceStr;
				if(ADUtil.isNull(allbook)){
					allbook = "0";
				}
				// A checked row loses one unit price per decrement. For example, price "8" takes a
				// total of 20 down to 12.
				totalPrice = totalPrice - Float.parseFloat(allbook)*Float.parseFloat("1");
				tvTotalPrice.setText("￥ "+getTwonums(totalPrice)+"	元");
				provincemoney.setText("￥ "+getTwonums(savemoney)+"	元");
				}
			// The adapter is rebuilt with the map it reported, so the list redraws with the
			// current markers.
			cListAdapter=new CartListAdapter(CartActivity1.this,cartObjects,potMap1);
			cListAdapter.setModifyOnClick(new modifyNumClick());
			lvContent.setAdapter(cListAdapter);
			
			LoadDialogUtil.cancel(alertDialog);
		}
		
		@Override
		public void addNumOnClick(HashMap<String,String> potMap1,int position, String numbers) {
			// This mirrors regNumOnClick: a checked row gains one unit price per increment, and an
			// unchecked row leaves the total unchanged.
			if(potMap1.get(String.valueOf(position)).equals("gou")){
				String priceStr =  cartObjects.get(position).getPrice();
				totalPrice = totalPrice + Float.parseFloat(ADUtil.isNull(priceStr)?"0":priceStr)*Float.parseFloat("1");
				tvTotalPrice.setText("￥ "+getTwonums(totalPrice)+"	元");
				provincemoney.setText("￥ "+getTwonums(savemoney)+"	元");
			}
			cListAdapter=new CartListAdapter(CartActivity1.this,cartObjects,potMap1);
			cListAdapter.setModifyOnClick(new modifyNumClick());
			lvContent.setAdapter(cListAdapter);
			
			LoadDialogUtil.cancel(alertDialog);
		}
		
		@Override
		public void removeButtonOnClick(int position,final String numbers, HashMap<String, String> potMap1) {
			// posit and potMap are stored now because the dialog's delete button runs later, and
			// the REMOVECARTS case reads both.
			posit = position;
			potMap = potMap1;
			
			AlertDialog.Builder ad=new AlertDialog.Builder(CartActivity1.this);
			ad.setTitle("温馨提示：");
			ad.setMessage("确认删除这条记录么？删除后将无法恢复！");
			ad.setNegativeButton("删除", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					// The cart id is taken from posit when the delete button is pressed.
					// loadRemoveAll then runs the server removal.
					loadRemoveAll(cartObjects.get(posit).getCartId());
				}
			});
			ad.setPositiveButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			ad.show();
		}

		@Override
		public void checkboxTrueOnClick(int position,String numbers,HashMap<String,String> potMap1) {
			String priceStr =  cartObjects.get(position).getPrice();
			String allbook = priceStr;
			if(ADUtil.isNull(allbook)){
				allbook = "0";
			}
			// numbers is the row's quantity string, so checking a row priced "5" with quantity "4"
			// adds 20.
			totalPrice = totalPrice + Float.parseFloat(allbook)*Float.parseFloat(numbers);
			tvTotalPrice.setText("￥ "+getTwonums(totalPrice)+"	元");
			provincemoney.setText("￥ "+getTwonums(savemoney)+"	元");
			potMap = potMap1;
			int a =0;
			productnumbers = 0;
			// Scans keys "0" up to size−1 and counts the rows marked "gou". This assumes the keys
			// are contiguous from 0.
			for(int i = 0;i<potMap.size();i++){
				if(potMap.get(String.valueOf(i)).equals("gou")){
					a++;
					productnumbers = productnumbers + 1;
				}
			}
			// When every row is checked, the select-all box is ticked, which also posts CHECKALL.
			// checkflat becomes false so the next click on the box clears all rows.
			if(a==cartObjects.size()){
				all_check_cb.setChecked(true);
				checkflat=false;
			}
			checknumbers_tv.setText("("+productnumbers+")");
		}

		@Override
		public void checkboxflaseOnClick(int position, String numbers,
				HashMap<String, String> potMap1) {
			int flg = 0;
			String priceStr =  cartObjects.get(position).getPrice();
			String allbook = priceStr;
			if(ADUtil.isNull(allbook)){
				allbook = "0";
			}
			totalPrice = totalPrice - Float.parseFloat(allbook)*Float.parseFloat(numbers);
			// Counts the unchecked markers to find out whether this unchecking left no row
			// checked.
			for(int i = 0;i<potMap.size();i++){
				if(potMap.get(String.valueOf(i)).equals("bg")){
					flg++;
				}
			}
			// When no row is checked, the total is written without the two-decimal format. This
			// matches the other reset paths, which show "0.0".
			if(flg == cartObjects.size()){
				tvTotalPrice.setText("￥ "+totalPrice+"	元");
				provincemoney.setText("￥ "+savemoney+"	元");
			}else{
				tvTotalPrice.setText("￥ "+getTwonums(totalPrice)+"	元");
				provincemoney.setText("￥ "+getTwonums(savemoney)+"	元");
			}
			// One checked row fewer; the other rows are not recounted here.
			productnumbers = productnumbers - 1;
			checknumbers_tv.setText("("+productnumbers+")");
			potMap = potMap1;
			// Unchecking the box does not post CHECKALL, because the change listener acts only on
			// true. checkflat is restored so the next click checks all rows.
			all_check_cb.setChecked(false);
			checkflat=true;
		}
	}
	
	/**
	 * Removes every row by passing null to loadRemoveAll. An empty or not-yet-loaded cart shows a
	 * message instead.
	 */
	class removeAllOnClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			if(cartObjects!=null&&cartObjects.size()>0){
				loadRemoveAll(null);
			}else{
				handler.obtainMessage(LOADFAIL,"你的购物车是空的哦").sendToTarget();
			}
		}
	}
	
	/**
	 * A long press asks for confirmation and then deletes that row by its cart id. The position is
	 * copied into a final local so the dialog callback can use it.
	 */
	class itemLongClick implements AdapterView.OnItemLongClickListener{
		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,	long arg3) {
			final int position=arg2;
			AlertDialog.Builder ad=new AlertDialog.Builder(CartActivity1.this);
			ad.setTitle("温馨提示：");
			ad.setMessage("确认删除这条记录么？删除后将无法恢复！");
			ad.setNegativeButton("删除", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					loadRemoveAll(cartObjects.get(position).getCartId());
				}
			});
			ad.setPositiveButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			ad.show();
			return true;
		}
	}
	
	/**
	 * Submits only the checked rows. If nothing is checked, the click has no effect.
	 */
	class submitOnClick implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			if(cartObjects!=null&&cartObjects.size()>0){
			SubmitcartObjects = new ArrayList<ProductObject>();
			// Walks the markers in index order, so the submitted rows keep the cart's order.
			for(int i = 0;i<potMap.size();i++){
				if(potMap.get(String.valueOf(i)).equals("gou")){
					SubmitcartObjects.add(cartObjects.get(i));
				}
			}
			if(SubmitcartObjects!=null&&SubmitcartObjects.size()>0){
				totalPrice = 0.0f;
				savemoney = 0.0f;
				productnumbers = 0;
				tvTotalPrice.setText("￥ "+getTwonums(totalPrice)+"	元");
				provincemoney.setText("￥ "+getTwonums(savemoney)+"	元");
				checknumbers_tv.setText("("+productnumbers+")");
				all_check_cb.setChecked(false);
				checkflat=true;
				// Totals and checks are reset before leaving. isJump makes onResume reload the
				// cart when the user comes back.
				isJump=true;
				Intent intent=new Intent();
				intent.setClass(CartActivity1.this,
						SubmitOrderActivity.class);
				// The list is handed over by reference through a static field rather than through
				// the Intent, so it must be set before startActivity.
				SubmitOrderActivity.productObjects=SubmitcartObjects;
				startActivity(intent);
			}
			}
		}
	}

}
