/*
 * Shows a two-button confirm dialog with the alert_dialog_sub layout as soon as it is constructed,
 * and setDialog then wires up the buttons. Each button runs the listener given for it, or only
 * closes the dialog when that listener is null.
 */
package com.selveno.fastdoor.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.selveno.fastdoor.R;

public class MyAlertDialogSub {
	Context context;
	AlertDialog ad;
	TextView cancle_btn;
	TextView alert_btn;

	public MyAlertDialogSub(final Context context) {
		this.context = context;
		ad = new AlertDialog.Builder(context).create();
		// show() runs before setContentView because an AlertDialog builds its own content the
		// first time it is shown, and that content would replace a layout set earlier.
		ad.show();
		Window window = ad.getWindow();
		window.setContentView(R.layout.alert_dialog_sub);
		alert_btn = window.findViewById(R.id.alert_btn);
		cancle_btn = window.findViewById(R.id.cancle_btn);

	}

	public void setDialog(View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
		if (null != confirmListener) {
			alert_btn.setOnClickListener(confirmListener);
		} else {
			alert_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
		if (null != cancelListener) {
			cancle_btn.setOnClickListener(cancelListener);
		} else {
			cancle_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

	public void dismiss() {
		ad.dismiss();
	}
}
