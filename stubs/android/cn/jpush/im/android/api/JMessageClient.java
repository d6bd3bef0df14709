// Stand-in for the JMessage chat SDK: an in-memory chat service, for runs and tests.
package cn.jpush.im.android.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.callback.BasicCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

/**
 * The chat service: one signed-in user at a time, and the one-to-one text conversations of all
 * users, kept in memory for the whole process.
 */
public class JMessageClient {

    /** The response code of a refused sign-in. */
    public static final int ERROR_EMPTY_USER = 1;

    /** The messages of each pair of users (names in order), the most recently used pair last. */
    private static final LinkedHashMap<List<String>, List<Message>> conversations =
            new LinkedHashMap<List<String>, List<Message>>();
    private static UserInfo myInfo;

    /** Signs in with any non-empty name and password; the callback runs on the calling thread. */
    public static void login(String username, String password, BasicCallback callback) {
        int responseCode;
        String responseMessage;
        synchronized (JMessageClient.class) {
            if (username == null || username.equals("")) {
                responseCode = ERROR_EMPTY_USER;
                responseMessage = "聊天用户名为空";
            } else if (password == null || password.equals("")) {
                responseCode = ERROR_EMPTY_USER;
                responseMessage = "聊天密码为空";
            } else {
                myInfo = new UserInfo(username);
                responseCode = 0;
                responseMessage = "登录成功";
            }
        }
        if (callback != null) {
            callback.gotResult(responseCode, responseMessage);
        }
    }

    /** The signed-in user, or null when none. */
    public static synchronized UserInfo getMyInfo() {
        return myInfo;
    }

    public static synchronized void logout() {
        myInfo = null;
    }

    /**
     * The signed-in user's conversation with the given user, or null when nobody is signed in or
     * the name is empty.
     */
    public static synchronized Conversation getSingleConversation(String username) {
        if (myInfo == null || username == null || username.equals("")) {
            return null;
        }
        return new Conversation(username, messages(myInfo.getUserName(), username));
    }

    /** The signed-in user's conversations that have messages, the most recent first. */
    public static synchronized List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<Conversation>();
        if (myInfo == null) {
            return list;
        }
        String me = myInfo.getUserName();
        for (Map.Entry<List<String>, List<Message>> entry : conversations.entrySet()) {
            List<String> names = entry.getKey();
            if (entry.getValue().isEmpty() || !names.contains(me)) {
                continue;
            }
            String other = names.get(0).equals(me) ? names.get(1) : names.get(0);
            list.add(0, new Conversation(other, entry.getValue()));
        }
        return list;
    }

    /**
     * A text message from the signed-in user to the given user, or null when nobody is signed in
     * or the name is empty. It is delivered by {@link #sendMessage(Message)}.
     */
    public static synchronized Message createSingleTextMessage(String username, String text) {
        if (myInfo == null || username == null || username.equals("")) {
            return null;
        }
        return new Message(myInfo, username, text);
    }

    /** Adds the message to the conversation of its sender and its receiver. */
    public static synchronized void sendMessage(Message message) {
        List<String> key = key(message.getFromUser().getUserName(), message.getTargetName());
        List<Message> list = messages(message.getFromUser().getUserName(), message.getTargetName());
        synchronized (list) {
            list.add(message);
        }
        conversations.remove(key);
        conversations.put(key, list);
    }

    private static List<Message> messages(String a, String b) {
        List<String> key = key(a, b);
        List<Message> list = conversations.get(key);
        if (list == null) {
            list = new ArrayList<Message>();
            conversations.put(key, list);
        }
        return list;
    }

    /** The same key for both users of a pair. */
    private static List<String> key(String a, String b) {
        return a.compareTo(b) <= 0 ? Arrays.asList(a, b) : Arrays.asList(b, a);
    }
}
