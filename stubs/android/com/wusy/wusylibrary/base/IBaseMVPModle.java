/* Stand-in for the app's base library (com.wusy.wusylibrary), which is not served: the calls the app makes. */
package com.wusy.wusylibrary.base;

import java.util.List;

public interface IBaseMVPModle<T> {
    List<T> getList();

    void requestData(int index);
}
