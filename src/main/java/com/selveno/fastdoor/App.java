package com.selveno.fastdoor;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.baidu.mapapi.SDKInitializer;
import com.core.CoreApp;
import com.core.http_sina.HttpHandlerImpl;
import com.core.http_sina.IHttpRequest;
import com.core.httpclient.HttpUtils;
import org.apache.http.client.methods.HttpUriRequest;
import com.selveno.common.BaseApp;
import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.iteration.net.ApiConstant;
import com.selveno.fastdoor.iteration.net_new.ApiClientHelper;
import com.selveno.fastdoor.iteration.net_new.ApiHttpClient;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: holds the one preferences file, the image loaders and the app-wide flags, and
 * sets up the HTTP clients and the saved session at start.
 */
public class App extends CoreApp {

	public static final String PREF_NAME = "fastdoor";

	public static SharedPreferences pref;
	public static ImageLoader mImageLoader;
	public static DisplayImageOptions options;
	/** The task list must be reloaded. */
	public static boolean flag_task;
	/** FragB must rebuild its map and pager on the next resume. */
	public static boolean flag_fragb;
	public static List<Activity> activityList = new ArrayList<Activity>();

	private static App instance;

	@Override
	public void onCreate() {
		// pref first: ApiHttpClient reads it when its class loads.
		pref = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		if (!pref.contains(Confige.Key.url)) {
			pref.edit().putString(Confige.Key.url, ApiConstant.HOST_ONLINE).commit();
		}
		instance = this;
		BaseApp.set(this);
		super.onCreate();

		ApiHttpClient.setHttpClient(new AsyncHttpClient());
		ApiHttpClient.setUserAgent(ApiClientHelper.getUserAgent(this));
		HttpUtils.setCookie(this);
		// the map view and the geocoder of FragB and the sign-up need the map SDK set up first
		SDKInitializer.initialize(getApplicationContext());

		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon)
				.showImageForEmptyUri(R.drawable.icon).showImageOnFail(R.drawable.icon)
				.cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(options).build());
		mImageLoader = ImageLoader.getInstance();
		com.core.lazy_sina.ImageLoader.getInstance(this, new HttpHandlerImpl(this) {
			@Override
			public void checkResponseCallback(HttpUriRequest uriRequest, IHttpRequest request,
					Object contentObj, int statue) {
				// Image requests need no shared status handling.
			}
		});
	}

	public static App getInstance() {
		return instance;
	}

	public static App getInstances() {
		return instance;
	}

	public static void saveActivity(Activity activity) {
		activityList.add(activity);
	}

	public static PackageInfo getPackageInfo() {
		try {
			return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public static int getAppVersionCode() {
		return getPackageInfo().versionCode;
	}
}
