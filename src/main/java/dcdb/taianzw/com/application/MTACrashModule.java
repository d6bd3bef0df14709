/*
 * Switches on the statistics SDK's automatic exception capture and its Java crash reporting;
 * callers pass a Context for the reporter.
 */
package dcdb.taianzw.com.application;

import android.content.Context;

import com.tencent.stat.StatConfig;
import com.tencent.stat.StatCrashReporter;

/**
 * 开启MTA异常上报
 */
public class MTACrashModule {

    public static void initMtaCrashModule(Context context) {
        StatConfig.setAutoExceptionCaught(true);
        StatCrashReporter.getStatCrashReporter(context).setJavaCrashHandlerStatus(true);
    }
}
