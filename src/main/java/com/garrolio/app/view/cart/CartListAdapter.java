/*
 * Binds each cart ProductObject to a row with a title, an image, a price, a checkbox, minus and
 * plus buttons, a count field and a delete button. Taps change the product's count in place and
 * then report to the caller's modifyNumOnClickInterface, along with the row index and potMap. The
 * caller owns potMap, and this adapter edits it when a checkbox changes, so both sides see the
 * same selection state. Rows are recycled through a ViewHolder tag, and every listener is reset on
 * each bind so it refers to the current row's product.
 */
package com.garrolio.app.view.cart;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.image.ImageManager2;
import com.garrolio.app.view.product.ProductObject;
import com.garrolio.app.view.util.ADUtil;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 购物车的适配器
 */
public class CartListAdapter extends BaseAdapter {

    private Activity context;
    private List<ProductObject> lists;
    protected modifyNumOnClickInterface modifyInterface;
    private String edit_num;     //购物车中也设置数量
    /**
     * Maps each row index, as a string, to "gou" when that row is checked or "bg" when it is not;
     * it is passed back in every callback.
     */
    private HashMap<String, String> potMap;//checkBox默认位置和关联标记
    private ViewHolder viewholder;
    
    private static class ViewHolder {
    	private TextView title;
    	private ImageView iconImageView;
        private CheckBox checkbox;
    	private TextView price;
    	private TextView oldprice;
        private ImageButton modifyNum;
        private Button buy_one_reg;
        public EditText buy_one_num;
        private Button buy_one_add;
    }

    // 删除、数量修改及选中的回调接口
    public interface modifyNumOnClickInterface {
        public void  removeButtonOnClick(int pos, String number, HashMap<String, String> potMap);
        public void  regNumOnClick(HashMap<String, String> potMap, int loc, String edit_num);
        public void  addNumOnClick(HashMap<String, String> potMap, int loc, String edit_num);
        public void  checkboxflaseOnClick(int pos, String number, HashMap<String, String> potMap);
        public void  checkboxTrueOnClick(int pos, String number, HashMap<String, String> potMap);
    }

    public CartListAdapter(Activity context, List<ProductObject> lists, HashMap<String, String> potMap) {
    	this.potMap = potMap;
        this.context = context;
        this.lists = lists;
    }

    public List<ProductObject> getData() {
        return this.lists;
    }

    public void setModifyOnClick(modifyNumOnClickInterface modifyInterface) {
        this.modifyInterface = modifyInterface;
    }


    public void setData(List<ProductObject> lists) {
        this.lists = lists;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int positions, View convertView, ViewGroup parent) {
        final ProductObject object = lists.get(positions);
        viewholder = new ViewHolder();;
        
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cart_list_item, null);
            convertView.setTag(viewholder);
            
            viewholder.title = (TextView) convertView.findViewById(R.id.tv_cart_list_item_title);
            viewholder.iconImageView = (ImageView) convertView.findViewById(R.id.cart_list_item_img_info);
            viewholder.checkbox = (CheckBox) convertView.findViewById(R.id.chooseButton_cb);
            viewholder.oldprice = (TextView) convertView.findViewById(R.id.tv_cart_list_old_price);
            viewholder.oldprice.setVisibility(View.GONE);
            viewholder.price = (TextView) convertView.findViewById(R.id.tv_cart_list_item_price);
            viewholder.modifyNum = (ImageButton) convertView.findViewById(R.id.btn_cart_list_item_modifyNum);
            viewholder.buy_one_reg = (Button) convertView.findViewById(R.id.cart_btn_buy_one_reg);
            viewholder.buy_one_num = (EditText) convertView.findViewById(R.id.cart_edit_buy_one_num);
            viewholder.buy_one_add = (Button) convertView.findViewById(R.id.cart_btn_buy_one_add);
            viewholder.buy_one_num.setText(object.getProNum());
            viewholder.modifyNum.setBackgroundResource(R.drawable.garbage);
        }else {
        	viewholder = (ViewHolder) convertView.getTag();
        }
        
       
        viewholder.title.setText(object.getTopic());
        viewholder.title.setText(object.getTopic());
        // An empty price shows nothing. An all-digit price such as "12", or the value "0.0", shows
        // 面议. Anything else, such as "12.5", is shown after a ¥ sign.
        if (!ADUtil.isNull(object.getPrice())) {
      	  if(!isNumeric(object.getPrice())){//不是整数
      		if(object.getPrice().equals("0.0")){
      			viewholder.price.setText("面议");//面议
      		}else{
      			viewholder.price.setText("\u00A5"+object.getPrice());//价格
      		}
      	  }else{
      		  viewholder.price.setText("面议");//整数转换成面议
      	  }
        }else {
        	viewholder.price.setText("");
        }

        // The old listener is removed first, so that restoring a recycled row's checked state does
        // not fire the previous row's callback and rewrite potMap.
        viewholder.checkbox.setOnCheckedChangeListener(null);
        // An empty map leaves a recycled checkbox in the state it already had. Once the map has
        // entries, it must hold one for every position, because values are read without a null
        // check.
        if (!potMap.isEmpty()) { //不为空才执行
        	if (potMap.get(String.valueOf(positions)).equals("gou")) {
        		 viewholder.checkbox.setChecked(true);
        	}else {
        		viewholder.checkbox.setChecked(false);
        	}
        }
        viewholder.buy_one_num.setText(object.getProNum());
        edit_num = viewholder.buy_one_num.getText().toString();//初始化

        viewholder.buy_one_reg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            	//购买数量为1时不再减少
            	if(!object.getProNum().equals("1")){
            		object.setProNum(String.valueOf(Integer.parseInt(object.getProNum())-1));
            		modifyInterface.regNumOnClick(potMap, positions, object.getProNum());
            	}
            }
        });
        viewholder.buy_one_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
        		// There is no upper limit: "2" becomes "3" before addNumOnClick is called.
        		object.setProNum(String.valueOf(Integer.parseInt(object.getProNum())+1));
        		modifyInterface.addNumOnClick(potMap, positions, object.getProNum());
            }
        });
        ImageManager2.from(context).displayImage(viewholder.iconImageView, HttpConnectionContent.getImageUrlString(object.getImg()),0);

        viewholder.modifyNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                modifyInterface.removeButtonOnClick(positions, object.getProNum(), potMap);	//调用接口
            }
        });

        viewholder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {//选中checkBox
					// Walks every position, so potMap ends with an entry for each row. The tapped
					// row is set to "gou", rows already at "gou" stay so, and all others become
					// "bg". For example, with rows 0 and 2 checked and row 1 tapped, all three
					// rows end up at "gou".
					for (int i = 0; i < lists.size(); i++) {
						if (i == positions) {
							potMap.put(String.valueOf(positions), "gou");
						}else {
							//其他位置保留已选中的"gou"，其余置为"bg"
							if (potMap.get(String.valueOf(i)).equals("gou")) {
								potMap.put(String.valueOf(i), "gou");
							}else {
								potMap.put(String.valueOf(i), "bg");
							}
						}
					}
					
					modifyInterface.checkboxTrueOnClick(positions, object.getProNum(), potMap);	//调用接口
				}else { //出现不选中
					// Unchecking changes only this row's entry.
					potMap.put(String.valueOf(positions), "bg");
					modifyInterface.checkboxflaseOnClick(positions, object.getProNum(), potMap);// 不选回调
				}
			}
		});
        
        return convertView;
    }

    public  boolean isNumeric(String str){
        // Matches only a whole string of digits, and the empty string counts: "12" gives true,
        // while "12.5" and "-1" give false.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if( !isNum.matches() ){
           return false;
        }
        return true;
     }
}
