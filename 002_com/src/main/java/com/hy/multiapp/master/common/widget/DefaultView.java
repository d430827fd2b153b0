/*
 * Placeholder panel that shows a loading spinner, a no-data message, a no-network message with a
 * reload button, or nothing. setMode is the only code that sets child visibility and the message
 * text, and the constructor calls it with NONE after inflating. A reload tap and a direct reload()
 * call both go to the registered listener if one is set. show and hide toggle the whole panel and
 * do not touch the mode.
 */
package com.hy.multiapp.master.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hy.multiapp.master.R;

/**
 * 缺省页：加载中 / 暂无数据 / 无网络（可重新加载）/ 不显示
 */
public class DefaultView extends LinearLayout {
    public enum DefaultViewMode {
        NONE, LOADING, NO_DATA, NO_NETWORK
    }

    public interface OnReloadClickListener {
        void onReloadClick();
    }

    /**
     * Starts as NONE and changes only through setMode.
     */
    private DefaultViewMode mode = DefaultViewMode.NONE;
    private OnReloadClickListener onReloadClickListener;

    public DefaultView(Context context) {
        this(context, null);
    }

    public DefaultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Inflates with attachToRoot true, so the ids looked up below resolve to the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.widget_view_default, this, true);
        findViewById(R.id.tvDefaultReload).setOnClickListener(v -> reload());
        setMode(DefaultViewMode.NONE);
    }

    public void setMode(DefaultViewMode mode) {
        this.mode = mode;
        findViewById(R.id.pbDefaultLoading).setVisibility(mode == DefaultViewMode.LOADING ? VISIBLE : GONE);
        findViewById(R.id.tvDefaultReload).setVisibility(mode == DefaultViewMode.NO_NETWORK ? VISIBLE : GONE);
        TextView tvText = findViewById(R.id.tvDefaultText);
        // In NONE the text is hidden but keeps its last string, since none of the branches below
        // runs.
        tvText.setVisibility(mode == DefaultViewMode.NONE ? GONE : VISIBLE);
        if (mode == DefaultViewMode.LOADING) {
            tvText.setText(R.string.widget_loading);
        } else if (mode == DefaultViewMode.NO_DATA) {
            tvText.setText(R.string.widget_no_data);
        } else if (mode == DefaultViewMode.NO_NETWORK) {
            tvText.setText(R.string.widget_no_network);
        }
    }

    public DefaultViewMode getMode() {
        return mode;
    }

    public void setOnReloadClickListener(OnReloadClickListener listener) {
        onReloadClickListener = listener;
    }

    /**
     * Does nothing when no listener is set.
     */
    public void reload() {
        if (onReloadClickListener != null) {
            onReloadClickListener.onReloadClick();
        }
    }

    /**
     * Changes only this view's visibility; the children keep whatever setMode gave them.
     */
    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
