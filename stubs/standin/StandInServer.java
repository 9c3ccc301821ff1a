// Stand-in for the app's server (none can be had), written for this app.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small HTTP server on 127.0.0.1 that answers the app's requests from the seed data file
 * /standin/seed.json, keeps votes and feedback in memory and serves the seed pictures under /pic/.
 */
public class StandInServer {

	private static final String SEED = "/standin/seed.json";
	private static final String PICS = "/standin/pic/";
	private static final String HOST_MARK = "@HOST@";

	/** The feedback texts received, in order. */
	public final List<String> feedback = Collections.synchronizedList(new ArrayList<String>());

	private final HttpServer server;
	private final ExecutorService executor;
	private final Gson gson = new Gson();
	private final Object lock = new Object();
	private JsonArray icons;
	private JsonObject user;
	private List<JsonObject> entries;

	private StandInServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		executor = Executors.newFixedThreadPool(4);
		loadSeed();
		server.setExecutor(executor);
		server.createContext("/gexing/api", new ApiHandler());
		server.createContext("/pic/", new PicHandler());
	}

	/**
	 * Starts a server on a free port of 127.0.0.1.
	 */
	public static StandInServer start() throws IOException {
		return start(0);
	}

	private static StandInServer start(int port) throws IOException {
		StandInServer s = new StandInServer(port);
		s.server.start();
		return s;
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public String apiUrl() {
		return baseUrl() + "/gexing/api";
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/**
	 * Runs the server by hand on the port args[0] (8080 when not given).
	 */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		StandInServer s = start(port);
		System.out.println(s.apiUrl());
	}

	private void loadSeed() throws IOException {
		InputStream in = StandInServer.class.getResourceAsStream(SEED);
		if (in == null) {
			throw new IOException("no resource " + SEED);
		}
		String text;
		try (in) {
			text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		JsonObject seed = JsonParser.parseString(text.replace(HOST_MARK, baseUrl())).getAsJsonObject();
		icons = seed.getAsJsonArray("icons");
		user = seed.getAsJsonObject("user");
		entries = new ArrayList<JsonObject>();
		for (JsonElement e : seed.getAsJsonArray("entries")) {
			entries.add(e.getAsJsonObject());
		}
	}

	/**
	 * The answer to an api request, by its act.
	 */
	private JsonElement answer(Map<String, String> q) {
		String act = q.get("act");
		if ("icon".equals(act)) {
			return icons.deepCopy();
		}
		if ("info".equals(act)) {
			return user.deepCopy();
		}
		if ("feedback".equals(act)) {
			String content = q.get("content");
			if (content != null && !content.trim().isEmpty()) {
				feedback.add(content);
				return code(1);
			}
			return code(0);
		}
		if ("list".equals(act)) {
			Integer cls = toInt(q.get("oneclass_id"));
			JsonArray list = new JsonArray();
			synchronized (lock) {
				for (JsonObject e : entries) {
					if (cls != null && e.get("oneclass_id").getAsInt() == cls) {
						list.add(e.deepCopy());
					}
				}
			}
			return list;
		}
		if ("zan".equals(act)) {
			Integer id = toInt(q.get("id"));
			String type = q.get("type");
			String key = "like".equals(type) ? "zancount" : "hate".equals(type) ? "lowcount" : null;
			if (id == null || key == null) {
				return code(0);
			}
			synchronized (lock) {
				for (JsonObject e : entries) {
					if (e.get("id").getAsInt() == id) {
						int num = e.get(key).getAsInt() + 1;
						e.addProperty(key, num);
						JsonObject o = new JsonObject();
						o.addProperty("num", num);
						return o;
					}
				}
			}
			return code(0);
		}
		return code(0);
	}

	private static JsonObject code(int code) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		return o;
	}

	private static Integer toInt(String s) {
		if (s == null) {
			return null;
		}
		try {
			return Integer.valueOf(s.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * The raw query split on '&' and each part on its first '='; only %XX escapes are decoded
	 * (as UTF-8), '+' stays '+'; the first of a repeated key wins.
	 */
	static Map<String, String> parseQuery(String raw) {
		Map<String, String> q = new LinkedHashMap<String, String>();
		if (raw == null || raw.isEmpty()) {
			return q;
		}
		for (String part : raw.split("&")) {
			if (part.isEmpty()) {
				continue;
			}
			int eq = part.indexOf('=');
			String key = decode(eq < 0 ? part : part.substring(0, eq));
			String value = eq < 0 ? "" : decode(part.substring(eq + 1));
			q.putIfAbsent(key, value);
		}
		return q;
	}

	private static String decode(String s) {
		return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private class ApiHandler implements HttpHandler {

		@Override
		public void handle(HttpExchange ex) throws IOException {
			try {
				JsonElement reply = answer(parseQuery(ex.getRequestURI().getRawQuery()));
				send(ex, 200, "application/json; charset=utf-8",
						gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
			} finally {
				ex.close();
			}
		}
	}

	private static class PicHandler implements HttpHandler {

		@Override
		public void handle(HttpExchange ex) throws IOException {
			try {
				InputStream in = StandInServer.class.getResourceAsStream(PICS
						+ ex.getRequestURI().getPath().substring("/pic/".length()));
				if (in == null) {
					send(ex, 404, "text/plain", new byte[0]);
					return;
				}
				byte[] bytes;
				try (in) {
					bytes = in.readAllBytes();
				}
				send(ex, 200, "image/png", bytes);
			} finally {
				ex.close();
			}
		}
	}
}
