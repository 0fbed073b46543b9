/*
 * Shows the company "about" screen as a fragment. Once the host activity exists, it binds the
 * views, shows a loading dialog and reads an AboutObject through AboutModel on a background
 * thread. The worker posts a success or failure message to a Handler, so addContent runs on the
 * fragment's own thread. addContent fills in a picture carousel, the title, the web content and
 * three tappable rows for address, phone and website. aboutObject is the state shared between the
 * worker thread and the handler. Page start and end are reported to analytics in onResume and
 * onPause.
 */
package com.garrolio.app.view.about;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.umeng.analytics.MobclickAgent;
import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.util.CommonUtils;
import com.garrolio.app.view.util.ADLoopPageData;
import com.garrolio.app.view.util.ADTopBarView;
import com.garrolio.app.view.util.ADUtil;
import com.garrolio.app.view.util.Advertising;
import com.garrolio.app.view.util.DetailWebView;
import com.garrolio.app.view.util.LoadDialogUtil;
import com.garrolio.app.view.viewflow.ADViewFlowTopAdv;

import java.util.ArrayList;
import java.util.List;

public class AboutActivity extends Fragment{

    /**
     * Created only when the loaded record has a non-empty pic value; otherwise it stays null.
     */
    private ADViewFlowTopAdv loopView;
    private LinearLayout contentLv;
    private TextView web_texttitle;
    private DetailWebView about_webcontent;
    /**
     * Message codes the loader thread posts to handler: LOADSUSSECE when a record was read,
     * LOADFAILE when none was.
     */
    private static final int LOADSUSSECE = 0;
    private static final int LOADFAILE = 1;
    /**
     * Written by the loader thread, then read on the handler's thread after its message arrives.
     */
    private AboutObject aboutObject;
    private AlertDialog alertDialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("onCreate","------------about");
         // attachToRoot is false because the fragment manager adds the returned view to container
         // itself.
         return inflater.inflate(R.layout.activity_about, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run before getData, because addContent is reached from the loader's
        // success message and writes into the views looked up there.
        initView();
        getData();
    }

    public void initView(){
        // Views are found through the host activity, which works only once the fragment's layout
        // is attached, as it is by onActivityCreated.
        contentLv = (LinearLayout)getActivity().findViewById(R.id.about_content);
        web_texttitle = (TextView)getActivity().findViewById(R.id.web_texttitle);
        about_webcontent = (DetailWebView)getActivity().findViewById(R.id.about_webcontent);
        // The top bar shows the literal title 关于我们, "About us".
        new ADTopBarView(getActivity()).setTitleText("关于我们");
    }

    /**
     * Does nothing when no record was loaded. Otherwise it builds the screen top to bottom, in the
     * order the views are added to contentLv.
     */
    private void addContent(){
        if(aboutObject != null){
            if (!ADUtil.isNull(aboutObject.getPic())) {
                String picString = aboutObject.getPic();
                String[] strings;
                // pic holds one or more image names separated by '|': "a.jpg|b.jpg" gives two
                // slides and "a.jpg" gives one. The bar is escaped because split takes a regular
                // expression.
                if(picString.indexOf("|")>-1){
                    strings = picString.split("\\|");
                }else{
                    strings = new String[]{picString};
                }
                loopView = new ADViewFlowTopAdv(getActivity(), 180);
                contentLv.addView(loopView.getPageView());
                // split drops trailing empty strings, so a pic value of just "|" yields zero
                // entries and the carousel is hidden.
                if(strings.length > 0){
                    loopView.setDataAndShow(new ADLoopPageData() {
                        @Override
                        public List<Advertising> loopPageData() {
                            List<Advertising> arrayList = new ArrayList<Advertising>();
                            for(String object:strings){
                                Advertising advertising = new Advertising();
                                // The raw name serves as the slide id, and the image URL is
                                // derived from it.
                                advertising.setId(object);
                                advertising.setImgUrl(HttpConnectionContent.getImageUrlString(object));
                                advertising.setName("");
                                arrayList.add(advertising);
                            }
                            if(arrayList.size()>0){
                                // The carousel becomes visible only once at least one slide
                                // exists.
                                loopView.show();
                            }
                            return arrayList;
                        }
                    }, true);
                    loopView.setSelectInterface(new selectAvdOnClcik());
                }else{
                    loopView.hide();
                }
            }

            web_texttitle.setText(aboutObject.getTitle());
            about_webcontent.loadData(aboutObject.getContent());

            AboutItemView itemView = new AboutItemView(getActivity());
            itemView.setContent("地址", aboutObject.getTxtarea(), AboutItemView.address);
            itemView.rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The map label is companyAddress when it is non-null and non-empty, else
                    // txtarea. txtarea is always passed last, and the coordinates come from the
                    // record.
                    if(aboutObject.getCompanyAddress() !=null && !aboutObject.getCompanyAddress().equals("")){

                        CommonUtils.openMap(getActivity(),aboutObject.getCompanyAddress(),
                                aboutObject.getTxtlatitude(),aboutObject.getTxtLongitude(),aboutObject.getTxtarea());
                    }else{
                        CommonUtils.openMap(getActivity(),aboutObject.getTxtarea(),
                                aboutObject.getTxtlatitude(),aboutObject.getTxtLongitude(),aboutObject.getTxtarea());
                    }
                }
            });
            contentLv.addView(itemView.getView());

            AboutItemView itemView1 = new AboutItemView(getActivity());
            itemView1.setContent("电话", aboutObject.getPhone(), AboutItemView.phone);
            itemView1.rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    CommonUtils.callPhone(getActivity(),aboutObject.getPhone());
                }
            });
            contentLv.addView(itemView1.getView());

            AboutItemView itemView2 = new AboutItemView(getActivity());
            itemView2.setContent("网址", aboutObject.getWebsite(), AboutItemView.web);
            itemView2.rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    CommonUtils.openUrl(getActivity(),aboutObject.getWebsite(),aboutObject.getTitle());
                }
            });
            contentLv.addView(itemView2.getView());
        }
    }

    public void getData() {
         // The dialog is shown before the thread starts, so it already exists when the handler
         // closes it.
         alertDialog = new LoadDialogUtil(getActivity()).showDialog();
        Thread thread = new Thread() {
            @Override
            public void run() {
                AboutModel aboutModel = new AboutModel();
                // Runs off the UI thread; only a message crosses back, never a direct view call.
                aboutObject = aboutModel.getResultFormDB();
                if(aboutObject != null){
                    handler.obtainMessage(LOADSUSSECE).sendToTarget();
                }else{
                    handler.obtainMessage(LOADFAILE).sendToTarget();
                }
            }
        };
        thread.start();
    }

    /**
     * Created while the fragment is constructed, so it is bound to that thread's looper, normally
     * the main one. This is why addContent may update views from handleMessage.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOADSUSSECE:
                    addContent();
                    // On success the content is built before the dialog closes. On failure the
                    // dialog just closes and the screen stays empty.
                    alertDialog.cancel();
                    break;
                case LOADFAILE:
                    LoadDialogUtil.cancel(alertDialog);
                    break;
                default:
                    break;
            }
        };
    };

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end use the same name so the analytics library can pair them.
        MobclickAgent.onPageStart("AboutActivity"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AboutActivity");
    }

    class selectAvdOnClcik implements ADViewFlowTopAdv.selectLoopViewItemInterface{

        @Override
        public void selectLoopViewItemOnClick(Advertising object) {
        }

    }
}
