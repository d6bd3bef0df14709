/*
 * Reports custom key-value events to the statistics service through one shared instance; each call
 * passes the event id and its properties straight through.
 */
package dcdb.taianzw.com.util;

import android.content.Context;

import com.tencent.stat.StatService;

import java.util.Properties;

/**
 * 腾讯统计的自定义事件
 */
public class MTAUtil {
    private static MTAUtil mtaUtil;

    public static synchronized MTAUtil getInstance() {
        if (mtaUtil == null) {
            mtaUtil = new MTAUtil();
        }
        return mtaUtil;
    }

    public void MATClickStatistics(Context context, String event, Properties properties) {
        StatService.trackCustomKVEvent(context, event, properties);
    }
}
