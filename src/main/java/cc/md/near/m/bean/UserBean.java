/*
 * A user's id and name, exposed only through getters.
 */
package cc.md.near.m.bean;

/**
 * 用户信息
 */
public class UserBean {

	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
