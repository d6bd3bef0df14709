/*
 * Screen for editing the server address and port and an xndym option, all stored in
 * SharedPreferencesUtil. init loads the saved ip and port, falling back to built-in defaults, and
 * sets the checkbox from the xndym key. The checkbox writes its state right away, while address
 * and port are written only when the confirm button is pressed. The screen then always closes,
 * saved or not.
 */
package dcdb.taianzw.com.login.view;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.wusy.wusylibrary.base.BaseActivity;
import com.wusy.wusylibrary.util.SharedPreferencesUtil;
import com.wusy.wusylibrary.view.TitleView;

import dcdb.taianzw.com.R;

public class UpdateServerActivity extends BaseActivity implements View.OnClickListener {

    private TitleView titleView;
    private EditText ed_ip;
    private EditText ed_port;
    private Button btn_ok;
    TextView ymip,ymdk;
    private SharedPreferencesUtil sharedPreferencesUtil;
    private CheckBox cb_isrmUrl;


    @Override
    public int getContentViewId() {
        return R.layout.activity_updateserver;
    }
    @Override
    public void findView() {
        titleView= findViewById(R.id.titleview);
        ed_ip= findViewById(R.id.ed_ip);
        ed_port= findViewById(R.id.ed_port);
        btn_ok= findViewById(R.id.btn_updateserver);
        cb_isrmUrl= findViewById(R.id.cb_isrmUrl);
        ymip = findViewById(R.id.ymip);
        ymdk =findViewById(R.id.ymdk);
        ymip.setText("域名地址:203.0.113.11");
        ymdk.setText("域名端口:9701");
    }
    @Override
    public void init() {
        titleView.setTitle("服务配置").showBackButton(true,this).build();
        sharedPreferencesUtil= SharedPreferencesUtil.getInstance(this);
        // The defaults apply only until the user first saves a value under ip or port.
        String ip= (String) sharedPreferencesUtil.getData("ip","203.0.113.202");
        String port= (String) sharedPreferencesUtil.getData("port","9701");
        ed_ip.setText(ip);
        ed_port.setText(port+"");
        btn_ok.setOnClickListener(this);
        // Checked only when the stored value is exactly the string xndym; the default "" and any
        // other value leave it unchecked.
        if(sharedPreferencesUtil.getData("xndym","").equals("xndym")){
            cb_isrmUrl.setChecked(true);
        }else {
            cb_isrmUrl.setChecked(false);
        }
        // A click listener instead of a change listener, so the setChecked calls above do not
        // write to preferences.
        cb_isrmUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb_isrmUrl.isChecked()){
                    sharedPreferencesUtil.saveData("xndym","xndym");
                }else {
                    sharedPreferencesUtil.saveData("xndym","");
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_updateserver:
                String address=ed_ip.getText().toString();
                String port=ed_port.getText().toString();
                // Both fields must be non-empty; if either is blank, neither is saved and the
                // previous values stay.
                if(!address.equals("")&&!port.equals("")) {
                    sharedPreferencesUtil.saveData("ip", address);
                    sharedPreferencesUtil.saveData("port", port);
                }
                // Closes whether or not anything was saved, returning to the screen that opened
                // it.
                finish();
                break;
        }
    }
}
