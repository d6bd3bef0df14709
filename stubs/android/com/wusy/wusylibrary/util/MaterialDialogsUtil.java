/* Stand-in for the app's base library (com.wusy.wusylibrary), which is not served: the calls the app makes. */
package com.wusy.wusylibrary.util;

import android.content.Context;

public class MaterialDialogsUtil {
    private static MaterialDialogsUtil instance;

    public static synchronized MaterialDialogsUtil getInstance(Context context) {
        if (instance == null) {
            instance = new MaterialDialogsUtil();
        }
        return instance;
    }
}
