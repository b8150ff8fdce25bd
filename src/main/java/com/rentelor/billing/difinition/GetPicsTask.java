/*
 * Loads a picture off the UI thread and shows it in an ImageView, with an optional ProgressBar as
 * the loading indicator. onPreExecute clears and hides the image and shows the bar, doInBackground
 * fetches the bitmap, and onPostExecute on the UI thread hides the bar and reveals the image only
 * when a bitmap came back.
 */
package com.rentelor.billing.difinition;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.rentelor.billing.util.PicUtil;

/**
 * 描述:自定义异步加载图片的任务
 */
public class GetPicsTask extends AsyncTask<String, Integer, Bitmap> {

	private ImageView mImageView;
	private ProgressBar mProgressBar;

	/**
	 * 构造方法
	 */
	public GetPicsTask(ImageView imgV,ProgressBar bar) {
		this.mImageView = imgV;
		// A null bar leaves the field null; every later use checks it first.
		if(bar != null) this.mProgressBar = bar;
	}

	@Override
	protected void onPreExecute() {
		// 将图像view预处理
		this.mImageView.setImageBitmap(null);
		if(this.mProgressBar != null) this.mProgressBar.setVisibility(View.VISIBLE);
		// The image stays hidden until onPostExecute receives a bitmap.
		this.mImageView.setVisibility(View.GONE);
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		Bitmap pic = null;
		try {
			// 参数格式: 图片标识::类型
			String[] str = params[0].split("::");
			if ("tui".equals(str[1]))
				pic = PicUtil.getTuiPic(str[0]);
		} catch (Exception e) {
			
		}
		// A missing separator, another type or any exception leaves pic null, which onPostExecute
		// treats as failure.
		return pic;
	}

	@Override
	protected void onPostExecute(final Bitmap pic) {
		// When no bitmap arrives, the image and the progress bar are both hidden.
		if (pic != null) {
			// 成功,显示在页面图片控件中
			try {
				this.mImageView.setImageBitmap(pic);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(this.mProgressBar != null) this.mProgressBar.setVisibility(View.GONE);
			this.mImageView.setVisibility(View.VISIBLE);
		} else {
			// 失败,隐藏图片控件
			if(this.mProgressBar != null) this.mProgressBar.setVisibility(View.GONE);
			this.mImageView.setVisibility(View.GONE);
		}
	}
}
