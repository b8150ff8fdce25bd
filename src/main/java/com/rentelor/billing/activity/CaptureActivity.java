/*
 * Opens the camera in onResume and shows its preview on the layout's SurfaceView, attaching it
 * through surfaceCreated, either from the surface callback or directly when the surface already
 * exists. Preview frames reach onPreviewFrame one at a time and are decoded with a ZXing
 * MultiFormatReader. onPause detaches the callback and releases the camera, so each resume starts
 * with a fresh camera. A successful decode ends this screen and starts the next one.
 */
package com.rentelor.billing.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

/**
 * 条码扫描: decodes the camera's preview frames; a code read goes to MainActivity.mStrBarCode and
 * the screen named by MainActivity.mStrFlag is started again.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private Camera camera;
	private SurfaceHolder holder;
	private final MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);
		holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
	}

	@Override
	protected void onResume() {
		super.onResume();
		camera = Camera.open();
		// Frames are asked for one at a time; each frame that holds no code asks for the next.
		camera.setOneShotPreviewCallback(this);
		holder.addCallback(this);
		// A surface that already exists does not fire surfaceCreated again, so the preview is
		// attached directly here.
		if (holder.getSurface() != null && holder.getSurface().isValid()) {
			surfaceCreated(holder);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Without this, a later surface callback would reach the camera after it has been released
		// and set to null.
		holder.removeCallback(this);
		camera.setPreviewCallback(null);
		camera.stopPreview();
		camera.release();
		camera = null;
	}

	@Override
	public void surfaceCreated(SurfaceHolder h) {
		try {
			camera.setPreviewDisplay(h);
			camera.startPreview();
		} catch (IOException e) {
			// If the preview cannot be attached to the surface, the screen closes instead of
			// showing nothing.
			finish();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder h) {
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		Camera.Size size = cam.getParameters().getPreviewSize();
		// The crop covers the whole frame and the image is not mirrored; only the first
		// width*height bytes (the Y plane) are read, e.g. 307200 bytes for a 640x480 preview.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
				size.width, size.height, false);
		try {
			MainActivity.mStrBarCode = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (ReaderException e) {
			// A frame with no readable code asks for the next one; otherwise no more frames would
			// arrive.
			cam.setOneShotPreviewCallback(this);
			return;
		} finally {
			// Runs after a failure as well as a success, so no reader state carries over into the
			// next frame.
			reader.reset();
		}
		Intent intent = new Intent();
		// mStrFlag must be a simple class name in this activity's own package.
		intent.setClassName(this, getClass().getPackage().getName() + "." + MainActivity.mStrFlag);
		// Lets the started screen know that it was opened from the scanner.
		intent.putExtra("prevActivity", "CaptureActivity");
		startActivity(intent);
		finish();
	}
}
