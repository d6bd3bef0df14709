/* Stand-in for the app's base library (com.wusy.wusylibrary), which is not served: the calls the app makes. */
package com.wusy.wusylibrary.util.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup at the bottom of the screen: a title over a list to choose from.
 */
public class PopupWindowUtil {
    private static PopupWindowUtil instance;
    private PopupWindow popupWindow;

    public static synchronized PopupWindowUtil getInstance() {
        if (instance == null) {
            instance = new PopupWindowUtil();
        }
        return instance;
    }

    public void showSelectPop(Context context, String title, List<PopSelectBean> list, AdapterView.OnItemClickListener listener) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        TextView tv_title = new TextView(context);
        tv_title.setText(title);
        tv_title.setPadding(32, 32, 32, 32);
        layout.addView(tv_title);
        List<String> titles = new ArrayList<>();
        for (PopSelectBean bean : list) {
            titles.add(bean.getTitle());
        }
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(listener);
        layout.addView(listView);
        closePopupWindow();
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void closePopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public static class PopSelectBean {
        private String title;

        public PopSelectBean(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }
}
