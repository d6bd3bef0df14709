/*
 * Hosts the main screen: it builds the bottom tab navigation from the presenter's data for the
 * logged-in person, requests runtime permissions, removes a leftover update file, and every minute
 * fetches a count from the server to show as the launcher icon badge. One Timer is shared by the
 * badge refresh and by the back key's one-second exit window, and onDestroy cancels it. The back
 * key never finishes the activity: two presses within a second send the user to the home screen,
 * unless a registered static listener handles the press. updateVersion shows a dialog that can
 * only be closed by its buttons and starts UpdateService to download the new version.
 */
package dcdb.taianzw.com.main.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.jiguang.jmrtc.api.JMRtcClient;

import com.tencent.stat.common.StatCommonHelper;
import com.wusy.wusylibrary.base.BaseMVPActivity;
import com.wusy.wusylibrary.util.OkHttpUtil;
import com.wusy.wusylibrary.util.SharedPreferencesUtil;
import com.wusy.wusylibrary.util.permissions.PermissionsManager;
import com.wusy.wusylibrary.util.permissions.PermissionsResultAction;
import com.wusy.wusylibrary.view.bottomSelect.BottomSelectView;

import dcdb.taianzw.com.R;
import dcdb.taianzw.com.application.MyApplication;
import dcdb.taianzw.com.config.RequestUrl;
import dcdb.taianzw.com.login.bean.PersonBean;
import dcdb.taianzw.com.main.bean.AppVersion;
import dcdb.taianzw.com.main.modle.OnFresListener;
import dcdb.taianzw.com.main.modle.OnFresListener3;
import dcdb.taianzw.com.main.presenter.MainPresenter;
import dcdb.taianzw.com.me.view.UpdateService;
import dcdb.taianzw.com.util.AppCut.Utils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONObject;

public class MainView extends BaseMVPActivity<IMainView, MainPresenter> implements IMainView {

    private BottomSelectView bottomSelectView;

    private static final String TAG = "Main视频";
    PersonBean personBean;//个人信息
    private PackageManager pm;
    private boolean isExit = false;
    private Timer timer = null;
    private TimerTask timerTask;
    private OkHttpUtil okHttpUtil;
    private RequestUrl requestUrl;
    /**
     * Consumes the first back-key event in the update dialog so the back key cannot close it;
     * repeated events, with a repeat count above 0, are passed on.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) { //不处理按返回键时
                return true;
            }
            return false;
        }
    };


    /**
     * 设置回调
     *
     * @param onFresListener
     */
    public static void setOnFresListener(OnFresListener onFresListener) {
        MainView.onFresListener = onFresListener;
    }


    /**
     * Static, so one listener is shared by every MainView instance. onKeyDown asks it first
     * whether it handled a back press, and a false answer arms the exit window.
     */
    public static OnFresListener onFresListener;


    public static void setOnFresListener3(OnFresListener3 onFresListener3) {
        MainView.onFresListener3 = onFresListener3;
    }


    /**
     * Consulted by onKeyDown only when onFresListener is set; as with that listener, a false
     * return arms the exit window.
     */
    public static OnFresListener3 onFresListener3;

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    @Override
    public void findView() {
        bottomSelectView = findViewById(R.id.activity_main_bottomselectview);
    }

    @Override
    public void init() {
        pm = getPackageManager();
        // Requires the starting intent to carry extras with a Parcelable under "PersonBean"; if
        // getExtras() returns null, this line throws.
        personBean = getIntent().getExtras().getParcelable("PersonBean");
        // The tabs come from the presenter's data for this person and are shown in the fragment
        // container activity_main_fragmentview.
        bottomSelectView.createLayout(this, getmPresenter().getBottomSelectData(personBean),
                getSupportFragmentManager(), R.id.activity_main_fragmentview, true);

        // Created before anything uses it, because the badge schedule below and onKeyDown both
        // need a live timer.
        timer = new Timer();
        okHttpUtil = OkHttpUtil.getInstance();
        requestUrl = RequestUrl.getInstance();
        getmPresenter().getUpData();
        requestPermissions();//权限请求
        // Runs after pm is set, since fileIsExists loads the app label through it.
        fileIsExists();
        // Runs on `timer`, which onKeyDown also uses and onDestroy cancels. The first badge refresh
        // runs after 1 s, then every 60 s, on the Timer's background thread.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {//定时刷新角标数
                getCutNum();
            }
        }, 1000, 60000);
    }


    /**
     * Posts the stored token, or an empty string if none is saved, to the badge-count URL, then
     * reads the integer "num" from the JSON reply and falls back to 0 when it is missing or
     * unparsable. The count goes to a launcher content provider's change_badge call together with
     * this package and its launch class. For example, a reply of {"num":3} puts 3 on the icon. Any
     * exception is caught and printed, for instance when that provider does not exist, so the
     * badge keeps its last value until the next tick.
     */
    public void getCutNum() {//获取角标数并更新桌面图标角标
        HashMap<String, String> map = new HashMap<>();
        String token = (String) SharedPreferencesUtil.getInstance(MyApplication.getContextObject()).getData("token", "");
        okHttpUtil.asynPost(requestUrl.geticonNum(token), this, token, map, new OkHttpUtil.ResultCallBack() {
            @Override
            public void successListener(Call call, String response) {
                try {
                    Log.i("333333", response + "---" + StatCommonHelper.getLauncherPackageName(MainView.this));
                    int cutNum = 0;
                    try {
                        cutNum = new JSONObject(response).getInt("num");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("package", MainView.this.getPackageName());
                    bundle.putString("class", Utils.getInstance().getLaunchIntentForPackage(MainView.this));
                    bundle.putInt("badgenumber", cutNum);
                    MainView.this.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // A network failure is dropped silently; the fixed-rate timer tries again 60 s later.
            @Override
            public void failListener(Call call, IOException e) {

            }
        });
    }

    @Override
    public void showList(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {

    }

    @Override
    public void showList(BaseAdapter adapter) {

    }

    @Override
    public int getContentViewId() {
        return R.layout.xactivity_main;
    }

    @Override
    public Context getmContext() {
        return this;
    }

    @Override
    public void updateVersion(final AppVersion appVersion) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.bbgxdialog, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.show();
        // The dialog can be left only through its two buttons, because keylistener consumes the
        // back key and touches outside the dialog are ignored.
        dialog.setOnKeyListener(keylistener);//不处理返回按钮时间
        dialog.setCanceledOnTouchOutside(false);//不处理屏幕点击事件
        //设置对话框大小
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        //窗口的宽度
        double screenWidth = metrics.widthPixels;
        //窗口高度
        int screenHeight = metrics.heightPixels;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Width is four fifths of the screen: on a display 1080 pixels wide, 1080 - 1080/5 = 864
        // pixels. The height is left to the layout.
        lp.width = (int) (screenWidth - screenWidth / 5);
        dialog.getWindow().setAttributes(lp);

        TextView bb = view.findViewById(R.id.banben);
        TextView nr = view.findViewById(R.id.neirong);
        Button bt_cancel = view.findViewById(R.id.bt_cancel);//取消
        Button bt_commit = view.findViewById(R.id.bt_commit);//下载
        bt_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The app's label is sent as the download name; fileIsExists builds its path under
                // /update/ from the same label.
                String name = MainView.this.getApplicationInfo().loadLabel(pm).toString();
                Intent intent = new Intent(MainView.this, UpdateService.class);
                intent.putExtra("url", appVersion.getUrl());
                intent.putExtra("name", name);
                startService(intent);
                dialog.dismiss();
            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // For a mandatory update, declining closes this activity, so the main screen
                // cannot stay open without the update.
                if (appVersion.isMustUpdate()) {
                    finish();
                }
            }
        });
    }


    @Override
    public void closeProgress() {

    }

    /**
     * 重写返回键事件
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses never reach super.onKeyDown, and onBackPressed is empty as well, so the
        // back key never finishes this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK)//当按下的是返回按钮的时候
        {
            // isExit is true only within one second of an armed press. A second press inside that
            // window moves the user to the home screen instead of finishing the activity.
            if (isExit) {//如果已经退出
                //退出到手机桌面
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                home.addCategory(Intent.CATEGORY_HOME);
                startActivity(home);
            } else {//如果还没有退出
                if (onFresListener != null) {
                    // A false return means the listener did not handle the press, so the
                    // one-second exit window is armed. No toast is shown on this path.
                    if (!onFresListener.callback()) {
                        isExit = true;
                        timerTask = new TimerTask() {//使用timer开启一个延时任务，如果在点击了一次之后的xx秒内没有再次点击则恢复之前的状态

                            @Override
                            public void run() {
                                isExit = false;
                            }
                        };
                        // Runs on the shared timer thread and clears isExit after 1000 ms.
                        // timerTask is overwritten each time, so it refers only to the latest
                        // task.
                        timer.schedule(timerTask, 1000);
                    }
                    if (!onFresListener3.callback()) {
                        isExit = true;
                        timerTask = new TimerTask() {//使用timer开启一个延时任务，如果在点击了一次之后的xx秒内没有再次点击则恢复之前的状态

                            @Override
                            public void run() {
                                isExit = false;
                            }
                        };
                        timer.schedule(timerTask, 1000);
                    }
                } else {
                    // With no listener registered, the first press arms the window and tells the
                    // user to press again to go to the background.
                    isExit = true;
                    showToast("再按一次进入后台运行");
                    timerTask = new TimerTask() {//使用timer开启一个延时任务，如果在点击了一次之后的xx秒内没有再次点击则恢复之前的状态

                        @Override
                        public void run() {
                            isExit = false;
                        }
                    };
                    timer.schedule(timerTask, 1000);
                }

            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void onBackPressed() {
        //屏蔽默认的返回行为
    }


    private void requestPermissions() {
        PermissionsManager.getInstance().hasAllPermissions(this,
                new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_SMS,
                        Manifest.permission.CALL_PHONE
                });
        // Asks the user for any of these permissions that are still missing. Both callbacks only
        // log, so a refusal does not stop this screen.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this,
                new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_SMS,
                        Manifest.permission.CALL_PHONE
                }, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        showLogInfo("权限添加成功");
                    }

                    @Override
                    public void onDenied(String permission) {
                        showLogError("用户拒绝添加权限---" + permission);
                    }
                });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the system's answer to PermissionsManager, which made the request in
        // requestPermissions, so its result callbacks can run.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    /**
     * Deletes the file at <external storage>/update/<app label> if it exists and returns true. It
     * returns false when the file is absent or when building or checking the path throws, so true
     * means the file was found and delete was called.
     */
    public boolean fileIsExists() {
        try {
            File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/update/" + this.getApplicationInfo().loadLabel(pm).toString());
            if (!f.exists()) {
                return false;
            }
            f.delete();

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the badge refresh and any pending exit-window reset; a cancelled Timer cannot be
        // scheduled again.
        timer.cancel();
        JMRtcClient.getInstance().releaseEngine();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2 && requestCode == 2) {
            data.getIntExtra("three", 0);
        }
    }
}
