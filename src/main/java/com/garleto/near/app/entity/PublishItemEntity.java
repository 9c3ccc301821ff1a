/*
 * Serializable, so lists of it can travel in Intent extras.
 */
package com.garleto.near.app.entity;

import java.io.Serializable;

public class PublishItemEntity implements Serializable {

	public String name;
	public String pic;
	public String details;
}
