// Stand-in for XXPermissions (JitPack-only library, not served here): with(...).permission(...).interceptor(...).request(cb)
// runs a request through the interceptor / PermissionFragment; isGranted/getDenied read the real grant state
// (Context.checkSelfPermission, or the system setting for special permissions); startPermissionActivity opens app settings.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {

    private final Context context;
    private final List<String> permissions = new ArrayList<>();
    private IPermissionInterceptor interceptor;

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public static XXPermissions with(android.app.Fragment fragment) {
        return new XXPermissions(fragment.getActivity());
    }

    public static XXPermissions with(androidx.fragment.app.Fragment fragment) {
        return new XXPermissions(fragment.getActivity());
    }

    public static XXPermissions with(android.support.v4.app.Fragment fragment) {
        return new XXPermissions(fragment.getActivity());
    }

    public XXPermissions permission(String... names) {
        for (String p : names) {
            if (p != null && !permissions.contains(p)) permissions.add(p);
        }
        return this;
    }

    public XXPermissions permission(List<String> names) {
        return permission(names.toArray(new String[0]));
    }

    public XXPermissions interceptor(IPermissionInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public void request(final OnPermissionCallback callback) {
        if (context == null || permissions.isEmpty()) return;
        final IPermissionInterceptor ic = interceptor != null ? interceptor : new IPermissionInterceptor() {
        };
        final Activity activity = findActivity(context);
        final List<String> all = new ArrayList<>(permissions);
        if (isGranted(context, all)) {
            // nothing to ask: report at once, as the real library does
            ic.grantedPermissionRequest(activity, all, all, true, callback);
            ic.finishPermissionRequest(activity, all, true, callback);
            return;
        }
        if (activity == null) {
            // no screen to ask from: report the current state
            List<String> denied = getDenied(context, all);
            List<String> granted = new ArrayList<>(all);
            granted.removeAll(denied);
            ic.deniedPermissionRequest(null, all, denied, false, callback);
            if (!granted.isEmpty()) ic.grantedPermissionRequest(null, all, granted, false, callback);
            ic.finishPermissionRequest(null, all, false, callback);
            return;
        }
        ic.launchPermissionRequest(activity, all, callback);
    }

    private static Activity findActivity(Context context) {
        Context c = context;
        while (c != null) {
            if (c instanceof Activity) return (Activity) c;
            if (!(c instanceof ContextWrapper)) return null;
            Context base = ((ContextWrapper) c).getBaseContext();
            if (base == c) return null;
            c = base;
        }
        return null;
    }

    public static boolean isGranted(Context context, String... names) {
        return isGranted(context, Arrays.asList(names));
    }

    public static boolean isGranted(Context context, List<String> names) {
        for (String p : names) {
            if (!isGranted(context, p)) return false;
        }
        return true;
    }

    private static boolean isGranted(Context context, String permission) {
        if (context == null || permission == null) return false;
        int sdk = Build.VERSION.SDK_INT;
        switch (permission) {
            case Permission.NOTIFICATION_SERVICE:
                return notificationsEnabled(context);
            case Permission.POST_NOTIFICATIONS:
                if (sdk < Build.VERSION_CODES.TIRAMISU) return notificationsEnabled(context);
                break;
            case Permission.REQUEST_INSTALL_PACKAGES:
                return sdk < Build.VERSION_CODES.O || context.getPackageManager().canRequestPackageInstalls();
            case Permission.SYSTEM_ALERT_WINDOW:
                return Settings.canDrawOverlays(context);
            case Permission.WRITE_SETTINGS:
                return Settings.System.canWrite(context);
            case Permission.MANAGE_EXTERNAL_STORAGE:
                if (sdk >= Build.VERSION_CODES.R) return Environment.isExternalStorageManager();
                return selfGranted(context, Permission.READ_EXTERNAL_STORAGE) && selfGranted(context, Permission.WRITE_EXTERNAL_STORAGE);
            default:
                break;
        }
        return selfGranted(context, permission);
    }

    private static boolean selfGranted(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean notificationsEnabled(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return nm != null && nm.areNotificationsEnabled();
    }

    public static List<String> getDenied(Context context, List<String> names) {
        List<String> denied = new ArrayList<>();
        for (String p : names) {
            if (!isGranted(context, p)) denied.add(p);
        }
        return denied;
    }

    public static boolean isSpecial(String permission) {
        return Permission.MANAGE_EXTERNAL_STORAGE.equals(permission)
                || Permission.REQUEST_INSTALL_PACKAGES.equals(permission)
                || Permission.SYSTEM_ALERT_WINDOW.equals(permission)
                || Permission.WRITE_SETTINGS.equals(permission)
                || Permission.NOTIFICATION_SERVICE.equals(permission);
    }

    /** Opens the app's settings page; when the activity comes back, reports whether all the permissions are now granted. */
    public static void startPermissionActivity(final Activity activity, final List<String> names, final OnPermissionPageCallback callback) {
        // This always opens the app-details page, whatever the names. The library instead chooses
        // a page suited to the permissions, such as the overlay settings screen for
        // SYSTEM_ALERT_WINDOW.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        final Application app = activity.getApplication();
        final Application.ActivityLifecycleCallbacks[] holder = new Application.ActivityLifecycleCallbacks[1];
        holder[0] = new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityResumed(Activity a) {
                if (a != activity) return;
                app.unregisterActivityLifecycleCallbacks(holder[0]);
                if (callback == null) return;
                if (isGranted(activity, names)) callback.onGranted();
                else callback.onDenied();
            }
            @Override public void onActivityCreated(Activity a, Bundle b) { }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) {
                if (a == activity) app.unregisterActivityLifecycleCallbacks(holder[0]);
            }
        };
        try {
            if (app != null) app.registerActivityLifecycleCallbacks(holder[0]);
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            if (app != null) app.unregisterActivityLifecycleCallbacks(holder[0]);
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDenied();
                    }
                });
            }
        }
    }
}
