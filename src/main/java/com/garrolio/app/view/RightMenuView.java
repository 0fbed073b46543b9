/*
 * Shows the right-side sliding menu: show converts the given items through MenuModel.getMenuList,
 * then finds the list view and binds a new RightMenuAdapter holding that list to it. The list view
 * is looked up in the supplied view when there is one, otherwise in the activity's content. Each
 * call to show replaces menuArray and the list view's adapter.
 */
package com.garrolio.app.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;

import java.util.List;

public class RightMenuView {
	private View view;
    private Activity context;
	/**
	 * This constructor leaves view null, so show() looks the list up in the activity.
	 */
	public  RightMenuView(Activity context){
		this.context=context;
	}
	public ListView menuListView;
    public List<MenuObject> menuArray;
    TextView loginTv;
    ImageView loginImv;
    public RightMenuView(Activity contect,View view){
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
    	
        // Both lookups use the same id, so either source must contain a ListView with
        // sliding_lv_right_menu for the cast and setAdapter to work.
        menuListView=(ListView)(view!=null?view.findViewById(R.id.sliding_lv_right_menu):context.findViewById(R.id.sliding_lv_right_menu));
        RightMenuAdapter lmAdapter=new RightMenuAdapter(context, menuArray);
        menuListView.setAdapter(lmAdapter);
    }

}
