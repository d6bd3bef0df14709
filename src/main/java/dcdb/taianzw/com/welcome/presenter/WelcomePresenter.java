/*
 * Wires the welcome screen's presenter, model and handler together: the presenter builds a handler
 * that points back at itself and a model that posts to that handler. getWelcomePic then shows
 * progress and starts the asynchronous request, and its result returns through the handler.
 */
package dcdb.taianzw.com.welcome.presenter;

import com.wusy.wusylibrary.base.BaseMVPPresenter;
import com.wusy.wusylibrary.base.IBaseMVPModle;
import com.wusy.wusylibrary.base.IBaseMVPView;

import dcdb.taianzw.com.welcome.modle.IWelcomeModle;
import dcdb.taianzw.com.welcome.modle.WelcomeModle;
import dcdb.taianzw.com.welcome.view.IWelcomeView;

public class WelcomePresenter extends BaseMVPPresenter<IWelcomeView> implements IWelcomePresenter {

    private IWelcomeView view;
    private IWelcomeModle modle;
    private WelcomeHandler handler;

    public WelcomePresenter(IWelcomeView view){
        this.view=view;
        // The handler must exist before the model, because the model keeps it for posting results.
        handler=new WelcomeHandler(this);
        modle = new WelcomeModle(handler);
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
    public void getWelcomePic() {
        view.showProgress();
        modle.requestPicData();
    }
}
