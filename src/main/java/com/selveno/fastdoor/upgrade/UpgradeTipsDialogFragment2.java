/*
 * Shows a full-width upgrade prompt with the version and description from an AppUpgradeConfig and
 * an upgrade button. The nested Builder puts the config and the two cancel flags into the
 * fragment's argument Bundle, and it hands the click listener to the instance directly.
 * initArgument copies the arguments into fields that initView then reads, so initArgument must run
 * first. onStart widens the window and insets the content, and the button only forwards clicks to
 * the listener, leaving any download or dismissal to the caller.
 */
package com.selveno.fastdoor.upgrade;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentTransaction;

import com.selveno.fastdoor.R;
import com.selveno.fastdoor.base.BaseDialogFragment;
import com.selveno.fastdoor.views.tagview.Utils;

/**
 * Upgrade tips dialog.
 */
public class UpgradeTipsDialogFragment2 extends BaseDialogFragment {

    /**
     * Callback for the upgrade button; it receives the clicked view.
     */
    public interface OnUpdateClickListener {
        void onUpdateClick(View view);
    }

    private static final String KEY_CANCELABLE = "key_cancelable";
    private static final String KEY_CANCELED_ON_TOUCH_OUTSIDE = "key_canceled_on_touch_outside";
    /**
     * The same key string that the progress dialog uses for its config.
     */
    static final String KEY_UPGRADE_CONFIG = "key_upgrade_config";

    private AppUpgradeConfig config;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    /**
     * Not part of the arguments, so it is lost if the fragment is recreated from them, and clicks
     * then do nothing.
     */
    private OnUpdateClickListener onUpdateClickListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.UpgradeTips2Dialog);
    }

    @Override
    public void initArgument() {
        super.initArgument();
        Bundle arguments = getArguments();
        if (arguments != null) {
            config = (AppUpgradeConfig) arguments.getSerializable(KEY_UPGRADE_CONFIG);
            cancelable = arguments.getBoolean(KEY_CANCELABLE, true);
            canceledOnTouchOutside = arguments.getBoolean(KEY_CANCELED_ON_TOUCH_OUTSIDE, true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A null dialog or window throws inside this block. The catch prints the trace and skips
        // the rest of the sizing instead of letting onStart fail.
        try {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);

            // The fragment's root view is inset by 30 dp on each side only when its params are
            // FrameLayout params. The params object is changed in place.
            View view = getView();
            if (view != null) {
                ViewGroup.LayoutParams contentLayoutParams = view.getLayoutParams();
                if (contentLayoutParams instanceof FrameLayout.LayoutParams) {
                    int margin = Utils.dp2px(30);
                    ((FrameLayout.LayoutParams) contentLayoutParams).setMargins(margin, 0, margin, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        if (getDialog() != null) {
            getDialog().setCancelable(cancelable);
            getDialog().setCanceledOnTouchOutside(canceledOnTouchOutside);
        }

        AppCompatTextView textVersion = (AppCompatTextView) findViewById(R.id.text_upgrade_version);
        AppCompatTextView textContent = (AppCompatTextView) findViewById(R.id.text_upgrade_content);
        AppCompatTextView textUpgrade = (AppCompatTextView) findViewById(R.id.btn_upgrade);

        // Without a config nothing is bound, the button gets no listener, and the dialog closes
        // even if state was already saved.
        if (config == null) {
            dismissAllowingStateLoss();
            return;
        }
        String versionDisplay = config.getVersionName();
        // Only a lowercase leading v is removed: "v3.0" shows as "3.0".
        if (!TextUtils.isEmpty(versionDisplay) && versionDisplay.startsWith("v")) {
            versionDisplay = versionDisplay.substring(1);
        }
        // Unlike the progress dialog, this one offers no custom title to replace the label.
        textVersion.setText(getString(R.string.upgrade_tips2_version_label, versionDisplay));
        String desc = config.getDesc();
        // An empty or null description falls back to the default text.
        textContent.setText(TextUtils.isEmpty(desc) ? getString(R.string.upgrade_tips2_default_desc) : desc);

        // A click only notifies the listener; the dialog stays open.
        textUpgrade.setOnClickListener(view -> {
            if (onUpdateClickListener != null) {
                onUpdateClickListener.onUpdateClick(view);
            }
        });
    }

    public void setOnUpdateClickListener(OnUpdateClickListener listener) {
        onUpdateClickListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_upgrade_tips2;
    }

    public static class Builder {
        private final AppCompatActivity context;
        private final Bundle bundle = new Bundle();
        private OnUpdateClickListener updateListener;

        public Builder(AppCompatActivity context) {
            this.context = context;
        }

        public Builder setUpgradeConfig(AppUpgradeConfig config) {
            bundle.putSerializable(KEY_UPGRADE_CONFIG, config);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            bundle.putBoolean(KEY_CANCELABLE, cancelable);
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            bundle.putBoolean(KEY_CANCELED_ON_TOUCH_OUTSIDE, canceledOnTouchOutside);
            return this;
        }

        public Builder setOnUpdateClickListener(OnUpdateClickListener listener) {
            updateListener = listener;
            return this;
        }

        /**
         * The listener goes straight onto the instance, and each built dialog shares this
         * Builder's Bundle as its arguments.
         */
        public UpgradeTipsDialogFragment2 build() {
            UpgradeTipsDialogFragment2 dialog = new UpgradeTipsDialogFragment2();
            dialog.setArguments(bundle);
            dialog.setOnUpdateClickListener(updateListener);
            return dialog;
        }

        /**
         * Shows through a fade transaction tagged with the class name and returns the dialog so
         * the caller can dismiss it later.
         */
        public UpgradeTipsDialogFragment2 show() {
            UpgradeTipsDialogFragment2 dialog = build();
            FragmentTransaction fragmentTransaction = context.getSupportFragmentManager()
                    .beginTransaction();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            dialog.show(fragmentTransaction, "UpgradeTipsDialogFragment2");
            return dialog;
        }
    }
}
