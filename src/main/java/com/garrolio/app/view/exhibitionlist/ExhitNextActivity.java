/*
 * Shows one level of a category tree per screen. A tapped row moves down a level; the back key or
 * the top-bar button moves up. Category nodes come from the static seriesObjects list, where a
 * node's cid is the ID of its parent. onCreate takes the shared lists, the menu id and the start
 * ID from ExhitListMenuActivity's static fields, then calls select(0) to list the start node's
 * children. select and back rebuild righNext and post it to the handler, which sets a new
 * ExhitRightListMenuAdapter. A node with no children is handed to TabManagerActivity instead.
 */
package com.garrolio.app.view.exhibitionlist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.view.MenuObject;
import com.garrolio.app.view.SeriesObject;
import com.garrolio.app.view.TabManagerActivity;
import com.garrolio.app.view.exhibition.ExhibitionObject;
import com.garrolio.app.view.product.ProductDetailActivity;
import com.garrolio.app.view.util.ADTopBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * @see 手风琴下一级
 */
public class ExhitNextActivity extends Activity {

	/**
	 * Read only by the LOADSUSSECE handler case, and set through SelectNextLayout.
	 */
	public static List<SeriesObject> rightlist;
	public static final String MENU_ID = "menuID";
	public static final String ITEM_ID = "itemID";
	private String titleString;
	/**
	 * IDs of the rows on screen, in row order, so a tapped position indexes the ID to open.
	 * onCreate seeds it with the start ID alone so select(0) opens that node.
	 */
	private List<String> addIDList;
	private static List<String> nextList;
	public static List<SeriesObject> seriesObjects;
	private static List<ExhibitionObject> temProductObjects;
	private static String Menu_id;
	/**
	 * Lets select clear addIDList only when it finds a first child, so a node without children
	 * keeps the current row IDs.
	 */
	private Boolean LISTFLG = true ;
	/**
	 * Limits back's search to the first node whose ID matches the shown parent. It is re-armed
	 * after a level is posted.
	 */
	private Boolean flgBoolean = true;
	private String cha;
	/**
	 * Holds at most one entry: the parent ID (cid) of the level on screen.
	 */
	private List<String> rturnList;
	private Boolean VISEBLEFLG = false;
	private Boolean BCAKFLG = true;

	private String ID;
	private ListView product_listlayout;
	private static final int LOADSUSSECE = 0;
	private static final int LOADFAIL = 1;
	private static final int RESUME = 2;
	private static final int RIGHTLISTSUSSECE = 3;
	private static final int RIGHTLASTONE = 4;
	private static ExhitRightListMenuAdapter RightAdapter;

	/**
	 * Rows for the next level, rebuilt on each select or back and posted to the handler.
	 */
	private List<SeriesObject> righNext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	
		this.setContentView(R.layout.activity_listmenu_next);
		rturnList = new ArrayList<String>();

		product_listlayout = (ListView) this.findViewById(R.id.product_listlayout);
		product_listlayout.setOnItemClickListener(new  selectRightItemClick());


		Bundle bundle = this.getIntent().getExtras();
		titleString = bundle.getString("title");
		addIDList = new ArrayList<String>();
		ADTopBarView adTopBarView = new ADTopBarView(this);
		adTopBarView.btnBack.setVisibility(View.GONE);
		adTopBarView.setTitleText(titleString);
		adTopBarView.btn_ListMenu_left.setVisibility(View.VISIBLE);
		adTopBarView.btn_ListMenu_left.setOnClickListener(new
				View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				back();
				VISEBLEFLG = false;
			}
		});

		seriesObjects = new ArrayList<SeriesObject>();
		// These shared lists and IDs must be filled before this screen starts, because select(0)
		// reads them at once.
		seriesObjects = ExhitListMenuActivity.seriesObjects;
		temProductObjects = new ArrayList<ExhibitionObject>();
		Menu_id = ExhitListMenuActivity.menuID;
		temProductObjects = ExhitListMenuActivity.temProductObjects;
		ID = ExhitListMenuActivity.ID;

		addIDList = new ArrayList<String>();
		addIDList.add(ID);

		// Position 0 of the seeded addIDList is the start ID, so this lists the start node's
		// children.
		select(0);


	}



	/**
	 * Opens ProductDetailActivity with the menu id and the chosen row's ID as extras under MENU_ID
	 * and ITEM_ID.
	 */
	private void jumpToDetail(SeriesObject result) {
		Intent intent = new Intent();
		intent.setClass(ExhitNextActivity.this,
				ProductDetailActivity.class);
		intent.putExtra(MENU_ID, Menu_id);
		intent.putExtra(ITEM_ID, result.getID());
		startActivity(intent);
	}

	/**
	 * Opens the node whose ID sits at position id of addIDList. Nodes whose cid equals that ID are
	 * its children; their IDs replace addIDList in order, and rturnList becomes that cid. For
	 * example, start ID 5 with children 12 and 13 gives rows 12, 13 and rturnList [5]. With no
	 * children it gathers the matching products, then hands a MenuObject for this node to
	 * TabManagerActivity.
	 */
	public void select(int id) {
		righNext = new ArrayList<SeriesObject>();
		String cha = addIDList.get(id);
		for (int i = 0; i < seriesObjects.size(); i++) {
			if (cha.equals(seriesObjects.get(i).getCid())) {
				if (LISTFLG) {
					addIDList.removeAll(addIDList);
					LISTFLG = false;
				}
				rturnList.removeAll(rturnList);
				rturnList.add(seriesObjects.get(i).getCid());
				SeriesObject seriesObject = new SeriesObject();
				seriesObject.setName(seriesObjects.get(i).getName());
				seriesObject.setID(seriesObjects.get(i).getID());

				addIDList.add(seriesObjects.get(i).getID());

				righNext.add(seriesObject);
			}
		}
		if (righNext.size() > 0) {
			LISTFLG = true;
			Message msg = handler.obtainMessage();
			msg.obj = righNext;
			msg.what = RIGHTLISTSUSSECE;
			handler.sendMessage(msg);
		} else {
			// Products also match by cid; their topic, image and ID are copied into rows.
			for (int i = 0; i < temProductObjects.size(); i++) {
				if (cha.equals(temProductObjects.get(i).getCid())) {
					SeriesObject seriesObject = new SeriesObject();
					seriesObject.setName(temProductObjects.get(i).getTopic());
					seriesObject.setImg(temProductObjects.get(i).getImg());
					seriesObject.setID(temProductObjects.get(i).getID());
					righNext.add(seriesObject);
				}
			}
			if (righNext.size() > 0) {
				LISTFLG = true;
				MenuObject item = new MenuObject();
				item.setMenuObject(Menu_id,cha, "",
						titleString, "show","is_cate");
				item.setIs_cate("");
				selectItem(item);
			} else {
				MenuObject item = new MenuObject();
				item.setMenuObject(Menu_id, cha, "", titleString, "show","is_cate");
				item.setIs_cate("");
				selectItem(item);
			}

		}
	}
	class selectRightItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			select(position);

		}
		
	}
	/**
	 * TabManagerActivity gets the item through its static menuObject field, so that field is set
	 * before the activity starts.
	 */
	private void selectItem(MenuObject item) {
		TabManagerActivity.menuObject = item;
		Intent intent = new Intent();
		intent.setClass(this, TabManagerActivity.class);
		startActivity(intent);
	}

	/**
	 * Each list case builds a fresh adapter. RIGHTLASTONE asks for the product row layout with
	 * images; the other cases ask for the plain title row.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOADSUSSECE:
				RightAdapter = new ExhitRightListMenuAdapter(ExhitNextActivity.this,
						rightlist, "eee");
				product_listlayout.setAdapter(RightAdapter);
				break;
			case LOADFAIL:

				break;
			case RIGHTLISTSUSSECE:
				@SuppressWarnings("unchecked")
				List<SeriesObject> rightList = (List<SeriesObject>) msg.obj;
				RightAdapter = new ExhitRightListMenuAdapter(ExhitNextActivity.this,
						rightList, "eee");
				product_listlayout.setAdapter(RightAdapter);
				break;
			case RESUME:

				break;
			case RIGHTLASTONE:
				@SuppressWarnings("unchecked")
				List<SeriesObject> rightList1 = (List<SeriesObject>) msg.obj;
				RightAdapter = new ExhitRightListMenuAdapter(ExhitNextActivity.this,
						rightList1, "lastone");
				product_listlayout.setAdapter(RightAdapter);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Climbs one level. If the shown level's parent is the start ID, the screen closes. Otherwise
	 * it finds the node whose ID equals rturnList[0], lists every node sharing that node's cid as
	 * the new rows, and stores that cid in rturnList. For example, showing the children of 12,
	 * whose cid is 5, rebuilds the rows of 5's children and sets rturnList to [5].
	 */
	public void back() {
		if (rturnList.size() > 0 && rturnList.get(0).equals(ID)) {
			finish();
			return;
		}
		righNext = new ArrayList<SeriesObject>();

		// Cleared so the rebuilt rows and their IDs stay aligned by position.
		addIDList.removeAll(addIDList);

		for (int i = 0; i < seriesObjects.size(); i++) {

			if (flgBoolean) {
				// An empty rturnList means select opened no level. finish only requests closing,
				// so the loop and the checks below still run.
				if (rturnList.size() == 0) {
					finish();
				} else if (rturnList.get(0).equals(seriesObjects.get(i).getID())) {

					for (int j = 0; j < seriesObjects.size(); j++) {
						if (seriesObjects.get(i).getCid()
								.equals(seriesObjects.get(j).getCid())) {
							rturnList.removeAll(rturnList);
							rturnList.add(seriesObjects.get(j).getCid());
							SeriesObject seriesObject = new SeriesObject();
							seriesObject.setName(seriesObjects.get(j).getName());
							seriesObject.setID(seriesObjects.get(j).getID());

							addIDList.add(seriesObjects.get(j).getID());

							righNext.add(seriesObject);

						}
					}

					// Stops later values of i from matching again, since the siblings are already
					// collected.
					flgBoolean = false;

				}
			}
		}

		// No node matched the shown parent, so there is no level to climb to.
		if (righNext.size() == 0) {
			finish();

		} else {
			// A parent cid of "0" means the top has been reached, so the
			// screen closes instead of showing the list again.
			if (rturnList.get(0).equals("0")) {
				finish();
			} else {
				// Re-armed so the next back call searches again.
				flgBoolean = true;
				Message msg = handler.obtainMessage();
				msg.obj = righNext;
				msg.what = RIGHTLISTSUSSECE;
				handler.sendMessage(msg);

			}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// Repeats from a held key are ignored, so one press climbs one level. The back key is not
		// passed to the superclass.
		if (event.getRepeatCount() == 0) {
			back();
		}
		return false;

	}

	/**
	 * Replaces the shared static lists and menu id. rightlist is what the LOADSUSSECE case
	 * displays.
	 */
	public void SelectNextLayout(List<SeriesObject> seriesObject,
			List<ExhibitionObject> temProductObject, String Menu_ids,
			List<SeriesObject> rightList) {
		seriesObjects = seriesObject;
		temProductObjects = temProductObject;
		Menu_id = Menu_ids;
		rightlist = rightList;

	}

}
