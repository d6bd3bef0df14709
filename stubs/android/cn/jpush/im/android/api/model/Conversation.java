// Stand-in for the JMessage chat SDK: an in-memory chat service, for runs and tests.
package cn.jpush.im.android.api.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The one-to-one conversation of the signed-in user with another user, as seen by the signed-in
 * user. It shares its message list with the other user's view of the same conversation, so it
 * always shows the messages sent so far.
 */
public class Conversation {

    private final String targetId;
    private final List<Message> messages;

    public Conversation(String targetId, List<Message> messages) {
        this.targetId = targetId;
        this.messages = messages;
    }

    /** The name of the other user. */
    public String getTargetId() {
        return targetId;
    }

    /** The messages of both users, oldest first. */
    public List<Message> getAllMessage() {
        synchronized (messages) {
            return new ArrayList<Message>(messages);
        }
    }

    /** The last message, or null when there is none yet. */
    public Message getLatestMessage() {
        synchronized (messages) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }
}
