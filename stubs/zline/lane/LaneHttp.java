// Stand-in for the outside library class zline.lane.LaneHttp, written for this app.
package zline.lane;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The callbacks of zline.lane.LaneBase and the HTTP GET that it runs.
 */
public class LaneHttp {

	private static final int TIMEOUT_MS = 10000;

	/**
	 * Gets the answer of a GET: its text and true, or null and false when the GET failed.
	 */
	public interface HttpCallback {

		void callback(String json, boolean isState);
	}

	/**
	 * Work run off the main thread.
	 */
	public interface ThreadWork {

		Object run();
	}

	/**
	 * Gets the result of a ThreadWork on the main thread.
	 */
	public interface ThreadCallback {

		void callback(Object result);
	}

	/**
	 * GETs url and returns its body as UTF-8 text. A status outside 2xx throws IOException.
	 */
	public static String get(String url) throws IOException {
		return new String(getBytes(url), StandardCharsets.UTF_8);
	}

	/**
	 * GETs url and returns its body. A status outside 2xx throws IOException.
	 */
	public static byte[] getBytes(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setUseCaches(false);
			int status = conn.getResponseCode();
			if (status < 200 || status > 299) {
				throw new IOException("HTTP " + status + " for " + url);
			}
			try (InputStream in = conn.getInputStream()) {
				return in.readAllBytes();
			}
		} finally {
			conn.disconnect();
		}
	}
}
