/*
 * One home-screen icon with its id, displayed name, picture address and url, readable only through
 * getters.
 */
package cc.md.near.m.bean;

/**
 * 首页图标
 */
public class IconBean {

	private int id;
	private String name;
	private String pic;
	private String url;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPic() {
		return pic;
	}

	public String getUrl() {
		return url;
	}
}
