/*
 * Wraps one inflated label/value row with an optional action button, used by the about screen for
 * its address, phone and website entries. The caller creates the row, then calls setContent with
 * one of the type constants to choose the button label. It then attaches its own listener to
 * rightButton and adds getView() to a container.
 */
package com.garrolio.app.view.about;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;

public class AboutItemView {
    private Activity mContext;
    private LayoutInflater inflater;
    private View view;
    private TextView titleTextView;
    private TextView valueTextView;
    /**
     * Public so callers can set the click action; setContent only sets the button's label and
     * visibility.
     */
    public Button rightButton;
    public AboutItemView(Activity mContext) {
        this.mContext = mContext;
        initView();
    }

    private void initView(){
        inflater = LayoutInflater.from(mContext);
        // Inflated with no parent, so the view stays unattached until a caller adds it to a
        // container.
        view = inflater.inflate(R.layout.common_list_item, null);
        titleTextView =(TextView) view.findViewById(R.id.common_list_item_tv_title);
        valueTextView =(TextView) view.findViewById(R.id.common_list_item_tv_value);
        rightButton =(Button) view.findViewById(R.id.common_list_item_button_right);
    }
    public void setContent(String key,String value,int valueType){
        titleTextView.setText(key);
        valueTextView.setText(value);
        // 0 is View.VISIBLE and 8 is View.GONE. company, and any value outside 1 to 10, fall to
        // default and leave the button as the layout defines it; product hides the button.
        switch (valueType) {
        case address:
            rightButton.setVisibility(0);
            rightButton.setText("到这里去");
            break;
        case email:
            rightButton.setVisibility(0);
            rightButton.setText("邮件");
            break;
        case phone:
            rightButton.setVisibility(0);
            rightButton.setText("拨打");
            break;
        case web:
            rightButton.setVisibility(0);
            rightButton.setText("访问");
            break;
        case consult:
            rightButton.setVisibility(0);
            rightButton.setText("咨询");
            break;
        case prize:
            rightButton.setVisibility(0);
            rightButton.setText("抽奖");
            break;
        case advice:
            rightButton.setVisibility(0);
            rightButton.setText("意见/投诉");
            break;
        case subscribe:
            rightButton.setVisibility(0);
            rightButton.setText("预约");
            break;
        case details:
            rightButton.setVisibility(0);
            rightButton.setText("详情");
            break;
        case product:
            rightButton.setVisibility(8);
            rightButton.setText("产品详情");
            break;
        default:
            break;
        }
    }
    public View getView(){
        return view;
    }
    /**
     * Row types passed to setContent as valueType; only the button label and visibility depend on
     * them.
     */
    public static final int company = 0;//公司
    public static final int address = 1;//地址
    public static final int email = 2;//邮箱
    public static final int phone = 3;//联系电话
    public static final int web = 4;//网址
    public static final int consult = 5;// 进行咨询
    public static final int prize = 6;// 进行抽奖
    public static final int advice = 7;//意见/投诉
    public static final int subscribe = 8;//预约
    public static final int details = 9;//查看详情
    public static final int product= 10;//查看产品详情
}
