/*
 * Opens a dialog with the alerturl_dialog layout as soon as it is built, then lets setDialog
 * attach listeners to its confirm and cancel buttons. A null listener makes that button only
 * dismiss the dialog. A given listener replaces that behavior, so it has to call dismiss itself to
 * close the dialog.
 */
package com.selveno.fastdoor.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.selveno.fastdoor.R;

public class MyChangeUrlDialog {
	Context context;
	AlertDialog ad;
	TextView cancle_btn;
	TextView alert_btn;

	public MyChangeUrlDialog(final Context context) {
		this.context = context;
		ad = new AlertDialog.Builder(context).create();
		ad.show();
		Window window = ad.getWindow();
		window.setContentView(R.layout.alerturl_dialog);
		alert_btn = window.findViewById(R.id.alert_btn);
		cancle_btn = window.findViewById(R.id.cancle_btn);

	}

	/**
	 * Until this runs, neither button has a listener and taps do nothing; calling it again
	 * replaces both listeners.
	 */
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
