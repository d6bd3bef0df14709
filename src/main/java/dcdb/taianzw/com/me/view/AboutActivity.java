/*
 * Shows the about screen: the installed version name, three rows that open WebViewActivity pages,
 * and an update row. On init it posts the local version code and the stored token to the update
 * URL. When the reply has code 0 and a higher vcode, it reveals the update badge views and sets
 * isUpdata. The update click reads that flag and, if it is set, starts UpdateService with the
 * reply's download URL. The check runs once per init, and the click only reads its stored result.
 */
package dcdb.taianzw.com.me.view;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jmessage.support.google.gson.Gson;

import com.wusy.wusylibrary.base.BaseActivity;
import com.wusy.wusylibrary.util.ButtonUtils;
import com.wusy.wusylibrary.util.OkHttpUtil;
import com.wusy.wusylibrary.util.SharedPreferencesUtil;
import com.wusy.wusylibrary.view.TitleView;

import dcdb.taianzw.com.R;
import dcdb.taianzw.com.application.MyApplication;
import dcdb.taianzw.com.config.RequestUrl;
import dcdb.taianzw.com.main.bean.AppVersion;
import dcdb.taianzw.com.util.CommonFunction;
import dcdb.taianzw.com.webview.WebViewActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private TitleView titleView;
    private TextView tv_versionCode;
    private PackageManager pm;
    private OkHttpUtil okHttpUtil;
    private RequestUrl requestUrl;
    /**
     * Parsed reply of the last update check. It stays null until a reply arrives, and the update
     * click reads it only once isUpdata is true.
     */
    AppVersion appVersion;
    ImageView tm_updata;
    private TextView tv_updata;
    /**
     * Only ever set to true, after a successful check finds a newer server version; nothing in
     * this activity sets it back to false.
     */
    private Boolean isUpdata = false;

    @Override
    public void findView() {
        titleView = findViewById(R.id.titleview);
        tv_versionCode = findViewById(R.id.activity_about_versioncode);
        tv_updata = findViewById(R.id.tv_updata);
        tm_updata = findViewById(R.id.tm_updata);

        findViewById(R.id.activity_about_agreement).setOnClickListener(this);
        findViewById(R.id.activity_about_commonproblem).setOnClickListener(this);
        findViewById(R.id.activity_about_features).setOnClickListener(this);
        // All four rows share this activity as their click listener, and onClick tells them apart
        // by view id.
        findViewById(R.id.activity_about_updateapp).setOnClickListener(this);
    }

    @Override
    public void init() {
        // pm must be set before the update click, which uses it to read the application label
        // passed to UpdateService.
        pm = getPackageManager();
        okHttpUtil = OkHttpUtil.getInstance();
        requestUrl = RequestUrl.getInstance();
        titleView.setTitle("关于我们").showBackButton(true, this).build();
        tv_versionCode.setText("版本号： V" + CommonFunction.getVersionName(this));
        // Called last in init, after okHttpUtil and requestUrl are assigned, because upDataVer
        // uses both.
        upDataVer();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_about;
    }

    /**
     * Sends the local version code as the "code" form field, for example "42" for versionCode 42,
     * with the saved token, which is an empty string when none is saved. The reply is parsed as
     * AppVersion, and a nonzero reply code leaves the badge views as the layout set them. Any
     * parse or view exception is only printed, and request failures are ignored, so isUpdata stays
     * false in those cases.
     */
    public void upDataVer() {
        Map<String, String> params = new HashMap<>();
        params.put("code", "" + getlocalVersion());
        okHttpUtil.asynPost(
                requestUrl.getUpdataURL(),
                this,
                (String) SharedPreferencesUtil.getInstance(MyApplication.getContextObject()).getData("token", ""),
                params,
                new OkHttpUtil.ResultCallBack() {
                    @Override
                    public void successListener(Call call, String result) {
                        try {
                            Gson gson = new Gson();
                            Log.i("333333", result);
                            appVersion = gson.fromJson(result, AppVersion.class);
                            if (appVersion.getCode() == 0) {
                                // Example: with a local version of 42, a server vcode of 43 shows
                                // the badge and sets the flag, while 42 or lower hides the badge.
                                if (appVersion.getVcode() > getlocalVersion()) {
                                    tv_updata.setVisibility(View.VISIBLE);
                                    tm_updata.setVisibility(View.VISIBLE);
                                    isUpdata = true;
                                } else {
                                    tv_updata.setVisibility(View.GONE);
                                    tm_updata.setVisibility(View.GONE);
                                }

                            }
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
     * Reads this package's versionCode through the application context. It returns 0 if the lookup
     * throws NameNotFoundException, and then any server vcode above 0 counts as newer.
     */
    public int getlocalVersion() {
        PackageInfo packageInfo = null;
        int versionCode = 0;
        try {
            packageInfo = MyApplication.getContextObject().getPackageManager()
                    .getPackageInfo(MyApplication.getContextObject().getPackageName(),
                            PackageManager.GET_CONFIGURATIONS);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_about_agreement:
                // The three web rows differ only in the page path passed to getAboutmeThresURL and
                // in the title extra. The token is read fresh from preferences on each click.
                if (ButtonUtils.noFastDoubleClick()) {
                    Intent intent = new Intent(AboutActivity.this, WebViewActivity.class);
                    intent.putExtra("url", RequestUrl.getInstance().getAboutmeThresURL("about/introduce", (String) SharedPreferencesUtil.getInstance(AboutActivity.this).getData("token", "")));
                    intent.putExtra("title", "软件许可证使用协议");
                    startActivity(intent);
                }
                break;
            case R.id.activity_about_commonproblem:
                if (ButtonUtils.noFastDoubleClick()) {
                    Intent intent = new Intent(AboutActivity.this, WebViewActivity.class);
                    intent.putExtra("url", RequestUrl.getInstance().getAboutmeThresURL("about/problem", (String) SharedPreferencesUtil.getInstance(AboutActivity.this).getData("token", "")));
                    intent.putExtra("title", "常见问题");
                    startActivity(intent);
                }
                break;
            case R.id.activity_about_features:
                if (ButtonUtils.noFastDoubleClick()) {
                    Intent intent = new Intent(AboutActivity.this, WebViewActivity.class);
                    intent.putExtra("url", RequestUrl.getInstance().getAboutmeThresURL("about/protocol", (String) SharedPreferencesUtil.getInstance(AboutActivity.this).getData("token", "")));
                    intent.putExtra("title", "功能介绍");
                    startActivity(intent);
                }
                break;
            case R.id.activity_about_updateapp:
                if (ButtonUtils.noFastDoubleClick()) {
                    // Depends on the earlier update check. The already-latest toast shows before
                    // the reply arrives, after a failed request, or when no newer version was
                    // found.
                    if (isUpdata) {
                        showToast("更新中请稍后");
                        // The app's display label goes to UpdateService as "name", alongside the
                        // download URL taken from the stored reply.
                        String appName = getApplicationInfo().loadLabel(pm).toString();
                        Intent update_intent = new Intent(this, UpdateService.class);
                        update_intent.putExtra("url", appVersion.getUrl());
                        update_intent.putExtra("name", appName);
                        startService(update_intent);
                    } else {
                        showToast("当前最新版本");
                    }
                }
                break;
        }
    }
}
