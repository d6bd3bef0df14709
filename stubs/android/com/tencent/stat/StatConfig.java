/* Stand-in for Tencent MTA analytics, which is not served: accepts the app's calls and sends nothing. */
package com.tencent.stat;

public class StatConfig {
    public static void setTLinkStatus(boolean status) {
    }

    public static void setDebugEnable(boolean debug) {
    }

    public static void setAutoExceptionCaught(boolean caught) {
    }

    public static void setStatSendStrategy(StatReportStrategy strategy) {
    }

    public static void setSendPeriodMinutes(int minutes) {
    }
}
