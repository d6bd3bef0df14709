/*
 * Welcome presenter contract: base presenter plus a welcome-picture fetch call.
 */
package dcdb.taianzw.com.welcome.presenter;

import com.wusy.wusylibrary.base.IBaseMVPPresenter;

public interface IWelcomePresenter extends IBaseMVPPresenter {

    void getWelcomePic();
}
