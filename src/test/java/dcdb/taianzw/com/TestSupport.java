package dcdb.taianzw.com;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import backend.OfficeBackend;

import com.sun.net.httpserver.HttpServer;
import com.wusy.wusylibrary.util.ButtonUtils;
import com.wusy.wusylibrary.util.SharedPreferencesUtil;

import dcdb.taianzw.com.login.view.LoginView;
import dcdb.taianzw.com.main.modle.MainDataUtil;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part for tests: a new process's singletons, the backend stand-in on a free port with
 * the app's server settings pointed at it, and waiting for work that other threads post back.
 */
public final class TestSupport {

    /**
     * Each test is a new process: the app's singletons that keep a context or a time start empty.
     */
    public static void newProcess() throws Exception {
        set(MainDataUtil.class, "mainDataUtil", null);
        set(ButtonUtils.class, "lastClickTime", -1000L);
    }

    /**
     * Starts the backend stand-in and points the app at it as UpdateServerActivity would.
     */
    public static OfficeBackend startServer() throws Exception {
        newProcess();
        OfficeBackend server = OfficeBackend.start(0);
        pointAt(server.port());
        return server;
    }

    /**
     * Starts a server that gives every request the same answer, and points the app at it.
     */
    public static HttpServer answering(String body) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
        pointAt(server.getAddress().getPort());
        return server;
    }

    private static void pointAt(int port) {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        sp.saveData("ip", "127.0.0.1");
        sp.saveData("port", String.valueOf(port));
        sp.saveData("xndym", "");
    }

    /**
     * Types the user name and password on a new login screen and taps login; returns the screen.
     */
    public static LoginView login(String username, String password) {
        LoginView login = Robolectric.buildActivity(LoginView.class).setup().get();
        ((EditText) login.findViewById(R.id.activity_login_username)).setText(username);
        ((EditText) login.findViewById(R.id.activity_login_password)).setText(password);
        login.findViewById(R.id.activity_login_btn).performClick();
        return login;
    }

    /**
     * Logs in and returns the intent that opens MainView.
     */
    public static Intent loginToMain(String username, String password) throws InterruptedException {
        LoginView login = login(username, password);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    private static void set(Class<?> c, String name, Object value) throws Exception {
        Field field = c.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
