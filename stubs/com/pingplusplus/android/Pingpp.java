// Stand-in for the Ping++ payment SDK (a billing service, not served here): never pays. createPayment records the charge and
// answers the caller's onActivityResult(REQUEST_CODE_PAYMENT, RESULT_OK, ...) on the main thread with pay_result "fail"
// (error_msg "invalid_charge" for a charge that is not a JSON object, else "payment_unavailable"); never "success".
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public final class Pingpp {
    public static final int REQUEST_CODE_PAYMENT = 0x1A2B;

    /** Whether the "phone pay" (SE pay) channel may be used; only recorded here. */
    public static boolean isPermissionSEPay;

    private static String lastCharge;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private Pingpp() {
    }

    /** The charge most recently given to createPayment. */
    public static synchronized String getLastCharge() {
        return lastCharge;
    }

    public static void createPayment(final androidx.fragment.app.Fragment fragment, String charge) {
        final Intent result = answer(charge);
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                fragment.onActivityResult(REQUEST_CODE_PAYMENT, Activity.RESULT_OK, result);
            }
        });
    }

    public static void createPayment(final android.support.v4.app.Fragment fragment, String charge) {
        final Intent result = answer(charge);
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                fragment.onActivityResult(REQUEST_CODE_PAYMENT, Activity.RESULT_OK, result);
            }
        });
    }

    public static void createPayment(final android.app.Fragment fragment, String charge) {
        final Intent result = answer(charge);
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                fragment.onActivityResult(REQUEST_CODE_PAYMENT, Activity.RESULT_OK, result);
            }
        });
    }

    private static Intent answer(String charge) {
        synchronized (Pingpp.class) {
            lastCharge = charge;
        }
        String channel = null;
        String error;
        try {
            JSONObject json = new JSONObject(charge == null ? "" : charge);
            channel = json.optString("channel", null);
            error = "payment_unavailable";
        } catch (JSONException e) {
            error = "invalid_charge";
        }
        Intent data = new Intent();
        data.putExtra("pay_result", "fail");
        data.putExtra("error_msg", error);
        data.putExtra("extra_msg", channel == null ? "no payment service in this build" : "channel " + channel + ": no payment service in this build");
        return data;
    }
}
