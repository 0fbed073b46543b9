/*
 * Adapts a list of SeriesObject entries for a list view, in one of two row styles chosen once by
 * the flag string given to the constructor. With the flag "lastone", rows use the product layout
 * with the price hidden, and they load a 120x120 thumbnail through ImageManager2. With any other
 * flag, rows use the plain right-list layout and show only the name. The flag never changes after
 * construction, so every recycled row view has the layout the current branch expects.
 */
package com.garrolio.app.view.brandlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.image.ImageManager2;
import com.garrolio.app.view.SeriesObject;
import com.garrolio.app.view.util.ADLog;
import com.garrolio.app.view.util.ADUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BrandRightListMenuAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Row-style switch. Only the exact value "lastone" selects the thumbnail style. It must not be
     * null, because getView calls equals on it.
     */
    private String flString;
    private List<SeriesObject> list;

    public BrandRightListMenuAdapter(Context mContext, List<SeriesObject> list, String flg) {
        this.mContext = mContext;
        this.list = list;
        flString = flg;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        // Returns the position, not the SeriesObject, so callers that need the item must read it
        // from the list they passed in.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        SeriesObject item = list.get(position);
        // A new holder is made on each call, but the recycle branch replaces it with the view's
        // tag, so only a newly inflated view keeps this one.
        ViewHolder viewHolder = new ViewHolder();

        if (flString.equals("lastone")) {
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(
                        R.layout.product_content_lv_item, null);
                // The holder is stored as the tag before its fields are filled. It is the same
                // object, so the findViewById results below are there when the view returns
                // through the recycle branch.
                view.setTag(viewHolder);
                viewHolder.title = (TextView) view
                        .findViewById(R.id.prodcut_content_lv_item_tv_title);
                viewHolder.iconImageView = (ImageView) view
                        .findViewById(R.id.prodcut_content_lv_item_img_icon);
                viewHolder.price = (TextView) view.findViewById(R.id.prodcut_content_lv_item_tv_price);
                // In this style the product layout's price view is hidden, so only the title and
                // icon appear.
                viewHolder.price.setVisibility(View.GONE);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            viewHolder.title.setText(item.getName());
            ADLog.e("imgPIC", "imgPic" + item.getImg());
            // When ADUtil.isNull reports the image value, no image call is made for this row.
            if (!ADUtil.isNull(item.getImg())) {
                // Picks the thumbnail suffix from the last three characters of the URL that
                // getImageUrlString returns. A URL ending "a.png" becomes "a.png_120x120.png", and
                // one ending "a.jpg" becomes "a.jpg_120x120.jpg". The check is case-sensitive, so
                // "PNG" takes the jpg branch.
                if (HttpConnectionContent.getImageUrlString(item.getImg())
                        .substring(
                                HttpConnectionContent.getImageUrlString(item.getImg()).length() - 3,
                                HttpConnectionContent.getImageUrlString(item.getImg()).length())
                        .equals("png")) {
                    ImageManager2.from(mContext).displayImage(
                            viewHolder.iconImageView,
                            HttpConnectionContent.getImageUrlString(item.getImg()) + "_" + 120 + "x" + 120 + ".png",
                            0);
                } else {
                    ImageManager2.from(mContext).displayImage(
                            viewHolder.iconImageView,
                            HttpConnectionContent.getImageUrlString(item.getImg()) + "_" + 120 + "x" + 120 + ".jpg",
                            0);
                }
            }

        } else {
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(
                        R.layout.right_list_itme, null);
                view.setTag(viewHolder);
                viewHolder.title = (TextView) view
                        .findViewById(R.id.right_text);
                viewHolder.iconImageView = (ImageView) view
                        .findViewById(R.id.right_img_list);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            viewHolder.title.setText(item.getName());
        }

        return view;
    }

    /**
     * Matches the whole string against digits repeated zero or more times. For example, "042"
     * gives true and "4.2" gives false, and because of the * the empty string "" also gives true.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * Keeps a row's child views on the view tag so recycled rows skip findViewById. price is
     * filled only for the "lastone" layout.
     */
    private static class ViewHolder {
        private TextView title;
        private ImageView iconImageView;
        private TextView price;
    }
}
