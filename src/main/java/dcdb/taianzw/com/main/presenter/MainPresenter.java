/*
 * Connects the main view to MainModle: returns the tab list built by the model and starts the
 * version check, showing progress until MainHandler closes it.
 */
package dcdb.taianzw.com.main.presenter;

import com.wusy.wusylibrary.base.BaseMVPPresenter;
import com.wusy.wusylibrary.base.IBaseMVPModle;
import com.wusy.wusylibrary.base.IBaseMVPView;
import com.wusy.wusylibrary.view.bottomSelect.BottomSelectBean;

import dcdb.taianzw.com.login.bean.PersonBean;
import dcdb.taianzw.com.main.modle.IMainModle;
import dcdb.taianzw.com.main.modle.MainModle;
import dcdb.taianzw.com.main.view.IMainView;

import java.util.List;

public class MainPresenter extends BaseMVPPresenter<IMainView> implements IMainPresenter {
    private IMainView view;
    private IMainModle module;
    MainHandler handler;
    public MainPresenter(IMainView view) {
        this.view = view;
        // Created before the model, because MainModle needs the handler to report results.
        handler=new MainHandler(this);
        this.module = new MainModle(view.getmContext(),handler);
    }

    @Override
    public IBaseMVPView getMVPView() {
        return view;
    }

    @Override
    public IBaseMVPModle getModle() {
        return module;
    }
    @Override
    public   List<BottomSelectBean> getBottomSelectData(PersonBean personBean){
        return module.getMainData(personBean);
    }

    @Override
    public void getUpData() {
        module.upDataVer();
        // The request is asynchronous, so progress is shown after it starts; the reply is handled
        // later through the handler's message queue.
        view.showProgress();

    }
}
