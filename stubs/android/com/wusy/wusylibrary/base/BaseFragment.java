/* Stand-in for the app's base library (com.wusy.wusylibrary), which is not served: the calls the app makes. */
package com.wusy.wusylibrary.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Inflates getContentViewId, then calls findView and init.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getContentViewId(), container, false);
        findView(view);
        init();
        return view;
    }

    public abstract int getContentViewId();

    public abstract void findView(View view);

    public abstract void init();

    public void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showLogInfo(String msg) {
        Log.i(getClass().getSimpleName(), msg);
    }

    public void showLogError(String msg) {
        Log.e(getClass().getSimpleName(), msg);
    }
}
