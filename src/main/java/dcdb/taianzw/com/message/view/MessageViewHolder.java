/*
 * Looks up the five child views of one message row once, when the holder is created, so binding a
 * row only sets their contents.
 */
package dcdb.taianzw.com.message.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import dcdb.taianzw.com.R;

/**
 * Holds the views of one item_message row.
 */
public class MessageViewHolder extends RecyclerView.ViewHolder {
    /**
     * Fields are public so the adapter can set them directly.
     */
    public TextView tv_type;
    public TextView tv_title;
    public TextView tv_date;
    public ImageView img_icon;
    public ImageView img_redPoint;

    public MessageViewHolder(View itemView) {
        super(itemView);
        tv_type = itemView.findViewById(R.id.tv_type);
        tv_title = itemView.findViewById(R.id.tv_title);
        tv_date = itemView.findViewById(R.id.tv_date);
        img_icon = itemView.findViewById(R.id.img_icon);
        img_redPoint = itemView.findViewById(R.id.img_redPoint);
    }
}
