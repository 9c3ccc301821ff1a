/*
 * Keeps a phone entry's name and number together in one details string.
 */
package cc.md.near.m.bean;

/**
 * 电话：前四个字是名称，其余是号码
 */
public class PhoneBean {

	private String details;

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}
}
