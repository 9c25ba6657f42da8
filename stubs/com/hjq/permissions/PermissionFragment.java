// Stand-in for XXPermissions' PermissionFragment (JitPack-only library, not served here): a headless fragment that asks the
// system for the missing runtime permissions and reports through the interceptor. Special permissions are only checked,
// never sent to a settings page; under Robolectric the outcome is the current Context.checkSelfPermission state.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class PermissionFragment extends Fragment {
    private static final int REQUEST_CODE = 0x5150;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private ArrayList<String> permissions;
    private IPermissionInterceptor interceptor;
    private OnPermissionCallback callback;
    private boolean requested;

    public static void launch(final Activity activity, final ArrayList<String> permissions,
                              final IPermissionInterceptor interceptor, final OnPermissionCallback callback) {
        final IPermissionInterceptor ic = interceptor != null ? interceptor : new IPermissionInterceptor() {
        };
        List<String> askable = new ArrayList<>();
        for (String p : permissions) {
            if (!XXPermissions.isSpecial(p) && !XXPermissions.isGranted(activity, p)) askable.add(p);
        }
        if (askable.isEmpty() || isRobolectric() || activity.isFinishing()) {
            // nothing the runtime prompt can change: report the current state
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    report(activity, permissions, ic, callback);
                }
            });
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.interceptor = ic;
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, "xxpermissions-standin").commitAllowingStateLoss();
    }

    private static boolean isRobolectric() {
        return "robolectric".equals(Build.FINGERPRINT);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (requested || permissions == null) return;
        requested = true;
        List<String> askable = new ArrayList<>();
        for (String p : permissions) {
            if (!XXPermissions.isSpecial(p) && !XXPermissions.isGranted(getActivity(), p)) askable.add(p);
        }
        requestPermissions(askable.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] asked, int[] grantResults) {
        if (requestCode != REQUEST_CODE) return;
        Activity activity = getActivity();
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (activity != null && permissions != null) report(activity, permissions, interceptor, callback);
    }

    private static void report(Activity activity, ArrayList<String> all, IPermissionInterceptor ic, OnPermissionCallback cb) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String p : all) {
            if (XXPermissions.isGranted(activity, p)) granted.add(p);
            else denied.add(p);
        }
        if (denied.isEmpty()) {
            ic.grantedPermissionRequest(activity, all, granted, true, cb);
        } else {
            boolean never = false;
            for (String p : denied) {
                // Under Robolectric, shouldShowRequestPermissionRationale is never consulted, so a
                // denial there always reports never == false. Special permissions are likewise
                // never treated as "don't ask again".
                if (!XXPermissions.isSpecial(p) && !isRobolectric() && !activity.shouldShowRequestPermissionRationale(p)) {
                    never = true;
                    break;
                }
            }
            ic.deniedPermissionRequest(activity, all, denied, never, cb);
            if (!granted.isEmpty()) ic.grantedPermissionRequest(activity, all, granted, false, cb);
        }
        ic.finishPermissionRequest(activity, all, false, cb);
    }
}
