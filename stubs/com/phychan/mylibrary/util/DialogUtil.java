package com.phychan.mylibrary.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Stand-in for the phychan mylibrary DialogUtil (not served): one shared loading dialog.
 */
public class DialogUtil {
    private static ProgressDialog loading;

    public static void showLoadingDialog(Context context, String message) {
        dismiss();
        loading = ProgressDialog.show(context, null, message, true, false);
    }

    public static void dismiss() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }
}
