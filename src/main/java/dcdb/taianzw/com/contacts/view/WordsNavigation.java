/*
 * Draws A to Z plus "#" as equal-height rows down the view and reports the row under the finger.
 * touchIndex drives both the highlight and touch handling: the listener fires only when the finger
 * moves onto a different row. setTouchIndex moves the highlight without firing the listener.
 */
package dcdb.taianzw.com.contacts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 通讯录右侧的字母导航条
 */
public class WordsNavigation extends View {
    private static final String[] WORDS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int touchIndex = -1;
    private onWordsChangeListener listener;

    public WordsNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(28);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each of the 27 rows gets getHeight()/27 pixels, and the text baseline sits a quarter row
        // above the row's bottom.
        float itemHeight = (float) getHeight() / WORDS.length;
        for (int i = 0; i < WORDS.length; i++) {
            paint.setColor(i == touchIndex ? Color.parseColor("#1E88E5") : Color.GRAY);
            canvas.drawText(WORDS[i], getWidth() / 2f, itemHeight * (i + 1) - itemHeight / 4, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Maps the touch Y to a row. For example, Y 500 on a 1080-high view gives
        // (int)(500/1080*27) = 12, which is "M". A Y below the view gives an index of 27 or more,
        // which the range check drops.
        int index = (int) (event.getY() / getHeight() * WORDS.length);
        if (index >= 0 && index < WORDS.length && index != touchIndex) {
            touchIndex = index;
            invalidate();
            if (listener != null) {
                listener.wordsChange(WORDS[index]);
            }
        }
        // Consumes every event so the view keeps receiving the move events of the same gesture.
        return true;
    }

    /**
     * Marks the given letter.
     */
    public void setTouchIndex(String word) {
        for (int i = 0; i < WORDS.length; i++) {
            if (WORDS[i].equals(word)) {
                touchIndex = i;
                invalidate();
            }
        }
    }

    public void setOnWordsChangeListener(onWordsChangeListener listener) {
        this.listener = listener;
    }

    public interface onWordsChangeListener {
        void wordsChange(String words);
    }
}
