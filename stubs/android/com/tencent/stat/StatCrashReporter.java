/* Stand-in for Tencent MTA analytics, which is not served: accepts the app's calls and sends nothing. */
package com.tencent.stat;

import android.content.Context;

public class StatCrashReporter {
    private static final StatCrashReporter reporter = new StatCrashReporter();

    public static StatCrashReporter getStatCrashReporter(Context context) {
        return reporter;
    }

    public void setJavaCrashHandlerStatus(boolean status) {
    }

    public void setJniNativeCrashStatus(boolean status) {
    }

    public void addCrashCallback(StatCrashCallback callback) {
    }
}
