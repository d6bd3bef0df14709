/*
 * Delivers results posted by the welcome model back to the presenter's view on this handler's
 * thread, and holds the presenter only weakly.
 */
package dcdb.taianzw.com.welcome.presenter;

import android.os.Handler;
import android.os.Message;

import dcdb.taianzw.com.config.Constant;
import dcdb.taianzw.com.welcome.bean.WelcomeBean;
import dcdb.taianzw.com.welcome.view.IWelcomeView;

import java.lang.ref.WeakReference;

public class WelcomeHandler extends Handler {

    private WeakReference<WelcomePresenter> mPresenterReference;

    public WelcomeHandler(WelcomePresenter presenter) {
        mPresenterReference = new WeakReference<>(presenter);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // If the presenter has already been garbage-collected, the message is dropped without any
        // effect.
        WelcomePresenter presenter = mPresenterReference.get();
        if (presenter != null) {
            if (msg.what==Constant.REQUEST_SUCCESS){
                WelcomeBean welcomeBean= (WelcomeBean) msg.obj;
                ((IWelcomeView) presenter.getMVPView()).toGuide(welcomeBean);
            }
            // Runs for every message code, so an error message only closes the progress indicator
            // and its text is never shown.
            presenter.getMVPView().closeProgress();
        }
    }
}
