/*
 * Hooks into the XXPermissions interceptor to explain a permission request before or during the
 * system prompt, and to react to the result. launchPermissionRequest picks one of two paths: a
 * blocking explanation dialog that starts PermissionFragment.launch only after the user confirms,
 * or an immediate launch with a PopupWindow shown at the top of the screen 300 ms later. The
 * dialog and popup take their text and icon from the tip map passed to the constructor.
 * mRequestFlag is set at launch and cleared in finishPermissionRequest, so a delayed popup does
 * not appear after the request has already ended. Denials either show a toast or, for "never ask
 * again", open a dialog leading to the settings page that reopens while permissions stay denied.
 */
package com.selveno.fastdoor.permission;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;

import com.selveno.common.utils.Tips;
import com.selveno.fastdoor.R;
import com.hjq.permissions.IPermissionInterceptor;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.OnPermissionPageCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.PermissionFragment;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *    desc   : 权限申请拦截器实现类
 */
public final class PermissionInterceptor implements IPermissionInterceptor {

    /**
     * Runs on the main looper so the delayed popup runnable can touch views; it is static and
     * shared by every instance.
     */
    public static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Keyed by permission string and may be null; in that case the description and icon helpers
     * return their defaults.
     */
    private Map<String, PermissionTipsWrap> mPermissionTips;
    /**
     * Created on the first popup and reused for later requests through this instance, so the
     * layout is inflated only once.
     */
    private PopupWindow mPermissionPopup;
    /**
     * True from launch until finishPermissionRequest; the delayed popup runnable checks it before
     * showing anything.
     */
    private boolean mRequestFlag;

    public PermissionInterceptor(Map<String, PermissionTipsWrap> permissionTips) {
        mPermissionTips = permissionTips;
    }

    @Override
    public void launchPermissionRequest(Activity activity, List<String> allPermissions, OnPermissionCallback callback) {
        // Set first so the runnable posted below treats the request as live until
        // finishPermissionRequest clears it.
        mRequestFlag = true;
        // 获取没有授予的权限列表
        List<String> deniedPermissions = XXPermissions.getDenied(activity, allPermissions);
        // Lists the names of the still-denied permissions. It is the dialog's fallback message and
        // the popup's title.
        String permissionsDesc = activity.getString(R.string.common_permission_title, PermissionNameConvert.getPermissionString(activity, deniedPermissions));
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();

        // 是否使用弹窗适配方案（仅在竖屏模式下使用）
        boolean fitPopupWindow = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        // 检查本次申请的权限里面是否包含特殊权限
        for (String permission : allPermissions) {
            // Only special permissions affect the choice; ordinary runtime permissions keep the
            // popup path.
            if (!XXPermissions.isSpecial(permission)) {
                continue;
            }

            // 如果这个权限已经授予了就不用适配
            if (XXPermissions.isGranted(activity, permission)) {
                continue;
            }

            // Any ungranted special permission disables the popup, except MANAGE_EXTERNAL_STORAGE
            // below Android 11 (R). For example, on API 29 an ungranted MANAGE_EXTERNAL_STORAGE
            // with CAMERA still uses the popup, but on API 30 it switches to the dialog.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || !TextUtils.equals(Permission.MANAGE_EXTERNAL_STORAGE, permission)) {
                fitPopupWindow = false;
                break;
            }
        }

        if (!fitPopupWindow) {
            // 有未授予的特殊权限，或者当前不是竖屏模式时，不使用 PopupWindow，改为先弹出说明 Dialog
            String message = buildPermissionDescription(deniedPermissions, permissionsDesc);
            // The request starts only after the positive button is pressed. Setting the dialog as
            // non-cancelable means one of the two buttons must settle it.
            new AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert)
                    .setTitle(R.string.common_permission_description)
                    .setMessage(message)
                    // 设置为非取消模式
                    .setCancelable(false)
                    .setPositiveButton(R.string.common_permission_granted, (dialog, which) -> {
                        // The fragment gets its own copy of allPermissions.
                        dialog.dismiss();
                        // 开始权限申请
                        PermissionFragment.launch(activity, new ArrayList<>(allPermissions), this, callback);
                    })
                    .setNegativeButton(R.string.common_permission_denied, (dialog, which) -> {
                        dialog.dismiss();
                        if (callback == null) {
                            return;
                        }
                        // Reports the denied list computed before the dialog, with never = false,
                        // because no system prompt was ever shown.
                        callback.onDenied(deniedPermissions, false);
                    })
                    .show();
            // Stops here so the popup path below does not launch a second request.
            return;
        }

        // 开始权限申请
        PermissionFragment.launch(activity, new ArrayList<>(allPermissions), this, callback);

        // 延迟显示权限说明 PopupWindow
        HANDLER.postDelayed(() -> {
            // 权限申请已经结束则不再显示
            if (!mRequestFlag) {
                // Covers a request that finished within 300 ms, for example when the user answered
                // the system prompt quickly.
                return;
            }

            // Showing a window on a finishing or destroyed activity would fail, so the popup is
            // skipped.
            if (activity.isFinishing() || activity.isDestroyed()) {
                // 窗口已经被销毁，就不要再显示 PopupWindow 了
                return;
            }

            // The title is permissionsDesc. The body is the joined tip descriptions, or the
            // generic description string when none match. The icon is the first configured icon,
            // or 0.
            showPopupWindow(
                    activity, decorView,
                    permissionsDesc,
                    buildPermissionDescription(deniedPermissions, activity.getString(R.string.common_permission_description)),
                    getFirstPermissionIcon(deniedPermissions));
        }, 300);
    }

    /**
     * 授予了权限
     *
     * @param activity           请求权限的 Activity 对象
     * @param allPermissions     本次请求的权限组
     * @param grantedPermissions 已授予的权限
     * @param all                是否全部授予
     * @param callback           权限申请回调监听
     */
    @Override
    public void grantedPermissionRequest(Activity activity, List<String> allPermissions, List<String> grantedPermissions,
                                         boolean all, OnPermissionCallback callback) {
        // With no callback the granted result is dropped, with no other side effect.
        if (callback == null) {
            return;
        }
        callback.onGranted(grantedPermissions, all);
    }

    @Override
    public void deniedPermissionRequest(Activity activity, List<String> allPermissions, List<String> deniedPermissions,
                                        boolean never, OnPermissionCallback callback) {
        // The callback hears the denial before any toast or settings dialog is shown below.
        if (callback != null) {
            callback.onDenied(deniedPermissions, never);
        }

        if (never) {
            // 本次申请的权限中包含了取消并且不再提示选项
            if (deniedPermissions.size() == 1 && Permission.ACCESS_MEDIA_LOCATION.equals(deniedPermissions.get(0))) {
                Tips.tipShort(R.string.common_permission_media_location_hint_fail);
                return;
            }
            // 如果请求失败的权限中有不再提示的权限，跳转到应用设置页面进行授权
            showPermissionSettingDialog(activity, allPermissions, deniedPermissions, callback);
            return;
        }

        // 获取没有授予的权限
        if (deniedPermissions.size() == 1) {

            // 当前只有一个没有授予的权限，可以做一些特殊权限的提示
            String permission = deniedPermissions.get(0);
            // On Android 11+ the label comes from the package manager's background-permission
            // option label. Below that, or when it is empty, a string resource is used.
            String defaultOptionLabel = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                defaultOptionLabel = String.valueOf(activity.getPackageManager().getBackgroundPermissionOptionLabel());
            }

            if (TextUtils.isEmpty(defaultOptionLabel)) {
                defaultOptionLabel = activity.getString(R.string.common_permission_background_default_option_label);
            }

            // Background location and background sensors get a hint that names the option label.
            // Any other single denial falls through to the generic toast.
            if (Permission.ACCESS_BACKGROUND_LOCATION.equals(permission)) {
                Tips.tipShort(activity.getString(R.string.common_permission_background_location_fail_hint, defaultOptionLabel));
                return;
            }

            if (Permission.BODY_SENSORS_BACKGROUND.equals(permission)) {
                Tips.tipShort(activity.getString(R.string.common_permission_background_sensors_fail_hint, defaultOptionLabel));
                return;
            }
        }

        // 提示被拒绝的权限
        List<String> deniedNames = PermissionNameConvert.permissionsToNames(activity, deniedPermissions);
        // When no names can be resolved for the denied permissions, a hint without a list is shown
        // instead.
        Tips.tipShort(!deniedNames.isEmpty() ?
                activity.getString(R.string.common_permission_fail_assign_hint, PermissionNameConvert.listToString(activity, deniedNames)) :
                activity.getString(R.string.common_permission_fail_hint));
    }

    /**
     * 权限申请结束
     */
    @Override
    public void finishPermissionRequest(Activity activity, List<String> allPermissions, boolean skipRequest, OnPermissionCallback callback) {
        // Clearing the flag stops a still-pending popup runnable. The dismiss call handles a popup
        // that has already appeared.
        mRequestFlag = false;
        dismissPopupWindow();
    }

    /**
     * 显示 PopupWindow
     */
    private void showPopupWindow(Activity activity, ViewGroup decorView, String title, String description, int iconResId) {
        // The first call builds the popup. Later calls only update its title, message and icon.
        if (mPermissionPopup == null) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.permission_description_popup, decorView, false);

            mPermissionPopup = new PopupWindow(activity);
            mPermissionPopup.setContentView(contentView);
            mPermissionPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mPermissionPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mPermissionPopup.setAnimationStyle(android.R.style.Animation_Dialog);
            mPermissionPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mPermissionPopup.setTouchable(true);
            mPermissionPopup.setOutsideTouchable(true);
        }

        TextView titleView = mPermissionPopup.getContentView().findViewById(R.id.tv_permission_description_title);
        TextView messageView = mPermissionPopup.getContentView().findViewById(R.id.tv_permission_description_message);
        titleView.setText(title);
        messageView.setText(description);

        AppCompatImageView iconView = mPermissionPopup.getContentView().findViewById(R.id.icon_permission);
        // A 0 icon leaves the image view as it is, so a reused popup keeps whatever icon it last
        // showed.
        if (iconView != null && iconResId != 0) {
            iconView.setImageResource(iconResId);
        }

        // Full width and anchored to the top of the decor view, so it sits above the system
        // permission prompt's content.
        mPermissionPopup.showAtLocation(decorView, Gravity.TOP, 0, 0);
    }

    /**
     * 从提示map中构建权限描述文案；未找到任何匹配时返回默认描述。
     */
    private String buildPermissionDescription(List<String> permissions, String defaultDescription) {
        // With no map or no permissions, the default is returned without any lookup.
        if (mPermissionTips == null || permissions == null || permissions.isEmpty()) {
            return defaultDescription;
        }

        StringBuilder builder = new StringBuilder();
        // The loop skips permissions with no entry or an empty description. For example, denied
        // [CAMERA, READ_MEDIA_IMAGES] with createCameraAndImageTips gives the two descriptions
        // joined by "\n".
        for (String permission : permissions) {
            PermissionTipsWrap permissionTips = mPermissionTips.get(permission);
            if (permissionTips == null) {
                continue;
            }
            String description = permissionTips.getDescription();
            if (TextUtils.isEmpty(description)) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append("\n");
            }
            builder.append(description);
        }

        // If no description matched, the caller's default text is used.
        if (builder.length() > 0) {
            return builder.toString();
        }
        return defaultDescription;
    }

    /**
     * 获取首个包含有效图标的权限图标；未配置时返回 0。
     */
    private int getFirstPermissionIcon(List<String> permissions) {
        if (mPermissionTips == null || permissions == null || permissions.isEmpty()) {
            return 0;
        }

        // Scans in list order and returns the first non-zero icon, so the first configured denied
        // permission decides the icon.
        for (String permission : permissions) {
            PermissionTipsWrap permissionTips = mPermissionTips.get(permission);
            if (permissionTips != null && permissionTips.getIconResId() != 0) {
                return permissionTips.getIconResId();
            }
        }
        return 0;
    }

    /**
     * 消失 PopupWindow
     */
    private void dismissPopupWindow() {
        // 如果当前已经显示则关闭
        if (mPermissionPopup == null) {
            // Nothing to dismiss if no popup was ever created.
            return;
        }
        if (!mPermissionPopup.isShowing()) {
            return;
        }
        mPermissionPopup.dismiss();
    }

    /**
     * 显示授权的提示对话框
     */
    private void showPermissionSettingDialog(Activity activity, List<String> allPermissions,
                                             List<String> deniedPermissions, OnPermissionCallback callback) {
        // 如果当前 Activity 已经销毁了，就不要弹出授权对话框了，避免出现 WindowManager$BadTokenException
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            // A null or dying activity is skipped, and the callback gets no further notice.
            return;
        }

        // Falls back to a generic hint when the denied permissions map to no names.
        List<String> permissionNames = PermissionNameConvert.permissionsToNames(activity, deniedPermissions);
        String tips = !permissionNames.isEmpty() ?
                activity.getString(R.string.common_permission_manual_assign_fail_hint, PermissionNameConvert.listToString(activity, permissionNames)) :
                activity.getString(R.string.common_permission_manual_fail_hint);

        new AlertDialog.Builder(activity)
                .setTitle(R.string.common_permission_alert)
                .setMessage(tips)
                .setPositiveButton(R.string.common_permission_goto_setting_page, (dialog, which) -> {
                    dialog.dismiss();
                    // 跳转到应用设置界面
                    XXPermissions.startPermissionActivity(activity, deniedPermissions, new OnPermissionPageCallback() {

                        @Override
                        public void onGranted() {
                            if (callback == null) {
                                return;
                            }
                            // Returning from settings counts as success for every requested
                            // permission, with all = true.
                            callback.onGranted(allPermissions, true);
                        }

                        // Re-queries what is still denied across allPermissions and shows this
                        // dialog again. This repeats each time the settings page returns with
                        // something still missing.
                        @Override
                        public void onDenied() {
                            // 检查失败的权限中还有没有权限没有授予
                            List<String> deniedPermissions = XXPermissions.getDenied(activity, allPermissions);
                            // 提示失败的权限
                            showPermissionSettingDialog(activity, allPermissions, deniedPermissions, callback);
                        }
                    });
                })
                .show();
    }
}
