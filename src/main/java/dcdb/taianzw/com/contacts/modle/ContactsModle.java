/*
 * Contact model that fetches the contact hierarchy over HTTP with the saved token. It parses each
 * response with Gson into a field and reports the outcome to the Handler as REQUEST_SUCCESS or
 * REQUEST_ERROR. Callers read the result through the getters after the success message arrives. A
 * second-level request returns either second-level or third-level data, depending on the
 * response's "type" field. The success message carries that type so the receiver knows which
 * getter to call.
 */
package dcdb.taianzw.com.contacts.modle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jmessage.support.google.gson.Gson;

import com.wusy.wusylibrary.util.OkHttpUtil;
import com.wusy.wusylibrary.util.SharedPreferencesUtil;

import dcdb.taianzw.com.config.Constant;
import dcdb.taianzw.com.config.RequestUrl;
import dcdb.taianzw.com.contacts.bean.ContactsOneLevelBean;
import dcdb.taianzw.com.contacts.bean.ContactsTowLevelBean;
import dcdb.taianzw.com.contacts.bean.ContactsTrdLevelBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactsModle implements IContactsModle {

    private List<ContactsOneLevelBean.ContactsOneLevelListBean> list;
    private List<ContactsTowLevelBean.ListBean> secondBeanList;
    private List<ContactsTrdLevelBean.ListBean> thirdBeanList;
    private ContactsDataUtil contactsDataUtil;
    /**
     * Every request reports its result here. The Handler's looper decides which thread the caller
     * sees the message on.
     */
    private Handler handler;
    private OkHttpUtil okHttpUtil;
    private SharedPreferencesUtil sharedPreferencesUtil;
    private RequestUrl requestUrl;
    private String token = "";


    /**
     * The token is read once here, so a token saved later is not used by this instance. Getting
     * RequestUrl also refreshes the shared base URL.
     */
    public ContactsModle(Context context, Handler handler) {
        contactsDataUtil = ContactsDataUtil.getInstance();
        this.handler = handler;
        okHttpUtil = OkHttpUtil.getInstance();
        sharedPreferencesUtil = SharedPreferencesUtil.getInstance(context);
        token = (String) sharedPreferencesUtil.getData("token", "");
        requestUrl = RequestUrl.getInstance();
    }


    @Override
    public List<ContactsOneLevelBean.ContactsOneLevelListBean> getList() {
        // Returns an empty list until a response arrives. A response replaces the list object
        // rather than filling it.
        if (list == null) {
            list = new ArrayList<>();
        }

        return list;
    }

    @Override
    public void requestData(int position) {
        // position is ignored, and the first-level URL takes no parameters.
        okHttpUtil.asynGet(requestUrl.getOneLevelContactsURL(), token, new OkHttpUtil.ResultCallBack() {
            @Override
            public void successListener(Call call, String str) {
                Gson gson = new Gson();
                ContactsOneLevelBean bean = gson.fromJson(str, ContactsOneLevelBean.class);
                // The list is assigned before the code is checked, so an error response also
                // replaces the list. If the JSON has no list, Gson leaves it null, and getList
                // then creates a fresh empty one.
                list = bean.getList();
                if (bean.getCode() == 0) {
                    handler.sendEmptyMessage(Constant.REQUEST_SUCCESS);
                } else {
                    handler.sendEmptyMessage(Constant.REQUEST_ERROR);
                }
            }

            @Override
            public void failListener(Call call, IOException e) {
                // On a network failure the IOException travels in obj with REQUEST_ERROR. A bad
                // response code sends REQUEST_ERROR with no obj.
                Message message =new Message();
                message.obj=e;
                message.what=Constant.REQUEST_ERROR;
                handler.sendMessage(message);
            }
        });


    }

    @Override
    public List<ContactsTowLevelBean.ListBean> getSecondList() {
        if (secondBeanList == null) {
            secondBeanList = new ArrayList<>();
        }
        return secondBeanList;
    }

    @Override
    public void requestSecondData(int position) {

        // position is sent as the id query parameter of the phone list request.
        okHttpUtil.asynGet(requestUrl.getTowLevelContactsUrl(position), token, new OkHttpUtil.ResultCallBack() {
            @Override
            public void successListener(Call call, String str) {
                try {
                    JSONObject obj = new JSONObject(str);
                    // getString throws when "type" is missing, which lands in the catch and is
                    // reported as REQUEST_ERROR.
                    String type = obj.getString("type");
                    Message message =new Message();
                    // The type string rides in obj on success, so "1" tells the receiver to read
                    // getSecondList and any other value to read getThirdList.
                    message.obj=type;
                    if (type.equals("1")) {
                        Gson gson = new Gson();
                        ContactsTowLevelBean bean = gson.fromJson(str, ContactsTowLevelBean.class);
                        secondBeanList = bean.getList();
                        if (bean.getCode() == 0) {
                            message.what=Constant.REQUEST_SUCCESS;
                            handler.sendMessage(message);
                        } else {
                            // The error message is sent without obj, so the receiver gets no type.
                            handler.sendEmptyMessage(Constant.REQUEST_ERROR);
                        }
                    } else {
                        Gson gson = new Gson();
                        ContactsTrdLevelBean bean = gson.fromJson(str, ContactsTrdLevelBean.class);
                        thirdBeanList = bean.getList();
                        if (bean.getCode() == 0) {
                            message.what=Constant.REQUEST_SUCCESS;
                            handler.sendMessage(message);
                        } else {
                            handler.sendEmptyMessage(Constant.REQUEST_ERROR);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(Constant.REQUEST_ERROR);
                }
            }

            @Override
            public void failListener(Call call, IOException e) {
                Message message =new Message();
                message.obj=e;
                message.what=Constant.REQUEST_ERROR;
                handler.sendMessage(message);
            }
        });

    }

    @Override
    public List<ContactsTrdLevelBean.ListBean> getThirdList() {
        // Like the other getters, this turns an unset or null-parsed list into an empty one, so
        // the caller never receives null.
        if (thirdBeanList == null) {
            thirdBeanList = new ArrayList<>();
        }

        return thirdBeanList;
    }

}
