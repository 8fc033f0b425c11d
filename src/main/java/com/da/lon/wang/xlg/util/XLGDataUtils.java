/*
 * Small static helpers: dp-to-pixel conversion using the system display density, MD5 hex digests,
 * half-up rounding of prices to two decimals, snapping star ratings, checking an 11-digit mobile
 * number pattern and looking up a value in a query string.
 */
package com.da.lon.wang.xlg.util;

import android.content.res.Resources;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

public class XLGDataUtils {

	/**
	 * Read once, when the class loads, from the system resources.
	 */
	public final static float DENSITY = Resources.getSystem()
			.getDisplayMetrics().density;

	public static int dipToPixel(int dip) {
		// Adding 0.5 before truncating rounds positive results to the nearest pixel, e.g. 3 dip at
		// density 1.5 gives 4.5 + 0.5, so 5.
		return (int) (dip * DENSITY + 0.5f);
	}

	public static float pixelToDip(float pixel) {
		return (pixel - 0.5f) / DENSITY;
	}

	// MD5
	public static String encrypt2MD5(String input) {
		byte[] bytes;
		try {
			bytes = MessageDigest.getInstance("MD5").digest(
					input.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}
		StringBuilder hex = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}

	/**
	 * 小数位数保留精度,4舍5入
	 * 
	 * @param value
	 * @param floatNumber
	 * @return
	 */
	public static float getFloatValue(float value, int floatNumber) {
		// Going through Float.toString keeps the short decimal form, so 2.675f rounds to 2.68 at
		// two places.
		BigDecimal bigDecimal = new BigDecimal(Float.toString(value));
		return bigDecimal.setScale(floatNumber, BigDecimal.ROUND_HALF_UP)
				.floatValue();

	}

	/**
	 * 返回 小数点 后2位的数值
	 * 
	 * @param value
	 * @return
	 */
	public static float getPriceFloat(String value) {
		float money;
		try {
			// Unparsable or null input gives 0.
			BigDecimal bigDecimalValue = new BigDecimal(Float.toString(Float.parseFloat(value)));
			money = bigDecimalValue.setScale(2, BigDecimal.ROUND_HALF_UP)
					.floatValue();
		} catch (Exception e) {
			money = 0;
		}
		return money;
	}

	/*
	 * 根据评星规则解析出对应的评分：小数部分在0.5~0.9之间时进位取整，否则取整数部分加0.5
	 */
	public static float getRatingBarValue(float value) {
		// Examples: 3.6 gives 4, 3.2 gives 3.5, 3.95 gives 3.5 (fraction above 0.9), 3.0 gives
		// 3.5.
		int start = (int) value;
		float x = value - start;

		if (x >= 0.5 && x <= 0.9) {
			start = start + 1;
			return start;
		} else {
			return (float) (start + 0.5);
		}
	}

	public static boolean isMobileNO(String mobiles) {
		// 13x、14x、15x、17x、18x 开头的11位号码
		String telRegex = "^((13[0-9])|(14[0-9])|(15[0-9])|(17[0-9])|(18[0-9]))\\d{8}$";
		return Pattern.compile(telRegex).matcher(mobiles).matches();
	}

	/**
	 * 返回 小数点 后2位的字符串
	 * 
	 * @param value
	 * @return
	 */
	public static String getPriceString(String value) {
		String priceValue;
		try {
			// Pads one trailing decimal digit: "5" becomes "5.0" and then "5.00"; "5.25" stays as
			// it is. Input that cannot be parsed is returned unchanged.
			BigDecimal bigDecimalValue = new BigDecimal(Float.toString(Float.parseFloat(value)));
			priceValue = bigDecimalValue.setScale(2, BigDecimal.ROUND_HALF_UP)
					.floatValue() + "";

			if (priceValue.length() - priceValue.indexOf(".") == 2) {
				priceValue += "0";
			}
		} catch (Exception e) {
			priceValue = value;
		}
		return priceValue;
	}

	/**
	 * 返回 url参数串 中urlparam的值
	 * 
	 * @param url
	 * @param urlparam
	 * @return
	 */
	public static String getUrlParam(String url, String urlparam) {
		// Returns the first match or "". Example: "a=1&b=2" with "b" gives "2"; a part such as
		// "page?a=1" does not start with "a=", so it does not match.
		String[] urls = url.split("&");
		String ret = "";
		for (int i = 0; i < urls.length; i++) {
			if (urls[i].startsWith(urlparam + "=")) {
				ret = urls[i].substring(urlparam.length() + 1);
				break;

			}

		}

		return ret;
	}

}
