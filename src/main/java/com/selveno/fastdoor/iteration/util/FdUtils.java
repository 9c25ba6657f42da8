/*
 * Starts other apps for web pages, pictures and the store listing through ACTION_VIEW intents, and
 * adds a null-to-empty string helper. Every launch goes through start or catches the same
 * exception itself, so a phone with no app for the intent shows a short tip instead of crashing.
 */
package com.selveno.fastdoor.iteration.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.core.utils.Tips;
import com.selveno.fastdoor.iteration.bean.WebPageController;

import java.util.List;

/**
 * Small helpers of the new pages. Web pages and pictures open in the system viewer.
 */
public class FdUtils {

    private FdUtils() {
    }

    public static String nonNullString(String s) {
        return s == null ? "" : s;
    }

    private static Intent viewIntent(String url) {
        // BROWSABLE limits the match to activities that accept links opened from a browser.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        return intent;
    }

    private static void start(Context context, Intent intent) {
        // A context that is not an Activity, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Tips.tipShort(context, "没有可以打开的应用");
        }
    }

    /** Opens a web page titled title (the viewer shows the page's own title). */
    public static void startSimpleWeb(Context context, String title, String url, boolean showShare) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        start(context, viewIntent(url));
    }

    public static void startCommonWeb(Context context, WebPageController controller) {
        if (controller == null) {
            return;
        }
        // Passes the controller's fields on, so a null or empty URL ends the call with nothing
        // opened.
        startSimpleWeb(context, controller.getTitle(), controller.getUrl(), controller.isShowShare());
    }

    public static void fragmentStartCommonWebForResult(Fragment fragment, WebPageController controller, int requestCode) {
        if (controller == null || TextUtils.isEmpty(controller.getUrl())) {
            return;
        }
        try {
            // Starting from the fragment sends the result to its onActivityResult with
            // requestCode, not to the activity.
            fragment.startActivityForResult(viewIntent(controller.getUrl()), requestCode);
        } catch (ActivityNotFoundException e) {
            Tips.tipShort(fragment.getActivity(), "没有可以打开的应用");
        }
    }

    /** Shows picture index of urls. */
    public static void startImagePreviewActivity(Context context, List<String> urls, int index) {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        // Clamps index into the list: with three urls, index 5 shows the third and -1 the first.
        String url = urls.get(Math.max(0, Math.min(index, urls.size() - 1)));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "image/*");
        start(context, intent);
    }

    /** This app's page in the app store, else in the browser. */
    public static void startAppStore(Context context) {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // Checks for a store app first, because the market scheme has no handler on phones without
        // one. The fallback opens the same listing in a browser.
        if (market.resolveActivity(context.getPackageManager()) != null) {
            start(context, market);
        } else {
            start(context, viewIntent("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
        }
    }
}
