// Stand-in for the outside library class net.tsz.afinal.annotation.view.ViewInject, written for this app.
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an activity field that zline.base.RootActivity.setContentView fills with the view of the
 * given id. click names a public method of the activity, taking one View, that the view's clicks
 * call.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {

	/**
	 * Only id and click exist in this stub; afinal's own ViewInject also declares longClick,
	 * itemClick, itemLongClick and select.
	 */
	int id();

	String click() default "";
}
