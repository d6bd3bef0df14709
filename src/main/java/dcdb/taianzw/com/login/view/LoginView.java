/*
 * Login screen Activity: collects a username and password, starts the login through
 * LoginPresenter, and opens the register or server-settings screens. On start it restores the
 * saved username and save-password flag and may log in automatically through directLogin. The
 * presenter and LoginHandler call back into it to show progress, clear the password, save login
 * data and move to MainView. Stored values live in SharedPreferencesUtil under the keys username,
 * password and isSavePwd.
 */
package dcdb.taianzw.com.login.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.wusy.wusylibrary.base.BaseMVPActivity;
import com.wusy.wusylibrary.util.LoadingViewUtil;
import com.wusy.wusylibrary.util.SharedPreferencesUtil;

import dcdb.taianzw.com.R;
import dcdb.taianzw.com.application.MyApplication;
import dcdb.taianzw.com.login.bean.PersonBean;
import dcdb.taianzw.com.login.presenter.LoginPresenter;
import dcdb.taianzw.com.main.view.MainView;
import dcdb.taianzw.com.util.MTAUtil;

import java.util.HashMap;
import java.util.Properties;

public class LoginView extends BaseMVPActivity<ILoginView, LoginPresenter> implements ILoginView, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private EditText ed_username;//用户号码
    private EditText ed_password;//用户密码
    private Button btn_login;//登录按钮
    private TextView tv_updateserver;//服务器配置
    /**
     * Its checked state is persisted right away under isSavePwd and decides whether saveLoginInfo
     * stores the password.
     */
    private CheckBox cb_isSavePwd;
    private LoadingViewUtil loadingViewUtil;
    /**
     * A single loading dialog, created in init and reused for every showProgress and closeProgress
     * call.
     */
    private Dialog dialog;
    private TextView tv_register;


    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public void findView() {
        ed_username = findViewById(R.id.activity_login_username);
        ed_password = findViewById(R.id.activity_login_password);
        btn_login = findViewById(R.id.activity_login_btn);
        tv_updateserver = findViewById(R.id.activity_login_config);
        cb_isSavePwd = findViewById(R.id.activity_login_isSavePsd);
        tv_register =findViewById(R.id.tv_register);

    }

    @Override
    public int getContentViewId() {
        return R.layout.xactivity_login;
    }

    @Override
    public Context getmContext() {
        return this;
    }

    @Override
    public void init() {

        MyApplication.startMTA();
        btn_login.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        loadingViewUtil=LoadingViewUtil.getInstance();
        tv_updateserver.setOnClickListener(this);
        dialog=loadingViewUtil.createLoadingDialog(this, "登录中");
        // Restores the last username; the default "" leaves the field empty on first launch.
        ed_username.setText((String) SharedPreferencesUtil.getInstance(this).getData("username",""));
        cb_isSavePwd.setChecked((Boolean) SharedPreferencesUtil.getInstance(this).getData("isSavePwd",false));
        // The listener is attached after setChecked, so restoring the saved value does not write
        // it back.
        cb_isSavePwd.setOnCheckedChangeListener(this);
        // Runs last so the views, dialog and listeners are ready before a login can start.
        directLogin();
    }

    @Override
    public void showProgress() {
        loadingViewUtil.showDialog(dialog);
    }
    @Override
    public void closeProgress() {
        loadingViewUtil.dismissDialog(dialog);
    }

    @Override
    public void showList(BaseAdapter adapter) {

    }

    @Override
    public void showList(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {

    }

    @Override
    public void onClick(View v) {
        Intent intent ;
        switch (v.getId()){
            //登录按钮
            case R.id.activity_login_btn:
                String username = ed_username.getText().toString();
                String password = ed_password.getText().toString();
                // Blank fields stop here with a toast and no request; whitespace-only input still
                // passes these checks.
                if (username.equals("")){
                    showToast("请输入您的用户名");
                    return;
                }
                if (password.equals("")){
                    showToast("请输入您的密码");
                    return;
                }
                // The keys username and password are what LoginModle reads and sends; the model
                // later replaces the password value in this map with its hash.
                HashMap<String,String> map=new HashMap<>();
                map.put("username",username);
                map.put("password",password);
                getmPresenter().login(map);

                // Records a login click event for analytics with a fixed username property,
                // separate from the actual login.
                Properties p = new Properties();
                p.setProperty("username", "测试人员");
                MTAUtil.getInstance().MATClickStatistics(this,"login",p);
                break;
            case R.id.tv_register:
                intent=new Intent(this,RegisterActivity.class);
                startActivity(intent);
                break;
    //服务器配置
            case R.id.activity_login_config:
                intent =new Intent(this, UpdateServerActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 跳转到主页面
     */
    @Override
    public void toMain(PersonBean personBean) {
        Intent intent=new Intent(this,MainView.class);
        Bundle bundle=new Bundle();
        bundle.putParcelable("PersonBean",personBean);
        intent.putExtras(bundle);
        startActivity(intent);

        // Finishing removes the login screen, so going back from MainView does not return here.
        this.finish();
    }
    /**
     * 清除密码
     */
    @Override
    public void clearPassword() {
        // Only the on-screen field is emptied; the stored password preference is left as it is.
        if (ed_password!=null)
            ed_password.setText("");
    }

    @Override
    public void saveLoginInfo() {
        SharedPreferencesUtil.getInstance(this).saveData("username",ed_username.getText().toString());
        // Stores the typed password only while the checkbox is checked, otherwise an empty string;
        // since directLogin needs a non-empty password, unchecking stops future automatic logins.
        SharedPreferencesUtil.getInstance(this).saveData("password",cb_isSavePwd.isChecked()?ed_password.getText().toString():"");
    }

    @Override
    public void directLogin() {
        String password= (String) SharedPreferencesUtil.getInstance(this).getData("password","");
        String username= (String) SharedPreferencesUtil.getInstance(this).getData("username","");
        // All three conditions must hold: saved username non-empty, saved password non-empty, and
        // isSavePwd true. For example, a saved username with an empty password skips the automatic
        // login.
        if (!username.equals("")&&!password.equals("")&&(Boolean)SharedPreferencesUtil.getInstance(this).getData("isSavePwd",false)){
            // Fills the field so a later successful login's saveLoginInfo writes the same password
            // back.
            ed_password.setText(password);
            HashMap<String,String> map=new HashMap<>();
            map.put("username",username);
            map.put("password",password);
            getmPresenter().login(map);

            Properties p = new Properties();
            p.setProperty("username", "测试人员");
            MTAUtil.getInstance().MATClickStatistics(this,"login",p);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the dialog when the screen leaves the foreground, so it is not left showing over
        // other screens.
        if(dialog!=null){
            loadingViewUtil.dismissDialog(dialog);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the reference; onPause's null check covers this state.
        dialog=null;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Saved the moment the box changes, independent of whether a login succeeds.
        SharedPreferencesUtil.getInstance(this).saveData("isSavePwd",isChecked);
    }
}
