/*
 * Title bar inflated from a layout, with a back icon, a title and an optional text action on the
 * right. The back click handler is attached once in the constructor and reads onBackClickListener
 * at tap time, so setting or replacing that listener later needs no rewiring. The right action, in
 * contrast, gets a new handler on each setRightText call. The remaining setters change the right
 * text's size, colour, end margin, visibility and weight.
 */
package com.hy.multiapp.master.common.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hy.multiapp.master.R;

/**
 * 标题栏：返回按钮、标题、右侧文字按钮
 */
public class ToolBarView extends FrameLayout {
    public interface OnBackClickListener {
        void onBackClick();
    }

    public interface OnRightClickListener {
        void onClick();
    }

    /**
     * Looked up once after inflation and kept for every later setter.
     */
    private final TextView tvTitle, tvRight;
    private OnBackClickListener onBackClickListener;

    public ToolBarView(Context context) {
        this(context, null);
    }

    public ToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_view_tool_bar, this, true);
        tvTitle = findViewById(R.id.tvToolBarTitle);
        tvRight = findViewById(R.id.tvToolBarRight);
        // Reads the field on each tap, so with no listener set a back tap does nothing.
        findViewById(R.id.ivToolBarBack).setOnClickListener(v -> {
            if (onBackClickListener != null) {
                onBackClickListener.onBackClick();
            }
        });
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /** Shows or hides the back button; clickable turns its clicks on or off. */
    public void setBackVisible(boolean visible, boolean clickable) {
        findViewById(R.id.ivToolBarBack).setVisibility(visible ? VISIBLE : GONE);
        // A visible but non-clickable icon does not perform clicks, so the back listener is not
        // reached even when set.
        findViewById(R.id.ivToolBarBack).setClickable(clickable);
    }

    public void setOnBackClickListener(OnBackClickListener listener) {
        onBackClickListener = listener;
    }

    /** Title with a clickable back button that runs listener. */
    public void setTitleWithBack(String title, OnBackClickListener listener) {
        setTitle(title);
        setBackVisible(true, true);
        setOnBackClickListener(listener);
    }

    public void setRightText(String text, OnRightClickListener listener) {
        tvRight.setText(text);
        // Setting the text always shows the right view, even if setRightTextOptions had hidden it.
        tvRight.setVisibility(VISIBLE);
        // Each call installs a new handler that captures this listener and replaces the previous
        // one. A null listener leaves a handler that does nothing.
        tvRight.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick();
            }
        });
    }

    /** Right text size (sp), colour, and end margin (dp). */
    public void setRightTextStyle(int textSizeSp, int color, int marginEndDp) {
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        tvRight.setTextColor(color);
        // The cast to FrameLayout's LayoutParams requires tvRight to be a direct child of this
        // FrameLayout. setLayoutParams is called so the new margin triggers a layout pass.
        LayoutParams lp = (LayoutParams) tvRight.getLayoutParams();
        // Converts dp to pixels and truncates; for example, 16dp at density 2.0 gives 32px.
        lp.setMarginEnd((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginEndDp, getResources().getDisplayMetrics()));
        tvRight.setLayoutParams(lp);
    }

    public void setRightTextOptions(boolean visible, boolean bold) {
        tvRight.setVisibility(visible ? VISIBLE : GONE);
        // A null typeface picks the default family in the requested style, so only the weight
        // changes.
        tvRight.setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
    }
}
