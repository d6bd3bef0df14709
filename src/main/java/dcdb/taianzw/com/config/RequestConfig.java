/*
 * Fallback server address and port, plus a fixed alternate host and port.
 */
package dcdb.taianzw.com.config;

public class RequestConfig {

    /*正式*/
    public static final boolean Test=false;

    public static final String IP = "203.0.113.10";
    public static final String IPPORT = "9701";

    public static final String YM = "203.0.113.11";
    public static final String YMIPPORT = "9701";

}
