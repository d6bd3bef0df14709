package dcdb.taianzw.com;

import static android.view.KeyEvent.ACTION_DOWN;
import static android.view.KeyEvent.ACTION_UP;
import static android.view.KeyEvent.KEYCODE_BACK;
import static dcdb.taianzw.com.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import backend.OfficeBackend;

import com.wusy.wusylibrary.util.SharedPreferencesUtil;

import dcdb.chat.activity.LoginActivity;
import dcdb.taianzw.com.config.Constant;
import dcdb.taianzw.com.login.view.LoginView;
import dcdb.taianzw.com.main.view.MainView;
import dcdb.taianzw.com.me.view.UpdateService;
import dcdb.taianzw.com.webview.WebViewActivity;
import dcdb.taianzw.com.webview.WebViewFragment2;
import dcdb.taianzw.com.webview.X5WebView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private OfficeBackend server;
    private Application app;
    private Intent toMain;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        base = "http://127.0.0.1:" + server.port() + "/app/";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private MainView open() throws Exception {
        toMain = TestSupport.loginToMain("zhangsan", "123456");
        MainView main = Robolectric.buildActivity(MainView.class, toMain).setup().get();
        while (shadowOf(main).getNextStartedActivity() != null) { } // the host's permission screen
        return main;
    }

    private String token() {
        return (String) SharedPreferencesUtil.getInstance(app).getData("token", "");
    }

    private static Fragment tab(MainView main, int i) {
        return main.getSupportFragmentManager().getFragments().get(i);
    }

    private static WebView web(Fragment tab) {
        // getView returns the inner android.webkit.WebView, whose shadow records the loaded URLs,
        // the history and the WebViewClient.
        return (WebView) ((X5WebView) tab.getView().findViewById(R.id.webview)).getView();
    }

    private static String fetch(String url) {
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter makes Scanner return the whole stream as a single token.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String href(Fragment tab, String code) {
        // Reads the page's HTML from the WebView's current URL and finds the single-quoted href
        // for the given code. It then turns &#39; back into ' so the link's arguments arrive as
        // the page would send them.
        Matcher m = Pattern.compile("href='(protocol://android\\?code=" + code + "[^']*)'").matcher(fetch(web(tab).getUrl()));
        assertTrue(code, m.find());
        return m.group(1).replace("&#39;", "'");
    }

    /** Hands the page's link to the WebViewClient of the tab's (system) WebView, as the WebView would. */
    private static void follow(Fragment tab, String href) {
        WebView w = web(tab);
        // shouldOverrideUrlLoading must return true, meaning the app handled the protocol link
        // instead of loading it.
        assertTrue(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, href));
        idle();
    }

    /** Waits for the update dialog: a loading dialog is an AlertDialog too. */
    private static AlertDialog updateDialog() throws InterruptedException {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.bt_cancel) != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent opens(Class<?> activity, Intent intent) {
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void tabsShowTheirFragmentAndReloadTheirPage() throws Exception {
        MainView main = open();
        Fragment service = tab(main, 0), project = tab(main, 1), me = tab(main, 2);
        // Each tab page is loaded with the saved token as a query parameter.
        assertEquals(base + "index.html?token=" + token(), web(service).getUrl());
        assertEquals(base + "toProjectManage?token=" + token(), web(project).getUrl());
        assertTrue(!service.isHidden() && project.isHidden() && me.isHidden());
        ViewGroup tabs = main.findViewById(R.id.activity_main_bottomselectview);
        // For the project tab and then the service tab: blanking the page and clicking the tab
        // must reload that tab's own URL and show only that tab.
        for (int i : new int[] {1, 0}) {
            WebView w = web(tab(main, i));
            String page = w.getUrl();
            w.loadUrl("about:blank");
            tabs.getChildAt(i).performClick();
            assertEquals(page, shadowOf(w).getLastLoadedUrl());
            assertTrue(!tab(main, i).isHidden() && tab(main, 1 - i).isHidden() && me.isHidden());
        }
        // The third tab shows MeView and hides both web tabs.
        tabs.getChildAt(2).performClick();
        assertTrue(service.isHidden() && project.isHidden() && !me.isHidden());
    }

    @Test
    public void h5OrdersOpenScreensShareReloadAndClose() throws Exception {
        MainView main = open();
        Fragment service = tab(main, 0), project = tab(main, 1);
        ShadowActivity shadow = shadowOf(main);
        // openChoosePartakeActivity leads to the chat LoginActivity.
        follow(service, href(service, "openChoosePartakeActivity"));
        opens(LoginActivity.class, shadow.getNextStartedActivity());

        // openNewView opens WebViewActivity with a URL built from base plus the token, and with no
        // title extra.
        follow(service, href(service, "openNewView"));
        Intent newView = opens(WebViewActivity.class, shadow.getNextStartedActivity());
        assertEquals(base + "about/introduce?token=" + token(), newView.getStringExtra("url"));
        assertNull(newView.getStringExtra("title"));

        // XdnShare starts a share chooser titled with the app name. Its text includes the service
        // page address.
        follow(service, href(service, "XdnShare"));
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals("政务办公", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("欢迎使用政务办公应用") && text.contains(base + "index.html"));

        WebView w = web(project);
        String page = w.getUrl();
        w.loadUrl("about:blank");
        // webReload is called from a separate thread, as a JavaScript bridge call would be. The
        // reload is posted to the main thread, so the URL only changes once the looper runs.
        Thread bridge = new Thread(((WebViewFragment2.JsInteraction) shadowOf(w).getJavascriptInterface("callAnd"))::webReload);
        bridge.start();
        bridge.join();
        assertEquals("about:blank", shadowOf(w).getLastLoadedUrl()); // the page's call leaves the WebView to the main thread
        idle();
        assertEquals(page, shadowOf(w).getLastLoadedUrl());

        // H5close finishes MainView.
        follow(project, href(project, "H5close"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void closingMainStopsItsBadgeRefresh() throws Exception {
        // java.util.Timer threads are named "Timer-" plus a number. Counting them before setup and
        // after destroy shows that MainView's badge refresh timer is started and then cancelled.
        long before = timers();
        ActivityController<MainView> main = Robolectric.buildActivity(MainView.class, TestSupport.loginToMain("zhangsan", "123456")).setup();
        assertTrue(timers() > before);
        main.destroy();
        // A cancelled timer's thread ends shortly afterwards, so the count is polled.
        waitFor(() -> timers() <= before);
    }

    private static long timers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void toLoginLogsOut() throws Exception {
        // With isSavePwd set, the login stores a password, which toLogin must then clear to an
        // empty string (the default "x" would show a missing key).
        SharedPreferencesUtil.getInstance(app).saveData("isSavePwd", true);
        Fragment project = tab(open(), 1);
        String page = web(project).getUrl();
        follow(project, href(project, "toLogin"));
        // toLogin starts LoginView from the application context, which is why it needs
        // FLAG_ACTIVITY_NEW_TASK. It also clears the saved token.
        Intent login = opens(LoginView.class, shadowOf(app).getNextStartedActivity());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("", token());
        assertEquals("", SharedPreferencesUtil.getInstance(app).getData("password", "x"));
        // The old token is dropped on the server too: fetching the previous page URL soon returns
        // the expired-login text.
        waitFor(() -> fetch(page).contains("登录已失效"));
    }

    @Test
    public void downFileSavesIntoTheWorkFolderAndOpensIt() throws Exception {
        MainView main = open();
        Fragment service = tab(main, 0);
        // Removes any earlier download, so the later checks prove a fresh save.
        File dir = new File(Constant.FILEDIRWORK), file = new File(dir, "notice.txt");
        file.delete();
        String href = href(service, "downFile");
        Dialog before = ShadowDialog.getLatestDialog();
        // A fileName of ../x.txt would land outside the work folder. It is refused before any
        // loading dialog appears, and the last assertion checks that no file was written there.
        follow(service, href.replace("\"fileName\":\"notice.txt\"", "\"fileName\":\"../x.txt\""));
        assertSame(before, ShadowDialog.getLatestDialog());

        follow(service, href);
        // A ProgressDialog is shown during the download and dismissed once it ends.
        Dialog loading = ShadowDialog.getLatestDialog(); // shown, then dismissed when done
        assertTrue(loading != before && loading instanceof ProgressDialog);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The saved file is opened with ACTION_VIEW on a file URI inside Constant.FILEDIRWORK, and
        // its content matches the server's copy.
        assertEquals(Uri.fromFile(file), view.getData());
        assertEquals(fetch(base + "files/notice.txt"), fetch(view.getData().toString()));
        assertTrue(shadowOf(loading).hasBeenDismissed());
        assertFalse(new File(dir.getParentFile(), "x.txt").exists());
    }

    @Test
    public void webViewActivityShowsTheUrlUnderItsTitleWithBack() throws Exception {
        String url = base + "about/protocol";
        Intent intent = new Intent(app, WebViewActivity.class).putExtra("url", url).putExtra("title", "功能介绍");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals(url, ((X5WebView) page.findViewById(R.id.webview)).getUrl());
        ViewGroup title = page.findViewById(R.id.titleview);
        assertEquals("功能介绍", ((TextView) title.getChildAt(1)).getText().toString());
        title.getChildAt(0).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void backKeyGoesBackInThePageThenTwoPressesGoHome() throws Exception {
        MainView main = open();
        WebView service = web(tab(main, 0));
        String page = service.getUrl();
        // Two history entries let goBack return to the service page.
        shadowOf(service).pushEntryToHistory(page);
        shadowOf(service).pushEntryToHistory("about:blank");
        KeyEvent back = new KeyEvent(ACTION_DOWN, KEYCODE_BACK);
        // The first Back press goes back in the visible tab's WebView instead of leaving.
        main.onKeyDown(KEYCODE_BACK, back);
        idle();
        assertEquals(page, service.getUrl());

        Thread.sleep(1200); // the project tab did not take that press: its exit has lapsed
        // Of two quick presses, the first only arms the exit and starts nothing. The second sends
        // a HOME intent rather than finishing MainView.
        main.onKeyDown(KEYCODE_BACK, back);
        assertNull(shadowOf(main).getNextStartedActivity());
        main.onKeyDown(KEYCODE_BACK, back);
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void newerVersionDialogDownloadsAndInstallsTheApk() throws Exception {
        // Offers version 2, above the app's own version (the equal-version test uses 1), as an
        // optional update.
        server.setNewestVersion(2, false);
        open();
        AlertDialog dialog = updateDialog();
        // A full Back press leaves the update dialog open.
        dialog.dispatchKeyEvent(new KeyEvent(ACTION_DOWN, KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(ACTION_UP, KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        // Confirming starts UpdateService with the APK URL and the app name. The name also serves
        // as the file name under Constant.UPDATE.
        dialog.findViewById(R.id.bt_commit).performClick();

        Intent start = opens(UpdateService.class, shadowOf(app).getNextStartedService());
        assertEquals(base + "files/app.apk", start.getStringExtra("url"));
        assertEquals("移动办公", start.getStringExtra("name"));
        File apk = new File(Constant.UPDATE, "移动办公");
        apk.delete();
        // startCommand runs the download. When it finishes, the service starts an installer view
        // intent for the saved APK from the application context.
        Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals(fetch(base + "files/app.apk"), fetch(install.getData().toString()));
    }

    @Test
    public void cancelOnAMustUpdateClosesMainAndAnEqualVersionAsksNothing() throws Exception {
        // A forced update: cancelling closes both the dialog and MainView.
        server.setNewestVersion(2, true);
        MainView main = open();
        AlertDialog dialog = updateDialog();
        dialog.findViewById(R.id.bt_cancel).performClick();
        assertTrue(!dialog.isShowing() && main.isFinishing());

        server.setNewestVersion(1, true);
        Robolectric.buildActivity(MainView.class, toMain).setup();
        // Waits until the version answer has been logged, then idles so any dialog would have been
        // shown. The latest dialog is still the old one, so no new dialog was created.
        waitFor(() -> logged("333333", "\"vcode\":1"));
        idle();
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void badgeCountIsAskedWithTheTokenAfterStart() throws Exception {
        MainView main = open();
        // The badge request's answer is checked in the log under tag 333333, not in the UI.
        waitFor(() -> logged("333333", "\"num\":2")); // zhangsan's unread news
        assertFalse(main.isFinishing());
    }

    @Test
    public void permissionsAreAskedAndTheResultHeard() throws Exception {
        MainView main = open();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // All six permissions are requested together, in this order.
        assertEquals("WRITE_EXTERNAL_STORAGE,CALL_PHONE,CAMERA,ACCESS_COARSE_LOCATION,RECORD_AUDIO,READ_SMS",
                String.join(",", asked.requestedPermissions).replace("android.permission.", ""));
        // A new int array holds 0, PERMISSION_GRANTED, in every entry, so this result grants
        // everything.
        int[] results = new int[asked.requestedPermissions.length];
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        assertTrue(logged("MainView", "权限添加成功"));

        MainView again = Robolectric.buildActivity(MainView.class, toMain).setup().get();
        asked = shadowOf(again).getLastRequestedPermission();
        results[2] = -1; // PERMISSION_DENIED
        // A single denied entry makes MainView log a denial that names that permission.
        again.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        assertTrue(logged("MainView", "用户拒绝添加权限---android.permission.CAMERA"));
    }
}
