/*
 * A publish type's name and selected flag, serializable so it can travel in Intent extras.
 */
package com.garleto.near.app.entity;

import java.io.Serializable;

public class PublishTypeEntity implements Serializable {

	public String name;
	public boolean selected;
}
