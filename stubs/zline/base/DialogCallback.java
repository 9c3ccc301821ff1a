// Stand-in for the outside library class zline.base.DialogCallback, written for this app.
package zline.base;

/**
 * What a dialog runs when its button is pressed.
 */
public interface DialogCallback {

	void callback();
}
