// Stand-in for the JMessage chat SDK: an in-memory chat service, for runs and tests.
package cn.jpush.im.android.api.callback;

/** Result of a call to the chat service: code 0 means success. */
public abstract class BasicCallback {

    public abstract void gotResult(int responseCode, String responseMessage);
}
