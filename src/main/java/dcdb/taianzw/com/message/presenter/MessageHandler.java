/*
 * Runs on the handler's thread to apply MessageModle results to the view. On REQUEST_SUCCESS it
 * builds the adapter once, hands it the model's list and gives it to the view; later successes
 * only rebind the list and refresh the adapter. On REQUEST_ERROR it logs and toasts the error
 * text, and after any message it stops the refresh animation.
 */
package dcdb.taianzw.com.message.presenter;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;

import com.wusy.wusylibrary.base.BaseRecyclerAdapter;

import dcdb.taianzw.com.config.Constant;
import dcdb.taianzw.com.message.view.IMessageView;
import dcdb.taianzw.com.message.view.MessageView;

import java.lang.ref.WeakReference;

public class MessageHandler extends Handler {

    /**
     * Held weakly so pending messages do not keep the presenter alive; once it is gone, messages
     * are ignored.
     */
    private WeakReference<MessagePresenter> mPresenterReference;
    /**
     * Stays null until the first successful load.
     */
    private MessageAdapter messageAdapter;

    public MessageHandler(MessagePresenter presenter) {
        mPresenterReference = new WeakReference<>(presenter);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        MessagePresenter presenter = mPresenterReference.get();
        if (presenter != null) {
            switch (msg.what) {
                case Constant.REQUEST_SUCCESS:
                    if (messageAdapter == null) {
                        messageAdapter = new MessageAdapter(presenter.getMVPView().getmContext());
                        messageAdapter.setOnRecyclerItemClickLitener(new BaseRecyclerAdapter.onRecyclerItemClickLitener() {
                            @Override
                            public void onRecyclerItemClick(RecyclerView.ViewHolder holder, int postion) {

                            }

                            @Override
                            public void onRecyclerItemLongClick(RecyclerView.ViewHolder holder, int postion) {

                            }
                        });
                        messageAdapter.setList(presenter.getModle().getList());
                        presenter.getMVPView().showList(messageAdapter);
                    } else {
                        // The model replaces its list object on each success, so the adapter must
                        // be given the new reference before notifying.
                        messageAdapter.setList(presenter.getModle().getList());

                        messageAdapter.notifyDataSetChanged();
                    }
                    break;
                case Constant.REQUEST_ERROR://获取消息失败
                    // The model always puts a String in obj for error messages.
                    String errorMessage = (String) msg.obj;
                    ((MessageView) presenter.getMVPView()).showLogError("获取消息时出现错误" + errorMessage);
                    ((MessageView) presenter.getMVPView()).showToast("获取消息时出现错误" + errorMessage);
                    break;
            }
            ((IMessageView) presenter.getMVPView()).hideRefreshAnimation();
        }
    }

}
