/*
 * Binds each message news item to a MessageViewHolder row: type, title, a shortened date, an icon
 * loaded by ImageLoaderUtil and a red point for the unread state. spliData shortens the timestamp
 * and relies on matchString to pad today's date parts for the comparison.
 */
package dcdb.taianzw.com.message.presenter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wusy.wusylibrary.base.BaseRecyclerAdapter;
import com.wusy.wusylibrary.util.ImageLoaderUtil;

import dcdb.taianzw.com.R;
import dcdb.taianzw.com.message.bean.MessageBean;
import dcdb.taianzw.com.message.view.MessageViewHolder;

import java.util.Calendar;

public class MessageAdapter extends BaseRecyclerAdapter<MessageBean.NewsListBean> {
    public MessageAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onMyCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_message, parent, false));
    }

    @Override
    public void onMyBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are left untouched.
        if (holder instanceof MessageViewHolder){
            MessageViewHolder messageHolder = (MessageViewHolder) holder;
            messageHolder.tv_type.setText(getList().get(position).getTypeName());
            messageHolder.tv_title.setText(getList().get(position).getTitle());
            messageHolder.tv_date.setText(spliData(getList().get(position).getCreateDate()));
            ImageLoaderUtil.getInstance(getContext()).
                    loadingImage(getList().get(position).getIconUrl(),messageHolder.img_icon);
            // Both branches set visibility because recycled holders keep the previous row's state;
            // a null read state would throw here.
            if (getList().get(position).getReadState().equals("未读")) {
                messageHolder.img_redPoint.setVisibility(View.VISIBLE);
            } else {
                messageHolder.img_redPoint.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Expects a date and a time separated by one space. Returns the first five characters of the
     * time when the date part equals today's zero-padded year-month-day, and the date part
     * otherwise. Input without a space, or with a time shorter than five characters, throws.
     */
    private String spliData(String str) {
        String ymd = str.split(" ")[0];
        String hm = str.split(" ")[1].substring(0, 5);
        Calendar calendar = Calendar.getInstance();
        int y, m, d;
        y = calendar.get(Calendar.YEAR);
        m = calendar.get(Calendar.MONTH);
        // Calendar.MONTH counts from zero, so one is added to get the usual month number.
        m += 1;
        d = calendar.get(Calendar.DAY_OF_MONTH);

        String today = y + "-" + matchString(m) + "-" + matchString(d);
        if (ymd.equals(today)) {
            return hm;
        } else {
            return ymd;
        }
    }

    /**
     * Pads to two digits: 7 gives 07, while 12 stays 12.
     */
    private String matchString(int num) {
        String ret = null;
        if (num >= 10) {
            ret = "" + num;
        } else {
            ret = "0" + num;
        }
        return ret;
    }
}
