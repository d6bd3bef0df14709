/* Stand-in for the app's base library (com.wusy.wusylibrary), which is not served: the calls the app makes. */
package com.wusy.wusylibrary.view.moduleComponents;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of icon and title; a tap starts the row's activity and runs its listener.
 */
public class ModuleViewAdapter extends RecyclerView.Adapter<ModuleViewAdapter.Holder> {
    private Context context;
    private List<ModuleViewBean> list;

    public ModuleViewAdapter(Context context, List<ModuleViewBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(24, 24, 24, 24);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.addView(new ImageView(context), new LinearLayout.LayoutParams(64, 64));
        TextView title = new TextView(context);
        title.setPadding(24, 0, 0, 0);
        row.addView(title);
        return new Holder(row);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final ModuleViewBean bean = list.get(position);
        LinearLayout row = (LinearLayout) holder.itemView;
        ((ImageView) row.getChildAt(0)).setImageResource(bean.getIcon());
        ((TextView) row.getChildAt(1)).setText(bean.getTitle());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getAimActivity() != null) {
                    Intent intent = new Intent(context, bean.getAimActivity());
                    if (bean.getBundle() != null) {
                        intent.putExtras(bean.getBundle());
                    }
                    context.startActivity(intent);
                }
                if (bean.getListener() != null) {
                    bean.getListener().itemClick();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }

    public interface OnModuleViewItemClickListener {
        void itemClick();
    }
}
