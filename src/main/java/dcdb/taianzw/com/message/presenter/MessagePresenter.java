/*
 * Wires the message view, handler and model together and turns view actions into model requests,
 * whose results come back through MessageHandler.
 */
package dcdb.taianzw.com.message.presenter;

import com.wusy.wusylibrary.base.BaseMVPPresenter;
import com.wusy.wusylibrary.base.IBaseMVPModle;
import com.wusy.wusylibrary.base.IBaseMVPView;

import dcdb.taianzw.com.config.Constant;
import dcdb.taianzw.com.message.module.IMessageModle;
import dcdb.taianzw.com.message.module.MessageModle;
import dcdb.taianzw.com.message.view.IMessageView;

/**
 * Description:消息Presenter
 */

public class MessagePresenter extends BaseMVPPresenter<IMessageView> implements IMessagePresenter {

    private IMessageView view;
    private IMessageModle modle;
    private MessageHandler handler;

    public MessagePresenter(IMessageView view) {
        this.view = view;
        // The handler is built before the model because the model needs it to report results.
        handler = new MessageHandler(this);
        // The view must already supply a context here, since the model reads shared preferences
        // with it.
        modle = new MessageModle(view.getmContext(), handler);
    }

    @Override
    public IBaseMVPView getMVPView() {
        return view;
    }

    @Override
    public IBaseMVPModle getModle() {
        return modle;
    }

    @Override
    public void initMessageList() {
        // The first load uses the refresh action, so it resets the list exactly as refeashList
        // does.
        modle.requestData(Constant.REFEASH_LIST);
    }

    @Override
    public void refeashList() {
        modle.requestData(Constant.REFEASH_LIST);
    }

    @Override
    public void loadMoreList() {
        // Loading more keeps the current list and page index when the request starts.
        modle.requestData(Constant.LOADMORE_LSIT);
    }

}
