/*
 * Model contract for this module: on top of the base model methods, it uploads a list of image
 * files and returns the ModuleViewBean menu entries for a given person.
 */
package dcdb.taianzw.com.me.module;

import com.wusy.wusylibrary.base.IBaseMVPModle;
import com.wusy.wusylibrary.view.moduleComponents.ModuleViewBean;

import dcdb.taianzw.com.login.bean.PersonBean;

import java.io.File;
import java.util.List;

public interface IMeModle extends IBaseMVPModle<ModuleViewBean>{
   void requestUpLoadImage(List<File> list);
    List<ModuleViewBean> getModuleViewData(PersonBean personBean);
}
