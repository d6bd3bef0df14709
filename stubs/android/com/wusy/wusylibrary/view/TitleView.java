/* Stand-in for the app's base library (com.wusy.wusylibrary), which is not served: the calls the app makes. */
package com.wusy.wusylibrary.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A title bar: an optional back button that finishes the activity, and the title.
 */
public class TitleView extends LinearLayout {
    private Button btn_back;
    private TextView tv_title;
    private String title = "";
    private boolean showBack;
    private Activity activity;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.parseColor("#1E88E5"));
        btn_back = new Button(context);
        btn_back.setText("返回");
        tv_title = new TextView(context);
        tv_title.setTextColor(Color.WHITE);
        tv_title.setTextSize(18);
        tv_title.setPadding(24, 24, 24, 24);
        addView(btn_back);
        addView(tv_title);
    }

    public TitleView setTitle(String title) {
        this.title = title;
        return this;
    }

    public TitleView showBackButton(boolean showBack, Activity activity) {
        this.showBack = showBack;
        this.activity = activity;
        return this;
    }

    public void build() {
        tv_title.setText(title);
        btn_back.setVisibility(showBack ? VISIBLE : GONE);
        btn_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }
}
