/*
 * Declares the message list actions a presenter offers: initial load, refresh and load more.
 */
package dcdb.taianzw.com.message.presenter;

import com.wusy.wusylibrary.base.IBaseMVPPresenter;

public interface IMessagePresenter extends IBaseMVPPresenter{

    //初始化消息列表
    void initMessageList();

    //刷新消息列表
    void refeashList();

    //加载更多消息
    void loadMoreList();
}
