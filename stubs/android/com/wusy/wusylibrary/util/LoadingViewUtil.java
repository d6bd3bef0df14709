/* Stand-in for the app's base library (com.wusy.wusylibrary), which is not served: the calls the app makes. */
package com.wusy.wusylibrary.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class LoadingViewUtil {
    private static LoadingViewUtil instance;

    public static synchronized LoadingViewUtil getInstance() {
        if (instance == null) {
            instance = new LoadingViewUtil();
        }
        return instance;
    }

    public Dialog createLoadingDialog(Context context, String msg) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        return dialog;
    }

    public void showDialog(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
