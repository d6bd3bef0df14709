/* Stand-in for the app's base library (com.wusy.wusylibrary), which is not served: the calls the app makes. */
package com.wusy.wusylibrary.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a List; each row comes from initView.
 */
public abstract class BaseMyAdapter<T> extends BaseAdapter {
    private Context mC;
    private List<T> list = new ArrayList<>();

    public BaseMyAdapter(Context context) {
        this.mC = context;
    }

    public Context getmC() {
        return mC;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list == null ? new ArrayList<T>() : list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        return initView(position, view, viewGroup);
    }

    public abstract View initView(int position, View view, ViewGroup viewGroup);
}
