/* Stand-in for the app's base library (com.wusy.wusylibrary), which is not served: the calls the app makes. */
package com.wusy.wusylibrary.base;

public interface IBaseMVPPresenter {
    IBaseMVPView getMVPView();

    IBaseMVPModle getModle();
}
