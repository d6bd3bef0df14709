/*
 * Launch screen that routes the user in one of three ways. A launch that only brings an existing
 * task forward closes the screen at once, a first run records the flag and opens the guide, and
 * any later run opens the login screen. Each path finishes this activity, so it never stays on the
 * back stack.
 */
package dcdb.taianzw.com.welcome.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.wusy.wusylibrary.base.BaseMVPActivity;
import com.wusy.wusylibrary.util.SharedPreferencesUtil;

import dcdb.taianzw.com.R;
import dcdb.taianzw.com.login.view.LoginView;
import dcdb.taianzw.com.welcome.bean.WelcomeBean;
import dcdb.taianzw.com.welcome.presenter.WelcomePresenter;

public class WelcomeView extends BaseMVPActivity<IWelcomeView, WelcomePresenter> implements IWelcomeView {

    private ImageView welcomeImg;

    @Override
    public void findView() {
        welcomeImg = findViewById(R.id.welcome_img);
    }

    @Override
    public void init() {
        // Writes a fixed preference entry on every launch, before any routing check.
        SharedPreferencesUtil.getInstance(this).saveData("xndym","xndym");
        //先判断是否是第一次进入APP
        //通过flag来判断当前启动的Activity是否处于任
        //务栈中
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // Returns before the first-run check, so this kind of launch neither opens the guide
            // nor touches the flag.
            finish();
            return;
        }

        // A missing key reads as true, so a fresh install or cleared data counts as a first run.
        SharedPreferences isFirstPreferences = getSharedPreferences("IsFirst", MODE_PRIVATE);
        Boolean isFirst = isFirstPreferences.getBoolean("IsFirst", true);

        //没有值时默认为true，第一次进入后写入false
        //true 表示第一次 false表示不是第一次
        if (isFirst == true) {

            // The flag is written with a synchronous commit before navigating, so the guide shows
            // only once even if the app is killed right afterwards.
            SharedPreferences.Editor editor = isFirstPreferences.edit();
            editor.putBoolean("IsFirst", false);
            editor.commit();

            Intent intent = new Intent();
            intent.setClass(WelcomeView.this, GuideView.class);
            startActivity(intent);
            finish();

        } else {

            // Not a first run, so go straight to login.
            initViews();

        }
    }

    @Override
    public void showList(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {

    }

    @Override
    public void showList(BaseAdapter adapter) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void closeProgress() {

    }

    @Override
    public void toGuide(WelcomeBean welcomeBean) {
        Toast.makeText(this,"拿到图片",Toast.LENGTH_LONG).show();

    }

    @Override
    public int getContentViewId() {
        return R.layout.xactivity_welcome;
    }

    @Override
    protected WelcomePresenter createPresenter() {
        // Called by the base activity to build its presenter, which keeps this activity as its
        // view.
        return new WelcomePresenter(this);
    }

    @Override
    public Context getmContext() {
        return null;
    }


    private void initViews() {

        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), LoginView.class);
        startActivity(intent);

        // Finishing removes the launch screen from the back stack.
        finish();
    }

    private class AnimationImpl implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

    }

}
