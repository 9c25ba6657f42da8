/*
 * Shows a titled dialog of four text options and passes the chosen one to a single OnOptionSelect
 * listener set after construction. The option views are only looked up in onCreate, so clicks are
 * wired once the dialog has been shown.
 */
package com.selveno.fastdoor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.selveno.fastdoor.R;

/**
 * The merchant's one-key order choices: photo order, smart (typed) order, or AI recognition of
 * a photographed list. Each choice closes the dialog before telling the listener.
 */
public class OrderOptionDialog extends Dialog implements View.OnClickListener {

    public interface OnOptionSelect {
        void onTakePhoto();

        void onClickSmart();

        void onClickAI();
    }

    private OnOptionSelect listener;

    public OrderOptionDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_order_option);
        setTitle("一键下单");
        findViewById(R.id.tv_option_photo).setOnClickListener(this);
        findViewById(R.id.tv_option_smart).setOnClickListener(this);
        findViewById(R.id.tv_option_ai).setOnClickListener(this);
        findViewById(R.id.tv_option_cancel).setOnClickListener(this);
    }

    /**
     * onClick reads this field at tap time, so the listener may be set before or after showing,
     * and the latest one set wins.
     */
    public void setOnPositiveClickedListener(OnOptionSelect listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the dialog closes on every tap, including cancel and taps made
        // while no listener is set.
        dismiss();
        if (listener == null) {
            return;
        }
        int id = v.getId();
        // The cancel option matches none of these branches, so it only closes the dialog.
        if (id == R.id.tv_option_photo) {
            listener.onTakePhoto();
        } else if (id == R.id.tv_option_smart) {
            listener.onClickSmart();
        } else if (id == R.id.tv_option_ai) {
            listener.onClickAI();
        }
    }
}
