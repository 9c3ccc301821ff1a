/*
 * Holds the server address and the guide-page flag. The address can be overridden by a system
 * property at startup and reassigned at runtime.
 */
package com.garleto.near.app.context;

public class ApiConstant {

	/**
	 * 服务器地址：系统属性 gexing.server 可指向别的服务器
	 */
	public static String SERVER_URL = System.getProperty("gexing.server",
			"http://localhost:8080/gexing/api");

	/**
	 * 初次进入时是否显示引导页
	 */
	public static final String START_PAGE_ISOPEN = "1";
}
