package dcdb.taianzw.com.util.AppCut;

import android.content.Context;
import android.content.Intent;

/**
 * 桌面角标用到的启动类名
 */
public class Utils {
    private static Utils utils;

    public static synchronized Utils getInstance() {
        if (utils == null) {
            utils = new Utils();
        }
        return utils;
    }

    /**
     * The class name of the app's launcher activity, or "" when it has none.
     */
    public String getLaunchIntentForPackage(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return intent == null ? "" : intent.getComponent().getClassName();
    }
}
