package com.rentelor.billing.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

public class Propertie {

	/**
	 * Returns null if the file cannot be read or the key is absent. Prints the key and value to
	 * stdout.
	 */
	public static String readValue(String filePath, String key) {
		Properties props = new Properties();
		InputStream in = null;
		try {
			in = new BufferedInputStream(new FileInputStream(
					filePath));
			props.load(in);
			String value = props.getProperty(key);
			System.out.println(key + value);
			return value;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}
	
	public static String getSystemProperty(String name,Context cx){
		String res=null;
		// The asset file is reopened and parsed on every call.
		Properties pro=loadClientConfig(cx);
		res=pro.getProperty(name);
		return res;
	}
	

	/**
	 * Reads assets/config/code.properties. Returns null, not an empty Properties, if opening or
	 * parsing fails.
	 */
	public static Properties loadClientConfig( Context cx){
		Properties DBConfig=new Properties();
		AssetManager asset=cx.getAssets();
        InputStream is = null;
		try {
			is = asset.open("config"+File.separator+"code.properties");
			DBConfig.load(is);
		} catch (Exception e) {
			DBConfig=null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
		return DBConfig;
	}
}
