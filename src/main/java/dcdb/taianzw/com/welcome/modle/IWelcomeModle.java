/*
 * Welcome model contract: base model methods plus a welcome-picture request.
 */
package dcdb.taianzw.com.welcome.modle;

import com.wusy.wusylibrary.base.IBaseMVPModle;

import dcdb.taianzw.com.welcome.bean.WelcomeBean;

public interface IWelcomeModle extends IBaseMVPModle<WelcomeBean> {

    void requestPicData();
}
