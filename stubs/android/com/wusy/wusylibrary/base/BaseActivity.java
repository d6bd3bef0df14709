/* Stand-in for the app's base library (com.wusy.wusylibrary), which is not served: the calls the app makes. */
package com.wusy.wusylibrary.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;

/**
 * Sets the content view from getContentViewId, then calls findView and init.
 */
public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        findView();
        init();
    }

    public abstract int getContentViewId();

    public abstract void findView();

    public abstract void init();

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showLogInfo(String msg) {
        Log.i(getClass().getSimpleName(), msg);
    }

    public void showLogError(String msg) {
        Log.e(getClass().getSimpleName(), msg);
    }
}
