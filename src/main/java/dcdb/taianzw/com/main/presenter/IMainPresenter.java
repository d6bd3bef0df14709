/*
 * Presenter contract for the main screen: hands the view its bottom tabs for a person and starts
 * the version update check.
 */
package dcdb.taianzw.com.main.presenter;

import com.wusy.wusylibrary.base.IBaseMVPPresenter;
import com.wusy.wusylibrary.view.bottomSelect.BottomSelectBean;

import dcdb.taianzw.com.login.bean.PersonBean;

import java.util.List;

public interface IMainPresenter extends IBaseMVPPresenter {
    public List<BottomSelectBean> getBottomSelectData(PersonBean bean);
    public void getUpData();
}
