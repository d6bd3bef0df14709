/*
 * Drives the profile tab of the app under Robolectric against a backend started fresh for each
 * test. The tests cover the profile and its two setting rows, the password form, the about
 * screen's version check and pages, logout, and avatar upload from the album. Every test reaches
 * its screens through TestSupport's login helpers, so setUp must start the server before any
 * activity is built. Results are read back from shared preferences, shadowed activities and
 * services, toasts, and direct HTTP GETs to the same backend. Background replies land through
 * waitFor or settle, which run the main looper.
 */
package dcdb.taianzw.com;

import static android.os.Looper.getMainLooper;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.OfficeBackend;

import com.wusy.wusylibrary.util.SharedPreferencesUtil;

import dcdb.taianzw.com.config.Constant;
import dcdb.taianzw.com.login.view.LoginView;
import dcdb.taianzw.com.main.view.MainView;
import dcdb.taianzw.com.me.view.AboutActivity;
import dcdb.taianzw.com.me.view.ChangePasswordActivity;
import dcdb.taianzw.com.me.view.MeView;
import dcdb.taianzw.com.me.view.UpdateService;
import dcdb.taianzw.com.webview.WebViewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.nio.file.Files;
import java.util.Arrays;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeTest {
    /**
     * Started anew by setUp and stopped by tearDown; its port is what base() and the app's saved
     * server settings use.
     */
    private OfficeBackend server;
    /**
     * The preferences singleton where TestSupport saves ip and port, and where the tests read the
     * token and password the app keeps.
     */
    private SharedPreferencesUtil sp;
    private Application app;
    /**
     * Set by openMe and replaced on each call, so after a second openMe the tests act on the
     * newest MainView.
     */
    private MainView main;

    @Before
    public void setUp() throws Exception {
        // startServer also runs newProcess and saves the server's ip and port into preferences,
        // which is why it comes before getting the preferences or building any screen.
        server = TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        sp = SharedPreferencesUtil.getInstance(app);
    }

    @After
    public void tearDown() {
        // OfficeBackend.start(0) takes a free port each time, so stopping here lets the next test
        // start its own server.
        server.stop();
    }

    /** Logs zhangsan in, opens MainView and taps its third tab; returns the view of MeView. */
    private View openMe() throws Exception {
        // loginToMain waits for LoginView to start MainView and hands over that exact intent, so
        // MainView gets what a real login sends.
        main = Robolectric.buildActivity(MainView.class, TestSupport.loginToMain("zhangsan", "123456")).setup().get();
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.activity_main_bottomselectview);
        // Child 2 is the third tab; the idle that follows runs the fragment change so the fragment
        // at index 2 is shown.
        tabs.getChildAt(2).performClick();
        shadowOf(getMainLooper()).idle();
        // Drops anything started while opening, so later getNextStartedActivity calls see only
        // what the profile taps start.
        shadowOf(main).clearNextStartedActivities();
        Fragment me = main.getSupportFragmentManager().getFragments().get(2);
        assertTrue(me instanceof MeView && me.isVisible());
        return me.getView();
    }

    /**
     * Called before a tap that follows another, so the two taps are at least 600 ms apart on the
     * clock the app reads.
     */
    private static void nextTap() {
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
    }

    /** Runs the main looper for half a second: for answers that change nothing visible. */
    private static void settle() throws InterruptedException {
        // Uses the wall clock, not Robolectric's, so HTTP threads get real time while waitFor
        // idles the looper about every 20 ms.
        long end = System.currentTimeMillis() + 500;
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
    }

    private String base() {
        // The app's URLs are checked against this prefix; for example, the update extra must equal
        // base() + "files/app.apk".
        return "http://127.0.0.1:" + server.port() + "/app/";
    }

    /** GETs a path of the backend: the body, or null unless 200. */
    private byte[] get(String path, String token) {
        Request.Builder r = new Request.Builder().url(base() + path);
        // Adds the token header only when one is given; avatar files are fetched with null, so
        // with no header.
        try (Response res = new OkHttpClient().newCall((token == null ? r : r.header("token", token)).build()).execute()) {
            // A non-2xx reply gives null, which lets waitFor poll until a file exists; an IO
            // failure fails the test.
            return res.isSuccessful() ? res.body().bytes() : null;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void profileShowsThePersonAndItsRowsOpenTheirScreens() throws Exception {
        View me = openMe();
        assertEquals("张三", ((TextView) me.findViewById(R.id.fragment_me_nickname)).getText().toString());
        assertEquals("zhangsan", ((TextView) me.findViewById(R.id.fragment_me_username)).getText().toString());
        ImageView head = me.findViewById(R.id.fragment_me_headicon);
        // Before any upload, the head icon must come from the default mipmap resource.
        assertEquals(R.mipmap.default_headicon, shadowOf(head.getDrawable()).getCreatedFromResId());

        // The setting group's second child is the row list.
        RecyclerView rows = (RecyclerView) ((ViewGroup) me.findViewById(R.id.fragment_me_setting)).getChildAt(1);
        Class<?>[] screens = {ChangePasswordActivity.class, AboutActivity.class};
        assertEquals(2, rows.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            ViewGroup row = (ViewGroup) rows.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(i == 0 ? "修改密码" : "关于我们", ((TextView) row.getChildAt(1)).getText().toString());
            row.performClick();
            // Row 0 must start ChangePasswordActivity and row 1 AboutActivity; nextTap then spaces
            // the next click.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            nextTap();
        }
    }

    @Test
    public void changePasswordChecksItsFieldsThenChangesItOnTheServer() throws Exception {
        TestSupport.loginToMain("zhangsan", "123456");
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // Each case holds old password, new, confirm, and expected toast. The first three fail on
        // the form, the fourth is refused by the server, and the fifth succeeds.
        String[][] cases = {{"123456", "", "", "密码不能为空"}, {"123456", "abcdef", "abcdeg", "两次密码输入不一致"},
                {"123456", "abc12", "abc12", "密码最少6位数"}, {"000000", "abcdef", "abcdef", "原密码错误"},
                {"123456", "abcdef", "abcdef", "密码修改成功"}};
        // The latest dialog before any tap; if it changes during the first three cases, the test
        // takes that as a request having been sent.
        Object noDialog = ShadowDialog.getLatestDialog();
        for (int i = 0; i < cases.length; i++) {
            String[] c = cases[i];
            ((EditText) screen.findViewById(R.id.activity_oldpassword)).setText(c[0]);
            ((EditText) screen.findViewById(R.id.activity_newpassword)).setText(c[1]);
            ((EditText) screen.findViewById(R.id.activity_surepassword)).setText(c[2]);
            screen.findViewById(R.id.activity_btn_sure).performClick();
            if (i < 3) {
                assertSame("sent a bad entry", noDialog, ShadowDialog.getLatestDialog());
            }
            TestSupport.waitFor(() -> c[3].equals(ShadowToast.getTextOfLatestToast()));
            // Only the successful fifth case (i == 4) finishes the screen.
            assertEquals(i == 4, screen.isFinishing());
        }
        // After the change the old password is refused, and the new one must reach MainView or
        // waitFor times out.
        TestSupport.login("zhangsan", "123456");
        TestSupport.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.loginToMain("zhangsan", "abcdef");
    }

    @Test
    public void aboutShowsTheVersionAndOffersTheNewerOne() throws Exception {
        TestSupport.loginToMain("zhangsan", "123456");
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("版本号： V1.0", ((TextView) about.findViewById(R.id.activity_about_versioncode)).getText().toString());
        // Gives the version check time to answer; with no newer version the marker stays GONE and
        // tapping only shows a toast.
        settle();
        assertEquals(View.GONE, about.findViewById(R.id.tv_updata).getVisibility());
        about.findViewById(R.id.activity_about_updateapp).performClick();
        assertEquals("当前最新版本", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());

        // Makes the backend offer version 2 over the app's V1.0. A new About screen is built,
        // since the first one already checked, and the test waits until its marker shows.
        server.setNewestVersion(2, false);
        about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        View marker = about.findViewById(R.id.tv_updata);
        TestSupport.waitFor(() -> marker.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, about.findViewById(R.id.tm_updata).getVisibility());
        nextTap();
        about.findViewById(R.id.activity_about_updateapp).performClick();
        // With a newer version, tapping starts UpdateService carrying the backend's apk address in
        // the "url" extra.
        Intent update = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), update.getComponent().getClassName());
        assertEquals(base() + "files/app.apk", update.getStringExtra("url"));

        // rows, pages and titles pair by index: the first row must open about/introduce titled
        // 软件许可证使用协议.
        int[] rows = {R.id.activity_about_agreement, R.id.activity_about_commonproblem, R.id.activity_about_features};
        String[] pages = {"about/introduce", "about/problem", "about/protocol"};
        String[] titles = {"软件许可证使用协议", "常见问题", "功能介绍"};
        // The token saved at login is the one the app appends as a query parameter.
        String token = (String) sp.getData("token", "");
        for (int i = 0; i < 3; i++) {
            nextTap();
            about.findViewById(rows[i]).performClick();
            Intent page = shadowOf(about).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(base() + pages[i] + "?token=" + token, page.getStringExtra("url"));
            assertEquals(titles[i], page.getStringExtra("title"));
        }
    }

    @Test
    public void logoutAsksFirstThenEndsTheSession() throws Exception {
        // Saved before login so the password is kept in preferences, letting the test see that
        // confirming logout clears it.
        sp.saveData("isSavePwd", true);
        View me = openMe();
        String token = (String) sp.getData("token", "");
        // Cancel first, then confirm; both tap the same exit button, with nextTap before each.
        for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            nextTap();
            me.findViewById(R.id.fragment_me_btn_exit).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("确定退出登录？", shadowOf(dialog).getMessage().toString());
            dialog.getButton(button).performClick();
            shadowOf(getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            if (button == DialogInterface.BUTTON_NEGATIVE) {
                // After cancel, the token and password stay, the server still accepts the token
                // with "code":0, and nothing is started.
                settle();
                assertEquals(token, sp.getData("token", ""));
                assertEquals("123456", sp.getData("password", ""));
                assertTrue(new String(get("findNewsList", token), UTF_8).contains("\"code\":0"));
                assertNull(shadowOf(app).getNextStartedActivity());
            }
        }
        assertEquals("", sp.getData("token", ""));
        assertEquals("", sp.getData("password", ""));
        assertEquals(LoginView.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Polled, since the server drops the token only when the app's logout request arrives.
        TestSupport.waitFor(() -> new String(get("dn/findCount", token), UTF_8).contains("登录已失效"));
    }

    @Test
    public void anAlbumPictureIsCompressedShownAndUploaded() throws Exception {
        View me = openMe();
        me.findViewById(R.id.fragment_me_headicon).performClick();
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        ListView choices = (ListView) ((ViewGroup) pop.getContentView()).getChildAt(1);
        assertEquals("[拍照, 从相册选取照片]", Arrays.asList(choices.getItemAtPosition(0), choices.getItemAtPosition(1)).toString());
        // Position 1 is the album choice; it must close the popup and start an ACTION_PICK for a
        // result.
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        assertFalse(pop.isShowing());
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(main).clearNextStartedActivities();

        File picture = new File(app.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 1600x1200 landscape picture, 4:3.
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        byte[] original = Files.readAllBytes(picture.toPath());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Compression must leave the picked file byte for byte as it was.
        assertArrayEquals(original, Files.readAllBytes(picture.toPath()));
        Bitmap shown = ((BitmapDrawable) ((ImageView) me.findViewById(R.id.fragment_me_headicon)).getDrawable()).getBitmap();
        assertTrue(shown.getWidth() <= main.getWindowManager().getDefaultDisplay().getWidth());
        // The ratio must survive scaling: for 1600x1200, 1600*3 == 1200*4, even though width is
        // capped at the screen width.
        assertEquals(shown.getWidth() * 3, shown.getHeight() * 4);

        // The backend keeps the first upload as zhangsan-1.jpg; it is fetched without a token
        // until it exists, then must match the shown size.
        String avatar = "files/avatar/zhangsan-1.jpg";
        TestSupport.waitFor(() -> get(avatar, null) != null);
        byte[] stored = get(avatar, null);
        Bitmap back = BitmapFactory.decodeByteArray(stored, 0, stored.length);
        assertEquals(shown.getWidth(), back.getWidth());
        assertEquals(shown.getHeight(), back.getHeight());
        // A new login and MainView load the uploaded head from the server, which must come back
        // landscape.
        ImageView head = openMe().findViewById(R.id.fragment_me_headicon);
        TestSupport.waitFor(() -> head.getDrawable().getIntrinsicWidth() > head.getDrawable().getIntrinsicHeight());

        // a second, upright picture shows after the next login, not the first one kept under its address
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Calls the fragment's result handler directly with ALBUMCODE, skipping the popup, on the
        // MainView from the latest openMe.
        main.getSupportFragmentManager().getFragments().get(2).onActivityResult(Constant.ALBUMCODE, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        TestSupport.waitFor(() -> get("files/avatar/zhangsan-2.jpg", null) != null);
        ImageView second = openMe().findViewById(R.id.fragment_me_headicon);
        // The 600x800 upright picture must show after the next login, proving the new address
        // zhangsan-2.jpg is used.
        TestSupport.waitFor(() -> second.getDrawable().getIntrinsicWidth() < second.getDrawable().getIntrinsicHeight());

        // a refused upload is told
        sp.saveData("token", "expired");
        // With a token the server rejects, the upload fails and the reason is shown in the toast.
        main.getSupportFragmentManager().getFragments().get(2).onActivityResult(Constant.ALBUMCODE, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        TestSupport.waitFor(() -> "头像上传失败---登录已失效".equals(ShadowToast.getTextOfLatestToast()));
    }
}
