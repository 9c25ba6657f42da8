package com.selveno.fastdoor.iteration.util;

import android.os.Build;

import java.util.Locale;

/**
 * Phone (SE) pay support: the UnionPay SE type code of the phone's maker, or null when the phone
 * has no SE pay.
 */
public final class AndroidPayUtil {

    private AndroidPayUtil() {
    }

    public static String getSeType() {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        switch (maker) {
            case "samsung":
                return "02";
            case "huawei":
                return "04";
            case "xiaomi":
                return "25";
            case "meizu":
                return "27";
            default:
                return null;
        }
    }
}
