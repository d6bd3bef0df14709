/*
 * Links the login screen, the model and the message handler. The constructor builds the handler
 * first and hands it to the model, so model results flow back through the handler to the view.
 * login opens the progress dialog and then starts the request; the dialog is closed later by
 * LoginHandler, not here.
 */
package dcdb.taianzw.com.login.presenter;

import com.wusy.wusylibrary.base.BaseMVPPresenter;
import com.wusy.wusylibrary.base.IBaseMVPModle;
import com.wusy.wusylibrary.base.IBaseMVPView;

import dcdb.taianzw.com.login.modle.ILoginModle;
import dcdb.taianzw.com.login.modle.LoginModle;
import dcdb.taianzw.com.login.view.ILoginView;

import java.util.HashMap;

public class LoginPresenter extends BaseMVPPresenter<ILoginView> implements ILoginPresenter {
    private ILoginView view;
    private ILoginModle modle;
    private LoginHandler handler;
    /**
     * The view must be assigned before the LoginHandler is created, because the handler's
     * constructor reads getMVPView().
     */
    public LoginPresenter(ILoginView view) {
        this.view=view;
        handler =new LoginHandler(this);
        modle =new LoginModle(handler);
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
    public void login(HashMap<String,String> map) {
        view.showProgress();
        modle.requestLogin(map);
    }
}
