/*
 * Reports itself as always focused, because a TextView marquee runs only while the view is
 * focused.
 */
package dcdb.taianzw.com.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯TextView：一直当作有焦点，文字持续滚动
 */
public class ScrollTextView extends TextView {

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
