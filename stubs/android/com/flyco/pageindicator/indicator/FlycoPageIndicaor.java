/* Stand-in for the Flyco page indicator, which is not served: the app only declares a field of it. */
package com.flyco.pageindicator.indicator;

import android.content.Context;
import android.view.View;

public class FlycoPageIndicaor extends View {
    public FlycoPageIndicaor(Context context) {
        super(context);
    }
}
