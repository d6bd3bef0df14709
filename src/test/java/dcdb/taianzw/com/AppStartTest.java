/*
 * Robolectric tests of app start-up. They cover the application class and the launcher entry,
 * WelcomeView's first-launch route through GuideView back to itself and on to LoginView, the
 * later-launch route straight to login, and LoginView restoring saved fields. A last test drives
 * WelcomePresenter against a local HTTP stub to check the order of its callbacks. setUp gives each
 * test a new process and the application. Tests write SharedPreferences before building an
 * activity because the screens read them during setup().
 */
package dcdb.taianzw.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import com.wusy.wusylibrary.util.SharedPreferencesUtil;

import dcdb.taianzw.com.application.MyApplication;
import dcdb.taianzw.com.login.view.LoginView;
import dcdb.taianzw.com.welcome.bean.WelcomeBean;
import dcdb.taianzw.com.welcome.presenter.WelcomePresenter;
import dcdb.taianzw.com.welcome.view.GuideView;
import dcdb.taianzw.com.welcome.view.IWelcomeView;
import dcdb.taianzw.com.welcome.view.WelcomeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.newProcess();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void appStartRunsInitAndOpensTheLauncher() {
        assertTrue(app instanceof MyApplication);
        // MyApplication exposes itself as a static context holder. Code without a Context can
        // reach the application through it.
        assertEquals(app, MyApplication.getContextObject());
        // The launch intent comes from the manifest, so this checks that WelcomeView is the
        // declared launcher activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeView.class.getName(), launch.getComponent().getClassName());
        Activity welcome = Robolectric.buildActivity(WelcomeView.class, launch).setup().get();
        // setup() runs onCreate through onResume. By then WelcomeView must already have started
        // its next screen, whichever route it picks.
        assertNotNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void firstLaunchShowsTheGuideThenLogin() {
        WelcomeView welcome = Robolectric.buildActivity(WelcomeView.class).setup().get();
        // With no stored value, the default true means first launch. A single WelcomeView run
        // already writes the flag as false, so the next launch skips the guide.
        assertFalse(app.getSharedPreferences("IsFirst", 0).getBoolean("IsFirst", true));
        Intent toGuide = shadowOf(welcome).getNextStartedActivity();
        assertEquals(GuideView.class.getName(), toGuide.getComponent().getClassName());

        GuideView guide = Robolectric.buildActivity(GuideView.class, toGuide).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewpager);
        View go = guide.findViewById(R.id.btn_go_main);
        // The guide has three pages and only the last shows the go button. Pages 0 and 1 expect
        // GONE, page 2 expects VISIBLE.
        assertEquals(3, pager.getAdapter().getCount());
        for (int page = 0; page < 3; page++) {
            // Passing false for smooth scrolling switches the page at once, so the button's
            // visibility can be read on the next line.
            pager.setCurrentItem(page, false);
            assertEquals(page == 2 ? View.VISIBLE : View.GONE, go.getVisibility());
        }
        // The button goes back to WelcomeView rather than straight to login, and it finishes the
        // guide so Back cannot return to it.
        go.performClick();
        Intent back = shadowOf(guide).getNextStartedActivity();
        assertEquals(WelcomeView.class.getName(), back.getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // Built from the guide's intent. IsFirst is now false, so this run goes to LoginView.
        WelcomeView again = Robolectric.buildActivity(WelcomeView.class, back).setup().get();
        assertEquals(LoginView.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterLaunchOpensLogin() {
        // commit() writes synchronously, so the flag is stored before WelcomeView reads it during
        // setup.
        app.getSharedPreferences("IsFirst", 0).edit().putBoolean("IsFirst", false).commit();
        WelcomeView welcome = Robolectric.buildActivity(WelcomeView.class).setup().get();
        assertEquals(LoginView.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void loginScreenShowsTheSavedUserAndBox() {
        // A saved username with isSavePwd true, but no saved password. The password field must
        // stay empty, and the screen must not sign in by itself, so no activity is started.
        SharedPreferencesUtil.getInstance(app).saveData("username", "zhangsan");
        SharedPreferencesUtil.getInstance(app).saveData("isSavePwd", true);
        LoginView login = Robolectric.buildActivity(LoginView.class).setup().get();
        assertEquals("zhangsan", ((EditText) login.findViewById(R.id.activity_login_username)).getText().toString());
        assertEquals("", ((EditText) login.findViewById(R.id.activity_login_password)).getText().toString());
        assertTrue(((CheckBox) login.findViewById(R.id.activity_login_isSavePsd)).isChecked());
        assertNotNull(login.findViewById(R.id.activity_login_btn));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void welcomePictureAnswerReachesTheViewAndAFailedOneClosesItsProgress() throws Exception {
        List<String> seen = new ArrayList<>();
        // Stub view that records each presenter callback in the order it arrives. getmContext
        // gives the presenter the application as its context.
        IWelcomeView view = new IWelcomeView() {
            public void toGuide(WelcomeBean welcomeBean) { seen.add("picture"); }
            public void showProgress() { seen.add("progress"); }
            public void closeProgress() { seen.add("closed"); }
            public void showList(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) { }
            public void showList(BaseAdapter adapter) { }
            public Context getmContext() { return app; }
        };
        // Local stub answering with a code-0 body, which the presenter parses into the WelcomeBean
        // passed to toGuide.
        HttpServer server = TestSupport.answering("{\"code\":0,\"msg\":\"\"}");
        WelcomePresenter presenter = new WelcomePresenter(view);
        presenter.getWelcomePic();
        // The presenter answers off the test thread, so the test polls. closeProgress comes last
        // on both success and failure, which makes it the signal to stop waiting.
        TestSupport.waitFor(() -> seen.contains("closed"));
        // On success the order is: progress shown, toGuide with the parsed bean, then progress
        // closed.
        assertEquals(Arrays.asList("progress", "picture", "closed"), seen);

        // With the stub stopped, the next request fails. The presenter still shows and then closes
        // its progress, but never calls toGuide.
        server.stop(0);
        seen.clear();
        presenter.getWelcomePic();
        TestSupport.waitFor(() -> seen.contains("closed"));
        assertEquals(Arrays.asList("progress", "closed"), seen);
    }
}
