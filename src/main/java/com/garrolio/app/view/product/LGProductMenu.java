/*
 * Activity for a drill-down category menu: it reads parentid, mainTitle and the menu type from the
 * intent, builds an LGproductMenuUtil holding the whole subtree under parentid, and first lists
 * only the direct children. Tapping an entry calls getSeriesById, which replaces the list with a
 * "查看所有" + name header row followed by that entry's children from the static seriesObjects of the
 * activity matching menutype. When no children are added, or the tapped row is the current header
 * row, closeActivity hands back the chosen id and name with result code 1. The back button climbs
 * using rootCid and nameStr, which both getSeriesById and the back handler update.
 */
package com.garrolio.app.view.product;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.ConfigSharedPreferences;
import com.garrolio.app.image.SDImageManager;
import com.garrolio.app.view.SeriesObject;
import com.garrolio.app.view.brand.BrandActivity;
import com.garrolio.app.view.exhibition.ExhibitionActivity;
import com.garrolio.app.view.news.NewsActivity;
import com.garrolio.app.view.search.XCSearchActivity;
import com.garrolio.app.view.shop.ShopActivity;

import java.util.ArrayList;
import java.util.List;

public class LGProductMenu extends Activity {
	private ListView listView_Alert;
	/**
	 * Root id from the intent, 0 when absent; the first level shows entries whose cid equals it.
	 */
	private int parentid;
	private LGProdeuctMenuAdapter adapter;
	private List<LGProdeuctMenuModel> seriesList;
	private LGProdeuctMenuModel lgAlert;
	private TextView tv_topBar_title;
	private Button btn_topBar_left;
	/**
	 * True after a row tap, false after a back press; getSeriesById closes on the header row only
	 * while it is true.
	 */
	private boolean backboolean = true;
	// 获取点击左按钮时跳转到父目录的父目录的字符串
	private String nameString;
	// 获取当点击左按钮点击多次时，父目录对应的父目录名称
	private String nameStr;
	/**
	 * Id the back button navigates to next; moved up one level after each back press.
	 */
	private int rootCid = 0;
	// 上次点击条目的父分类id
	private int cidint;
	/**
	 * Selects whose static seriesObjects getSeriesById scans; handled values are product, company,
	 * trade, article, show and xcserch, and any other leaves only the header row, so the screen
	 * closes.
	 */
	private String  menutype;
	private LGproductMenuUtil lgproductMenuUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 设置去除标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置级联目录的Mian菜单
		this.setContentView(R.layout.lg_product_menu);
		// 设置头部背景
		ConfigSharedPreferences cSP = new ConfigSharedPreferences(LGProductMenu.this);
		// The header image path comes from shared preferences; the bitmap is wrapped as a drawable
		// for the top bar.
		Bitmap bitmap =new SDImageManager(this).getBitmapFromSDCart(cSP.getHeadBg());
		Drawable drawable = new BitmapDrawable(bitmap);
		
		// 接受父目录传过来的分类ID和mainTitle
		parentid = this.getIntent().getIntExtra("parentid", 0);
		String mainTitle = this.getIntent().getStringExtra("mainTitle");
		// Read under the key "menutyle"; a sender using another key leaves menutype null.
		menutype = this.getIntent().getStringExtra("menutyle");
		// Walks the whole subtree below parentid once; listAll is then used for the first level
		// here and for climbing in the back handler.
		lgproductMenuUtil =new LGproductMenuUtil(parentid,menutype);
		// 设置返回按钮相关按钮
		RelativeLayout rlBar = (RelativeLayout) findViewById(R.id.topBar);
		rlBar.setBackgroundDrawable(drawable);
		tv_topBar_title = (TextView) findViewById(R.id.tv_topBar_titles);
		btn_topBar_left = (Button) findViewById(R.id.btn_topBar_lefts);
		// Hidden at the top level; any row tap shows it again.
		btn_topBar_left.setVisibility(View.GONE);
		// 设置头标题为mainTitle
		tv_topBar_title.setText(mainTitle);
		// 设置第一级的子目录
		seriesList = new ArrayList<LGProdeuctMenuModel>();
		// 监听点击子目录后，通过nameString来确定能回到父目录，直接回到跳转界面，nameString存放子目录的父目录名称，以便于能否返回到原界面
		nameString = "查看所有" + mainTitle;
		// Keeps direct children only: with parentid 5, an entry with cid 5 is listed, but its own
		// children, whose cid is that entry's id, are not.
		for (int i = 0; i < lgproductMenuUtil.listAll.size(); i++) {
			if (lgproductMenuUtil.listAll.get(i).getCid() == parentid) {
				seriesList.add(new LGProdeuctMenuModel(lgproductMenuUtil.listAll.get(i)
						.getiID(), lgproductMenuUtil.listAll.get(i)
						.getName(), lgproductMenuUtil.listAll.get(i).getCid()));
			}
		}
		// 找到列表
		listView_Alert = (ListView) this.findViewById(R.id.lg_alert_listview);
		btn_topBar_left.setOnClickListener(new backOnClick());
		// 绑定数据到ListView
		adapter = new LGProdeuctMenuAdapter(LGProductMenu.this, seriesList,
				R.layout.lg_product_menu_item);
		listView_Alert.setAdapter(adapter);
		listView_Alert.setOnItemClickListener(new ItemClickListener());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 刷新列表显示
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		// Set on every resume, so leaving without a choice reports 2 unless closeActivity has
		// since set 1.
		setResult(2, null);
	}

	/**
	 * The id is sent as a String under "cid", so the receiver must parse it back to a number.
	 */
	public void closeActivity(int cid, String name) {
		Intent intent = new Intent();
		Bundle b = new Bundle();
		b.putString("cid", String.valueOf(cid));
		b.putString("name", name);
		intent.putExtras(b);
		LGProductMenu.this.setResult(1, intent);
		LGProductMenu.this.finish();
	}

	// 点击各级菜单的点击事件
	public void getSeriesById(int sid, String name) {
		// 给指定id设置子集
		for (LGProdeuctMenuModel seriesObject : seriesList) {
			// Finds the chosen id among the rows on screen to record its parent in rootCid and the
			// current level's name in nameStr before the list is rebuilt.
			if (seriesObject.getiID() == sid) {
				rootCid = seriesObject.getCid();
				// Strips the prefix, so "查看所有X" gives "X".
				nameStr = nameString.substring("查看所有".length());
				// Closes only when the matched row is this level's header row and the call came
				// from a tap, not from the back button.
				if (seriesObject.getName().equals(nameString) && backboolean == true) {
					btn_topBar_left.setVisibility(View.INVISIBLE);
					// 跳转页面到指定界面
					closeActivity(sid, name);
					return;
				} else {
					continue;
				}
			}
		}
		// 设置列表条目
		if (seriesList != null) {
			seriesList.clear();
			// The header row carries sid itself, so tapping it later matches sid in the loop
			// above.
			seriesList.add(new LGProdeuctMenuModel(sid, "查看所有" + name, cidint));
			nameString = "查看所有" + name;

		} else {
			seriesList = new ArrayList<LGProdeuctMenuModel>();
			seriesList.add(new LGProdeuctMenuModel(sid, name, cidint));
		}

		// Every branch runs the same scan over a different activity's list: entries whose cid is
		// sid are appended as children, and the entry whose own id is sid sets the title. parseInt
		// throws on a non-numeric id or cid.
		if (menutype.equals("product"))
		{
			for (SeriesObject seriesObject : ProductActivity.seriesObjects)
			{
				if (Integer.parseInt(seriesObject.getCid()) == sid)
				{
					seriesList.add(new LGProdeuctMenuModel(Integer.parseInt(seriesObject.getID()),
							seriesObject.getName(), Integer.parseInt(seriesObject.getCid())));
				}
				if (Integer.parseInt(seriesObject.getID()) == sid)
				{
					System.out.println(seriesObject.getID());
					tv_topBar_title.setText(seriesObject.getName());
				}
			}
		} else if(menutype.equals("company"))
		{
			for (SeriesObject seriesObject : BrandActivity.seriesObjects)
			{
				if (Integer.parseInt(seriesObject.getCid()) == sid)
				{
					seriesList.add(new LGProdeuctMenuModel(Integer.parseInt(seriesObject.getID()),
							seriesObject.getName(), Integer.parseInt(seriesObject.getCid())));
				}
				if (Integer.parseInt(seriesObject.getID()) == sid)
				{
					System.out.println(seriesObject.getID());
					tv_topBar_title.setText(seriesObject.getName());
				}
			}	
		}else if (menutype.equals("trade"))
		{
			for (SeriesObject seriesObject : ShopActivity.seriesObjects)
			{
				if (Integer.parseInt(seriesObject.getCid()) == sid)
				{
					seriesList.add(new LGProdeuctMenuModel(Integer.parseInt(seriesObject.getID()),
							seriesObject.getName(), Integer.parseInt(seriesObject.getCid())));
				}
				if (Integer.parseInt(seriesObject.getID()) == sid)
				{
					System.out.println(seriesObject.getID());
					tv_topBar_title.setText(seriesObject.getName());
				}
			}
		}else if (menutype.equals("article")) 
		{
			for (SeriesObject seriesObject : NewsActivity.seriesObjects)
			{
				if (Integer.parseInt(seriesObject.getCid()) == sid)
				{
					seriesList.add(new LGProdeuctMenuModel(Integer.parseInt(seriesObject.getID()),
							seriesObject.getName(), Integer.parseInt(seriesObject.getCid())));
				}
				if (Integer.parseInt(seriesObject.getID()) == sid)
				{
					System.out.println(seriesObject.getID());
					tv_topBar_title.setText(seriesObject.getName());
				}
			}
		}else if (menutype.equals("show")) 
		{
			for (SeriesObject seriesObject : ExhibitionActivity.seriesObjects)
			{
				if (Integer.parseInt(seriesObject.getCid()) == sid)
				{
					seriesList.add(new LGProdeuctMenuModel(Integer.parseInt(seriesObject.getID()),
							seriesObject.getName(), Integer.parseInt(seriesObject.getCid())));
				}
				if (Integer.parseInt(seriesObject.getID()) == sid)
				{
					System.out.println(seriesObject.getID());
					tv_topBar_title.setText(seriesObject.getName());
				}
			}
		}else if (menutype.equals("xcserch")) 
		{
			for (SeriesObject seriesObject : XCSearchActivity.seriesObjects)
			{
				if (Integer.parseInt(seriesObject.getCid()) == sid)
				{
					seriesList.add(new LGProdeuctMenuModel(Integer.parseInt(seriesObject.getID()),
							seriesObject.getName(), Integer.parseInt(seriesObject.getCid())));
				}
				if (Integer.parseInt(seriesObject.getID()) == sid)
				{
					System.out.println(seriesObject.getID());
					tv_topBar_title.setText(seriesObject.getName());
				}
			}
		}
		
		
		// A list holding only the header row means sid has no children, so the choice is final;
		// otherwise the adapter, which holds this same list object, is refreshed.
		if (seriesList.size() <=1 )
		{
			this.closeActivity(sid, name);
		} else {
			// 刷新列表显示
			adapter.notifyDataSetChanged();
		}
	}

	private final class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
			btn_topBar_left.setVisibility(View.VISIBLE);
			backboolean = true;
			ListView iView = (ListView) parent;
			lgAlert = (LGProdeuctMenuModel) iView.getItemAtPosition(position);

			getSeriesById(lgAlert.getiID(), lgAlert.getName());
			// Updated only after getSeriesById returns, so the header row built inside it still
			// carries the parent id of the previous tap.
			cidint = lgAlert.getCid();

		}
	}

	// 监听Topbar返回按钮
	class backOnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// With this cleared, getSeriesById rebuilds the list for rootCid even when it matches
			// the header row, instead of closing.
			backboolean = false;
			// Hides the button once the target is parentid or the id 36.
			if (rootCid==36 || rootCid == parentid) {
				btn_topBar_left.setVisibility(View.INVISIBLE);
			}
			// Rebuilds the list for rootCid; the loop below then finds rootCid in listAll and
			// moves rootCid to its parent and nameStr to its name for the next press. listAll
			// holds only descendants of parentid, so at the top level neither changes.
			getSeriesById(rootCid, nameStr);
			for (int i = 0; i < lgproductMenuUtil.listAll.size(); i++) {
				if (rootCid == lgproductMenuUtil.listAll.get(i).getiID()) {
					rootCid = lgproductMenuUtil.listAll.get(i).getCid();
					nameStr = lgproductMenuUtil.listAll.get(i).getName();
					break;
				}
			}
		}

	}

	public LGproductMenuUtil getLgproductMenuUtil() {
		return lgproductMenuUtil;
	}

	/**
	 * A new util does not rebuild the list on screen; it only affects later back presses.
	 */
	public void setLgproductMenuUtil(LGproductMenuUtil lgproductMenuUtil) {
		this.lgproductMenuUtil = lgproductMenuUtil;
	}

}
