/*
 * Spacing for a horizontal list: the first item gets startSpace on its left, each later item gets
 * space on its left, and the last item also gets endSpace on its right.
 */
package com.hy.multiapp.master.common.widget.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向列表间距：首项左边距 startSpace，末项右边距 endSpace，相邻项间距 space
 */
public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {
    private final int startSpace, endSpace, space;

    public HorizontalItemDecoration(int startSpace, int endSpace, int space) {
        this.startSpace = startSpace;
        this.endSpace = endSpace;
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position keeps its offsets unchanged.
        if (position < 0) {
            return;
        }
        outRect.left = position == 0 ? startSpace : space;
        // A single item is both first and last, so it gets startSpace and endSpace. The last item
        // is found from the state's item count.
        outRect.right = position == state.getItemCount() - 1 ? endSpace : 0;
    }
}
