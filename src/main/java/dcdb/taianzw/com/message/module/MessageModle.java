/*
 * Fetches the message list over HTTP and reports the outcome through MessageHandler, which turns
 * it into view updates. requestData may first reset state, then issues an asynchronous GET with
 * the stored token and parses the reply with Gson. It then either stores the parsed news list and
 * sends REQUEST_SUCCESS, or sends REQUEST_ERROR with a text in obj; the handler reads the stored
 * list back through getList.
 */
package dcdb.taianzw.com.message.module;

import android.content.Context;
import android.os.Message;

import cn.jmessage.support.google.gson.Gson;

import com.wusy.wusylibrary.util.OkHttpUtil;
import com.wusy.wusylibrary.util.SharedPreferencesUtil;

import dcdb.taianzw.com.config.Constant;
import dcdb.taianzw.com.config.RequestUrl;
import dcdb.taianzw.com.message.bean.MessageBean;
import dcdb.taianzw.com.message.presenter.MessageHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Loads the message list and reports to MessageHandler: REQUEST_SUCCESS, or REQUEST_ERROR with
 * an error text in obj.
 */
public class MessageModle implements IMessageModle {

    /**
     * Receives every result of a request; set once in the constructor.
     */
    private MessageHandler handler;
    //存放消息列表数据
    private List<MessageBean.NewsListBean> list;
    private int pageIndex = 1;
    //这四个对象是请求网络时用到的
    private OkHttpUtil okHttpUtil;
    private RequestUrl requestUrl;
    private SharedPreferencesUtil sharedPreferencesUtil;
    private String token;

    @Override
    public List<MessageBean.NewsListBean> getList() {
        return list;
    }

    public MessageModle(Context context, MessageHandler handler) {
        this.handler = handler;
        okHttpUtil = OkHttpUtil.getInstance();
        requestUrl = RequestUrl.getInstance();
        sharedPreferencesUtil = SharedPreferencesUtil.getInstance(context);
        // The token is read once here, so a token stored later is not seen by this instance.
        token = (String) sharedPreferencesUtil.getData("token", "");
        list = new ArrayList<>();
    }

    @Override
    public void requestData(int actionType) {
        // A refresh (also the first load) resets the list and page index before the request.
        if (actionType == Constant.REFEASH_LIST) {
            list = new ArrayList<>();
            pageIndex = 1;
        }
        okHttpUtil.asynGet(requestUrl.getOneLevelMessageURL(), token, new OkHttpUtil.ResultCallBack() {
            @Override
            public void successListener(Call call, String response) {
                Gson mGson = new Gson();
                Message message = new Message();
                MessageBean messageBean = mGson.fromJson(response, MessageBean.class);
                // Code 0 is the only success case; any other code forwards the server's msg text
                // as the error.
                if (messageBean.getCode() == 0) {
                    // The field now points at the parsed list, and it is assigned before the
                    // message is sent so getList returns the new data when the handler runs.
                    list = messageBean.getNewsList();
                    handler.sendEmptyMessage(Constant.REQUEST_SUCCESS);
                } else {
                    message.what = Constant.REQUEST_ERROR;
                    message.obj = messageBean.getMsg();
                    handler.sendMessage(message);
                }
            }

            @Override
            public void failListener(Call call, IOException e) {
                // Network failures reach the view by the same REQUEST_ERROR path, with the
                // exception's localized message as the text.
                Message message = new Message();
                message.what = Constant.REQUEST_ERROR;
                message.obj = e.getLocalizedMessage();
                handler.sendMessage(message);
            }
        });
    }

}
