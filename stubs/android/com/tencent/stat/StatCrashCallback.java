/* Stand-in for Tencent MTA analytics, which is not served: accepts the app's calls and sends nothing. */
package com.tencent.stat;

public interface StatCrashCallback {
    void onJniNativeCrash(String tombstone);

    void onJavaCrash(Thread thread, Throwable throwable);
}
