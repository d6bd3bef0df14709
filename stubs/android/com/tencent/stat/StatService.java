/* Stand-in for Tencent MTA analytics, which is not served: accepts the app's calls and sends nothing. */
package com.tencent.stat;

import android.app.Application;
import android.content.Context;

import java.util.Properties;

public class StatService {
    public static void setContext(Context context) {
    }

    public static void registerActivityLifecycleCallbacks(Application application) {
    }

    public static void startStatService(Context context, String appKey, String sdkVersion) throws MtaSDkException {
    }

    public static void trackCustomKVEvent(Context context, String event, Properties properties) {
    }
}
