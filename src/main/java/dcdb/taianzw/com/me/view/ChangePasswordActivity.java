/*
 * Lets the user change their password through two requests, made one after the other. After local
 * checks on the new password, it posts the stored username to the login-key URL to fetch a salt.
 * It then hashes the old and new passwords with ShiroUtils.sha256 using that salt, and posts both
 * hashes with the token to the update-password URL. A loading dialog created in init is shown
 * before the first request and dismissed on every outcome of either request. Success shows a toast
 * and finishes the activity.
 */
package dcdb.taianzw.com.me.view;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.wusy.wusylibrary.base.BaseActivity;
import com.wusy.wusylibrary.util.LoadingViewUtil;
import com.wusy.wusylibrary.util.OkHttpUtil;
import com.wusy.wusylibrary.util.SharedPreferencesUtil;
import com.wusy.wusylibrary.view.TitleView;

import dcdb.taianzw.com.R;
import dcdb.taianzw.com.config.RequestUrl;
import dcdb.taianzw.com.util.ShiroUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
    private TitleView titleView;
    private EditText et_old;
    private EditText et_new;
    private EditText et_sure;
    private Button btn_sure;
    private OkHttpUtil okHttpUtil;
    private RequestUrl requestUrl;
    private SharedPreferencesUtil sharedPreferencesUtil;
    /**
     * Created once in init with a fixed message, then shown and dismissed through loadingViewUtil
     * by showLoadDialog and cancelLoadDialog.
     */
    private Dialog dialog;
    private LoadingViewUtil loadingViewUtil;

    @Override
    public void findView() {
        titleView = findViewById(R.id.titleview);
        et_old = findViewById(R.id.activity_oldpassword);
        et_new = findViewById(R.id.activity_newpassword);
        et_sure = findViewById(R.id.activity_surepassword);
        btn_sure = findViewById(R.id.activity_btn_sure);
    }

    @Override
    public void init() {
        titleView.setTitle("修改密码").showBackButton(true, this).build();
        btn_sure.setOnClickListener(this);
        okHttpUtil = OkHttpUtil.getInstance();
        requestUrl = RequestUrl.getInstance();
        sharedPreferencesUtil = SharedPreferencesUtil.getInstance(ChangePasswordActivity.this);
        loadingViewUtil = LoadingViewUtil.getInstance();
        dialog = loadingViewUtil.createLoadingDialog(ChangePasswordActivity.this, "密码修改中");
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_updatapassword;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_btn_sure:
                changePassword();
                break;
        }
    }

    /**
     * Checks run in this order: a new password that is blank after trimming, a mismatch with the
     * confirmation, then a length under 6. The first two clear both new-password fields, but the
     * length check keeps them. Example: "abc12" typed twice passes the first two checks and fails
     * the third.
     */
    private void changePassword() {
        final String str_old = et_old.getText().toString();
        final String str_new = et_new.getText().toString();
        String str_sure = et_sure.getText().toString();
        if (str_new.trim().isEmpty()) {
            showToast("密码不能为空");
            et_sure.setText("");
            et_new.setText("");
            return;
        }
        if (!str_new.equals(str_sure)) {
            showToast("两次密码输入不一致");
            et_sure.setText("");
            et_new.setText("");
            return;
        }
        // Length counts the untrimmed text, so spaces count too: " 12345" has length 6 and passes.
        if (str_new.length() < 6) {
            showToast("密码最少6位数");
            return;
        }
        showLoadDialog();
        // The same map is reused across both requests. It first carries only username to fetch the
        // salt, then oldPass and newPass are added, so the second request sends all three fields.
        final Map<String, String> params = new HashMap<>();
        String username = (String) SharedPreferencesUtil.getInstance(this).getData("username", "");
        params.put("username", username);
        // The salt request goes out without the token, while the update request that follows
        // carries it.
        okHttpUtil.asynPost(requestUrl.getLoginKeyUrl(), params, new OkHttpUtil.ResultCallBack() {
            @Override
            public void successListener(Call call, String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("code") == 0) {
                        // Both passwords are hashed with the salt the server returned for this
                        // username, and only the hashes are put into the request.
                        String salt = jsonObject.getString("salt");
                        String old = ShiroUtils.sha256(str_old, salt);
                        String news = ShiroUtils.sha256(str_new, salt);
                        params.put("oldPass", old);
                        params.put("newPass", news);
                        okHttpUtil.asynPost(requestUrl.getUpdatePasswordURL(), ChangePasswordActivity.this, (String) sharedPreferencesUtil.getData("token", ""), params, new OkHttpUtil.ResultCallBack() {
                            @Override
                            public void successListener(Call call, String result) {
                                try {
                                    JSONObject jsonobject = new JSONObject(result);
                                    int code = jsonobject.getInt("code");
                                    String msg = jsonobject.getString("msg");
                                    // Code 0 means the password changed. Any other code shows the
                                    // server's msg and keeps the screen open for another try. The
                                    // dialog is dismissed after either branch, and also when the
                                    // reply lacks a code or msg field or is not JSON.
                                    if (code == 0) {
                                        showToast("密码修改成功");
                                        finish();
                                    } else {
                                        showToast(msg);
                                    }
                                    cancelLoadDialog();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    cancelLoadDialog();
                                }
                            }

                            @Override
                            public void failListener(Call call, IOException e) {
                                cancelLoadDialog();
                                showToast("密码修改失败---" + e.getLocalizedMessage());
                            }
                        });
                    } else {
                        // A nonzero code from the salt request shows its msg, and the password
                        // update is never sent.
                        showToast("参数构建错误---" + jsonObject.getString("msg"));
                        cancelLoadDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    cancelLoadDialog();
                    showToast("参数构建错误");
                }
            }

            @Override
            public void failListener(Call call, IOException e) {
                cancelLoadDialog();
                showToast("密码修改失败---" + e.getLocalizedMessage());
            }
        });
    }

    private void showLoadDialog() {
        loadingViewUtil.showDialog(dialog);
    }

    private void cancelLoadDialog() {
        loadingViewUtil.dismissDialog(dialog);
    }

}
