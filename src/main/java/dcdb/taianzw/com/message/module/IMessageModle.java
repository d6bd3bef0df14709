/*
 * Binds the base MVP model contract to message news items.
 */
package dcdb.taianzw.com.message.module;

import com.wusy.wusylibrary.base.IBaseMVPModle;

import dcdb.taianzw.com.message.bean.MessageBean;

public interface IMessageModle extends IBaseMVPModle<MessageBean.NewsListBean> {
}
