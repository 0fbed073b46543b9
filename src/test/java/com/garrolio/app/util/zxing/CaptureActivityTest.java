/*
 * Encodes a web address as a QR bitmap with EncodingHandler and checks that ZXing decodes it back.
 * It then feeds the same picture to CaptureActivity as a camera preview frame and waits for the
 * activity to open ADWebView with that address and finish.
 */
package com.garrolio.app.util.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;

import com.garrolio.app.view.util.ADWebView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

	private static final String ADDRESS = "http://m.app.example/weixinurl-1.html";

	@Test
	public void aQrCodeDecodesBackAndAScannedAddressOpensInTheWebPage() throws Exception {
		// 240 is passed as the QR size, but the width and height are read back from the bitmap
		// rather than assumed.
		Bitmap qr = EncodingHandler.createQRCode(ADDRESS, 240, RuntimeEnvironment.getApplication());
		int w = qr.getWidth(), h = qr.getHeight();
		int[] pixels = new int[w * h];
		qr.getPixels(pixels, 0, w, 0, 0, w, h);
		// The round trip through QRCodeReader shows the encoded image is readable before the
		// camera path is tried.
		String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
		assertEquals(ADDRESS, decoded);

		// the same picture as a camera preview frame (NV21: the luminance plane, then chroma)
		byte[] frame = new byte[w * h * 3 / 2];
		// 128 leaves the chroma half neutral: an NV21 frame holds w*h luminance bytes and then
		// w*h/2 chroma bytes, for w*h*3/2 in all.
		java.util.Arrays.fill(frame, (byte) 128);
		for (int i = 0; i < w * h; i++) {
			// The low byte of each ARGB pixel is its blue channel, which for a black-and-white
			// code equals its brightness, so it serves as the luminance.
			frame[i] = (byte) (pixels[i] & 0xFF);
		}
		// Granted before setup, so the activity is created with camera access.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		Camera camera = Camera.open();
		Camera.Parameters parameters = camera.getParameters();
		// Sets the reported preview size to the frame's width and height, so the frame bytes match
		// the size the camera describes.
		parameters.setPreviewSize(w, h);
		camera.setParameters(parameters);
		activity.onPreviewFrame(frame, camera);

		Intent started = null;
		// Decoding runs on another thread: this polls up to 300 times, 10 ms apart, until a
		// started activity shows up.
		for (int i = 0; i < 300 && started == null; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
			started = shadowOf(activity).getNextStartedActivity();
		}
		assertNotNull(started);
		assertEquals(ADWebView.class.getName(), started.getComponent().getClassName());
		assertEquals(ADDRESS, started.getStringExtra("webview_url"));
		assertTrue(activity.isFinishing());
	}
}
