/*
 * Turns the messages posted by LoginModle into view updates and saved login state, running on the
 * Looper of the thread that constructs it. It holds the presenter only through a WeakReference;
 * once the presenter has been collected, incoming messages are ignored and the view is not
 * touched. On success it greets the user, saves data and navigates; on error it clears the
 * password and shows the message; after either it closes the progress dialog.
 */
package dcdb.taianzw.com.login.presenter;

import android.os.Handler;
import android.os.Message;

import com.wusy.wusylibrary.util.SharedPreferencesUtil;

import dcdb.taianzw.com.config.Constant;
import dcdb.taianzw.com.login.bean.PersonBean;
import dcdb.taianzw.com.login.view.ILoginView;
import dcdb.taianzw.com.login.view.LoginView;

import java.lang.ref.WeakReference;

public class LoginHandler extends Handler {
    private WeakReference<LoginPresenter> mPresenterReference;
    private SharedPreferencesUtil sharedPreferencesUtil;
    /**
     * Needs presenter.getMVPView() to be non-null already; LoginPresenter assigns its view before
     * building this handler, and swapping those two steps would throw NullPointerException here.
     */
    public LoginHandler(LoginPresenter presenter) {
        this.mPresenterReference = new WeakReference<>(presenter);
        sharedPreferencesUtil= SharedPreferencesUtil.getInstance(presenter.getMVPView().getmContext());
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        LoginPresenter presenter = mPresenterReference.get();
        if (presenter != null) {
            switch (msg.what) {
                case Constant.REQUEST_SUCCESS:
                    // REQUEST_SUCCESS messages from LoginModle carry a PersonBean in obj. The
                    // casts to LoginView below require the view to be that concrete Activity.
                    PersonBean personBean = (PersonBean) msg.obj;
                    /**判断用户名是否为空**/
                    if(personBean.getName()!=null){
                        ((LoginView) presenter.getMVPView()).showToast(personBean.getName()+",欢迎您");
                    }else{
                        ((LoginView) presenter.getMVPView()).showToast("欢迎您");
                    }
                    // saveLoginInfo runs before toMain because it reads the EditText contents, and
                    // toMain finishes the activity.
                    sharedPreferencesUtil.saveData("token",personBean.getToken());
                    ((ILoginView) presenter.getMVPView()).saveLoginInfo();
                    ((ILoginView) presenter.getMVPView()).toMain(personBean);
                    sharedPreferencesUtil.saveData("jgUserName",personBean.getjgUserName());
                    sharedPreferencesUtil.saveData("jgPassword",personBean.getjgPassword());
                    sharedPreferencesUtil.saveObj("personBean",personBean);
                    break;
                // obj is the String built by LoginModle.sendErrorHandler; it is shown both inline
                // and as a toast.
                case Constant.REQUEST_ERROR:
                    ((ILoginView) presenter.getMVPView()).clearPassword();
                    ((LoginView) presenter.getMVPView()).showLogError((String) msg.obj);
                    ((LoginView) presenter.getMVPView()).showToast((String) msg.obj);
                    break;
            }
            // Runs for any message value, including ones matched by neither case, so the dialog
            // opened by LoginPresenter.login is closed once per message.
            presenter.getMVPView().closeProgress();
        }
    }
}
