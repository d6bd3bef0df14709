// Stand-in for the JMessage chat SDK: an in-memory chat service, for runs and tests.
package cn.jpush.im.android.api.model;

/** A text message from one user to another. */
public class Message {

    private final UserInfo fromUser;
    private final String targetName;
    private final String text;

    public Message(UserInfo fromUser, String targetName, String text) {
        this.fromUser = fromUser;
        this.targetName = targetName;
        this.text = text;
    }

    public UserInfo getFromUser() {
        return fromUser;
    }

    /** The name of the user the message is sent to. */
    public String getTargetName() {
        return targetName;
    }

    public String getText() {
        return text;
    }
}
