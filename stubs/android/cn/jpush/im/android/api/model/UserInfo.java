// Stand-in for the JMessage chat SDK: an in-memory chat service, for runs and tests.
package cn.jpush.im.android.api.model;

/** A chat user, known by name. */
public class UserInfo {

    private final String userName;

    public UserInfo(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }
}
