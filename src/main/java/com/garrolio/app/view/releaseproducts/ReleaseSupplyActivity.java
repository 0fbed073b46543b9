/*
 * Runs a form for publishing a product listing: a name, price and description, a
 * supply-or-purchase choice, and up to five camera photos. Each photo is saved through
 * AppUtil.saveBitmap, and its path is added to addpath, which drives the horizontal thumbnail
 * list. Submitting checks the three text fields and that at least one photo exists, then sends
 * everything from a background thread through AddressModel.ReleaseMyproducts. The worker posts its
 * outcome to handler, which closes the loading dialog on the main thread and either finishes the
 * activity or shows an error.
 */
package com.garrolio.app.view.releaseproducts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.umeng.analytics.MobclickAgent;
import com.garrolio.app.ProjectConfig;
import com.garrolio.app.netutil.CheckNet;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.view.cart.AddressModel;
import com.garrolio.app.view.supply.SupplyObj;
import com.garrolio.app.view.util.ADTopBarView;
import com.garrolio.app.view.util.ADUtil;
import com.garrolio.app.view.util.AppUtil;
import com.garrolio.app.view.util.HorizontalListView;
import com.garrolio.app.view.util.LoadDialogUtil;
import com.garrolio.app.view.util.ShowErrorDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * •	描述：货单添加页面
 * •	功能点：货单主图上传（必填。最少1张，最多5张
 */

public class ReleaseSupplyActivity extends Activity {
    private HorizontalListView hlistview_release_supply;                 // 展示使用多图显示控件HorizontalListView
    private TextView leibie_tv;                                          //type类别
    private CheckBox gongying_cb;                                        //供应复选框
    private CheckBox qiugou_cb;                                          //求购复选框
    private EditText productsname_et;                                    //产品名称
    private EditText product_introduce_et;                               //产品介绍
    private EditText productsprice_et;                                   //产品价格
    private TextView products_1_tv;
    private TextView qiugou_tv;
    private TextView gongying_tv;
    private RelativeLayout release_submit_rl;                            //发布货单
    private ImageView add_img;
    /**
     * Message codes that the worker thread posts and handler switches on; the value 2 is not used
     * by either.
     */
    private static final int LOADFAIL = 1;                               //加载失败
    private static final int PRIZSSLOADSUSSECE = 3;                      //加载成功
    /**
     * Loading dialog opened by submitData; handler cancels it for both outcomes.
     */
    private AlertDialog alertDialog;
    /**
     * Request code that onActivityResult matches when the camera returns.
     */
    private final int CAMERA_CODE = 1;

    /**
     * Thumbnail from the last camera result; it is a field, so it keeps its value across later
     * onActivityResult calls.
     */
    private Bitmap mBitmap = null;

    /**
     * Path returned by AppUtil.saveBitmap for the latest image, which is what gets stored in
     * addpath.
     */
    private String path="";                                               //相机图片保存路径
    private String filePath = "";
    boolean isPicture = false;
    private int haschecked = 0;
    /**
     * Saved image paths in the order they were taken, capped at five by onActivityResult;
     * submitData reads it and the adapter shows it.
     */
    private List<String> addpath;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.release_supply);
        Initview();
    }

    /**
     * initView 控件初始化
     */
    private void Initview(){

        ADTopBarView adTopBarView = new ADTopBarView(this);
        adTopBarView.btnBack.setVisibility(View.VISIBLE);
        adTopBarView.tvTitle.setText("发布产品");
        leibie_tv = (TextView) findViewById(R.id.leibie_tv);
        gongying_cb = (CheckBox) findViewById(R.id.gongying_cb);
        qiugou_cb = (CheckBox) findViewById(R.id.qiugou_cb);
        gongying_cb.setOnClickListener(listener);
        qiugou_cb.setOnClickListener(listener);
        hlistview_release_supply = (HorizontalListView) findViewById(R.id.hlistview_release_supply);     // 展示使用多图显示控件HorizontalListView
        // Before any photo exists the list is a square a quarter of the screen wide;
        // onActivityResult resizes it as photos are added.
        hlistview_release_supply.setLayoutParams(new LinearLayout.LayoutParams(ProjectConfig.SCREEN_WIDTH/4 ,ProjectConfig.SCREEN_WIDTH/4));  //设置初始化高，宽
        add_img = (ImageView) findViewById(R.id.add_img);
        productsname_et = (EditText) findViewById(R.id.productsname_et);
        productsprice_et = (EditText) findViewById(R.id.productsprice_et);
        product_introduce_et = (EditText) findViewById(R.id.product_introduce_et);
        products_1_tv = (TextView) findViewById(R.id.products_1_tv);
        release_submit_rl = (RelativeLayout) findViewById(R.id.release_submit_rl);
        addpath= new ArrayList<String>();
        release_submit_rl.setOnClickListener(listener);
        add_img.setOnClickListener(listener);

    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The two checkboxes behave like radio buttons: clicking either one forces it on and
            // the other off, even when the click would have unchecked it.
            if(v==gongying_cb){              //供应选择框

                gongying_cb.setChecked(true);
                qiugou_cb.setChecked(false);
            }else if(v==qiugou_cb){        //求购复选按钮
                gongying_cb.setChecked(false);
                qiugou_cb.setChecked(true);
            }

            if(v==release_submit_rl){
                // Submission needs all three text fields to pass ADUtil.isNull and at least one
                // photo; otherwise a centered toast explains what is missing and nothing is sent.
                if((!ADUtil.isNull(productsname_et.getText().toString())) &&
                        (!ADUtil.isNull(productsprice_et.getText().toString())) &&
                        (!ADUtil.isNull(product_introduce_et.getText().toString()))
                        ){

                    if(addpath.size()>0){
                        submitData();
                    }else{
                        Toast toast = Toast.makeText(ReleaseSupplyActivity.this,
                                "请先添加图片！", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }


                }else{
                    Toast toast = Toast.makeText(ReleaseSupplyActivity.this,
                            "不能为空！", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }else if(v==add_img){
                // Confirming the dialog starts the camera with no output URI, so onActivityResult
                // receives either a content URI or a small thumbnail in the extras.
                AlertDialog.Builder builder = new AlertDialog.Builder(ReleaseSupplyActivity.this);
                builder.setTitle("确定添加产品图片").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, CAMERA_CODE);

                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                AlertDialog dialog=builder.create();
                dialog.show();
            }
        }
    };


    /**
     * HandleMessage
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread, because the Handler is created while the activity is being
            // constructed; the worker thread only posts messages to it.
            switch (msg.what) {
                case LOADFAIL:       // 加载失败页面
                	LoadDialogUtil.cancel(alertDialog);
                    // msg.obj holds either the failure text or the no-network string.
                    new ShowErrorDialog(ReleaseSupplyActivity.this, ""+msg.obj.toString());
                    break;
                case PRIZSSLOADSUSSECE:      // 加载成功页面
                	LoadDialogUtil.cancel(alertDialog);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 提交页面所有数据
     */
    private void submitData(){
        // The loading dialog is shown before the thread starts, so every exit path of run must
        // post a message that cancels it.
        alertDialog = new LoadDialogUtil(ReleaseSupplyActivity.this).showDialog();
        Thread thread = new Thread() {
            public void run() {

                // Without a network connection nothing is sent, and LOADFAIL carries the
                // no-network string.
                if (CheckNet.checkNetWorkInfo(ReleaseSupplyActivity.this)) {
                    String imgname="";
                    String[] imageNames = new String[addpath.size()];
                    // Each name is put in front of the previous ones, so the joined string is in
                    // reverse order. For example, x.jpg, y.jpg and z.jpg become
                    // "z.jpg|y.jpg|x.jpg", and a single photo gives just "x.jpg".
                    for (int i=0;i<addpath.size();i++){
                        imageNames[i]=getImagename(addpath.get(i));
                        if(i==0){
                            imgname=imageNames[i]+imgname;
                            Log.e("","====pp===="+imgname);
                        }else{
                            imgname=imageNames[i]+"|"+imgname;
                            Log.e("","====pp=|==="+imgname);
                        }
                    }
                    /**
                     * 发布货单
                     */
                    AddressModel addressModel = new AddressModel(ReleaseSupplyActivity.this);
                    // The vid and sessionid come from the launching Intent. The file name of the
                    // first photo is sent separately as the main image, followed by the joined
                    // list. The category is "2" only when the purchase box is checked, so it is
                    // "1" when neither box is checked.
                    HttpResultObject<SupplyObj> resultObject=addressModel.ReleaseMyproducts(getIntent().getStringExtra("vid"), productsname_et.getText().toString(),
                            product_introduce_et.getText().toString(),  productsprice_et.getText().toString(),getIntent().getStringExtra("sessionid"),getImagename(addpath.get(0)),
                            imgname  ,qiugou_cb.isChecked() ? "2" : "1");  // 类别：1 供应，2 求购
                    // A connected result posts success. Any other result posts LOADFAIL, so the
                    // dialog is cancelled and an error is shown.
                    if (resultObject.isConnection()) {
                        handler.obtainMessage(PRIZSSLOADSUSSECE,
                                "").sendToTarget();
                    } else {
                        handler.obtainMessage(LOADFAIL,
                                "发布失败").sendToTarget();
                    }

                } else {
                    handler.obtainMessage(LOADFAIL,
                            getString(R.string.dialog_text_error_no_network))
                            .sendToTarget();
                }
            }

        };
        thread.start();
    }

    /**
     * 处理拍照返回的图片
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any result other than RESULT_OK, whatever its request code, only shows a cancel toast
        // and changes no state.
        if (resultCode != Activity.RESULT_OK) {

            Toast toast = Toast.makeText(ReleaseSupplyActivity.this,
                    "取消添加图片", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

        }else{
            switch (requestCode) {

                case CAMERA_CODE:
                    if (data != null) {

                        // A returned URI is resolved to a file path through its MediaStore DATA
                        // column. If the column is missing or the cursor is empty, filePath keeps
                        // its earlier value.
                        if (null != data.getData()){
                            //choosePhoto
                            Uri uri = data.getData();
                            Cursor cursor = getContentResolver().query(uri,
                                    null, null, null, null);
                            int dataIndex = cursor
                                    .getColumnIndex(android.provider.MediaStore.Images.ImageColumns.DATA);
                            if (cursor.moveToFirst() && dataIndex >= 0) {
                                filePath = cursor.getString(dataIndex);
                            }
                            cursor.close();
                        }//takePhoto
                        else{
                            mBitmap = (Bitmap) (null == data.getExtras() ? null : data
                                    .getExtras().get("data"));
                        }

                        // The file at filePath is decoded only when no thumbnail bitmap is held.
                        Bitmap currentBitmap = ((null == mBitmap) ? null : mBitmap);
                        if (null == currentBitmap){
                            currentBitmap = BitmapFactory.decodeFile(filePath);
                        }
                        path = AppUtil.saveBitmap(currentBitmap);

                        // A sixth photo is still saved by the line above but is not added to the
                        // list; the user sees a toast instead.
                        if (addpath.size() < 5) {
                            addpath.add( path);
                        } else {
                            Toast toast = Toast.makeText(ReleaseSupplyActivity.this,
                                    "只能添加五张图片哦！！", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }

                        /**
                         * 设置图片列表高， 宽
                         */
                        hlistview_release_supply.setVisibility(View.VISIBLE);
                        // The list is sized to fit n cells, each (SCREEN_WIDTH-96)/4 wide. For a
                        // width of 1080 that is 984/4 = 246, so two photos give 2*984/4 = 492 by
                        // 236. There is no case for five, so the width set for four stays.
                        switch (addpath.size()){
                            case 1:
                                hlistview_release_supply.setLayoutParams(new LinearLayout.LayoutParams((ProjectConfig.SCREEN_WIDTH - 96) / 4 ,(ProjectConfig.SCREEN_WIDTH - 96) / 4-10));  //设置高，宽
                                break;
                            case 2:
                                hlistview_release_supply.setLayoutParams(new LinearLayout.LayoutParams(2 *(ProjectConfig.SCREEN_WIDTH - 96) / 4 ,(ProjectConfig.SCREEN_WIDTH - 96) / 4-10));  //设置高，宽
                                break;
                            case 3:
                                hlistview_release_supply.setLayoutParams(new LinearLayout.LayoutParams(3*(ProjectConfig.SCREEN_WIDTH - 96) / 4, (ProjectConfig.SCREEN_WIDTH - 96)/ 4-10));  //设置高，宽
                                break;
                            case 4:
                                hlistview_release_supply.setLayoutParams(new LinearLayout.LayoutParams(4*(ProjectConfig.SCREEN_WIDTH - 96) / 4, (ProjectConfig.SCREEN_WIDTH - 96)/ 4-10));  //设置高，宽
                                break;
                        }
                        // A new adapter is set after every capture, so the list always shows the
                        // full current addpath.
                        hlistview_release_supply.setAdapter(new HListViewAdapter(ReleaseSupplyActivity.this,addpath));

                        isPicture=true;
                    }
                    break;

            }

        }
    }


    /**
     * 通过完成路径得到文件名
     *
     * @param textname
     * @return
     */
    public String getImagename(String textname) {
        // lastIndexOf returns -1 when there is no slash, and substring(0) then returns the whole
        // string. For example, "/sdcard/a/b.jpg" gives "b.jpg".
        int endindex = textname.lastIndexOf('/');
        String path = "";
        path += textname.substring(endindex + 1);
        return path;
    }


    /**
     * 横向图片列表适配器
     */
    class HListViewAdapter extends BaseAdapter {
        private Context context;
        private List<String> img_path;
        RelativeLayout.LayoutParams thumbParams;
        public HListViewAdapter(Context context, List<String> path) {
            this.context = context;
            this.img_path = path;
            // Each thumbnail is square, 10 px smaller than the list cell, with a 10 px left
            // margin. For a width of 1080 that gives 236 + 10 = 246, which matches the per-photo
            // width set in onActivityResult.
            thumbParams = new RelativeLayout.LayoutParams((ProjectConfig.SCREEN_WIDTH-96)/4-10,(ProjectConfig.SCREEN_WIDTH-96)/4-10);
            thumbParams.setMargins(10, 0, 0, 0);
        }

        @Override
        public int getCount() {
            // Reads the activity's addpath by reference, so its count follows that list.
            return img_path.size();
        }

        @Override
        public Object getItem(int paramInt) {
            return img_path.get(paramInt);
        }

        @Override
        public long getItemId(int paramInt) {
            return paramInt;
        }

        @Override
        public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {

            // paramView is never reused: every call builds a new layout and decodes the full image
            // file again.
            RelativeLayout hlistview = new RelativeLayout(context);
            ImageView view = new ImageView(context);
            Bitmap bitmap = BitmapFactory.decodeFile(img_path.get(paramInt));  //加载sd中图片
            view.setImageBitmap(bitmap);
            view.setLayoutParams(thumbParams);
            // 17 is the value of Gravity.CENTER, so the thumbnail is centered inside its cell.
            hlistview.setGravity(17);
            hlistview.addView(view);
            return hlistview;
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        // Page timing for the analytics library; onPageStart here and onPageEnd in onPause must
        // use the same name to pair up.
        MobclickAgent.onPageStart("ReleaseSupplyActivity");//Activity名称
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ReleaseSupplyActivity");//Activity名称
    }

}
