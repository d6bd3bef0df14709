/*
 * Implements the model for this module. The avatar upload goes through OkHttpUtil with the stored
 * login token, and failures are reported by toast. The menu data comes from the shared MeDataUtil
 * and is cached here after the first call.
 */
package dcdb.taianzw.com.me.module;

import android.widget.Toast;

import com.wusy.wusylibrary.util.OkHttpUtil;
import com.wusy.wusylibrary.util.SharedPreferencesUtil;
import com.wusy.wusylibrary.view.moduleComponents.ModuleViewBean;

import dcdb.taianzw.com.application.MyApplication;
import dcdb.taianzw.com.config.RequestUrl;
import dcdb.taianzw.com.login.bean.PersonBean;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MeModle implements IMeModle {
    private MeDataUtil meDataUtil;
    private OkHttpUtil okHttpUtil;
    private RequestUrl requestUrl;
    private SharedPreferencesUtil sharedPreferencesUtil;

    /**
     * All four helpers are shared singletons fetched once, when the model is constructed.
     */
    public MeModle() {
        meDataUtil = MeDataUtil.getInstance();
        okHttpUtil = OkHttpUtil.getInstance();
        requestUrl = RequestUrl.getInstance();
        sharedPreferencesUtil = SharedPreferencesUtil.getInstance(MyApplication.getContextObject());
    }

    @Override
    public void requestData(int flag) {

    }

    /**
     * 头像上传
     * @param fileList
     */
    @Override
    public void requestUpLoadImage(List<File> fileList) {
        Map<String, String> params = new HashMap<>();
        // The token defaults to an empty string when none is stored and is sent as a form field
        // named token alongside the files.
        String token = (String) sharedPreferencesUtil.getData("token", "");
        params.put("token", token);
        // A refused or failed upload is told to the user; a stored one needs no word.
        okHttpUtil.upLoadFile(requestUrl.getHeadIconUploadURL(), fileList, params, new OkHttpUtil.ResultCallBack() {
            @Override
            public void successListener(Call call, String r) {
                try {
                    JSONObject object = new JSONObject(r);
                    // Any code other than 0 counts as a refusal and its msg is shown; for example,
                    // {"code":1,"msg":"x"} toasts the failure text followed by ---x. A reply that
                    // is not JSON or that lacks code falls into the catch.
                    if (object.getInt("code") != 0) {
                        showToast("头像上传失败---" + object.getString("msg"));
                    }
                } catch (JSONException e) {
                    showToast("头像上传失败");
                }
            }

            @Override
            public void failListener(Call call, IOException e) {
                showToast("头像上传失败---" + e.getLocalizedMessage());
            }
        });
    }

    private void showToast(String msg) {
        // Uses the application context, so the toast holds no reference to an activity.
        Toast.makeText(MyApplication.getContextObject(), msg, Toast.LENGTH_SHORT).show();
    }

    private List<ModuleViewBean> list;

    @Override
    public List<ModuleViewBean> getModuleViewData(PersonBean personBean) {
        // Cached on the first call. Because MeDataUtil also caches its list, every MeModle returns
        // the same list instance.
        if (list == null) {
            list = meDataUtil.getData(personBean);
        }
        return list;
    }

    @Override
    public List<ModuleViewBean> getList() {
        return null;
    }
}
