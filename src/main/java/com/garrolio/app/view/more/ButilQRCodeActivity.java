/*
 * Shows a QR code for a share URL built from ProjectConfig.DEFAULT_MEMBER_ID and writes it as a
 * PNG to a cache file used for sharing. The same bitmap can also be saved into the device image
 * gallery. onActivityCreated calls init before loadQRCode, because loadQRCode needs urlString and
 * the image view set in init. QR generation and the file write run on the main thread; the gallery
 * insert runs on a worker thread. The handler receives message 0 with the bitmap to display and
 * message 1 when a save finishes.
 */
package com.garrolio.app.view.more;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.ConfigSharedPreferences;
import com.garrolio.app.ProjectConfig;
import com.garrolio.app.image.SDCartCache;
import com.garrolio.app.util.CommonUtils;
import com.garrolio.app.view.util.ADTopBarView;
import com.garrolio.app.view.util.ADUtil;
import com.garrolio.app.view.util.LoadDialogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ButilQRCodeActivity extends Fragment {

	private ConfigSharedPreferences configSharedPreferences;
	private ImageView qrCodeImageView;
	private Button btnShare, btnSave;
	/**
	 * Path of the written PNG; it is null when the output stream could not be opened, and then the
	 * share button does nothing.
	 */
	private String filePath;
	private String urlString;
	/**
	 * Assigned at the end of loadQRCode; until then the save button does nothing.
	 */
	private Bitmap saveBitmap;
	private AlertDialog alertDialog;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_butil_qrcode, container, false);
		Log.e("onCreate", "------------ButilQRCodeActivity");
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
		loadQRCode();
	}
	private void init() {
		qrCodeImageView=(ImageView)getActivity().findViewById(R.id.img_butil_qrcode);
		btnShare=(Button)getActivity().findViewById(R.id.btn_butil_qrcode_share);
		btnSave=(Button)getActivity().findViewById(R.id.btn_butil_qrcode_save);
		ADTopBarView view = new ADTopBarView(getActivity());
		view.setTitleText("二维码分享");
		configSharedPreferences=new ConfigSharedPreferences(getActivity());
		urlString="http://m.app-site.example/weixinurl-"+ProjectConfig.DEFAULT_MEMBER_ID+".html";
		if(ADUtil.isNull(urlString)){
			urlString = "http://app-site.example";
		}
		btnShare.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Sharing uses the file that loadQRCode wrote to filePath.
				if(!ADUtil.isNull(filePath)){
					CommonUtils.shareSDImage(getActivity(), filePath, "这个软件");
				}
			}
	});
		btnSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveQRCode();
			}
		});
	}
	protected void saveQRCode() {
		if(saveBitmap!=null){
			// The dialog is dismissed by handler message 1 once the insert has run.
			alertDialog=new LoadDialogUtil(getActivity()).showDialog();
			Thread thread=new Thread(){
				public void run() {
					super.run();
					// insertImage stores the bitmap in the media store and returns the new image's
					// content URI as a string.
					String picPath=MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), saveBitmap, "qrCode", null);
					// Before KitKat, a media-mounted broadcast makes the system rescan storage so
					// the gallery shows the new image; from KitKat on, apps may not send this
					// broadcast.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
						getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory() + picPath)));
					}
					handler.obtainMessage(1).sendToTarget();
				};
			};
			thread.start();		
		}
		
	}
	//加载二维码
	public void loadQRCode(){
		Bitmap bitmap =CommonUtils.builtQRCode(getActivity(), urlString);
		SDCartCache sdCartCache=new SDCartCache();
		filePath=sdCartCache.urlshareFilePath("qrCode.png");
		File f = new File(filePath);
		try {
			// createNewFile leaves an existing file in place; the stream opened below truncates
			// and overwrites it.
			f.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			filePath = null;
		}
		if (fOut != null) {
			// PNG is lossless, so the encoder ignores the quality value of 100.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			try {
				fOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The bitmap is posted to the handler, which sets it on the image view when the message is
		// handled.
		handler.obtainMessage(0, bitmap).sendToTarget();
		saveBitmap=bitmap;
	}
	/**
	 * Handler tied to the looper of the thread that constructs the fragment, normally the main
	 * thread, so its updates run there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				qrCodeImageView.setImageBitmap((Bitmap) msg.obj);
				break;
			case 1:
				LoadDialogUtil.cancel(alertDialog);
				Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
}
