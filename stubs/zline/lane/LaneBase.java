// Stand-in for the outside library class zline.lane.LaneBase, written for this app.
package zline.lane;

import android.content.SharedPreferences;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * The helpers that activities and fragments use: settings, HTTP, JSON, the local database and
 * pictures. zline.lane.LaneInst implements them.
 */
public abstract class LaneBase {

	public abstract SharedPreferences getPrefs();

	public abstract SharedPreferences.Editor getEditor();

	public abstract void httpGet(Map<String, String> params, boolean showProgress,
			LaneHttp.HttpCallback callback);

	public abstract void httpNoParams(LaneHttp.ThreadWork work, LaneHttp.ThreadCallback callback,
			boolean showProgress);

	public abstract <T> T httpFormat(String json, Class<T> c);

	public abstract <T> List<T> httpFormatList(String json, TypeToken<List<T>> type);

	public abstract <T> List<T> dbFindAll(Class<T> c);

	public abstract void dbSaveAll(List<?> list);

	public abstract void dbDeleteAll(Class<?> c);

	public abstract void dbUpdate(Object bean);

	public abstract void imageLoad(ImageView iv, String url);
}
