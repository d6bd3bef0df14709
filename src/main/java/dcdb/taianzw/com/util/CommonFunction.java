/*
 * Collects app-wide helpers that need only a Context or Activity: reading the version name,
 * signing out, and sharing text through the system chooser. exit works from the application
 * context, so it can be called from anywhere, and it ends on a fresh login task.
 */
package dcdb.taianzw.com.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.wusy.wusylibrary.util.OkHttpUtil;
import com.wusy.wusylibrary.util.SharedPreferencesUtil;

import dcdb.taianzw.com.application.MyApplication;
import dcdb.taianzw.com.config.RequestUrl;
import dcdb.taianzw.com.login.view.LoginView;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;

/**
 * 公共方法
 */
public class CommonFunction {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name gives an empty version string instead of an exception.
            return "";
        }
    }

    /**
     * 退出登录：通知服务端，清除token和保存的密码，回到登录页
     */
    public static void exit() {
        Context context = MyApplication.getContextObject();
        SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance(context);
        String token = (String) sharedPreferencesUtil.getData("token", "");
        // The sign-out request is fire-and-forget: both callbacks are empty, so the local logout
        // goes ahead whether or not the server answers.
        OkHttpUtil.getInstance().asynPost(RequestUrl.getInstance().getExitURL(), token, new HashMap<String, String>(), new OkHttpUtil.ResultCallBack() {
            @Override
            public void successListener(Call call, String result) {
            }

            @Override
            public void failListener(Call call, IOException e) {
            }
        });
        sharedPreferencesUtil.saveData("token", "");
        sharedPreferencesUtil.saveData("password", "");
        Intent intent = new Intent(context, LoginView.class);
        // NEW_TASK is needed when starting from the application context. CLEAR_TASK drops every
        // screen behind the login so Back cannot return to them.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * 系统分享
     */
    public static void showShare(Activity activity, String title, String titleUrl, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The link goes on its own line after the text, e.g. text "A" and link "B" give "A\nB".
        intent.putExtra(Intent.EXTRA_TEXT, text + "\n" + titleUrl);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
