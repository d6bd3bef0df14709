/*
 * Robolectric tests of the login flow against a local OfficeBackend, started in setUp and stopped
 * in tearDown. They check what a good login saves and which screen it opens, the server-settings
 * screen and how it changes RequestUrl, the empty-field checks, refused and incomplete server
 * answers, automatic login with a remembered password, and the register screen's code countdown.
 * TestSupport.login fills and submits the login screen, and loginToMain also returns the intent
 * that opened MainView. Every assertion reads the outcome through toasts, dialogs, started
 * intents, saved preferences or log lines.
 */
package dcdb.taianzw.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import backend.OfficeBackend;

import com.sun.net.httpserver.HttpServer;

import com.wusy.wusylibrary.util.SharedPreferencesUtil;

import dcdb.taianzw.com.login.bean.PersonBean;
import dcdb.taianzw.com.config.RequestUrl;
import dcdb.taianzw.com.login.view.LoginView;
import dcdb.taianzw.com.login.view.RegisterActivity;
import dcdb.taianzw.com.login.view.UpdateServerActivity;
import dcdb.taianzw.com.main.view.MainView;
import dcdb.taianzw.com.me.view.MeView;
import dcdb.taianzw.com.webview.WebViewFragment;
import dcdb.taianzw.com.webview.WebViewFragment2;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private OfficeBackend server;
    private SharedPreferencesUtil sp;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        sp = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void goodLoginSavesThePersonAndOpensMain() throws Exception {
        // The returned intent carries the parsed PersonBean in its extras under "PersonBean".
        Intent intent = TestSupport.loginToMain("zhangsan", "123456");
        assertEquals(MainView.class.getName(), intent.getComponent().getClassName());
        PersonBean person = intent.getExtras().getParcelable("PersonBean");
        assertEquals("张三", person.getName());
        // The welcome toast is the person's name followed by ",欢迎您".
        assertEquals("张三,欢迎您", ShadowToast.getTextOfLatestToast());
        // The token is saved for later requests, and the chat account name is saved for chat
        // sign-in. With remember unticked, the password is stored as empty.
        assertEquals(person.getToken(), sp.getData("token", ""));
        assertEquals("", sp.getData("password", "")); // 记住密码 is unticked
        assertEquals("jg_zhangsan", sp.getData("jgUserName", ""));

        MainView main = Robolectric.buildActivity(MainView.class, intent).setup().get();
        List<Fragment> tabs = main.getSupportFragmentManager().getFragments();
        // MainView adds all three tabs at start and shows only the first, so switching tabs is a
        // matter of showing and hiding.
        assertEquals(3, tabs.size());
        assertTrue(tabs.get(0) instanceof WebViewFragment);
        assertTrue(tabs.get(1) instanceof WebViewFragment2);
        assertTrue(tabs.get(2) instanceof MeView);
        assertFalse(tabs.get(0).isHidden());
        assertTrue(tabs.get(1).isHidden() && tabs.get(2).isHidden());
    }

    @Test
    public void serverSettingsShowSaveAndPointTheApp() {
        LoginView login = Robolectric.buildActivity(LoginView.class).setup().get();
        login.findViewById(R.id.activity_login_config).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(UpdateServerActivity.class.getName(), intent.getComponent().getClassName());

        // A saved xndym value equal to "xndym" makes the settings screen tick the domain box.
        // While it is ticked, RequestUrl builds URLs that do not use the saved IP.
        sp.saveData("xndym", "xndym");
        UpdateServerActivity settings = Robolectric.buildActivity(UpdateServerActivity.class, intent).setup().get();
        EditText ip = settings.findViewById(R.id.ed_ip);
        EditText port = settings.findViewById(R.id.ed_port);
        CheckBox domain = settings.findViewById(R.id.cb_isrmUrl);
        assertEquals("127.0.0.1", ip.getText().toString());
        assertEquals(String.valueOf(server.port()), port.getText().toString());
        assertTrue(domain.isChecked());
        assertFalse(RequestUrl.getInstance().getLoginUrl().contains("127.0.0.1"));

        domain.performClick();
        assertEquals("http://127.0.0.1:" + server.port() + "/app/login", RequestUrl.getInstance().getLoginUrl());
        // With the port emptied, saving leaves the stored IP unchanged, yet the screen still
        // finishes.
        ip.setText("localhost");
        port.setText("");
        settings.findViewById(R.id.btn_updateserver).performClick();
        assertEquals("127.0.0.1", sp.getData("ip", ""));
        assertTrue(settings.isFinishing());

        // With no saved IP or port, the screen falls back to built-in defaults. After that, saving
        // a new IP does store it.
        sp.saveData("ip", null);
        sp.saveData("port", null);
        settings = Robolectric.buildActivity(UpdateServerActivity.class).setup().get();
        assertEquals("203.0.113.202", ((EditText) settings.findViewById(R.id.ed_ip)).getText().toString());
        assertEquals("9701", ((EditText) settings.findViewById(R.id.ed_port)).getText().toString());
        ((EditText) settings.findViewById(R.id.ed_ip)).setText("localhost");
        settings.findViewById(R.id.btn_updateserver).performClick();
        assertEquals("localhost", sp.getData("ip", ""));
    }

    @Test
    public void emptyFieldsSendNothing() {
        // An empty username or password is refused with a toast before any request, so no progress
        // dialog ever appears.
        LoginView login = TestSupport.login("", "123456");
        assertEquals("请输入您的用户名", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        login = TestSupport.login("zhangsan", "");
        assertEquals("请输入您的密码", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusedLoginsShowWhyAndStay() throws Exception {
        // A wrong password shows a progress dialog during the request. On refusal the dialog
        // closes, the server's reason is toasted, the password field is cleared and no screen
        // opens.
        LoginView login = TestSupport.login("zhangsan", "wrong1");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) login.findViewById(R.id.activity_login_password)).getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());

        // An account without login rights is refused with its own toast, and no token is saved.
        login = TestSupport.login("lisi", "654321");
        TestSupport.waitFor(() -> "没有登录权限".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", sp.getData("token", ""));

        HttpServer other = TestSupport.answering("{\"code\":0,\"salt\":\"s\"}"); // a login answer without userType
        login = TestSupport.login("zhangsan", "123456");
        // Even with code 0, the missing field ends in the generic failure toast with the dialog
        // closed.
        TestSupport.waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
        // Only the stub is stopped here; tearDown stops the OfficeBackend.
        other.stop(0);
    }

    @Test
    public void rememberedPasswordLogsInByItself() throws Exception {
        // Ticks remember on a login screen before the successful login. A fresh LoginView built
        // afterwards then signs in by itself and opens MainView.
        LoginView login = Robolectric.buildActivity(LoginView.class).setup().get();
        ((CheckBox) login.findViewById(R.id.activity_login_isSavePsd)).setChecked(true);
        TestSupport.loginToMain("zhangsan", "123456");

        LoginView next = Robolectric.buildActivity(LoginView.class).setup().get();
        // The automatic login answers asynchronously. peek waits without using up the intent that
        // the next line reads.
        TestSupport.waitFor(() -> shadowOf(next).peekNextStartedActivity() != null);
        assertEquals(MainView.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerAsksForThePhoneThenCountsDown() throws Exception {
        LoginView login = Robolectric.buildActivity(LoginView.class).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        TextView code = register.findViewById(R.id.tv_code);
        // Without a phone number, the code button only toasts and keeps its label.
        code.performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertEquals("点击获取", code.getText().toString());

        ((EditText) register.findViewById(R.id.ed_ip)).setText("13800000000");
        // The request runs off the main thread and logs the server's answer under tag 333333code,
        // while the label switches to a countdown in seconds.
        code.performClick();
        TestSupport.waitFor(() -> !ShadowLog.getLogsForTag("333333code").isEmpty());
        assertTrue(code.getText().toString().endsWith("秒"));
        assertTrue(ShadowLog.getLogsForTag("333333code").get(0).msg.contains("\"code\":0"));
        // Advancing the main looper 60 seconds ends the countdown and restores the label. After
        // that a second click sends a second request, making two log lines.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("点击获取", code.getText().toString());
        code.performClick();
        TestSupport.waitFor(() -> ShadowLog.getLogsForTag("333333code").size() == 2);

        // The submit button sends its own request, whose answer is logged under tag 333333.
        register.findViewById(R.id.btn_updateserver).performClick();
        TestSupport.waitFor(() -> !ShadowLog.getLogsForTag("333333").isEmpty());
    }
}
