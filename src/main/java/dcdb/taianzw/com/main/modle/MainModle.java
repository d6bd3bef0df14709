/*
 * Model for the main screen: holds the tab list from MainDataUtil and checks the server for a
 * newer app version. upDataVer posts the local version code with the stored token. On a successful
 * reply it passes a newer AppVersion to MainHandler as a REQUEST_SUCCESS message, and that
 * handler, supplied by the presenter, is the only route back to the view.
 */
package dcdb.taianzw.com.main.modle;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;
import android.util.Log;

import cn.jmessage.support.google.gson.Gson;

import com.wusy.wusylibrary.util.OkHttpUtil;
import com.wusy.wusylibrary.util.SharedPreferencesUtil;
import com.wusy.wusylibrary.view.bottomSelect.BottomSelectBean;

import dcdb.taianzw.com.application.MyApplication;
import dcdb.taianzw.com.config.Constant;
import dcdb.taianzw.com.config.RequestUrl;
import dcdb.taianzw.com.login.bean.PersonBean;
import dcdb.taianzw.com.main.bean.AppVersion;
import dcdb.taianzw.com.main.presenter.MainHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class MainModle implements IMainModle {
    private List<BottomSelectBean> list;
    private MainDataUtil mainDataUtil;
    private MainHandler handler;
    private OkHttpUtil okHttpUtil;
    private RequestUrl requestUrl;

    public MainModle(Context mC, MainHandler handler) {
        this.handler=handler;
        // Uses the shared MainDataUtil, so tab data is built with whatever context first created
        // it.
        this.mainDataUtil = MainDataUtil.getInstance(mC);
        okHttpUtil = OkHttpUtil.getInstance();
        requestUrl = RequestUrl.getInstance();
    }

    @Override
    public List<BottomSelectBean> getList() {
        // Created lazily so callers get an empty list, not null, before getMainData runs.
        if (null == list) {
            list = new ArrayList<BottomSelectBean>();
        }
        return list;
    }

    @Override
    public void requestData(int index) {

    }

    @Override
    public List<BottomSelectBean> getMainData(PersonBean personBean) {
        // Replaces the cached list with the freshly built tabs, so getList returns them
        // afterwards.
        list=mainDataUtil.getBottomSelectData(personBean);
        return list;
    }

    /**
     * 网络请求升级
     */
    @Override
    public void upDataVer() {
       HashMap map=new HashMap<>();
       // The installed version code is sent as a string under the "code" key.
       map.put("code",String.valueOf(getlocalVersion()));
        // The request runs asynchronously, so this method returns before any reply arrives;
        // results come back only through the handler.
        okHttpUtil.asynPost(requestUrl.getUpdataURL(), (String) SharedPreferencesUtil.getInstance(MyApplication.getContextObject()).getData("token", ""), map, new OkHttpUtil.ResultCallBack() {
            @Override
            public void successListener(Call call, String json) {
                Gson gson=new Gson();
                Log.i("333333",json);
                // Parsed with Gson, so the reply's fields must match AppVersion.
                final AppVersion appVersion=gson.fromJson(json,AppVersion.class);
                // Only a strictly newer server version is reported. An equal or older one sends
                // nothing. MainHandler treats REQUEST_SUCCESS as an available update.
                if(appVersion.getVcode()>getlocalVersion()) {
                    Message msg = new Message();
                    msg.what = Constant.REQUEST_SUCCESS;
                    msg.obj = appVersion;
                    handler.sendMessage(msg);
                }


            }

            @Override
            public void failListener(Call call, IOException e) {

            }
        });

    }

    public int getlocalVersion(){
        int localversion=0;
        try {

            PackageManager manager = MyApplication.getContextObject().getPackageManager();

            PackageInfo info = manager.getPackageInfo(MyApplication.getContextObject().getPackageName(), PackageManager.GET_CONFIGURATIONS);

            // Taken from the installed package. If the lookup throws, 0 is returned, so any server
            // version above 0 counts as newer.
            localversion=info.versionCode;


        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localversion;
    }
}
