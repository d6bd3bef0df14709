/* Stand-in for Tencent MTA analytics, which is not served: accepts the app's calls and sends nothing. */
package com.tencent.stat;

public enum StatReportStrategy {
    PERIOD
}
