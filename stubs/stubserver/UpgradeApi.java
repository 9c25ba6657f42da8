// Part of the stand-in for the app's server: app releases. The version check
// (ApiConstant.checkCourierVersion) compares the caller's versionCode (the "version" parameter every
// NetHelper request carries) with the newest published release; the release's APK is served as a
// plain file (GET <files>/apk/<name>.apk, with Content-Length) by a small file server of its own,
// because StubServer's routes answer JSON only.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UpgradeApi {

	public static final String CHECK_VERSION = "/flow/v1_0/courier/checkVersion";

	/** One published build of the app. */
	public static class Release {
		public final String versionName;   // as the app shows it, e.g. "v1.2.0"
		public final int versionCode;      // the APK's android:versionCode
		public final String desc;
		/** Callers below this versionCode must update (is_update = 1). */
		public final int minVersionCode;
		/** Fallback download page; may be empty. */
		public final String pgyUrl;
		public final String fileName;

		Release(String versionName, int versionCode, String desc, int minVersionCode, String pgyUrl, String fileName) {
			this.versionName = versionName;
			this.versionCode = versionCode;
			this.desc = desc;
			this.minVersionCode = minVersionCode;
			this.pgyUrl = pgyUrl;
			this.fileName = fileName;
		}
	}

	/** Reply data, in the field names of UpgradeResponse.DataBean. */
	static class VersionData {
		int is_update;
		String latest_version;
		String desc;
		String url;
		String pgy_url;
	}

	private final StubServer server;
	/** Published releases, oldest first. */
	public final List<Release> releases = new ArrayList<>();
	/** APK bytes by file name. */
	public final Map<String, byte[]> files = new ConcurrentHashMap<>();
	/** How often each file was downloaded. */
	public final Map<String, Integer> downloads = new ConcurrentHashMap<>();
	private HttpServer fileServer;

	public UpgradeApi(StubServer server) {
		this.server = server;
		server.route(CHECK_VERSION, call -> {
			int version = call.intParam("version", 0);
			VersionData d = new VersionData();
			Release latest = latest();
			if (latest == null || version >= latest.versionCode) {
				// up to date: any value but 0/1 means "no update" to the app
				d.is_update = -1;
				if (latest != null) {
					d.latest_version = latest.versionName;
					d.desc = latest.desc;
				}
				return d;
			}
			d.is_update = version < latest.minVersionCode ? 1 : 0;
			d.latest_version = latest.versionName;
			d.desc = latest.desc;
			d.url = latest.fileName == null ? "" : fileUrl(latest.fileName);
			d.pgy_url = latest.pgyUrl == null ? "" : latest.pgyUrl;
			return d;
		});
	}

	/**
	 * Publishes a build; apk may be null (then only pgyUrl, or the market, can deliver it).
	 * Returns the release.
	 */
	public synchronized Release publish(String versionName, int versionCode, String desc, int minVersionCode,
			byte[] apk, String pgyUrl) {
		String fileName = null;
		if (apk != null) {
			fileName = "fastdoor-" + versionName.replaceAll("[^0-9A-Za-z.]", "") + "-" + versionCode + ".apk";
			files.put(fileName, apk);
		}
		Release r = new Release(versionName, versionCode, desc, minVersionCode, pgyUrl, fileName);
		releases.add(r);
		return r;
	}

	/** The release with the highest versionCode, or null. */
	public synchronized Release latest() {
		Release best = null;
		for (Release r : releases) {
			if (best == null || r.versionCode > best.versionCode) {
				best = r;
			}
		}
		return best;
	}

	/** Full URL of a published file, starting the file server if needed. */
	public synchronized String fileUrl(String fileName) {
		if (fileServer == null) {
			startFileServer();
		}
		return "http://127.0.0.1:" + fileServer.getAddress().getPort() + "/apk/" + fileName;
	}

	public synchronized void stopFiles() {
		if (fileServer != null) {
			fileServer.stop(0);
			fileServer = null;
		}
	}

	private void startFileServer() {
		// started from a daemon thread so its dispatcher thread is a daemon too and never holds the JVM
		final IOException[] failure = new IOException[1];
		Thread t = new Thread(() -> {
			try {
				HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
				http.createContext("/apk/", this::serveFile);
				http.start();
				fileServer = http;
			} catch (IOException e) {
				failure[0] = e;
			}
		}, "upgrade-files");
		t.setDaemon(true);
		t.start();
		try {
			t.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (fileServer == null) {
			throw new IllegalStateException("file server not started", failure[0]);
		}
	}

	private void serveFile(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/apk/".length());
		byte[] body = files.get(name);
		if (body == null || !"GET".equals(ex.getRequestMethod())) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		downloads.merge(name, 1, Integer::sum);
		ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
