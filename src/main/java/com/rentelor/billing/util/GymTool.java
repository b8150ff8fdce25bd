package com.rentelor.billing.util;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 格式化工具: null values, amounts and date/time texts for display.
 */
public class GymTool {

	/** null -> "" */
	public static String FormatString(Object obj) {
		return obj == null ? "" : obj.toString();
	}

	/** null -> 0 */
	public static Double FormatDouble(Double d) {
		return d == null ? Double.valueOf(0) : d;
	}

	/** 文本转double, empty or bad text gives 0 */
	public static double FormatStringToDouble(String str) {
		try {
			return Double.parseDouble(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** 金额四舍五入到scale位小数; null counts as 0 */
	public static Double GetGymAmt(Double amt, int scale) {
		if (amt == null) {
			amt = Double.valueOf(0);
		}
		return new BigDecimal(amt.toString()).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/** null -> 0 */
	public static BigDecimal formatBigDecimal(BigDecimal b) {
		return b == null ? BigDecimal.ZERO : b;
	}

	/** e.g. (12.345, 1) -> "12.3", (3.0, 0) -> "3"; plain digits, so Double.valueOf reads it back */
	public static String formatDoubleToString(Double d, int decimals) {
		return new BigDecimal(FormatDouble(d).toString()).setScale(decimals, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/** 当前日期 yyyyMMdd */
	public static String getCurrDate() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	/** yyyyMMdd -> yyyy-MM-dd; other text is returned as it is, null as "" */
	public static String getDateMask(String date) {
		if (date == null) {
			return "";
		}
		if (date.length() < 8 || !date.substring(0, 8).matches("\\d{8}")) {
			return date;
		}
		return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
	}

	/** HHmmss -> the first parts joined by ":", e.g. ("093015", 2) -> "09:30"; other text as it is */
	public static String getTimeMask(String time, int parts) {
		if (time == null) {
			return "";
		}
		if (time.length() < parts * 2 || !time.substring(0, parts * 2).matches("\\d+")) {
			return time;
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < parts; i++) {
			if (i > 0) {
				sb.append(":");
			}
			sb.append(time.substring(i * 2, i * 2 + 2));
		}
		return sb.toString();
	}

	/** month从0开始, gives yyyy-MM-dd like the date pickers write */
	public static String getDateFromYearMonthDay(int year, int month, int day) {
		month = month + 1;
		return year + "-" + (month <= 9 ? "0" + month : String.valueOf(month)) + "-"
				+ (day <= 9 ? "0" + day : String.valueOf(day));
	}

	/** null -> "" */
	public static String isNullForString(String str) {
		return str == null ? "" : str;
	}
}
