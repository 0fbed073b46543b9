/*
 * Shows the right-side first-level menu: show converts the given items through
 * MenuModel.getMenuList, then finds the list view inside the view given to the two-argument
 * constructor and binds a new RightFristMenuAdapter to it. Each call to show replaces both
 * menuArray and the adapter.
 */
package com.garrolio.app.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;

import java.util.List;

public class RightFristMenuView {
	private View view;
    private Activity context;
	public  RightFristMenuView(Activity context){
		this.context=context;
	}
	public ListView menuListView;
    public List<MenuObject> menuArray;
    TextView loginTv;
    ImageView loginImv;
    public RightFristMenuView(Activity contect,View view){
        this.view=view;
        this.context=contect;
    }
    private void setMenuArray(List<MenuObject> list){
        this.menuArray=new MenuModel().getMenuList(list);

    }
    public void show(List<MenuObject> list){
        // menuArray is filled first because setListView hands that list to the adapter.
        setMenuArray(list);
        setListView();
    }
    private void setListView(){
    	
        // The lookup goes through view, so show needs an instance built with a non-null view.
        menuListView=(ListView)view.findViewById(R.id.sliding_lv_right_fristmenu);
        RightFristMenuAdapter lmAdapter=new RightFristMenuAdapter(context, menuArray);
        menuListView.setAdapter(lmAdapter);
    }

}
