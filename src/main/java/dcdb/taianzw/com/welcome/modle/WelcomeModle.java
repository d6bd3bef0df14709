package dcdb.taianzw.com.welcome.modle;

import android.os.Message;
import android.util.Log;

import cn.jmessage.support.google.gson.Gson;

import com.wusy.wusylibrary.util.OkHttpUtil;
import com.wusy.wusylibrary.util.SharedPreferencesUtil;

import dcdb.taianzw.com.application.MyApplication;
import dcdb.taianzw.com.config.Constant;
import dcdb.taianzw.com.config.RequestUrl;
import dcdb.taianzw.com.welcome.bean.WelcomeBean;
import dcdb.taianzw.com.welcome.presenter.WelcomeHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Model for the welcome screen. Success is posted as REQUEST_SUCCESS with the WelcomeBean; a
 * nonzero code or a failed request is posted as REQUEST_ERROR with an error string.
 */
public class WelcomeModle implements IWelcomeModle {

    private OkHttpUtil okHttpUtil;
    private RequestUrl requestUrl;
    private WelcomeHandler handler;
    private SharedPreferencesUtil sharedPreferencesUtil;

    public WelcomeModle(WelcomeHandler handler){
        this.handler=handler;
        okHttpUtil=OkHttpUtil.getInstance();
        requestUrl=RequestUrl.getInstance();
        sharedPreferencesUtil= SharedPreferencesUtil.getInstance(MyApplication.getContextObject());
    }


    @Override
    public List<WelcomeBean> getList() {
        return null;
    }

    @Override
    public void requestData(int currentPage) {

    }

    @Override
    public void requestPicData() {
        Map<String, String> map = new HashMap<>();
        // Falls back to an empty token when none is saved, so the request is still sent.
        map.put("token", (String) sharedPreferencesUtil.getData("token", ""));
        okHttpUtil.asynPost(requestUrl.getWelcomePicURL(), map, new OkHttpUtil.ResultCallBack() {
            @Override
            public void successListener(Call call, String result) {
                Gson gson = new Gson();
                Log.i("11111",result);
                WelcomeBean welcomeBean = gson.fromJson(result, WelcomeBean.class);
                // Only code 0 counts as success; any other code becomes a REQUEST_ERROR message.
                if (welcomeBean.getCode() == 0) {
                    Message message=new Message();
                    message.what=Constant.REQUEST_SUCCESS;
                    message.obj=welcomeBean;
                    handler.sendMessage(message);
                } else {
                    sendErrorHandler("登录名不能为空",welcomeBean.getMsg());
                }
            }

            @Override
            public void failListener(Call call, IOException e) {
                sendErrorHandler("", e.getLocalizedMessage());
            }
        });
    }

    /**
     * Posts REQUEST_ERROR with both strings joined into one obj, prefix first, then the server msg.
     */
    private void sendErrorHandler(String prefix, String msg) {
        Message message=new Message();
        message.obj=prefix+msg;
        message.what=Constant.REQUEST_ERROR;
        handler.sendMessage(message);
    }
}
