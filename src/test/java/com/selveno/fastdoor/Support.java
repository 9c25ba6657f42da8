package com.selveno.fastdoor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.iteration.net_new.ApiHttpClient;
import com.selveno.fastdoor.module.user.act.ActLogin;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountApi;
import stubserver.Call;
import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the server stand-in on 127.0.0.1 with the app pointed at it, and waiting. */
public final class Support {

	private Support() {
	}

	/** Starts the server stand-in and points the app's host setting at it. */
	public static StubServer server() throws IOException {
		StubServer s = new StubServer();
		String base = s.start();
		App.pref.edit().putString(Confige.Key.url, base).commit();
		ApiHttpClient.setApiUrl(base + "%s");
		return s;
	}

	/** Runs the main looper until the condition holds (network replies come from other threads). */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			shadowOf(getMainLooper()).idle();
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(getMainLooper()).idle();
	}

	/** Starts the activity an intent names, as the system would, and brings it to the front. */
	public static <T extends Activity> T launch(Intent intent) {
		try {
			Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			@SuppressWarnings("unchecked")
			T a = (T) Robolectric.buildActivity(c, intent).setup().get();
			shadowOf(getMainLooper()).idle();
			return a;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Clicks the view and returns the intent of the activity that the click started. */
	public static Intent click(Activity activity, int viewId) {
		View v = activity.findViewById(viewId);
		if (v == null) {
			throw new AssertionError("no view " + activity.getResources().getResourceEntryName(viewId));
		}
		v.performClick();
		shadowOf(getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Signs a new user up on the stand-in and stores the login prefs as ActLogin does. */
	public static int loggedIn(StubServer s, String phone) {
		int id = s.area(AccountApi.class).addUser(phone, "secret1");
		App.pref.edit().putInt(Confige.Key.user_id, id).putString(Confige.Key.mobile, phone).commit();
		return id;
	}

	/** Logs in on the login screen as a user would; returns the message the screen shows. */
	public static String logIn(String phone, String password) {
		ActLogin a = launch(new Intent(RuntimeEnvironment.getApplication(), ActLogin.class));
		((EditText) a.findViewById(R.id.et_tel)).setText(phone);
		((EditText) a.findViewById(R.id.et_pwd)).setText(password);
		int shown = ShadowToast.shownToastCount();
		click(a, R.id.btn_login);
		waitUntil(() -> ShadowToast.shownToastCount() > shown);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Whether the server stand-in got a call to the path. */
	public static boolean called(StubServer s, String path) {
		for (Call c : s.calls) {
			if (c.path.equals(path)) {
				return true;
			}
		}
		return false;
	}

	/** The body of a GET of the URL (a refusal's too), as a WebView would load it. */
	public static String get(String url) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/** The text of every visible TextView (buttons included) of the activity, one per line. */
	public static String visibleText(Activity activity) {
		StringBuilder sb = new StringBuilder();
		collect(activity.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
