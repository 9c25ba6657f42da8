package com.selveno.fastdoor.iteration.util;

import com.umeng.analytics.MobclickAgent;

/**
 * Page statistics (Umeng): a page counts from onPageStart to onPageEnd of the same name.
 */
public class StatisticsHelper {

    private StatisticsHelper() {
    }

    public static void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public static void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }
}
