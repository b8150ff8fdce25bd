package com.rentelor.billing.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.Log;

public class TuiUtil{

	/**
	 * 描绘角标
	 */
	public static Bitmap generatorContactCountIcon(Bitmap icon,String msgCount) { 
		// Returns a copy of icon with the count badge in its top-right corner. The badge geometry
		// is fixed pixels, not scaled for density.
		int width = icon.getWidth();
		int height = icon.getHeight();

		// Create a Bitmap with the compose
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap); 
		Paint iconPaint = new Paint();
		iconPaint.setDither(true);
		iconPaint.setFilterBitmap(true);
		// Source and destination are the same size, so the icon is copied unscaled.
		Rect src = new Rect(0, 0, icon.getWidth(), icon.getHeight()); 
		Rect dst = new Rect(0, 0, width, height); 
		canvas.drawBitmap(icon, src, dst, iconPaint);
		Paint countPaint = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.DEV_KERN_TEXT_FLAG);
		Log.i("dddd", "dfdf===="+msgCount);
		RectF roundRect=null;
		int count=0;
		try{
			// A non-numeric count returns null rather than an unbadged icon.
			count=Integer.parseInt(msgCount);
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
		// Two-digit counts get a wider yellow badge with smaller red text. Its right edge is 11 px
		// past the bitmap, so that part is clipped.
		if(count>9){
			roundRect = new RectF(width-22, 5, width+11, 30); //角标背景区域
			Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
			p.setColor(Color.YELLOW);  //整个方块的颜色设置
			canvas.drawRoundRect(roundRect, 8, 8, p); //第二个参数是x半径，第三个参数是y半径
			countPaint.setColor(Color.RED); //数字颜色
			countPaint.setTextSize(18); //数字大小
		}else{
			roundRect = new RectF(width-22, 5, width-1, 30); //角标背景区域
			Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
			p.setColor(Color.RED);  //整个方块的颜色设置
			canvas.drawRoundRect(roundRect, 8, 8, p); //第二个参数是x半径，第三个参数是y半径
			countPaint.setColor(Color.WHITE); //数字颜色
			countPaint.setTextSize(22); //数字大小
		}
		    
		countPaint.setTypeface(Typeface.DEFAULT_BOLD);  //数字加粗
		// The baseline at y=25 falls inside the badge's 5..30 band. The text starts 18 px from the
		// right edge.
		canvas.drawText(msgCount, width-18, 25, countPaint); //绘制数字
		return bitmap;
	}
	

}
