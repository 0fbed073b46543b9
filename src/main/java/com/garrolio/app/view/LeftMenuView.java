/*
 * Fills the left sliding menu's ListView from a list of MenuObjects. show runs in order: it
 * converts the objects through MenuModel into menuArray, then finds the ListView inside the
 * supplied view and attaches a new LeftMenuAdapter. show needs the two-argument constructor,
 * because setListView looks up the list in view.
 */
package com.garrolio.app.view;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;

import java.util.List;

public class LeftMenuView {
	
	public LeftMenuView(Activity context) {
		(this.context) = context;
	}
	public LeftMenuView(Activity contect,View view) {
		this.view = view;
		(this.context) = contect;
	}
	
	private Activity context;
	private View view;
	public List<MenuObject> menuArray;
	public ListView menuListView;
	
	
	
	private void setMenuArray(List<MenuObject> menuObjects) {
		MenuModel menuModel=new MenuModel();
		menuArray=menuModel.getMenuList(menuObjects);
	}
	public void show(List<MenuObject> menuObjects) {
		setMenuArray(menuObjects);
		setListView();
	}
	
	private void setListView() {
		menuListView=(ListView)view.findViewById(R.id.sliding_lv_left_menu);
		LeftMenuAdapter lmAdapter=new LeftMenuAdapter(context, menuArray);
		menuListView.setAdapter(lmAdapter);
	}
}
