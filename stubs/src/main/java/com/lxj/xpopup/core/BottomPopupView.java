// Stand-in for XPopup's BottomPopupView (com.lxj.xpopup.core.BottomPopupView): full-width content at the bottom.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

public class BottomPopupView extends BasePopupView {
    public BottomPopupView(Context context) {
        super(context);
    }

    @Override
    void placeContent(FrameLayout.LayoutParams lp) {
        // Unlike XPopup, this stub ignores enableDrag, so the content cannot be dragged down.
        lp.gravity = Gravity.BOTTOM;
        if (popupInfo.popupWidth <= 0) lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
    }
}
