package dcdb.taianzw.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.EditText;

import backend.OfficeBackend;

import com.wusy.wusylibrary.util.SharedPreferencesUtil;

import dcdb.taianzw.com.login.bean.PersonBean;
import dcdb.taianzw.com.login.view.LoginView;
import dcdb.taianzw.com.main.view.MainView;
import dcdb.taianzw.com.me.view.MeView;
import dcdb.taianzw.com.webview.WebViewFragment;
import dcdb.taianzw.com.webview.WebViewFragment2;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        Intent intent = TestSupport.loginToMain("zhangsan", "123456");
        assertEquals(MainView.class.getName(), intent.getComponent().getClassName());
        PersonBean person = intent.getExtras().getParcelable("PersonBean");
        assertEquals("张三", person.getName());
        assertEquals("张三,欢迎您", ShadowToast.getTextOfLatestToast());
        assertEquals(person.getToken(), sp.getData("token", ""));
        assertEquals("123456", sp.getData("password", ""));
        assertEquals("jg_zhangsan", sp.getData("jgUserName", ""));

        MainView main = Robolectric.buildActivity(MainView.class, intent).setup().get();
        List<Fragment> tabs = main.getSupportFragmentManager().getFragments();
        assertEquals(3, tabs.size());
        assertTrue(tabs.get(0) instanceof WebViewFragment);
        assertTrue(tabs.get(1) instanceof WebViewFragment2);
        assertTrue(tabs.get(2) instanceof MeView);
        assertFalse(tabs.get(0).isHidden());
        assertTrue(tabs.get(1).isHidden() && tabs.get(2).isHidden());
    }
}
