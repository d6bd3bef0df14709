/* Stand-in for the app's base library (com.wusy.wusylibrary), which is not served: the calls the app makes. */
package com.wusy.wusylibrary.base;

import android.os.Bundle;

/**
 * Creates the presenter before the content view, findView and init.
 */
public abstract class BaseMVPActivity<V extends IBaseMVPView, P extends BaseMVPPresenter<V>> extends BaseActivity {
    private P mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPresenter = createPresenter();
        super.onCreate(savedInstanceState);
    }

    protected abstract P createPresenter();

    public P getmPresenter() {
        return mPresenter;
    }
}
