/* Stand-in for the JMRtc call SDK, which is not served: the app only releases its engine. */
package cn.jiguang.jmrtc.api;

public class JMRtcClient {
    private static final JMRtcClient client = new JMRtcClient();

    public static JMRtcClient getInstance() {
        return client;
    }

    public void releaseEngine() {
    }
}
