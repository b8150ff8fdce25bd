package com.rentelor.billing.difinition;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.rentelor.billing.util.PicUtil;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 推送图片异步加载: the picture at a local path is read (or first downloaded, see
 * PicUtil.getTuiPic) on a worker thread and kept in a soft cache.
 */
public class AsyncPushImageLoader {

	private Map<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();
	private Handler handler = new Handler(Looper.getMainLooper());

	public AsyncPushImageLoader() {
	}

	/**
	 * Returns the cached picture, or null and loads it; imageCallback then runs on the UI thread
	 * once the picture is loaded. A picture that cannot be loaded gives no callback.
	 */
	public Drawable loadDrawable(final String localPath, final PushImageCallback imageCallback) {
		synchronized (imageCache) {
			SoftReference<Drawable> ref = imageCache.get(localPath);
			if (ref != null && ref.get() != null) {
				return ref.get();
			}
		}
		new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = PicUtil.getTuiPic(localPath);
				if (bitmap == null) {
					return;
				}
				final Drawable drawable = new BitmapDrawable(bitmap);
				synchronized (imageCache) {
					imageCache.put(localPath, new SoftReference<Drawable>(drawable));
				}
				handler.post(new Runnable() {
					public void run() {
						imageCallback.imageLoaded(drawable, localPath);
					}
				});
			}
		}.start();
		return null;
	}

	public interface PushImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}
}
