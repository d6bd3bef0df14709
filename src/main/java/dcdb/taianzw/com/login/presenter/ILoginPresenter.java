/*
 * Declares the presenter's single action: start a login with a map of form fields.
 */
package dcdb.taianzw.com.login.presenter;

import com.wusy.wusylibrary.base.IBaseMVPPresenter;

import java.util.HashMap;

public interface ILoginPresenter extends IBaseMVPPresenter {
    /**
     * 登录
     */
    public void login(HashMap<String,String> maps);
}
