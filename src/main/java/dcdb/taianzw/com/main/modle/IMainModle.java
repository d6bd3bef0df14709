/*
 * Model contract for the main screen: builds the tab list for a signed-in person and starts the
 * app version check.
 */
package dcdb.taianzw.com.main.modle;

import com.wusy.wusylibrary.base.IBaseMVPModle;
import com.wusy.wusylibrary.view.bottomSelect.BottomSelectBean;

import dcdb.taianzw.com.login.bean.PersonBean;

import java.util.List;

public interface IMainModle extends IBaseMVPModle<BottomSelectBean> {
    public List<BottomSelectBean> getMainData(PersonBean bean);
    public void upDataVer();
}
