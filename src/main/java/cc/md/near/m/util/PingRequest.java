/*
 * Builds the parameter maps for server requests. Each map starts with the server address under
 * "url" and the action under "act", then adds its own fields.
 */
package cc.md.near.m.util;

import com.garleto.near.app.context.ApiConstant;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数：服务器地址放在 "url"，其余是查询参数
 */
public class PingRequest {

	private static Map<String, String> request(String act) {
		// Insertion order is kept, so the map reads url, then act, then the extras. SERVER_URL is
		// read on every call, so changing it affects later requests.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("url", ApiConstant.SERVER_URL);
		params.put("act", act);
		return params;
	}

	/**
	 * 首页图标
	 */
	public static Map<String, String> con() {
		return request("icon");
	}

	public static Map<String, String> con(String act, String sign) {
		Map<String, String> params = request(act);
		params.put("sign", sign);
		return params;
	}

	/**
	 * 一个分类的内容列表
	 */
	public static Map<String, String> conList(int oneclass_id) {
		Map<String, String> params = request("list");
		params.put("oneclass_id", String.valueOf(oneclass_id));
		return params;
	}

	/**
	 * 顶或踩：type 是 "like" 或 "hate"
	 */
	public static Map<String, String> conZan(int id, String type, int oneclass_id) {
		// For example, conZan(7, "like", 1) gives url, act=zan, id=7, type=like and oneclass_id=1.
		Map<String, String> params = request("zan");
		params.put("id", String.valueOf(id));
		params.put("type", type);
		params.put("oneclass_id", String.valueOf(oneclass_id));
		return params;
	}
}
