/*
 * Presenter contract for the personal-center screen, adding image upload to the base presenter.
 */
package dcdb.taianzw.com.me.presenter;

import com.wusy.wusylibrary.base.IBaseMVPPresenter;

import java.io.File;
import java.util.List;

public interface IMePresenter extends IBaseMVPPresenter {
    /**
     * 上传图片
     */
    void uploadImage(List<File> file);
}
