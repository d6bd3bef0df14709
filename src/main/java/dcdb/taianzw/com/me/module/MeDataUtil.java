/*
 * Lazily creates one shared instance that builds, once, two menu entries for changing the password
 * and for the about page. Each entry opens its activity and records a click statistic when
 * ButtonUtils.noFastDoubleClick() allows it.
 */
package dcdb.taianzw.com.me.module;

import com.wusy.wusylibrary.util.ButtonUtils;
import com.wusy.wusylibrary.view.moduleComponents.ModuleViewAdapter;
import com.wusy.wusylibrary.view.moduleComponents.ModuleViewBean;

import dcdb.taianzw.com.R;
import dcdb.taianzw.com.application.MyApplication;
import dcdb.taianzw.com.login.bean.PersonBean;
import dcdb.taianzw.com.me.view.AboutActivity;
import dcdb.taianzw.com.me.view.ChangePasswordActivity;
import dcdb.taianzw.com.util.MTAUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class MeDataUtil {
    private static MeDataUtil meDataUtil;

    /**
     * synchronized, so concurrent first calls cannot create two instances.
     */
    public static synchronized MeDataUtil getInstance() {
        if (meDataUtil == null) {
            meDataUtil = new MeDataUtil();
        }
        return meDataUtil;
    }

    private MeDataUtil() {

    }

    private List<ModuleViewBean> list;

    public List<ModuleViewBean> getData(PersonBean personBean) {
        // The list is built on the first call only; later calls return that same list whatever
        // personBean they pass.
        if (list == null) {
            list = new ArrayList<>();
            list.add(new ModuleViewBean(R.mipmap.me_icon_changepassword, "修改密码", "", ChangePasswordActivity.class, null, new ModuleViewAdapter.OnModuleViewItemClickListener() {
                @Override
                public void itemClick() {
                    // The statistic is recorded only when noFastDoubleClick() returns true; the
                    // event key is "changePassword" with empty properties.
                    if (ButtonUtils.noFastDoubleClick()) {
                        MTAUtil.getInstance().MATClickStatistics(MyApplication.getContextObject(), "changePassword", new Properties());
                    }
                }
            }));
            list.add(new ModuleViewBean(R.mipmap.me_icon_about, "关于我们", "", AboutActivity.class, null, new ModuleViewAdapter.OnModuleViewItemClickListener() {
                @Override
                public void itemClick() {
                    if (ButtonUtils.noFastDoubleClick()) {
                        MTAUtil.getInstance().MATClickStatistics(MyApplication.getContextObject(), "about", new Properties());
                    }
                }
            }));

        }
        return list;
    }
}
