// Stand-in for the outside library class zline.lane.LaneInst, written for this app.
package zline.lane;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.tsz.afinal.FinalDb;

/**
 * The LaneBase that the app uses: settings in the SharedPreferences file "lane", GETs and work on
 * a shared pool of background threads with the answers handed back on the main thread, Gson for
 * JSON, FinalDb for the local database, and pictures downloaded off the main thread.
 */
@SuppressWarnings("deprecation") // ProgressDialog is the progress dialog this app shows
public class LaneInst extends LaneBase {

	private static final String TAG = "LaneInst";
	private static final String HEX = "0123456789ABCDEF";
	/**
	 * The characters in 0x21..0x7E that a URL's query can't hold either ('#' would end it).
	 */
	private static final String UNSAFE = "\"#<>\\^`{|}";

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private SharedPreferences.Editor editor;

	public LaneInst(Context context) {
		this.context = context;
	}

	@Override
	public SharedPreferences getPrefs() {
		return context.getSharedPreferences("lane", Context.MODE_PRIVATE);
	}

	/**
	 * The same editor on every call, so that puts made in one call are committed by the next.
	 */
	@Override
	public SharedPreferences.Editor getEditor() {
		if (editor == null) {
			editor = getPrefs().edit();
		}
		return editor;
	}

	@Override
	public void httpGet(Map<String, String> params, boolean showProgress,
			final LaneHttp.HttpCallback callback) {
		final String url = buildUrl(params);
		httpNoParams(new LaneHttp.ThreadWork() {
			@Override
			public Object run() {
				try {
					return LaneHttp.get(url);
				} catch (IOException e) {
					Log.w(TAG, "GET " + url + " failed: " + e);
					return null;
				}
			}
		}, new LaneHttp.ThreadCallback() {
			@Override
			public void callback(Object result) {
				callback.callback((String) result, result != null);
			}
		}, showProgress);
	}

	@Override
	public void httpNoParams(final LaneHttp.ThreadWork work, final LaneHttp.ThreadCallback callback,
			boolean showProgress) {
		final ProgressDialog dialog = showProgress ? showDialog() : null;
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				Object value = null;
				try {
					value = work.run();
				} catch (RuntimeException e) {
					Log.w(TAG, "background work failed: " + e);
				}
				final Object result = value;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						dismissDialog(dialog);
						callback.callback(result);
					}
				});
			}
		});
	}

	@Override
	public <T> T httpFormat(String json, Class<T> c) {
		if (json == null || json.trim().isEmpty()) {
			return null;
		}
		try {
			return new Gson().fromJson(json, c);
		} catch (RuntimeException e) {
			Log.w(TAG, "not a " + c.getSimpleName() + ": " + e);
			return null;
		}
	}

	@Override
	public <T> List<T> httpFormatList(String json, TypeToken<List<T>> type) {
		if (json == null || json.trim().isEmpty()) {
			return new ArrayList<T>();
		}
		try {
			List<T> list = new Gson().fromJson(json, type.getType());
			return list != null ? list : new ArrayList<T>();
		} catch (RuntimeException e) {
			Log.w(TAG, "not a list: " + e);
			return new ArrayList<T>();
		}
	}

	@Override
	public <T> List<T> dbFindAll(Class<T> c) {
		return FinalDb.create(context).findAll(c);
	}

	@Override
	public void dbSaveAll(List<?> list) {
		FinalDb db = FinalDb.create(context);
		for (Object bean : list) {
			db.save(bean);
		}
	}

	@Override
	public void dbDeleteAll(Class<?> c) {
		FinalDb.create(context).deleteAll(c);
	}

	@Override
	public void dbUpdate(Object bean) {
		FinalDb.create(context).update(bean);
	}

	@Override
	public void imageLoad(final ImageView iv, final String url) {
		if (url == null || url.isEmpty()) {
			return;
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap;
				try {
					byte[] bytes = LaneHttp.getBytes(escape(url));
					bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				} catch (IOException | RuntimeException e) {
					Log.w(TAG, "picture " + url + " failed: " + e);
					return;
				}
				if (bitmap == null) {
					Log.w(TAG, "picture " + url + " does not decode");
					return;
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						iv.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	/**
	 * params' "url" entry, then "?" and the other entries in the map's order as k=v joined with
	 * '&', escaped only where a URL can't hold the characters.
	 */
	static String buildUrl(Map<String, String> params) {
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if ("url".equals(e.getKey())) {
				continue;
			}
			if (query.length() > 0) {
				query.append('&');
			}
			query.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
		}
		String url = params.get("url");
		return escape(query.length() == 0 ? url : url + "?" + query);
	}

	/**
	 * Percent-encodes, as UTF-8 bytes, every character outside printable ASCII 0x21..0x7E and
	 * the characters " # < > \ ^ ` { | }, and a '%' that starts no %XX escape; leaves all others,
	 * '&' and '=' included, as they are.
	 */
	static String escape(String s) {
		StringBuilder out = new StringBuilder(s.length());
		int i = 0;
		while (i < s.length()) {
			int cp = s.codePointAt(i);
			int len = Character.charCount(cp);
			if (cp == '%' && !isEscape(s, i)) {
				// a '%' that starts no %XX escape can't stand in a URL either
				out.append("%25");
			} else if (cp >= 0x21 && cp <= 0x7E && UNSAFE.indexOf(cp) < 0) {
				out.append((char) cp);
			} else {
				byte[] bytes = s.substring(i, i + len).getBytes(StandardCharsets.UTF_8);
				for (byte b : bytes) {
					out.append('%').append(HEX.charAt((b >> 4) & 0xF)).append(HEX.charAt(b & 0xF));
				}
			}
			i += len;
		}
		return out.toString();
	}

	private static boolean isEscape(String s, int i) {
		return i + 2 < s.length() && HEX.indexOf(Character.toUpperCase(s.charAt(i + 1))) >= 0
				&& HEX.indexOf(Character.toUpperCase(s.charAt(i + 2))) >= 0;
	}

	private ProgressDialog showDialog() {
		if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
			return null;
		}
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage("加载中…");
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	private void dismissDialog(ProgressDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
