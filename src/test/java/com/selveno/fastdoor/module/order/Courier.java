package com.selveno.fastdoor.module.order;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.core.httpclient.HttpUtils;
import com.google.gson.JsonObject;
import com.selveno.fastdoor.App;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.Support;
import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.module.order.act.ActMainNew;
import com.selveno.fastdoor.module.order.frag.FragA;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** The courier side as the tests start it: a logged-in, certified courier on FragA. */
public final class Courier {

	private Courier() {
	}

	/** A certified courier with a session on the stand-in, the app set to the courier side. */
	public static int loggedIn(StubServer s, String phone) {
		int id = Support.loggedIn(s, phone);
		App.pref.edit().putInt(Confige.Key.courier_status, 2).putInt(Confige.Key.identity, 1)
				.putString("cookieid", "QFUSERSESSION=" + s.newSession(id)).commit();
		HttpUtils.setCookie(App.getInstances());
		return id;
	}

	/** Starts the launcher and waits for FragA's first order list (loaded 2.5 s after start). */
	public static ActMainNew start(StubServer s) {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		ActMainNew main = Support.launch(launch);
		ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
		Support.waitUntil(() -> main.findViewById(R.id.ll_tips1_anim).getVisibility() == View.GONE);
		return main;
	}

	public static FragA fragA(ActMainNew main) {
		return (FragA) main.getFragmentManager().findFragmentById(R.id.container);
	}

	public static ListView orders(ActMainNew main) {
		return (ListView) main.findViewById(R.id.lv_order);
	}

	/** The bound row view at a position (its listeners are the ones the list shows). */
	public static View row(ListView lv, int position) {
		return lv.getAdapter().getView(position, null, lv);
	}

	public static void clickRow(ListView lv, int position) {
		lv.performItemClick(row(lv, position), position, position);
		ShadowLooper.idleMainLooper();
	}

	/** Clicks a view of the dialog shown last. */
	public static void clickInDialog(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The text of every TextView under the view, one per line. */
	public static String text(View v) {
		StringBuilder sb = new StringBuilder();
		if (v instanceof android.widget.TextView) {
			sb.append(((android.widget.TextView) v).getText()).append('\n');
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				sb.append(text(((android.view.ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Adds a waiting order with the given shop name. */
	public static JsonObject order(StubServer s, String shop) {
		JsonObject o = new JsonObject();
		o.addProperty("supplier_name", shop);
		o.addProperty("supplier_mobile", "13900000001");
		o.addProperty("pickup_addr", shop + "门店");
		o.addProperty("receiver_name", "王先生");
		o.addProperty("receiver_mobile", "13900000002");
		o.addProperty("delivery_addr", "朝阳路1号");
		o.addProperty("ship_expense", 8);
		return s.area(stubserver.OrderApi.class).addOrder(o);
	}
}
