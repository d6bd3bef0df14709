/*
 * Declares the callbacks LoginHandler uses to finish a login on screen, plus directLogin for
 * logging in automatically from saved data.
 */
package dcdb.taianzw.com.login.view;

import com.wusy.wusylibrary.base.IBaseMVPView;

import dcdb.taianzw.com.login.bean.PersonBean;

public interface ILoginView extends IBaseMVPView {
    /**
     * 跳转到主页面
     */
    public void toMain(PersonBean numberBean);

    /**
     * 清除密码
     */
    public void clearPassword();

    /**
     * 保存登陆信息
     */
    public void saveLoginInfo();

    /**
     * LoginView calls this from init; it only logs in when a saved username and password exist and
     * saving is enabled.
     */
    public void directLogin();
}
