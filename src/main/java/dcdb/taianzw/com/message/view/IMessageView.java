package dcdb.taianzw.com.message.view;

import com.wusy.wusylibrary.base.IBaseMVPView;

/**
 * The message list screen: the handler stops its refresh animation after every answer.
 */
public interface IMessageView extends IBaseMVPView {
    void hideRefreshAnimation();
}
