/*
 * Scans QR codes from the camera preview. Opening needs both camera and surface, and whichever
 * arrives second calls startPreview. Each frame comes through a one-shot callback and is decoded
 * on a HandlerThread. The outcome returns to the main thread, which either asks for the next frame
 * or, on success, sets done, closes the camera and shows the text. onResume creates the thread and
 * onPause quits it together with the camera.
 */
package com.garrolio.app.util.zxing;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.view.util.ADWebView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * The scan screen. Shows the camera preview and hands each preview frame to zxing on a worker
 * thread, one at a time, until one holds a QR code. A web address opens in ADWebView; other text
 * is shown in a dialog. Either way the text goes back as the "result" extra.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	/**
	 * Request code matched in onRequestPermissionsResult.
	 */
	private static final int REQUEST_CAMERA = 1;

	private Camera camera;
	private SurfaceHolder surfaceHolder;
	/**
	 * Tracks whether the preview surface exists, because the camera needs it before startPreview.
	 */
	private boolean hasSurface;
	private TextView hintText;

	private HandlerThread decodeThread;
	private Handler decodeHandler;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final MultiFormatReader reader = new MultiFormatReader();
	/**
	 * True while a frame is being decoded, so at most one frame is handled at a time; it is only
	 * read and written on the main thread.
	 */
	private boolean decoding;
	/**
	 * Once set, openCamera and requestFrame do nothing, so a result is acted on once.
	 */
	private boolean done;
	/**
	 * After a refusal onResume stops asking, since the permission dialog itself pauses and resumes
	 * the screen.
	 */
	private boolean permissionDenied;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_qrcode);
		hintText = (TextView) findViewById(R.id.txtResult);
		surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		surfaceHolder.addCallback(this);

		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// Only QR codes, read with extra effort and with text decoded as UTF-8.
		hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
		reader.setHints(hints);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new thread for each resume, because onPause quits the old one and a quit HandlerThread
		// cannot be restarted.
		decodeThread = new HandlerThread("qr-decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper());
		// From API 23 camera access is granted at runtime; below that it comes from the manifest.
		if (Build.VERSION.SDK_INT >= 23
				&& checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			if (!permissionDenied) {
				requestPermissions(new String[] { Manifest.permission.CAMERA }, REQUEST_CAMERA);
			}
		} else {
			openCamera();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == REQUEST_CAMERA) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				openCamera();
			} else {
				permissionDenied = true;
				hintText.setText(R.string.widgets_capture_no_camera);
			}
		}
	}

	@Override
	protected void onPause() {
		closeCamera();
		if (decodeThread != null) {
			decodeThread.quit();
			decodeThread = null;
			decodeHandler = null;
		}
		// A frame still queued when the thread quits never reports back, so clearing this lets
		// frames after the next resume be decoded.
		decoding = false;
		super.onPause();
	}

	private void openCamera() {
		if (camera != null || done) {
			return;
		}
		try {
			// Camera.open throws when the camera is busy or missing, and returns null when there
			// is no back camera; both show the same hint.
			camera = Camera.open();
		} catch (RuntimeException e) {
			camera = null;
		}
		if (camera == null) {
			hintText.setText(R.string.widgets_capture_no_camera);
			return;
		}
		if (hasSurface) {
			startPreview();
		}
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(surfaceHolder);
			// Turns only the preview to portrait; frames still arrive in sensor orientation for
			// decoding.
			camera.setDisplayOrientation(90);
			camera.startPreview();
			requestFrame();
		} catch (IOException e) {
			hintText.setText(R.string.widgets_capture_no_camera);
		} catch (RuntimeException e) {
			hintText.setText(R.string.widgets_capture_no_camera);
		}
	}

	private void requestFrame() {
		if (camera != null && !done) {
			// A one-shot callback delivers a single frame and then removes itself, so frames are
			// requested one by one.
			camera.setOneShotPreviewCallback(this);
		}
	}

	private void closeCamera() {
		if (camera != null) {
			// The callback is removed before release, so no frame arrives for a released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			if (camera != null) {
				startPreview();
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/** A preview frame (NV21, the camera's preview size): decoded off the main thread. */
	@Override
	public void onPreviewFrame(final byte[] data, Camera frameCamera) {
		if (done || decoding || data == null || frameCamera == null || decodeHandler == null) {
			return;
		}
		// The frame size is read here on the main thread, where the camera was opened.
		Camera.Size size = frameCamera.getParameters().getPreviewSize();
		final int width = size.width;
		final int height = size.height;
		decoding = true;
		decodeHandler.post(new Runnable() {
			@Override
			public void run() {
				final String text = decode(data, width, height);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						decoding = false;
						if (text != null) {
							handleDecode(text);
						} else {
							requestFrame();
						}
					}
				});
			}
		});
	}

	private String decode(byte[] data, int width, int height) {
		// NV21 puts the luminance plane in the first width*height bytes. At 640x480 that is 307200
		// of the 460800 bytes, and only this plane is read.
		if (data.length < width * height) {
			return null;
		}
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		try {
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			return result.getText();
		} catch (ReaderException e) {
			return null;
		} finally {
			// Clears the reader's state so each frame is decoded on its own.
			reader.reset();
		}
	}

	private void handleDecode(String text) {
		if (done) {
			return;
		}
		// done is set before anything else, so a later frame's result cannot start a second page
		// or dialog.
		done = true;
		closeCamera();
		// The text is set as the result before either branch finishes, so the caller gets it for
		// web addresses and plain text alike.
		setResult(RESULT_OK, new Intent().putExtra("result", text));
		String lower = text.trim().toLowerCase();
		// Lowercase is used only for the check; the web view gets the trimmed text in its original
		// case.
		if (lower.startsWith("http://") || lower.startsWith("https://")) {
			Intent intent = new Intent(this, ADWebView.class);
			intent.putExtra("webview_url", text.trim());
			intent.putExtra("flg", "test");
			intent.putExtra("title", "");
			startActivity(intent);
			finish();
		} else {
			hintText.setText(text);
			new AlertDialog.Builder(this).setTitle(R.string.widgets_capture_result).setMessage(text)
					.setPositiveButton(R.string.common_btn_enter_title, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).setCancelable(false).show();
		}
	}
}
