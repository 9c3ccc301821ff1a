// Stand-in for the outside library class zline.base.RootActivity, written for this app.
package zline.base;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * An Activity whose setContentView fills the fields marked with @ViewInject.
 */
public class RootActivity extends Activity {

	public void showLog(String msg, int value) {
		Log.d(getClass().getSimpleName(), msg + " " + value);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		injectViews();
	}

	/**
	 * Walks this class and its superclasses up to RootActivity, setting each @ViewInject field to
	 * the view of its id and binding its click method, if it names one.
	 */
	private void injectViews() {
		for (Class<?> c = getClass(); c != null && c != RootActivity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				View view = findViewById(inject.id());
				try {
					field.setAccessible(true);
					field.set(this, view);
				} catch (IllegalAccessException e) {
					throw new RuntimeException("cannot set field " + field.getName(), e);
				}
				String click = inject.click();
				if (view != null && click != null && !click.isEmpty()) {
					view.setOnClickListener(new MethodClick(click));
				}
			}
		}
	}

	/**
	 * Calls the named public method of this activity, taking one View, with the clicked view.
	 */
	private class MethodClick implements View.OnClickListener {

		private final String name;

		MethodClick(String name) {
			this.name = name;
		}

		@Override
		public void onClick(View v) {
			try {
				Method method = RootActivity.this.getClass().getMethod(name, View.class);
				method.invoke(RootActivity.this, v);
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException("cannot call " + name + "(View)", e);
			}
		}
	}
}
