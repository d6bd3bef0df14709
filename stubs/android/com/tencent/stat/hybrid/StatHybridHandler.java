/* Stand-in for Tencent MTA analytics, which is not served: accepts the app's calls and sends nothing. */
package com.tencent.stat.hybrid;

import android.content.Context;

public class StatHybridHandler {
    public static void init(Context context) {
    }
}
