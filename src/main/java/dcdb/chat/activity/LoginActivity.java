/*
 * Reads the chat account name and password saved under jgUserName and jgPassword and passes them
 * to JMessageClient.login. On success it replaces itself with the chat MainActivity; on failure it
 * stays open and shows the message. Setup follows the BaseActivity order: getContentViewId gives
 * the layout, findView binds the title and status text, and init starts the sign-in.
 */
package dcdb.chat.activity;

import android.content.Intent;
import android.widget.TextView;

import com.wusy.wusylibrary.base.BaseActivity;
import com.wusy.wusylibrary.util.SharedPreferencesUtil;
import com.wusy.wusylibrary.view.TitleView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.BasicCallback;
import dcdb.taianzw.com.R;

/**
 * 聊天登录: signs in to the chat service with the chat account saved at the app's login, then
 * opens the chat screen; a refused sign-in shows the service's message.
 */
public class LoginActivity extends BaseActivity {

    private TitleView titleView;
    private TextView tv_chat_login;

    @Override
    public int getContentViewId() {
        return R.layout.chat_login;
    }

    @Override
    public void findView() {
        titleView = findViewById(R.id.titleview);
        tv_chat_login = findViewById(R.id.tv_chat_login);
    }

    @Override
    public void init() {
        titleView.setTitle("聊天登录").showBackButton(true, this).build();
        SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance(this);
        // Missing keys fall back to empty strings, so a login attempt is always made.
        String userName = (String) sharedPreferencesUtil.getData("jgUserName", "");
        String password = (String) sharedPreferencesUtil.getData("jgPassword", "");
        tv_chat_login.setText("正在登录聊天...");
        JMessageClient.login(userName, password, new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                // A response code of 0 means success; calling finish after starting MainActivity
                // keeps this screen off the back stack.
                if (responseCode == 0) {
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    finish();
                } else {
                    showLogError("聊天登录失败:" + responseCode + " " + responseMessage);
                    tv_chat_login.setText(responseMessage);
                    showToast(responseMessage);
                }
            }
        });
    }
}
