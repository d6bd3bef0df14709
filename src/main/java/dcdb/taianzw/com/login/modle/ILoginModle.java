/*
 * Declares the login model contract: a model that holds PersonBean items and also starts a login
 * request from a map of form fields.
 */
package dcdb.taianzw.com.login.modle;

import com.wusy.wusylibrary.base.IBaseMVPModle;

import dcdb.taianzw.com.login.bean.PersonBean;

import java.util.HashMap;

public interface ILoginModle extends IBaseMVPModle<PersonBean> {
    /**
     * 请求网络数据
     */
    public void requestLogin(HashMap<String, String> params);
}
