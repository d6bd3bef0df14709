/*
 * Shows the chat screen in one of two modes, chosen once in init from the intent extras: a single
 * conversation with a send bar, or a list of all conversations. Both modes fill the same rows list
 * behind one ArrayAdapter, so showMessages and showConversations clear and refill it and then
 * notify the adapter. init must run before either fill method, because it creates the adapter and
 * fixes chatName, which onClick and showMessages use to find the conversation.
 */
package dcdb.chat.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.wusy.wusylibrary.base.BaseActivity;
import com.wusy.wusylibrary.view.TitleView;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import dcdb.taianzw.com.R;

/**
 * 聊天: with the extras "openChat" and "chatName" it shows the conversation with that user and
 * sends texts to it; without them it lists the signed-in user's conversations. Without a signed-in
 * chat user it opens the chat login instead.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private TitleView titleView;
    private ListView lv_chat;
    private View ll_chat_send;
    private EditText ed_chat;
    private Button btn_chat_send;
    /**
     * Target user of the open conversation; null in list mode.
     */
    private String chatName;
    /**
     * Backing list of the adapter; it is changed in place so the adapter sees the new rows.
     */
    private List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public int getContentViewId() {
        return R.layout.chat_main;
    }

    @Override
    public void findView() {
        titleView = findViewById(R.id.titleview);
        lv_chat = findViewById(R.id.lv_chat);
        ll_chat_send = findViewById(R.id.ll_chat_send);
        ed_chat = findViewById(R.id.ed_chat);
        btn_chat_send = findViewById(R.id.btn_chat_send);
    }

    @Override
    public void init() {
        // With no signed-in user it goes to LoginActivity and returns before the adapter or title
        // are set up. After signing in, LoginActivity starts this screen again without extras, so
        // it then opens in list mode.
        if (JMessageClient.getMyInfo() == null) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        lv_chat.setAdapter(adapter);
        String openChat = getIntent().getStringExtra("openChat");
        chatName = getIntent().getStringExtra("chatName");
        // Both extras are needed: openChat must equal the string "openChat" and chatName must be
        // non-empty. Any chatName given without that flag falls through to the list view.
        if ("openChat".equals(openChat) && chatName != null && !chatName.equals("")) {
            titleView.setTitle(chatName).showBackButton(true, this).build();
            btn_chat_send.setOnClickListener(this);
            showMessages();
        } else {
            // Cleared so that a name passed without the openChat flag is not used later.
            chatName = null;
            titleView.setTitle("聊天").showBackButton(true, this).build();
            ll_chat_send.setVisibility(View.GONE);
            showConversations();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_chat_send:
                String text = ed_chat.getText().toString();
                // Blank or whitespace-only input sends nothing; any other text is sent untrimmed.
                if (text.trim().equals("")) {
                    return;
                }
                Message message = JMessageClient.createSingleTextMessage(chatName, text);
                if (message == null) {
                    showToast("请先登录聊天");
                    return;
                }
                JMessageClient.sendMessage(message);
                ed_chat.setText("");
                // Rebuilds the rows from the conversation right after sending.
                showMessages();
                break;
        }
    }

    /** One row per message of the open conversation: sender: text. */
    private void showMessages() {
        rows.clear();
        Conversation conversation = JMessageClient.getSingleConversation(chatName);
        if (conversation != null) {
            for (Message message : conversation.getAllMessage()) {
                rows.add(message.getFromUser().getUserName() + ": " + message.getText());
            }
        }
        adapter.notifyDataSetChanged();
    }

    /** One row per conversation: the other user's name and the last text. */
    private void showConversations() {
        rows.clear();
        for (Conversation conversation : JMessageClient.getConversationList()) {
            rows.add(conversation.getTargetId() + ": " + conversation.getLatestMessage().getText());
        }
        adapter.notifyDataSetChanged();
    }
}
