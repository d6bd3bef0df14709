/*
 * Welcome view contract: base view plus a callback that receives the fetched welcome data.
 */
package dcdb.taianzw.com.welcome.view;

import com.wusy.wusylibrary.base.IBaseMVPView;

import dcdb.taianzw.com.welcome.bean.WelcomeBean;

public interface IWelcomeView extends IBaseMVPView {

    void toGuide(WelcomeBean welcomeBean);
}
