package dcdb.taianzw.com.welcome.bean;

/**
 * The server's answer to the welcome request, read by Gson.
 */
public class WelcomeBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
