/*
 * Performs a two-step login over HTTP and reports the result to LoginHandler as Android Messages
 * rather than returning it. requestLogin first posts the form map to fetch a salt, hashes the
 * password with that salt, then posts the same map to the login endpoint. Each handled outcome
 * ends in one message whose what is REQUEST_SUCCESS (with the PersonBean in obj) or REQUEST_ERROR
 * (with a String in obj). The handler given to the constructor is the only way results get back to
 * the presenter.
 */
package dcdb.taianzw.com.login.modle;

import android.os.Message;
import android.util.Log;

import cn.jmessage.support.google.gson.Gson;

import com.wusy.wusylibrary.util.OkHttpUtil;

import dcdb.taianzw.com.config.Constant;
import dcdb.taianzw.com.config.RequestUrl;
import dcdb.taianzw.com.login.bean.PersonBean;
import dcdb.taianzw.com.login.presenter.LoginHandler;
import dcdb.taianzw.com.util.ShiroUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginModle implements ILoginModle {
    private RequestUrl requestUrl;
    private OkHttpUtil okHttpUtil;
    /**
     * Created on the first getList call and then reused, so repeated calls return the same list
     * instance.
     */
    private List<PersonBean> list;
    private LoginHandler handler;

    /**
     * The handler must be non-null, because every success and error path ends in
     * handler.sendMessage.
     */
    public LoginModle(LoginHandler handler) {
        this.handler = handler;
        okHttpUtil = OkHttpUtil.getInstance();
    }
    @Override
    public void requestData(final int requestCode) {
    }
    @Override
    public List<PersonBean> getList() {
        if (list == null) {
            list = new ArrayList<PersonBean>();
        }
        return list;
    }
    @Override
    public void requestLogin(final HashMap<String, String> maps) {
        // The RequestUrl instance is fetched on each login, and the nested callback keeps using
        // this field to get the second URL.
        requestUrl = RequestUrl.getInstance();
        Log.i("222222", requestUrl.getLoginKeyUrl());
        // First request: posts the raw form map and expects a JSON reply with an integer code and,
        // when code is 0, a salt string.
        okHttpUtil.asynPost(requestUrl.getLoginKeyUrl(), maps, new OkHttpUtil.ResultCallBack() {
            @Override
            public void successListener(Call call, String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    Log.i("222222", response);
                    // Only code 0 carries a salt. A missing code field throws JSONException, which
                    // is reported as the generic 登录失败 error.
                    if (object.getInt("code") == 0) {
                        String key = object.getString("salt");
                        //进行sha256加密
                        String ciphertextString = ShiroUtils.sha256(maps.get("password"), key);
                        maps.put("password", ciphertextString);
                        // Second request: sends the same map, so the username and any other keys
                        // go along with the hashed password.
                        okHttpUtil.asynPost(requestUrl.getLoginUrl(), maps, new OkHttpUtil.ResultCallBack() {
                            @Override
                            public void successListener(Call call, String response) {
                                try {
                                    PersonBean bean = new Gson().fromJson(response, PersonBean.class);
                                    if (bean.getCode() == 0) {
                                        // Only userType "1" may log in; any other value becomes
                                        // the 没有登录权限 error. A null userType throws
                                        // NullPointerException, which the RuntimeException catch
                                        // below turns into 登录失败.
                                        if (bean.getUserType().equals("1")) {
                                            Message message = new Message();
                                            message.what = Constant.REQUEST_SUCCESS;
                                            message.obj = bean;
                                            handler.sendMessage(message);
                                        } else {
                                            sendErrorHandler("", "没有登录权限");
                                        }
                                    } else {
                                        sendErrorHandler("", bean.getMsg());
                                    }
                                } catch (RuntimeException e) {//空的、不是JSON的或缺少字段的回复
                                    e.printStackTrace();
                                    sendErrorHandler("", "登录失败");
                                }
                            }
                            @Override
                            public void failListener(Call call, IOException e) {
                                sendErrorHandler("", "登录失败");
                            }
                        });
                    } else {//key获取失败
                        // For a non-zero code the server's msg text is shown to the user as is; if
                        // msg is missing, getString throws JSONException and the generic error is
                        // sent instead.
                        sendErrorHandler("", object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendErrorHandler("", "登录失败");
                }
            }
            @Override
            public void failListener(Call call, IOException e) {
                sendErrorHandler("", "登录失败");
            }
        });
    }
    /**
     * Builds obj as prefix + msg. Every caller here passes an empty prefix, so for example ("",
     * "登录失败") yields exactly "登录失败", which LoginHandler casts back to String.
     */
    private void sendErrorHandler(String prefix, String msg) {
        Message message = new Message();
        message.obj = prefix + msg;
        message.what = Constant.REQUEST_ERROR;
        handler.sendMessage(message);
    }
}
