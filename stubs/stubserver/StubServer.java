// Stand-in for the app's server (it can't be had here): a small HTTP server on 127.0.0.1 that keeps
// its state in memory and answers each path the app calls with
// {"respcd":"0000","resperr":"","data":...} built from what was stored and sent, and its web pages
// with plain HTML built the same way.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

public class StubServer {

	/** Answers one path; returns the reply's data (null for none) or throws ApiError. */
	public interface Handler {
		Object handle(Call call) throws ApiError;
	}

	/** The parts of the server that answer an area's paths; each registers its routes. */
	private static final String[] AREAS = {"stubserver.AccountApi", "stubserver.OrderApi",
			"stubserver.SenderApi", "stubserver.WalletApi", "stubserver.CourierApi", "stubserver.UpgradeApi"};

	public final Gson gson = new Gson();
	/** Users by id: each a JSON record the areas read and write. */
	public final Map<Integer, JsonObject> users = new ConcurrentHashMap<>();
	/** Session cookie value to user id. */
	public final Map<String, Integer> sessions = new ConcurrentHashMap<>();
	/** Files served as they are (pictures, downloads) by path. */
	public final Map<String, byte[]> files = new ConcurrentHashMap<>();
	/** Every call received, in order, so a run can see what the app sent. */
	public final List<Call> calls = new CopyOnWriteArrayList<>();
	private final Map<String, Handler> routes = new ConcurrentHashMap<>();
	/** Web pages by path: each handler returns the page's HTML (see html()). */
	private final Map<String, Handler> pages = new ConcurrentHashMap<>();
	private final Map<Class<?>, Object> areas = new ConcurrentHashMap<>();
	private HttpServer http;
	private int nextUserId = 1;

	public StubServer() {
		for (String name : AREAS) {
			try {
				Class<?> c = Class.forName(name);
				areas.put(c, c.getConstructor(StubServer.class).newInstance(this));
			} catch (ClassNotFoundException e) {
				// area not written yet
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The area object of the given class, e.g. to look at or seed its state. */
	@SuppressWarnings("unchecked")
	public <T> T area(Class<T> type) {
		return (T) areas.get(type);
	}

	public void route(String path, Handler handler) {
		routes.put(path, handler);
	}

	public void page(String path, Handler handler) {
		pages.put(path, handler);
	}

	/** A plain HTML page: the title, then one paragraph per line; every value escaped. */
	public static String html(String title, String... lines) {
		StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title) + "</title></head><body><h3>"
				+ esc(title) + "</h3>");
		for (String line : lines) {
			b.append("<p>").append(esc(line)).append("</p>");
		}
		return b.append("</body></html>").toString();
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Starts on 127.0.0.1 at a free port; returns the base URL, e.g. http://127.0.0.1:40001 */
	public String start() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::serve);
		http.start();
		return baseUrl();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		if (http != null) {
			http.stop(0);
		}
	}

	public synchronized int newUser(JsonObject record) {
		int id = nextUserId++;
		record.addProperty("user_id", id);
		users.put(id, record);
		return id;
	}

	public JsonObject findUser(String field, String value) {
		for (JsonObject u : users.values()) {
			if (u.has(field) && value != null && value.equals(u.get(field).getAsString())) {
				return u;
			}
		}
		return null;
	}

	public String newSession(int userId) {
		String id = UUID.randomUUID().toString().replace("-", "");
		sessions.put(id, userId);
		return id;
	}

	private void serve(HttpExchange ex) throws IOException {
		byte[] file = files.get(ex.getRequestURI().getPath());
		if (file != null) {
			send(ex, 200, null, file);
			return;
		}
		Handler page = pages.get(ex.getRequestURI().getPath());
		if (page != null) {
			int code = 200;
			String html;
			try {
				Call call = new Call(this, ex);
				calls.add(call);
				html = (String) page.handle(call);
			} catch (ApiError e) {
				code = 403;
				html = html(e.getMessage());
			}
			send(ex, code, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
			return;
		}
		JsonObject reply = new JsonObject();
		Call call = null;
		try {
			call = new Call(this, ex);
			calls.add(call);
			Handler h = routes.get(ex.getRequestURI().getPath());
			if (h == null) {
				ex.sendResponseHeaders(404, -1);
				ex.close();
				return;
			}
			Object data = h.handle(call);
			reply.addProperty("respcd", "0000");
			reply.addProperty("resperr", "");
			if (data != null) {
				reply.add("data", gson.toJsonTree(data));
			}
		} catch (ApiError e) {
			reply.addProperty("respcd", e.respcd);
			reply.addProperty("resperr", e.getMessage());
		} catch (RuntimeException e) {
			reply.addProperty("respcd", "9999");
			reply.addProperty("resperr", String.valueOf(e));
		}
		if (call != null && call.newCookie != null) {
			ex.getResponseHeaders().add("Set-Cookie", "QFUSERSESSION=" + call.newCookie + "; Path=/");
		}
		send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		if (type != null) {
			ex.getResponseHeaders().set("Content-Type", type);
		}
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
