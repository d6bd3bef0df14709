/*
 * Shared constants: Handler message codes, list refresh and load-more modes, camera and album
 * request codes, an intent key, and folder paths on external storage.
 */
package dcdb.taianzw.com.config;

import android.os.Environment;

public class Constant {

    public final static int REQUEST_SUCCESS = 1;
    public final static int REQUEST_ERROR = 2;
    public final static int REFEASH_LIST = 1;
    /**
     * Evaluates to 2. REQUEST_SUCCESS and REFEASH_LIST are both 1, so a receiver has to know which
     * set of codes it is reading.
     */
    public final static int LOADMORE_LSIT = REFEASH_LIST + 1;

    public final static int CAMEARCODE = 1;
    public final static int ALBUMCODE = 2;

    public final static String INTENT_REFEASH_MESSAGE = "INTENTREFEASHMESSAGE";

    public static final String TESTURL = "http://www.baidu.com";


    //protocol
    public static final String PRE = "protocol://android";

    /**
     * Worked out once, when the class loads, from the external storage root.
     */
    public static final String FILEDIR = Environment.getExternalStorageDirectory() + "/xdnsdmh/";

    public static final String FILEDIRWORK= Environment.getExternalStorageDirectory() + "/xdnwork/";
    public static final String UPDATE = Environment.getExternalStorageDirectory().getAbsolutePath() + "/update";
}
