package com.rentelor.billing.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.rentelor.billing.activity.R;
import com.rentelor.billing.service.ClientContext;
import com.rentelor.billing.service.CustomerHttpClient;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

/**
 * Loads push-message pictures from a local cache file, downloading and caching them on a miss, and
 * builds scaled bitmaps.
 */
public class PicUtil{
	/**
	 * Returns null on any failure. Synchronized because every download goes through the same temp
	 * file, ClientContext.PIC_DOWN_TEMP.
	 */
	public synchronized static  Bitmap getTuiPic(String url){
		Bitmap bitmap=null;
		boolean saveOk=false;
		HttpGet imgGet=null;
		try{
			File picFile=new File(url);
			if(picFile.exists()){
				bitmap=dealImage(url);
			}else{
				//不存在则下载
				String wid="";
				try{
					// The id is the last path segment before its last dot, e.g. ".../42.jpg" gives
					// "42". With no dot, substring(0,-1) throws and wid stays empty.
					String[] strs=url.split("/");
					String wname=strs[strs.length-1];
					int ind=wname.lastIndexOf(".");
					wid=wname.substring(0,ind);
				}catch(Exception e){
					e.printStackTrace();
				}
				// Without an id no request is sent.
				if("".equals(wid)){
					return bitmap;
				}
				String sUrl="http://pics.example:22005/apn/tuimessages.do?";
		    	String actionMs=sUrl+"action=downTuiPic&"+"tsid="+wid;
				try{	
					imgGet=new HttpGet(actionMs);
					HttpResponse res=CustomerHttpClient.getHttpClient().execute(imgGet); 
					int statusCode = res.getStatusLine().getStatusCode();
					if (statusCode == HttpStatus.SC_OK) {
						try{
							BufferedInputStream   bis = new BufferedInputStream(res.getEntity().getContent());
							saveOk=savePicTem(bis,ClientContext.PIC_DOWN_TEMP);
							if(saveOk==true){
								// Decodes the temp file and re-saves it at url, so the next call
								// takes the local branch.
								bitmap=dealImage(ClientContext.PIC_DOWN_TEMP,url);
								return bitmap;
							}
						}catch(OutOfMemoryError oem){
							return bitmap;
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}finally{
			if(imgGet!=null){
				// Runs on every path, including the early returns, so the connection is always
				// released.
				imgGet.abort();
			}
		}
		return bitmap;
	}
	
	public static Bitmap dealImage(String url) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The first pass reads only the dimensions and allocates no pixels.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(url, opts);

			// Only the pixel cap applies, 480*860 = 412800. E.g. 1600x1200: sqrt(1920000/412800) ≈
			// 2.16, ceil 3, rounded up to sample size 4.
			opts.inSampleSize = computeSampleSize(opts, -1, 480 * 860);
			opts.inJustDecodeBounds = false;
			Bitmap picdata = BitmapFactory.decodeFile(url, opts);
			if (picdata != null) {
				bitmap = picdata;
			} else {
				bitmap = null;
			}
		} catch (OutOfMemoryError oem) {
			
		} catch (Exception e) {

		}

		return bitmap;
	}
	
	/**
	 * If tem cannot be decoded, returns null and writes nothing to targt.
	 */
	public synchronized static Bitmap dealImage(String tem,String targt) {
		Bitmap bitmap = dealImage(tem);
		if(bitmap==null){
			return null;
		}
		savePic(bitmap,100,targt);
		return bitmap;
	}
	
	/**
	 * Writes a JPEG at quality PHOTO_SPEC (1..100). Returns false for a null bitmap, an
	 * out-of-range quality, a target that isnull() rejects, or any error.
	 */
	private synchronized static boolean savePic(Bitmap phone_data, int PHOTO_SPEC,
			String targt) {
		boolean success = false;
		if (phone_data != null && (PHOTO_SPEC > 0)
				&& (PHOTO_SPEC <= 100) && !isnull(targt)) {
			OutputStream os = null;
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				phone_data.compress(Bitmap.CompressFormat.JPEG, PHOTO_SPEC,
						baos);
				byte[] data = baos.toByteArray();
				os = new FileOutputStream(targt);
				BufferedOutputStream buff = new BufferedOutputStream(os);
				buff.write(data);
				buff.flush();
				os.flush();
				os.close();
				System.gc();
				
				success = true;
			}catch(OutOfMemoryError oem){
				
			} catch (Exception e) {

			}
			finally {
				closeQuietly(os);
			}
		}
		return success;
	}
	
	/**
	 * Copies the stream in 2048-byte chunks and closes it.
	 */
	private synchronized static  boolean savePicTem(InputStream bis,String tem) {
		OutputStream os=null;
		try {
			os=new FileOutputStream(tem);
			BufferedOutputStream buff = new BufferedOutputStream(os);
			byte[] bs=new byte[2048];
			int len=0;
			while(-1 != (len = bis.read(bs, 0, bs.length))){
				buff.write(bs,0,len);
			}
			bis.close();
			buff.flush();
			buff.close();
			os.flush();
			os.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(os);
			closeQuietly(bis);
		}
		return false;
	}
	
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}

	public static int computeSampleSize(BitmapFactory.Options options, int minSideLength,
			int maxNumOfPixels) {

		int initialSize = computeInitialSampleSize(options, minSideLength,
				maxNumOfPixels);
		int roundedSize = 1;
		// Up to 8, rounds up to a power of two (3→4, 5→8). Above 8, rounds up to a multiple of 8
		// (11→16).
		if (initialSize <= 8) {
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}

	private static int computeInitialSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;

		// -1 turns a limit off. lowerBound is the smallest factor that keeps the pixel count under
		// the cap. upperBound is the largest factor that keeps both sides at least minSideLength.
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math
				.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(
				Math.floor(w / minSideLength), Math.floor(h / minSideLength));

		// When the two limits conflict, the pixel cap wins.
		if (upperBound < lowerBound) {
			return lowerBound;
		}

		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

	/**
	 * The literal text "null" counts as empty too.
	 */
	public static boolean isnull(String str) {
		if ((null == str) || ("".equals(str)) || ("null".equals(str))) {
			return true;
		}
		return false;
	}
	
	/**
	 * Picks one of the 11 animations uniformly at random.
	 */
	public static int getRandomAn(){
		int[] ans={R.anim.popup_enter,R.anim.popup_exit,R.anim.popup_in,R.anim.push_left_in,R.anim.push_left_out,R.anim.push_right_in,R.anim.push_right_out,R.anim.slide_in_up,R.anim.slide_out_down,R.anim.zoomin,R.anim.zoomout};
		Random ran=new Random();
		int anid=ans[ran.nextInt(ans.length)];
		return anid;
	}
}
