/* Stand-in for Tencent MTA analytics, which is not served: accepts the app's calls and sends nothing. */
package com.tencent.stat.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

public class StatCommonHelper {
    public static String getLauncherPackageName(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        return info == null || info.activityInfo == null ? "" : info.activityInfo.packageName;
    }
}
