/*
 * Delivers model results to the main view. A REQUEST_SUCCESS message passes its AppVersion to
 * updateVersion, and every message handled while the presenter is alive closes the progress
 * indicator.
 */
package dcdb.taianzw.com.main.presenter;

import android.os.Handler;
import android.os.Message;

import dcdb.taianzw.com.config.Constant;
import dcdb.taianzw.com.main.bean.AppVersion;
import dcdb.taianzw.com.main.view.IMainView;

import java.lang.ref.WeakReference;

public class MainHandler extends Handler {


    /**
     * Weak so a pending message does not keep the presenter alive; once the presenter is
     * collected, messages are dropped.
     */
    private WeakReference<MainPresenter> mPresenterReference;

    public MainHandler(MainPresenter presenter) {
        mPresenterReference = new WeakReference<>(presenter);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (mPresenterReference != null) {

            MainPresenter presenter = mPresenterReference.get();
            if (presenter != null) {

                if (msg.what==Constant.REQUEST_SUCCESS){
                    ((IMainView) presenter.getMVPView()).updateVersion((AppVersion) msg.obj);
                }
                presenter.getMVPView().closeProgress();
            }
        }
    }

}
