/*
 * Vertical index bar that draws a star key followed by A to Z and #, each in an equal-height slot,
 * and maps touch height to a slot. Touching or dragging highlights the slot under the finger and
 * reports its key once per change. setSelectKey moves the highlight from outside without calling
 * the listener. Both paths update selectedIndex and redraw.
 */
package com.hy.multiapp.master.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母侧边栏：竖排绘制 SECTION_KEYS，触摸选中时回调选中的 key
 */
public class SideBarView extends View {
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    /**
     * Holds 28 entries: a leading star, then the 27 letter keys copied in order.
     */
    public static final String[] SECTION_KEYS = new String[LETTERS.length + 1];

    static {
        SECTION_KEYS[0] = "⋆";
        System.arraycopy(LETTERS, 0, SECTION_KEYS, 1, LETTERS.length);
    }

    public interface OnSectionKeySelectedListener {
        void onSectionKeySelected(String key);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedIndex = -1;
    private OnSectionKeySelectedListener listener;

    public SideBarView(Context context) {
        this(context, null);
    }

    public SideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    public void setOnSectionKeySelectedListener(OnSectionKeySelectedListener listener) {
        this.listener = listener;
    }

    /** Highlights key; a key that is not on the bar clears the highlight. */
    public void setSelectKey(String key) {
        // equals is called on the array entry, so a null key is allowed and simply matches
        // nothing.
        int index = -1;
        for (int i = 0; i < SECTION_KEYS.length; i++) {
            if (SECTION_KEYS[i].equals(key)) {
                index = i;
            }
        }
        // Redraws only on a change, so repeated calls with the same key cost nothing.
        if (index != selectedIndex) {
            selectedIndex = index;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The slots share the height evenly; on a 560px bar each of the 28 slots is 20px tall.
        float itemHeight = (float) getHeight() / SECTION_KEYS.length;
        for (int i = 0; i < SECTION_KEYS.length; i++) {
            paint.setColor(i == selectedIndex ? 0xFFFF5A4E : 0xFF666666);
            // Subtracting half of descent plus ascent shifts the baseline so each glyph sits
            // vertically centred in its slot.
            float y = itemHeight * i + itemHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(SECTION_KEYS[i], getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Other actions, including UP and CANCEL, are consumed but change nothing, so the
        // highlight stays on the last key.
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
            return true;
        }
        // Maps Y to a slot. For example, Y 250 on a 560px bar gives 250 / 560 × 28 = 12.5, which
        // truncates to 12, the key L.
        int index = (int) (event.getY() / getHeight() * SECTION_KEYS.length);
        // An index outside 0 to 27, from dragging past the bar, is ignored. Staying inside one
        // slot does not fire the listener again.
        if (index >= 0 && index < SECTION_KEYS.length && index != selectedIndex) {
            selectedIndex = index;
            invalidate();
            if (listener != null) {
                listener.onSectionKeySelected(SECTION_KEYS[index]);
            }
        }
        // Returns true for every event so the rest of the gesture keeps coming to this view.
        return true;
    }
}
