/*
 * Builds an anchored bubble popup whose rows are created in code inside the container from its
 * layout. Each row has the text at the same index of strList and, if one exists, the icon at that
 * index of iconResIdList. A tap on a row first dismisses the popup and then reports the row's
 * index and text to the listener.
 */
package com.hy.multiapp.master.common.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hy.multiapp.master.R;
import com.lxj.xpopup.core.BubbleAttachPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.List;

/**
 * 气泡列表弹窗：每行一个图标（可无）和文字，点击回调 onSelect(position, text)
 */
public class CustomBubbleAttachPopup extends BubbleAttachPopupView {
    /**
     * Read by index alongside strList. It may be null or shorter than strList, and rows past its
     * end get no icon.
     */
    private final List<Integer> iconResIdList;
    private final List<String> strList;
    private final OnSelectListener selectListener;

    public CustomBubbleAttachPopup(Activity activity, List<Integer> iconResIdList, List<String> strList, OnSelectListener selectListener) {
        super(activity);
        this.iconResIdList = iconResIdList;
        this.strList = strList;
        this.selectListener = selectListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.widget_popup_bubble_list;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        LinearLayout llItems = findViewById(R.id.llBubbleItems);
        int pad = XPopupUtils.dp2px(getContext(), 12);
        // strList alone sets the row count, so an empty list gives an empty bubble.
        for (int i = 0; i < strList.size(); i++) {
            // position and text are copied into finals so each click lambda keeps its own row, not
            // the loop variable.
            final int position = i;
            final String text = strList.get(i);
            TextView item = new TextView(getContext());
            item.setText(text);
            item.setTextColor(0xFF333333);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding(pad, pad, pad, pad);
            // The icon gap is half the row padding in pixels, rounded down by integer division.
            // For example, 25px padding gives a 12px gap.
            item.setCompoundDrawablePadding(pad / 2);
            if (iconResIdList != null && i < iconResIdList.size()) {
                item.setCompoundDrawablesWithIntrinsicBounds(iconResIdList.get(i), 0, 0, 0);
            }
            item.setOnClickListener(v -> {
                // The popup is already dismissing when the listener runs.
                dismiss();
                if (selectListener != null) {
                    selectListener.onSelect(position, text);
                }
            });
            llItems.addView(item, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
