/*
 * Registration screen with a phone-number field and a button that requests a verification code.
 * Tapping the code label checks the phone field, starts a 60-second countdown on the label and
 * calls getCode; the confirm button calls register. Both methods post to the register URL built
 * from the stored token, passing this Activity and the token to the HTTP helper, then log and
 * parse the reply. No reply changes the screen.
 */
package dcdb.taianzw.com.login.view;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.wusy.wusylibrary.base.BaseActivity;
import com.wusy.wusylibrary.util.OkHttpUtil;
import com.wusy.wusylibrary.util.SharedPreferencesUtil;
import com.wusy.wusylibrary.view.TitleView;

import dcdb.taianzw.com.R;
import dcdb.taianzw.com.application.MyApplication;
import dcdb.taianzw.com.config.RequestUrl;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements  View.OnClickListener {

    private TitleView titleView;
    private EditText ed_ip;
    private EditText ed_port;
    private Button btn_ok;
    /**
     * ymip and ymdk are looked up but not changed here; tv_code shows either 点击获取 or the remaining
     * seconds.
     */
    TextView ymip,ymdk,tv_code;

    @Override
    public int getContentViewId() {
        return R.layout.activity_register;
    }
    @Override
    public void findView() {
        titleView= findViewById(R.id.titleview);
        ed_ip= findViewById(R.id.ed_ip);
        ed_port= findViewById(R.id.ed_port);
        btn_ok= findViewById(R.id.btn_updateserver);
        ymip = findViewById(R.id.ymip);
        ymdk =findViewById(R.id.ymdk);
        tv_code =findViewById(R.id.tv_code);
        // The code label's click listener is set here, while the confirm button's is set in init.
        tv_code.setOnClickListener(this);
    }

    @Override
    public void init() {
        // Sets the title and a back button that uses this Activity.
        titleView.setTitle("注册页面").showBackButton(true,this).build();
        btn_ok.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_updateserver:
                register();
                break;
            case R.id.tv_code:
                showToast("获取验证码");
                // An empty phone field stops the request after the toast; ed_ip holds the phone
                // number on this screen.
                if(ed_ip.getText().toString().equals("")){
                  showToast("请输入手机号");
                    return;
                }
                // The label only reads 点击获取 when no countdown is running, so repeated taps during
                // the countdown neither start a second timer nor send another request.
                if(tv_code.getText().equals("点击获取")){
                    // 60000 ms in total with a tick every 1000 ms; onFinish puts back the 点击获取
                    // text that opens the gate above.
                    new CountDownTimer(60000, 1000) {
                        public void onTick(long millisUntilFinished) {
                            // Integer division gives whole seconds: with 42,500 ms left, 42500 /
                            // 1000 = 42, shown as 42秒.
                            tv_code.setText(millisUntilFinished / 1000 + "秒");
                        }
                        public void onFinish() {
                            tv_code.setText("点击获取");
                        }
                    }.start();
                     // The request starts right after the timer, so the countdown runs whether or
                     // not the request succeeds.
                     getCode();
                }
                break;
        }
    }

    /**
     * Sends a one-entry form with key "1" and an empty value; the token default "" is used when
     * none is stored.
     */
    public void register(){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("1","");
        // The same stored token is read twice, once for the URL and once as a separate argument to
        // asynPost.
        OkHttpUtil.getInstance().asynPost(RequestUrl.getInstance().getRegister((String) SharedPreferencesUtil.getInstance(MyApplication.getContextObject()).getData("token","")), this, (String) SharedPreferencesUtil.getInstance(MyApplication.getContextObject()).getData("token",""), map, new OkHttpUtil.ResultCallBack() {
            @Override
            public void successListener(Call call, String response) {
                Log.i("333333",response);
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    // Non-JSON replies or a missing code field throw; the catch only prints the
                    // stack trace.
                    jsonObject.getInt("code");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void failListener(Call call, IOException e) {

            }
        });
    }

    /**
     * Sends the same request as register, differing only in the log tag used for the reply.
     */
    public void getCode(){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("1","");
        OkHttpUtil.getInstance().asynPost(RequestUrl.getInstance().getRegister((String) SharedPreferencesUtil.getInstance(MyApplication.getContextObject()).getData("token","")), this, (String) SharedPreferencesUtil.getInstance(MyApplication.getContextObject()).getData("token",""), map, new OkHttpUtil.ResultCallBack() {
            @Override
            public void successListener(Call call, String response) {
                Log.i("333333code",response);
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    jsonObject.getInt("code");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void failListener(Call call, IOException e) {

            }
        });
    }





}
