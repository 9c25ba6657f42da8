/*
 * Turns Android permission strings into readable group names for permission prompts. nameResOf
 * maps each permission to a string resource, permissionsToNames resolves those resources against
 * the Context and drops duplicates, and listToString joins the result with a separator taken from
 * resources. getPermissionString chains these steps. Everything is static and holds no state.
 */
package com.selveno.fastdoor.permission;

import android.content.Context;

import com.hjq.permissions.Permission;
import com.selveno.fastdoor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns permission strings into the readable group names used in the permission tips and hints
 * (camera, location, storage ...). Several permissions of one group give one name.
 */
public final class PermissionNameConvert {

    /**
     * The private constructor means the class is never instantiated and only offers static
     * helpers.
     */
    private PermissionNameConvert() {
    }

    /**
     * Names of the permissions joined into one string, e.g. "相机、定位".
     */
    public static String getPermissionString(Context context, List<String> permissions) {
        return listToString(context, permissionsToNames(context, permissions));
    }

    /**
     * One name per permission group, in first-seen order; unknown permissions give no name.
     */
    public static List<String> permissionsToNames(Context context, List<String> permissions) {
        List<String> names = new ArrayList<>();
        // A null context or list yields an empty, mutable list instead of an exception, and
        // listToString turns that list into an empty string.
        if (context == null || permissions == null) {
            return names;
        }
        for (String permission : permissions) {
            int resId = nameResOf(permission);
            // Zero is the not-mapped marker from nameResOf, so permissions without a name are
            // skipped silently.
            if (resId == 0) {
                continue;
            }
            String name = context.getString(resId);
            // Duplicates are dropped by the resolved text, not by the permission: FINE and COARSE
            // location both give the location name, so [FINE, COARSE, CAMERA] gives two names,
            // location first and then camera.
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }

    public static String listToString(Context context, List<String> names) {
        if (names == null || names.isEmpty()) {
            return "";
        }
        // The separator is read from resources, so it follows the locale. For example, [camera,
        // location] joins as camera, separator, location, with no separator before the first name
        // or after the last.
        String comma = context.getString(R.string.common_permission_comma);
        StringBuilder builder = new StringBuilder();
        for (String name : names) {
            if (builder.length() > 0) {
                builder.append(comma);
            }
            builder.append(name);
        }
        return builder.toString();
    }

    private static int nameResOf(String permission) {
        // A switch on a null String throws NullPointerException, so null is mapped to 0 here, the
        // same as an unknown permission.
        if (permission == null) {
            return 0;
        }
        switch (permission) {
            case Permission.CAMERA:
                return R.string.common_permission_camera;
            case Permission.RECORD_AUDIO:
                return R.string.common_permission_microphone;
            case Permission.ACCESS_FINE_LOCATION:
            case Permission.ACCESS_COARSE_LOCATION:
                return R.string.common_permission_location;
            case Permission.ACCESS_BACKGROUND_LOCATION:
                return R.string.common_permission_location_background;
            case Permission.ACCESS_MEDIA_LOCATION:
                return R.string.common_permission_media_location;
            case Permission.READ_EXTERNAL_STORAGE:
            case Permission.WRITE_EXTERNAL_STORAGE:
            case Permission.MANAGE_EXTERNAL_STORAGE:
                return R.string.common_permission_storage;
            case Permission.READ_MEDIA_IMAGES:
                return R.string.common_permission_image_and_video;
            case Permission.READ_PHONE_STATE:
            case Permission.CALL_PHONE:
            case Permission.READ_CALL_LOG:
                return R.string.common_permission_phone;
            case Permission.READ_CONTACTS:
                return R.string.common_permission_contacts;
            case Permission.BLUETOOTH_SCAN:
            case Permission.BLUETOOTH_CONNECT:
                return R.string.common_permission_nearby_devices;
            case Permission.BODY_SENSORS_BACKGROUND:
                return R.string.common_permission_sensors_background;
            case Permission.POST_NOTIFICATIONS:
            case Permission.NOTIFICATION_SERVICE:
                return R.string.common_permission_post_notifications;
            case Permission.SYSTEM_ALERT_WINDOW:
                return R.string.common_permission_display_over_other_apps;
            case Permission.REQUEST_INSTALL_PACKAGES:
                return R.string.common_permission_install_unknown_apps;
            case Permission.WRITE_SETTINGS:
                return R.string.common_permission_modify_system_settings;
            default:
                return 0;
        }
    }
}
