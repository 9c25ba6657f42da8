/*
 * Static factory for the dialogs of the newer screens. Each show method builds the dialog, shows
 * it at once and returns it, so the caller can keep it and later close it through dismiss.
 * Listener arguments may be null; a null listener simply means that callback is skipped. The two
 * warning overloads share warning, and the progress overloads share the three-argument form.
 */
package com.selveno.fastdoor.iteration.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.selveno.fastdoor.R;
import com.selveno.fastdoor.iteration.interf.OnItemPickedListener;
import com.selveno.fastdoor.iteration.interf.OnMonthPickedListener;

import java.util.Calendar;
import java.util.List;

/**
 * Dialogs of the new pages.
 */
public class DialogHelper {

    /** A list item was picked: its index and text. */
    public interface OnListItemClickListener {
        /**
         * index is the position in the items list and key is the text at that position.
         */
        void onItemClick(int index, String key);
    }

    /** A value was typed in instead of picked. */
    public interface OnInputListener {
        void onInput(String value);
    }

    /**
     * There are no instances; every member is static.
     */
    private DialogHelper() {
    }

    /**
     * A list to pick from; "自定义" lets the user type a value, handed to inputListener.
     */
    public static AlertDialog showListDialog(final Context context, String title, final List<String> items,
                                             final OnListItemClickListener itemListener,
                                             final OnInputListener inputListener) {
        // items must not be null, since it is turned into an array right here.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(items.toArray(new String[0]), (dialog, which) -> {
                    // With no item listener, a tap just closes the list.
                    if (itemListener != null) {
                        itemListener.onItemClick(which, items.get(which));
                    }
                })
                .setNegativeButton("取消", null);
        if (inputListener != null) {
            // The custom button exists only when inputListener is given. Tapping it closes the
            // list, as any AlertDialog button does, and opens a second dialog with a single-line
            // input field.
            builder.setPositiveButton("自定义", (dialog, which) -> {
                final EditText et = new EditText(context);
                et.setSingleLine(true);
                new AlertDialog.Builder(context)
                        .setTitle(title)
                        .setView(et)
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", (d, w) -> {
                            // The value is trimmed and empty input is dropped with no callback;
                            // the input dialog closes either way.
                            String value = et.getText().toString().trim();
                            if (!TextUtils.isEmpty(value)) {
                                inputListener.onInput(value);
                            }
                        })
                        .show();
            });
        }
        return builder.show();
    }

    /**
     * A message with a cancel and a confirm button (id tv_dialog_sure); the confirm click goes to
     * sureListener, then the dialog closes. Either button closes it.
     */
    public static Dialog showWarningDialog(Context context, String msg, String cancel, String sure,
                                           final View.OnClickListener sureListener) {
        // A null title makes warning hide the title row.
        return warning(context, null, msg, cancel, sure, sureListener);
    }

    /** Titled message with a single confirm button. */
    public static Dialog showWarningDialog(Context context, String title, String msg,
                                           final View.OnClickListener sureListener) {
        // A null cancel text makes warning hide the cancel button, so only the confirm button is
        // left.
        return warning(context, title, msg, null, "确定", sureListener);
    }

    private static Dialog warning(Context context, String title, String msg, String cancel, String sure,
                                  final View.OnClickListener sureListener) {
        View view = View.inflate(context, R.layout.dialog_warning, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        ((TextView) view.findViewById(R.id.tv_dialog_msg)).setText(msg);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
        TextView tvSure = (TextView) view.findViewById(R.id.tv_dialog_sure);
        tvSure.setText(sure);
        // The dialog is created before the click listeners are set so that the lambdas can capture
        // it and dismiss it.
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        // Only null hides the cancel button; an empty string still shows it with no text.
        if (cancel == null) {
            tvCancel.setVisibility(View.GONE);
        } else {
            tvCancel.setText(cancel);
            tvCancel.setOnClickListener(v -> dialog.dismiss());
        }
        // The dialog closes before sureListener runs, so the listener sees it already dismissed;
        // the view passed to the listener is tvSure.
        tvSure.setOnClickListener(v -> {
            dialog.dismiss();
            if (sureListener != null) {
                sureListener.onClick(v);
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Passing an existing dialog updates its message and shows it again; passing null creates an
     * indeterminate one that touching outside does not cancel.
     */
    public static ProgressDialog showProgressDialog(ProgressDialog dialog, Context context, String msg) {
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setIndeterminate(true);
            dialog.setCanceledOnTouchOutside(false);
        }
        // A null or empty msg falls back to the default "请稍候..." text.
        dialog.setMessage(TextUtils.isEmpty(msg) ? "请稍候..." : msg);
        // Showing a dialog on a finishing activity fails, so that case is skipped; a non-Activity
        // context is always shown. The dialog is returned either way so the caller can reuse it.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    public static ProgressDialog showProgressDialog(ProgressDialog dialog, Context context) {
        return showProgressDialog(dialog, context, null);
    }

    public static ProgressDialog showProgressDialog(Context context, String msg) {
        return showProgressDialog(null, context, msg);
    }

    public static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            // dismiss can throw IllegalArgumentException once the dialog's window is detached; the
            // exception is caught and ignored.
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // window already gone
            }
        }
    }

    /** Single choice among labels, selectedIndex ticked. */
    public static AlertDialog showItemPickerDialog(Activity activity, final String[] labels, int selectedIndex,
                                                   final OnItemPickedListener listener) {
        // The selectedIndex is ticked; per AlertDialog, -1 ticks nothing. A pick closes the dialog
        // first and then reports the index and its label.
        return new AlertDialog.Builder(activity)
                .setSingleChoiceItems(labels, selectedIndex, (dialog, which) -> {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onItemPicked(which, labels[which]);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Year and month (0-based) pickers, not later than the month of maxTimeMillis.
     */
    public static AlertDialog showMonthPickerDialog(Activity activity, long maxTimeMillis, int year, int month,
                                                    final OnMonthPickedListener listener) {
        Calendar max = Calendar.getInstance();
        max.setTimeInMillis(maxTimeMillis);
        final int maxYear = max.get(Calendar.YEAR);
        final int maxMonth = max.get(Calendar.MONTH);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        final NumberPicker npYear = new NumberPicker(activity);
        // The year range covers six years, from five years before maxYear up to maxYear.
        npYear.setMinValue(maxYear - 5);
        npYear.setMaxValue(maxYear);
        // The incoming year is clamped to that range: an older year shows maxYear - 5 and a later
        // year shows maxYear.
        npYear.setValue(Math.min(Math.max(year, maxYear - 5), maxYear));
        final NumberPicker npMonth = new NumberPicker(activity);
        npMonth.setMinValue(1);
        npMonth.setMaxValue(12);
        // The picker shows months 1 to 12, so a 0-based month of 0 appears as 1.
        npMonth.setValue(month + 1);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        layout.addView(npYear, lp);
        // The second view gets its own copy of the params; with weight 1 each, the two pickers
        // split the width equally.
        layout.addView(npMonth, new LinearLayout.LayoutParams(lp));
        return new AlertDialog.Builder(activity)
                .setTitle("选择月份")
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    int y = npYear.getValue();
                    // The picked month is turned back to 0-based for the listener.
                    int m = npMonth.getValue() - 1;
                    // Only in maxYear is the month capped: if maxMonth is 4 and 9 is picked, 4 is
                    // reported. Earlier years keep any month.
                    if (y == maxYear && m > maxMonth) {
                        m = maxMonth;
                    }
                    if (listener != null) {
                        listener.onMonthPicked(y, m);
                    }
                })
                .show();
    }
}
