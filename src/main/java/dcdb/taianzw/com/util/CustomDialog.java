/*
 * Wraps AlertDialog.Builder unchanged, giving callers a nested Builder under this class's name.
 */
package dcdb.taianzw.com.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 提示对话框
 */
public class CustomDialog {

    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
