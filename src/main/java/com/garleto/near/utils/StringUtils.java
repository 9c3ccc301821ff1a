/*
 * Wraps text in a minimal UTF-8 HTML page. The text is inserted as is, without escaping.
 */
package com.garleto.near.utils;

public class StringUtils {

	/**
	 * 把普通文字放进一个 HTML 页面
	 */
	public static String wrapHTML(String text) {
		return "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/></head><body>"
				+ text + "</body></html>";
	}
}
