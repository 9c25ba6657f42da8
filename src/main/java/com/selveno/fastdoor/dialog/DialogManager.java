package com.selveno.fastdoor.dialog;

import android.content.Context;

/**
 * Builds the app's own dialogs.
 */
public class DialogManager {

    public OrderOptionDialog buildOrderOptionDialog(Context context) {
        return new OrderOptionDialog(context);
    }
}
