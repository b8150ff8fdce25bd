package com.rentelor.billing.service;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 文件缓存: server replies and the logged-in user's info kept as files in a folder on external
 * storage, next to ClientContext.PIC_TEMP. A cache file expires one day after it was written.
 */
public class FileCacheService {

	public static final String GDM01_CACHE = "gdm01.cache";//项目
	public static final String GFM01_CACHE = "gfm01.cache";//商品
	public static final String HAM01_CACHE = "ham01.cache";//员工
	public static final String HAM01_WAIT_QUEUE_CACHE = "ham01_wait_queue.cache";//等待队列员工
	public static final String GSM01_CACHE = "gsm01.cache";
	public static final String GSM02_CACHE = "gsm02.cache";//系统代码
	public static final String GAM10_CACHE = "gam10.cache";//卡类别
	public static final String GAM05_CACHE = "gam05.cache";//会员卡等级
	private static final String USER_INFO = "userinfo.properties";
	private static final long EXPIRE_TIME = 24L * 60 * 60 * 1000;

	/** 用户改变时为true, the next loads then skip the cache */
	public static boolean bUserChanged = false;

	private static File getFile(String name) {
		// Looked up on each call, so it follows the current external storage.
		File dir = new File(Environment.getExternalStorageDirectory(), "boka_cache");
		dir.mkdirs();
		return new File(dir, name);
	}

	/** 缓存文件不存在或已过期 */
	public static boolean checkCacheFileIsExpired(String name) {
		File file = getFile(name);
		return !file.exists() || System.currentTimeMillis() - file.lastModified() > EXPIRE_TIME;
	}

	/** 以覆盖方式保存 */
	public static synchronized void saveCacheFile(String name, String content) {
		Writer w = null;
		try {
			w = new OutputStreamWriter(new FileOutputStream(getFile(name)), "UTF-8");
			w.write(content == null ? "" : content);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(w);
		}
	}

	/** 读缓存, null when there is none */
	public static synchronized String readCacheFile(String name) {
		File file = getFile(name);
		if (!file.exists()) {
			return null;
		}
		Reader r = null;
		try {
			r = new InputStreamReader(new FileInputStream(file), "UTF-8");
			StringBuilder sb = new StringBuilder();
			char[] buf = new char[4096];
			int n;
			while ((n = r.read(buf)) != -1) {
				sb.append(buf, 0, n);
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			close(r);
		}
	}

	/** 用户信息 (compId, userId, urlPrefix, startTime, endTime, fucompid); null when none saved */
	public static synchronized Map<String, String> getUserInfo() {
		File file = getFile(USER_INFO);
		if (!file.exists()) {
			return null;
		}
		Properties p = loadUserInfo(file);
		Map<String, String> map = new HashMap<String, String>();
		for (String key : p.stringPropertyNames()) {
			map.put(key, p.getProperty(key));
		}
		return map;
	}

	public static synchronized void saveUserInfo(String key, String value) {
		File file = getFile(USER_INFO);
		Properties p = loadUserInfo(file);
		p.setProperty(key, value == null ? "" : value);
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			p.store(out, null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	private static Properties loadUserInfo(File file) {
		Properties p = new Properties();
		if (file.exists()) {
			InputStream in = null;
			try {
				in = new FileInputStream(file);
				p.load(in);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				close(in);
			}
		}
		return p;
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
			}
		}
	}
}
