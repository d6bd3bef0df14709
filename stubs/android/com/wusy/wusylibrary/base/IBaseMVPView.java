/* Stand-in for the app's base library (com.wusy.wusylibrary), which is not served: the calls the app makes. */
package com.wusy.wusylibrary.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.BaseAdapter;

public interface IBaseMVPView {
    void showProgress();

    void closeProgress();

    void showList(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter);

    void showList(BaseAdapter adapter);

    Context getmContext();
}
