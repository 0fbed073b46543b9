/*
 * Shows a list of AddressObject entries, one row each with name, phone and address text and a
 * modify button. The caller supplies the list and registers a modifyAddressOnClickInterface, and
 * tapping a row's button hands that row's AddressObject to it. setData only swaps the list
 * reference and does not notify the list view.
 */
package com.garrolio.app.view.cart;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;

import java.util.List;

/**
 * 收货地址列表的适配器
 */
public class AddressListAdapter extends BaseAdapter {

    private Activity context;
    private List<AddressObject> lists;
    protected modifyAddressOnClickInterface modifyInterface;

    /**
     * Cached in the row's tag so that a recycled row skips the findViewById lookups.
     */
    private static class ViewHolder {
        private TextView name;
        private TextView phone;
        private TextView content;
        private Button btnModify;
    }

    // 修改地址的回调接口
    public interface modifyAddressOnClickInterface {
        public void  modifyOnClick(AddressObject address);
    }

    public AddressListAdapter(Activity context, List<AddressObject> lists) {
        this.context = context;
        this.lists = lists;
    }

    public List<AddressObject> getData() {
        return this.lists;
    }

    /**
     * Must be set before any modify button is tapped, because the click handler calls the
     * interface without a null check.
     */
    public void setModifyOnClick(modifyAddressOnClickInterface modifyInterface) {
        this.modifyInterface = modifyInterface;
    }


    public void setData(List<AddressObject> lists) {
        this.lists = lists;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself, not the AddressObject; callers read the item through
        // getData().
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int loc, View convertView, ViewGroup parent) {
        final AddressObject object = lists.get(loc);
        ViewHolder viewholder = new ViewHolder();;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.address_lv_item, null);
            convertView.setTag(viewholder);
            viewholder.name = (TextView) convertView.findViewById(R.id.tv_address_lv_item_name);
            viewholder.phone = (TextView) convertView.findViewById(R.id.tv_address_lv_item_phone);
            viewholder.content = (TextView) convertView.findViewById(R.id.tv_address_lv_item_content);
            viewholder.btnModify = (Button) convertView.findViewById(R.id.btn_address_lv_item_modify);
        }else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        
        viewholder.name.setText(object.getName());
        viewholder.phone.setText(object.getPhone());
        viewholder.content.setText(object.getContent());
        // A new listener is set on every bind, because a recycled row's button would otherwise
        // still hold the previous row's address.
        viewholder.btnModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                modifyInterface.modifyOnClick(object);	//调用接口
            }
        });

        return convertView;
    }

}
