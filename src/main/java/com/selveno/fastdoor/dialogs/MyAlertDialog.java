package com.selveno.fastdoor.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.selveno.fastdoor.R;

/**
 * Grab confirmation ("确定抢单?"): same two-button pattern as MyAlertDialogSub, using the
 * alert_dialog layout, shown on construction.
 */
public class MyAlertDialog {
	Context context;
	AlertDialog ad;
	TextView cancle_btn;
	TextView alert_btn;

	public MyAlertDialog(final Context context) {
		this.context = context;
		ad = new AlertDialog.Builder(context).create();
		// show() before setContentView, or the dialog installs its own layout over ours.
		ad.show();
		Window window = ad.getWindow();
		window.setContentView(R.layout.alert_dialog);
		alert_btn = window.findViewById(R.id.alert_btn);
		cancle_btn = window.findViewById(R.id.cancle_btn);
	}

	/**
	 * A null listener makes that button just dismiss; a given one must dismiss itself.
	 */
	public void setDialog(View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
		View.OnClickListener close = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		};
		alert_btn.setOnClickListener(confirmListener != null ? confirmListener : close);
		cancle_btn.setOnClickListener(cancelListener != null ? cancelListener : close);
	}

	public void dismiss() {
		ad.dismiss();
	}
}
