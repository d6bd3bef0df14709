package dcdb.taianzw.com.main.bean;

/**
 * The newest version the server holds, read by Gson.
 */
public class AppVersion {
    private int code;
    private int vcode;
    private String url;
    private boolean mustUpdate;

    public int getCode() {
        return code;
    }

    public int getVcode() {
        return vcode;
    }

    public String getUrl() {
        return url;
    }

    public boolean isMustUpdate() {
        return mustUpdate;
    }
}
