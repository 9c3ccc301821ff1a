/*
 * Carries only the result code of a server reply, read-only.
 */
package cc.md.near.m.bean;

/**
 * 服务器返回的结果码
 */
public class ParserBean {

	private int code;

	public int getCode() {
		return code;
	}
}
