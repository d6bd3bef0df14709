/* Stand-in for the app's base library (com.wusy.wusylibrary), which is not served: the calls the app makes. */
package com.wusy.wusylibrary.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a List; rows come from onMyCreateViewHolder and onMyBindViewHolder.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<T> list = new ArrayList<>();
    private onRecyclerItemClickLitener listener;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list == null ? new ArrayList<T>() : list;
    }

    public void setOnRecyclerItemClickLitener(onRecyclerItemClickLitener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onMyCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        onMyBindViewHolder(holder, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRecyclerItemClick(holder, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onRecyclerItemLongClick(holder, holder.getAdapterPosition());
                }
                return listener != null;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public abstract RecyclerView.ViewHolder onMyCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onMyBindViewHolder(RecyclerView.ViewHolder holder, int position);

    public interface onRecyclerItemClickLitener {
        void onRecyclerItemClick(RecyclerView.ViewHolder holder, int postion);

        void onRecyclerItemLongClick(RecyclerView.ViewHolder holder, int postion);
    }
}
