/* Stand-in for the app's base library (com.wusy.wusylibrary), which is not served: the calls the app makes. */
package com.wusy.wusylibrary.view.bottomSelect;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Tabs under a fragment container: every fragment is added once, the selected one is shown and
 * the others hidden, and a click runs the tab's listener.
 */
public class BottomSelectView extends LinearLayout {
    private List<BottomSelectBean> list;
    private FragmentManager fragmentManager;

    public BottomSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void createLayout(Context context, List<BottomSelectBean> list, FragmentManager fragmentManager, int containerId, boolean showTitle) {
        this.list = list;
        this.fragmentManager = fragmentManager;
        removeAllViews();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        int selected = 0;
        for (int i = 0; i < list.size(); i++) {
            final int index = i;
            final BottomSelectBean bean = list.get(i);
            if (bean.isSelect()) {
                selected = i;
            }
            transaction.add(containerId, bean.getFragment()).hide(bean.getFragment());
            LinearLayout tab = new LinearLayout(context);
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.addView(new ImageView(context), new LayoutParams(72, 72));
            TextView title = new TextView(context);
            title.setText(bean.getTitle());
            title.setGravity(Gravity.CENTER);
            title.setVisibility(showTitle ? VISIBLE : GONE);
            tab.addView(title);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                    if (bean.getListener() != null) {
                        bean.getListener().clickListener();
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        transaction.commitNow();
        select(selected);
    }

    private void select(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < list.size(); i++) {
            BottomSelectBean bean = list.get(i);
            bean.setSelect(i == index);
            LinearLayout tab = (LinearLayout) getChildAt(i);
            ((ImageView) tab.getChildAt(0)).setImageResource(i == index ? bean.getSelectIcon() : bean.getNormalIcon());
            ((TextView) tab.getChildAt(1)).setTextColor(i == index ? 0xFF1E88E5 : 0xFF9E9E9E);
            if (i == index) {
                transaction.show(bean.getFragment());
            } else {
                transaction.hide(bean.getFragment());
            }
        }
        transaction.commitNow();
    }

    public interface BottomSelectViewClickListener {
        void clickListener();
    }
}
