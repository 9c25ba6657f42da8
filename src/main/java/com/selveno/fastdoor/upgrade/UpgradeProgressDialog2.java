/*
 * Shows a centered, dimmed dialog that reports the progress of an upgrade download. The nested
 * Builder puts an AppUpgradeConfig, an optional title and the cancel flags into the fragment's
 * argument Bundle, and it hands the cancel listener to the instance directly. initArgument copies
 * those arguments into fields. initView relies on those fields being filled first and binds them
 * to the layout. onStart sizes the window, and the caller then drives the bar through
 * onProgressChanged, which does nothing until initView has found the bar.
 */
package com.selveno.fastdoor.upgrade;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentTransaction;

import com.selveno.fastdoor.R;
import com.selveno.fastdoor.base.BaseDialogFragment;
import com.selveno.fastdoor.views.NumberProgressBar;
import com.selveno.fastdoor.views.tagview.Utils;

/**
 * Upgrade progress dialog shown while the upgrade downloads.
 */
public class UpgradeProgressDialog2 extends BaseDialogFragment {

    /**
     * Package-visible and the same string as the tips dialog's key, so both dialogs read their
     * config under one name.
     */
    static final String KEY_UPGRADE_CONFIG = "key_upgrade_config";
    private static final String KEY_PROGRESS_TITLE = "key_progress_title";
    private static final String KEY_CANCELABLE = "key_cancelable";
    private static final String KEY_CANCELED_ON_TOUCH_OUTSIDE = "key_canceled_on_touch_outside";
    private static final String KEY_SHOW_CANCEL = "key_show_cancel";
    private static final int HORIZONTAL_MARGIN_DP = 20;

    private AppUpgradeConfig config;
    private String progressTitle;
    /**
     * These defaults match the getBoolean fallbacks, so a dialog built without setCancelable or
     * setCanceledOnTouchOutside stays cancelable either way.
     */
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    /**
     * Off by default; the cancel row is made visible and wired only when this is true.
     */
    private boolean showCancelButton;

    private NumberProgressBar progressBar;
    private AppCompatTextView textUpgradeSize;
    /**
     * Held outside the argument Bundle, so it is not restored with the arguments when the fragment
     * is recreated, and cancel clicks are then ignored.
     */
    private View.OnClickListener onCancelClickListener;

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
            // A missing or null config leads initView to dismiss the dialog without binding
            // anything.
            config = (AppUpgradeConfig) arguments.getSerializable(KEY_UPGRADE_CONFIG);
            progressTitle = arguments.getString(KEY_PROGRESS_TITLE);
            cancelable = arguments.getBoolean(KEY_CANCELABLE, true);
            canceledOnTouchOutside = arguments.getBoolean(KEY_CANCELED_ON_TOUCH_OUTSIDE, true);
            showCancelButton = arguments.getBoolean(KEY_SHOW_CANCEL, false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A missing dialog or window ends sizing early and leaves the default window attributes in
        // place.
        Window window = null;
        if (getDialog() != null) {
            window = getDialog().getWindow();
        }
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.dimAmount = 0.6f;
        layoutParams.gravity = Gravity.CENTER;
        final int horizontalMargin = Utils.dp2px(HORIZONTAL_MARGIN_DP);
        int screenWidth = 0;
        if (getContext() != null) {
            screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        }
        // Falls back to the dialog's own context when the fragment has no context or it reports a
        // zero width.
        if (screenWidth <= 0 && getDialog() != null) {
            screenWidth = getDialog().getContext().getResources().getDisplayMetrics().widthPixels;
        }
        // Leaves the margin on each side only when the screen is wider than both margins together.
        // For example, 1080 px with a 60 px margin gives 960 px. Otherwise the window fills the
        // width instead of getting a zero or negative width.
        if (screenWidth > horizontalMargin * 2) {
            layoutParams.width = screenWidth - horizontalMargin * 2;
        } else {
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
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
        progressBar = (NumberProgressBar) findViewById(R.id.progress_bar);
        textUpgradeSize = (AppCompatTextView) findViewById(R.id.text_upgrade_size);
        View actionLayout = findViewById(R.id.layout_progress_actions);
        AppCompatTextView textCancel = (AppCompatTextView) findViewById(R.id.btn_cancel_download);

        // The views are already looked up at this point, but nothing is bound without a config,
        // and dismissing while allowing state loss lets the dialog close even after state has been
        // saved.
        if (config == null) {
            dismissAllowingStateLoss();
            return;
        }

        String versionDisplay = config.getVersionName();
        // Strips only a lowercase leading v: "v2.1.0" becomes "2.1.0", while "V2.1.0" is kept as
        // is.
        if (!TextUtils.isEmpty(versionDisplay) && versionDisplay.startsWith("v")) {
            versionDisplay = versionDisplay.substring(1);
        }
        // A non-empty custom title replaces the formatted version label entirely.
        textVersion.setText(TextUtils.isEmpty(progressTitle) ? getString(R.string.upgrade_tips2_version_label, versionDisplay) : progressTitle);
        String desc = config.getDesc();
        textContent.setText(TextUtils.isEmpty(desc) ? getString(R.string.upgrade_tips2_default_desc) : desc);
        // Starts from an empty bar and a 0M/0M size text until the first onProgressChanged call.
        progressBar.setMax(100);
        progressBar.setProgress(0);
        textUpgradeSize.setText("0M/0M");

        // The null checks let a layout without the cancel row skip this silently even when the
        // flag is set.
        if (showCancelButton && actionLayout != null && textCancel != null) {
            actionLayout.setVisibility(View.VISIBLE);
            textCancel.setOnClickListener(view -> {
                if (onCancelClickListener != null) {
                    onCancelClickListener.onClick(view);
                }
            });
        }
    }

    /**
     * Treats progress as a percentage clamped to 0..100, so -5 shows 0 and 130 shows 100. The
     * sizes are printed unchecked, so (42, 5, 12) shows 42 with "5M/12M".
     */
    public void onProgressChanged(int progress, int currentSize, int totalSize) {
        if (progressBar == null) {
            return;
        }
        // Max is reapplied on every update so the clamped value always reads as a percentage of a
        // full bar.
        progressBar.setMax(100);
        int current = Math.max(0, progress);
        current = Math.min(100, current);
        progressBar.setProgress(current);
        if (textUpgradeSize != null) {
            textUpgradeSize.setText(currentSize + "M/" + totalSize + "M");
        }
    }

    public void setOnCancelClickListener(View.OnClickListener listener) {
        onCancelClickListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_upgrade_progress2;
    }

    public static class Builder {
        private final AppCompatActivity context;
        private final Bundle bundle = new Bundle();
        private View.OnClickListener cancelListener;

        public Builder(AppCompatActivity context) {
            this.context = context;
        }

        public Builder setUpgradeConfig(AppUpgradeConfig config) {
            bundle.putSerializable(KEY_UPGRADE_CONFIG, config);
            return this;
        }

        public Builder setProgressTitle(String progressTitle) {
            bundle.putString(KEY_PROGRESS_TITLE, progressTitle);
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

        public Builder setShowCancelButton(boolean showCancelButton) {
            bundle.putBoolean(KEY_SHOW_CANCEL, showCancelButton);
            return this;
        }

        public Builder setOnCancelClickListener(View.OnClickListener listener) {
            cancelListener = listener;
            return this;
        }

        /**
         * The listener is set straight on the instance, and every dialog built from this Builder
         * gets the same Bundle object as its arguments.
         */
        public UpgradeProgressDialog2 build() {
            UpgradeProgressDialog2 dialog = new UpgradeProgressDialog2();
            dialog.setArguments(bundle);
            dialog.setOnCancelClickListener(cancelListener);
            return dialog;
        }

        public UpgradeProgressDialog2 show() {
            UpgradeProgressDialog2 dialog = build();
            FragmentTransaction fragmentTransaction = context.getSupportFragmentManager()
                    .beginTransaction();
            // Commits through a new fade transaction on the activity's support fragment manager,
            // tagged with the class name. It returns the dialog so the caller can push progress
            // into it.
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            dialog.show(fragmentTransaction, "UpgradeProgressDialog2");
            return dialog;
        }
    }
}
