/* Stand-in for the app's base library (com.wusy.wusylibrary), which is not served: the calls the app makes. */
package com.wusy.wusylibrary.view.moduleComponents;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A list of icon and title rows, under an optional title.
 */
public class ModuleView extends LinearLayout {
    private TextView tv_title;

    public ModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tv_title = new TextView(context);
        addView(tv_title);
    }

    public ModuleView isShowTitle(boolean show) {
        tv_title.setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    public void showRecycelerView(Context context, List<ModuleViewBean> list) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new ModuleViewAdapter(context, list));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
