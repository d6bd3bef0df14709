/*
 * Robolectric tests of the contacts lists, the letter index, the messages list, the home marquee,
 * and the chat sign-in and conversation screens. Each test runs against a local OfficeBackend
 * started in setUp and stopped in tearDown. Tests that need server data first log in through
 * TestSupport.loginToMain, which stores the token and chat account that later requests read.
 * host() places a fragment in a bare FragmentActivity, rows() pumps the main looper until a list
 * has laid out the expected rows, and text() and title() read the shown strings. Chat is logged
 * out before each test, so every test starts without a chat user.
 */
package dcdb.taianzw.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.OfficeBackend;

import cn.jpush.im.android.api.JMessageClient;

import com.google.gson.Gson;

import com.wusy.wusylibrary.util.SharedPreferencesUtil;

import dcdb.chat.activity.LoginActivity;
import dcdb.chat.activity.MainActivity;
import dcdb.taianzw.com.contacts.bean.ContactsTowLevelBean;
import dcdb.taianzw.com.contacts.presenter.ContactsGovSecondAdapter;
import dcdb.taianzw.com.contacts.utils.PinYinUtils;
import dcdb.taianzw.com.contacts.view.ContacetsGovActivity;
import dcdb.taianzw.com.contacts.view.ContacetsGovFragmentView;
import dcdb.taianzw.com.contacts.view.ContacetsView;
import dcdb.taianzw.com.home.HomeView;
import dcdb.taianzw.com.message.view.MessageView;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // tall enough to lay out every row of the lists
public class ContactsMessagesChatTest {
    private OfficeBackend server;
    private SharedPreferencesUtil sp;

    @Before
    public void setUp() throws Exception {
        JMessageClient.logout();
        server = TestSupport.startServer();
        sp = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // The messages test replaces server with a restarted backend, so this stops whichever
        // instance is current.
        server.stop();
    }

    @Test
    public void contactsListDepartmentsThenUnitsWithLeadersCallsAndChat() throws Exception {
        // Logging in first saves the token that the contacts request sends.
        TestSupport.loginToMain("zhangsan", "123456");
        FragmentActivity host = host(new ContacetsGovFragmentView());
        ListView depts = host.findViewById(R.id.fragment_contacts_gov_listview);
        // Waits for four laid-out rows. The checks below use positions 1 and 2.
        rows(depts, 4);
        assertEquals("市领导", text(depts.getChildAt(1), R.id.item_contacts_name));
        ImageView icon = depts.getChildAt(2).findViewById(R.id.item_contacts_icon);
        // Icons load off the main thread, so the test waits until the drawable is a bitmap 48
        // pixels wide instead of reading it at once.
        TestSupport.waitFor(() -> ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 48);

        // Position 2 carries id 1 in the started intent. The department's id, not the row
        // position, is what the next screen receives.
        depts.performItemClick(depts.getChildAt(2), 2, 2);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(ContacetsGovActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("id", -1));
        // The unit screen takes its title from the intent and shows it in the title bar; title()
        // reads the bar's second child.
        ContacetsGovActivity units = Robolectric.buildActivity(ContacetsGovActivity.class, open).setup().get();
        assertEquals("市直部门", title(units));
        ListView list = units.findViewById(R.id.fragment_contacts_gov_listview);
        // Each unit row binds four fields: unit name, leader name, the leader's post and an office
        // phone.
        rows(list, 3);
        View row = list.getChildAt(0);
        assertEquals("市发展和改革委员会", text(row, R.id.item_contacts_name));
        assertEquals("王建国", text(row, R.id.item_contatcs_managername));
        assertEquals("主任", text(row, R.id.item_contacts_unit));
        assertEquals("0101-6000011", text(row, R.id.item_contacts_phone));

        // The telephone button sends ACTION_CALL to a number that differs from the office phone
        // shown in the row, so the two must not be mixed up.
        row.findViewById(R.id.item_contacts_telephone).performClick();
        Intent call = shadowOf(units).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000011", call.getDataString());

        // With no chat login, the icon opens the chat LoginActivity. After JMessageClient.login,
        // the same click opens MainActivity straight into a conversation, using the row's chat
        // name as chatName.
        row.findViewById(R.id.item_contacts_icon).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(units).getNextStartedActivity().getComponent().getClassName());
        JMessageClient.login("jg_zhangsan", "jgpass_zs", null);
        row.findViewById(R.id.item_contacts_icon).performClick();
        Intent chat = shadowOf(units).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("openChat", chat.getStringExtra("openChat"));
        assertEquals("jg_wangjg", chat.getStringExtra("chatName"));

        // the first row, recycled for a unit without a picture, shows the default head icon
        ImageView rowIcon = row.findViewById(R.id.item_contacts_icon);
        // Waits for the first row's icon to finish loading, so a late image load cannot overwrite
        // the rebinding below.
        TestSupport.waitFor(() -> ((BitmapDrawable) rowIcon.getDrawable()).getBitmap().getWidth() == 48);
        // Putting a unit with an empty img at position 1 and rebinding the recycled first row
        // checks that the adapter resets the icon instead of keeping the earlier picture.
        ContactsGovSecondAdapter adapter = (ContactsGovSecondAdapter) list.getAdapter();
        adapter.getList().set(1, new Gson().fromJson("{\"name\":\"无图单位\",\"img\":\"\"}", ContactsTowLevelBean.ListBean.class));
        adapter.getView(1, row, list);
        // getCreatedFromResId shows that the drawable was built from the default_headicon
        // resource.
        assertEquals(R.mipmap.default_headicon, shadowOf(rowIcon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void departmentOfPeopleListsPersonsWithTheirChatNames() throws Exception {
        TestSupport.loginToMain("zhangsan", "123456");
        JMessageClient.login("jg_zhangsan", "jgpass_zs", null);
        // id 0 opens a list of persons rather than units. Each row shows a name and post; clicking
        // the shown phone text dials that very number, and the icon opens chat under the person's
        // chat name.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ContacetsGovActivity.class)
                .putExtra("title", "市领导").putExtra("id", 0);
        ContacetsGovActivity people = Robolectric.buildActivity(ContacetsGovActivity.class, open).setup().get();
        ListView list = people.findViewById(R.id.fragment_contacts_gov_listview);
        rows(list, 3);
        View row = list.getChildAt(1);
        assertEquals("刘洋", text(row, R.id.item_contatcs_managername));
        assertEquals("副市长", text(row, R.id.item_contacts_unit));
        row.findViewById(R.id.item_contacts_phone).performClick();
        assertEquals("tel:0101-5000002", shadowOf(people).getNextStartedActivity().getDataString());
        row.findViewById(R.id.item_contacts_icon).performClick();
        assertEquals("jg_liuyang", shadowOf(people).getNextStartedActivity().getStringExtra("chatName"));
    }

    @Test
    @Config(qualifiers = "h200dp") // shorter than the list, so a letter's row can come to the top
    public void letterListShowsHeaderLettersAndTheTouchedLetterJumpsToItsRowForHalfASecond() throws Exception {
        // A Chinese name maps to its pinyin initial, Z here, and a name starting with a digit
        // falls under #.
        assertEquals("Z", PinYinUtils.PingyinToHeaderWord(PinYinUtils.getPinyin("张三")));
        assertEquals("#", PinYinUtils.PingyinToHeaderWord(PinYinUtils.getPinyin("1号")));
        TestSupport.loginToMain("zhangsan", "123456");
        FragmentActivity host = host(new ContacetsView());
        ListView list = host.findViewById(R.id.fragment_contacts_listview);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        // Rows are sorted by header letter. The letter line is visible only on the first row of
        // each letter, so the third row, which shares S with the second, hides it (i < 2).
        String[] names = {"区县政府", "市领导", "市直部门"}, words = {"Q", "S", "S"};
        for (int i = 0; i < 3; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(names[i], text(row, R.id.item_contacts_tv_name));
            assertEquals(words[i], text(row, R.id.item_contacts_tv_word));
            assertEquals(i < 2, row.findViewById(R.id.item_contacts_tv_word).getVisibility() == View.VISIBLE);
        }
        View bar = host.findViewById(R.id.fragment_contacts_wordsnavigation);
        TextView middle = host.findViewById(R.id.fragment_contacts_tv_middle);
        TestSupport.waitFor(() -> bar.getHeight() > 0);
        // Places y in the middle of cell 18 (counting from 0) of 27 equal cells, the cell the
        // assertion expects to be S. For a 270-pixel bar, y is 185, and 185 / 10 = 18.5 gives cell
        // 18.
        float y = bar.getHeight() * 18.5f / 27;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        assertEquals("S", middle.getText().toString());
        // The middle letter stays up for 500 ms: still visible after 499 ms, gone one millisecond
        // later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertEquals(View.VISIBLE, middle.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(View.GONE, middle.getVisibility());
        // Touching S scrolls the list so its first S row, position 1, is at the top. The h200dp
        // height leaves the list room to scroll.
        assertEquals(1, list.getFirstVisiblePosition());
    }

    @Test
    public void departmentListShowsTheFailureWithTheServerStopped() throws Exception {
        TestSupport.loginToMain("zhangsan", "123456");
        // Stopping the backend before the fragment is hosted makes its first contacts request
        // fail, and that failure must show as a toast.
        server.stop();
        host(new ContacetsGovFragmentView());
        TestSupport.waitFor(() -> "获取通讯录发生错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void messagesListWithDatesAndRedDotsAndPullRefreshes() throws Exception {
        // The extra news item is dated today. The list must show only its time, 08:05, while older
        // items show their date.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Copies the backend's default data folder to a temp folder so the extra record never
        // touches the shared data.
        Path dir = Files.createTempDirectory("office"), from = Paths.get(OfficeBackend.DEFAULT_DATA_DIR);
        Files.createDirectory(dir.resolve("files"));
        Files.copy(from.resolve("files/icon.png"), dir.resolve("files/icon.png"));
        // Appends one news record for the test user, with fields user|type|title|time|read-state,
        // marked as read.
        Files.write(dir.resolve("office-data.txt"), (new String(Files.readAllBytes(from.resolve("office-data.txt")), "UTF-8")
                + "\nnews=zhangsan|通知|今日通知|" + today + " 08:05:00|已读\n").getBytes("UTF-8"));
        // Restarts the backend on the copy at port 0 (any free port), then saves the real port so
        // the app's requests reach the new instance.
        server.stop();
        server = OfficeBackend.start(0, dir.toFile());
        sp.saveData("port", String.valueOf(server.port()));
        TestSupport.loginToMain("zhangsan", "123456");

        FragmentActivity host = host(new MessageView());
        ViewGroup list = host.findViewById(R.id.message_list);
        // Four rows: the existing items plus the appended one, which shows at index 3.
        rows(list, 4);
        View first = list.getChildAt(0);
        assertEquals("通知", text(first, R.id.tv_type));
        assertEquals("关于召开年度工作会议的通知", text(first, R.id.tv_title));
        assertEquals("2024-03-01", text(first, R.id.tv_date));
        // Unread rows show the red dot and read rows hide it.
        assertEquals(View.VISIBLE, first.findViewById(R.id.img_redPoint).getVisibility());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.img_redPoint).getVisibility());
        assertEquals("08:05", text(list.getChildAt(3), R.id.tv_date));
        ImageView icon = first.findViewById(R.id.img_icon);
        TestSupport.waitFor(() -> icon.getDrawable() != null);

        SwipeRefreshLayout refresh = host.findViewById(R.id.message_refresh);
        // The layout's own listener: a real pull on this short list also loads more, which hides the animation too.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Refreshing is set first, so the wait below proves that the handler itself turns the
        // animation off when the reload ends.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        TestSupport.waitFor(() -> !refresh.isRefreshing());
    }

    @Test
    public void messagesServerErrorIsShown() throws Exception {
        // A token the server rejects makes the message request fail, and the toast carries the
        // error text checked below.
        sp.saveData("token", "invalid");
        host(new MessageView());
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("获取消息时出现错误登录已失效", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeLineScrolls() {
        // The notice line is a marquee with an endless repeat (-1). Android only runs a marquee
        // while the view is selected, which is why selected and focused are checked.
        FragmentActivity host = host(new HomeView());
        TextView line = host.findViewById(R.id.stv_message);
        assertEquals(TextUtils.TruncateAt.MARQUEE, line.getEllipsize());
        assertEquals(-1, line.getMarqueeRepeatLimit());
        assertTrue(line.isSelected() && line.isFocused());
        assertTrue(line.getText().toString().startsWith("今日浏览量："));
    }

    @Test
    public void chatSignInUsesTheSavedAccountOrRefusesAnEmptyOne() throws Exception {
        // With no saved chat user name, the chat LoginActivity shows the refusal in its text and
        // as a toast, and starts nothing.
        LoginActivity refused = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("聊天用户名为空", ((TextView) refused.findViewById(R.id.tv_chat_login)).getText().toString());
        assertEquals("聊天用户名为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(refused).getNextStartedActivity());

        // After an app login, the saved jgUserName lets chat sign in without input. It then opens
        // MainActivity and finishes.
        TestSupport.loginToMain("zhangsan", "123456");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("jg_zhangsan", JMessageClient.getMyInfo().getUserName());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void chatOpensSignInOrAConversationOrTheConversationList() {
        // Without a chat login, MainActivity sends the user to LoginActivity and finishes.
        MainActivity none = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(none).getNextStartedActivity().getComponent().getClassName());
        assertTrue(none.isFinishing());

        // A user name unique to each run keeps conversations left over from earlier runs out of
        // the count checked below.
        String me = "jg_me" + System.nanoTime();
        JMessageClient.login(me, "pw", null);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("openChat", "openChat").putExtra("chatName", "jg_lisi");
        MainActivity chat = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        ((TextView) chat.findViewById(R.id.ed_chat)).setText("你好");
        // In a conversation a sent message appears as "sender: text", with the signed-in user as
        // sender.
        chat.findViewById(R.id.btn_chat_send).performClick();
        ListView rows = chat.findViewById(R.id.lv_chat);
        assertEquals(me + ": 你好", rows.getAdapter().getItem(0));

        // Without extras MainActivity lists conversations. The one just used shows as "peer: last
        // message".
        MainActivity list = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView conversations = list.findViewById(R.id.lv_chat);
        assertEquals(1, conversations.getAdapter().getCount());
        assertEquals("jg_lisi: 你好", conversations.getAdapter().getItem(0));
    }

    /**
     * Adds the fragment to a bare FragmentActivity's content view with commitNow. It then drains
     * the main looper so the fragment's views and posted work exist before the test reads them.
     */
    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    /** Waits for the list's rows, letting a frame lay them out on each turn. */
    private static void rows(ViewGroup list, int count) throws InterruptedException {
        TestSupport.waitFor(() -> {
            // Advancing the clock 20 ms on each poll lets posted layout passes and delayed
            // callbacks run between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.getChildCount() == count;
        });
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String title(Activity activity) {
        ViewGroup bar = activity.findViewById(R.id.titleview);
        // The title bar's second child holds the title text; this depends on that child order in
        // the layout.
        return ((TextView) bar.getChildAt(1)).getText().toString();
    }
}
