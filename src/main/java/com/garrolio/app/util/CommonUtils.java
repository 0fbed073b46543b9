/*
 * Static helpers that start other screens and share actions from any Activity or Context. The
 * share methods build ACTION_SEND text intents whose body is a subject plus a site link made by
 * getShareContent or getMoreShareContent, shown through a chooser titled with the app name. Other
 * helpers open web views, the login screens, a map page and the QR scanner, or show dialogs that
 * place phone calls. builtQRCode and loadErcod encode the app download link as a QR image and
 * write it to a PNG file. The static lastClickTime and filePath are shared by every caller.
 */
package com.garrolio.app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.garrolio.app.ConfigSharedPreferences;
import com.garrolio.app.ProjectConfig;
import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.image.SDCartCache;
import com.garrolio.app.util.zxing.CaptureActivity;
import com.garrolio.app.util.zxing.EncodingHandler;
import com.garrolio.app.view.user.ADLoginActivity;
import com.garrolio.app.view.user.ADVipLoginActivity;
import com.garrolio.app.view.util.ADLog;
import com.garrolio.app.view.util.ADUtil;
import com.garrolio.app.view.util.ADWebView;
import com.garrolio.app.view.util.ADWebViewRemoveBottom;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.taptwo.android.widget.viewflow.R;

public class CommonUtils {
	/**
	 * Time in milliseconds of the last click accepted by isFastDoubleClick. It starts at 0, so the
	 * first call is never reported as fast.
	 */
	private static long lastClickTime;
    private static String filePath;
	/**
	 * A click within 1000 ms of the last accepted one returns true and leaves lastClickTime
	 * unchanged, so the window counts from the accepted click. Example: accepted at 5000, then
	 * 5600 gives true, 6100 gives true, and 7000 gives false and records 7000. A difference of 0
	 * or less (same millisecond, or a clock set back) counts as a new click.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 1000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
	
	public static void shareImage(Context mContext, String imageUrl,String subject,String typeName,String menuid,String itemid){
		// Both branches send the same text and link. imageUrl only chooses the path and is never
		// attached; shareSDImage is the method that sends a file.
		if(ADUtil.isNull(imageUrl)){
			shareText(mContext, subject, typeName, menuid, itemid);
		}else{
			Intent intent=new Intent(Intent.ACTION_SEND);
	        intent.setType("text/plain");
	        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
	        intent.putExtra(Intent.EXTRA_TEXT, getShareContent(mContext,subject,typeName,menuid,itemid));
	        intent.putExtra("sms_body", getShareContent(mContext,subject,typeName,menuid,itemid)); 
	        mContext.startActivity(Intent.createChooser(intent,mContext.getString(R.string.app_name))); 
		}	
	}
	
	public static void shareSDImage(Context mContext, String imageUrl,String subject){
			Intent intent=new Intent(Intent.ACTION_SEND);
	        intent.setType("image/*");
	        File f = new File(imageUrl);
	        Uri u = Uri.fromFile(f);
			intent.putExtra(Intent.EXTRA_STREAM, u);
	        mContext.startActivity(Intent.createChooser(intent,mContext.getString(R.string.app_name))); 
		
	}
	
	
	private static String getShareContent(Context mContext,String subject,String typeName,String menuid,String itemid){
		// Example: typeName "news", menuid "3", itemid "7" gives BASE_URL + "news-" +
		// DEFAULT_MEMBER_ID + "-3-7.html". The "error" type replaces this with the index page. A
		// null typeName throws at the equals check.
		String shareURL=HttpConnectionContent.BASE_URL+typeName+"-"+ProjectConfig.DEFAULT_MEMBER_ID+"-"+menuid+"-"+itemid+".html";
		if(typeName.equals("error")){
			shareURL=HttpConnectionContent.BASE_URL+"index"+"-"+ProjectConfig.DEFAULT_MEMBER_ID+".html";
		}
		ADLog.e("shareURl=", shareURL);
		return subject+" "+shareURL;
	}
	
	public static void shareDetail(Context mContext, String imageUrl,String title,String subject,String typeName,String menuid,String itemid){
		Intent intent=new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, getShareContent(mContext,subject,typeName,menuid,itemid));
        intent.putExtra("sms_body", getShareContent(mContext,subject,typeName,menuid,itemid)); 
        mContext.startActivity(Intent.createChooser(intent,mContext.getString(R.string.app_name))); 
	}
	
	
	public static void MoreShareUrl(Context mContext, String imageUrl,String subject){
		Intent intent=new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, getMoreShareContent(mContext,subject));
        intent.putExtra("sms_body", getMoreShareContent(mContext,subject)); 
        mContext.startActivity(Intent.createChooser(intent,mContext.getString(R.string.app_name))); 
		
	}
	
	private static String getMoreShareContent(Context mContext,String subject){
		ConfigSharedPreferences configSharedPreferences=new ConfigSharedPreferences(mContext);
		configSharedPreferences.getDownUrl();
		// The link is the fixed host plus DEFAULT_MEMBER_ID. loadErcod encodes the same URL into
		// its QR image.
		String downUrl="http://m.app.example/weixinurl-"+ProjectConfig.DEFAULT_MEMBER_ID+".html";
	
		return "我在"+mContext.getString(R.string.app_name)+"发现了很多有趣的东西，好东西要分享给大家，软件下载地址是："+downUrl;
	}
	
	
	public static void shareText(Context mContext, String subject,String typeName,String menuid,String itemid){
		Intent intent=new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, getShareContent(mContext,subject,typeName,menuid,itemid));
        intent.putExtra("sms_body", getShareContent(mContext,subject,typeName,menuid,itemid)); 
        mContext.startActivity(Intent.createChooser(intent,mContext.getString(R.string.app_name))); 
	}
	

	public static void openUrl(Activity activity, String webUrl, String title) {
		if (!ADUtil.isNull(webUrl)) {
			Intent intent = new Intent();
			intent.setClass(activity, ADWebView.class);
			intent.putExtra("webview_url", webUrl);
			intent.putExtra("flg", "test");
			intent.putExtra("title", title);
			activity.startActivity(intent);

		}
	}
	public static void openNoBottomUrl(Activity activity, String webUrl, String title) {
		if (!ADUtil.isNull(webUrl)) {
			Intent intent = new Intent();
			intent.setClass(activity, ADWebViewRemoveBottom.class);
			intent.putExtra("webview_url", webUrl);
			intent.putExtra("title", title);
			activity.startActivity(intent);

		}
	}
	public static void openADLogin(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, ADLoginActivity.class);
		activity.startActivity(intent);
	}
	public static void openADVipLogin(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, ADVipLoginActivity.class);
		activity.startActivity(intent);
	}

	public static void callPhone_mobile(final Activity activity, final String phone, final String mobile) {
		AlertDialog.Builder ad=new AlertDialog.Builder(activity);
		ad.setTitle("温馨提示：");
		// The item index picks the action: 0 calls the mobile, 1 calls the landline, and 2 ("取消")
		// has no case, so choosing it just closes the list.
		ad.setItems(new String[]{"拨打手机号\t\t"+mobile,"拨打座机号\t\t"+phone,"取消"}, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int position) {
				switch (position) {
				case 0:
					
					// The placeholder text meaning there is no mobile number is matched exactly,
					// and a toast asks the user to use the other number instead of dialing. The
					// same holds for the landline placeholder in case 1. ACTION_CALL dials at once
					// and needs the CALL_PHONE permission.
					if(mobile.equals("无手机号")){
						Toast toast = Toast.makeText(activity,"请拨打座机号！", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
				        toast.show();
					} else{
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"	+ mobile));
					    activity.startActivity(intent);
					}
					break;
				case 1:
					if(phone.equals("无座机号")){
						Toast toast = Toast.makeText(activity,"请拨打手机号！", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
				        toast.show();
					} else{
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"	+ phone));
					    activity.startActivity(intent);
					}
					break;
				}
			}
		});
		ad.show();
		
		
		
	}
	
	public static void callPhone(final Activity activity, final String telphone) {
		
		AlertDialog.Builder ad=new AlertDialog.Builder(activity);
		ad.setTitle("温馨提示：");
		ad.setMessage("要给"+telphone+"拨打么？");
		// The dial action is on the negative button and the empty cancel handler is on the
		// positive one. Moving them changes which side of the dialog each label appears on.
		ad.setNegativeButton("拨打", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"	+ telphone));
				activity.startActivity(intent);
			}
		});
		ad.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		ad.show();
		
	}
	
	/*
	 * @param activity
	 * 
	 * @param companyAddress : 地点名字
	 * 
	 * @param lat : 纬度
	 * 
	 * @param lon : 经度
	 */

	public static void openMap(final Activity activity, final String companyAddress, final String lat,final String lon, final String address) {
		Intent intent = new Intent();
		intent.setClass(activity, ADWebView.class);
		// The values are joined into the query as given, with location written as lon then lat, so
		// "120.1" and "30.2" give location=120.1,30.2.
		intent.putExtra("webview_url", "http://appdemo.example/map/map.php?name="+ companyAddress + "&location="+lon+","+lat+"&addr="+address);
		intent.putExtra("flg", "removebottm");
		intent.putExtra("title", activity.getString(R.string.app_name));
		activity.startActivity(intent);
	}

	public static void openQRCode(Activity activity) {
		Intent openCameraIntent = new Intent(activity, CaptureActivity.class);
		// Request code 0: the scan result comes back to this activity's onActivityResult with
		// requestCode 0.
		activity.startActivityForResult(openCameraIntent, 0);
	}
	/**
	 * Returns null when qrCode is empty or EncodingHandler throws WriterException; otherwise it
	 * returns a QR bitmap built with size 350. A null qrCode throws at the equals check.
	 */
	public static Bitmap builtQRCode(final Context mContext ,final String qrCode){
		
        Bitmap qrCodeBitmap = null;
 		if (!qrCode.equals("")) {
 			try {
				qrCodeBitmap = EncodingHandler.createQRCode(qrCode, 350,mContext);
 			} catch (WriterException e) {
				e.printStackTrace();
			}
 		
		} 
       return qrCodeBitmap;
    }
	
public static void loadErcod(final Context mContext){
		
		String qrCode="http://m.app.example/weixinurl-"+ProjectConfig.DEFAULT_MEMBER_ID+".html";
		Bitmap bitmap=builtQRCode(mContext,qrCode);
		// The path is kept in the static filePath, so each call overwrites the one before it.
		filePath=new SDCartCache().urlToSDCartFilePath("qrCodeProjectConfig.DEFAULT_MEMBER_ID.png");
		
		File f = new File(filePath);
		
		try {
			f.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// When the file cannot be opened for writing, filePath is cleared to null and the
			// compress step below is skipped.
			filePath=null;
		}
		
		if (fOut != null) {
			// PNG is lossless, so the quality argument 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			try {
				fOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		
	}
	
}
