/*
 * Declares the callback the main screen's view must implement so it can be shown a version update.
 */
package dcdb.taianzw.com.main.view;

import com.wusy.wusylibrary.base.IBaseMVPView;

import dcdb.taianzw.com.main.bean.AppVersion;

public interface IMainView extends IBaseMVPView {

    /**
     * 版本更新
     */
    void updateVersion(AppVersion appVersion);
}
