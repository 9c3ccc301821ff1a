/*
 * A home-screen category with an id, name, details, image and a checked flag. decode turns the
 * URL-encoded name and details into plain text in place.
 */
package cc.md.near.m.bean;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 首页分类
 */
public class TypeBean {

	private int id;
	private String name;
	private String details;
	private String image;
	private boolean itemCheck;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public boolean isItemCheck() {
		return itemCheck;
	}

	public void setItemCheck(boolean itemCheck) {
		this.itemCheck = itemCheck;
	}

	/**
	 * 服务器的名称和描述是 URL 编码的
	 */
	public void decode() {
		// Decoding happens in place, so a second call decodes again: "%2541" becomes "%41", then
		// "A".
		name = decode(name);
		details = decode(details);
	}

	private static String decode(String text) {
		if (text == null) {
			return null;
		}
		// A '+' decodes to a space. A malformed escape such as a trailing "%2" leaves the text
		// unchanged instead of failing.
		try {
			return URLDecoder.decode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		} catch (IllegalArgumentException e) {
			return text;
		}
	}
}
