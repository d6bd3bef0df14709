/* Stand-in for Tencent MTA analytics, which is not served: accepts the app's calls and sends nothing. */
package com.tencent.mta.track;

import android.content.Context;

public class StatisticsDataAPI {
    private static final StatisticsDataAPI api = new StatisticsDataAPI();

    public static StatisticsDataAPI instance(Context context) {
        return api;
    }
}
