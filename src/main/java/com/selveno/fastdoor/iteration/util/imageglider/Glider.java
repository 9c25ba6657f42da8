/*
 * Shows images in ImageViews through the shared Universal Image Loader instance, either as-is or
 * with rounded corners, and clears its caches. Local absolute paths are turned into file URIs
 * before loading, while remote URLs pass through unchanged.
 */
package com.selveno.fastdoor.iteration.util.imageglider;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Image loading of the new pages, on the app's Universal Image Loader.
 */
public class Glider {

    private Glider() {
    }

    private static String uri(String pathOrUrl) {
        if (pathOrUrl != null && pathOrUrl.startsWith("/")) {
            return "file://" + pathOrUrl;
        }
        return pathOrUrl;
    }

    public static void load(ImageView view, String url) {
        // A null or empty url loads nothing, so the view keeps whatever image it already shows.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoader.getInstance().displayImage(uri(url), view);
    }

    public static void loadRound(ImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // New options are built on each call: a 10 pixel corner radius, plus caching in memory and
        // on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(10)).build();
        ImageLoader.getInstance().displayImage(uri(url), view, options);
    }

    /** Drops the cached images (memory and disk). */
    public static void clearDiskCache(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        // Clearing is skipped when the loader was never initialised.
        if (loader.isInited()) {
            loader.clearMemoryCache();
            loader.clearDiskCache();
        }
    }
}
