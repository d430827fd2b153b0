// Stand-in for XPopup's AttachPopupView (com.lxj.xpopup.core.AttachPopupView): content placed under the
// Builder's atView, moved by offsetX/offsetY.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

public class AttachPopupView extends BasePopupView {
    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    void placeContent(FrameLayout.LayoutParams lp) {
        int[] at = new int[2];
        popupInfo.atView.getLocationInWindow(at);
        lp.gravity = Gravity.TOP | Gravity.START;
        lp.leftMargin = at[0] + popupInfo.offsetX;
        lp.topMargin = at[1] + popupInfo.atView.getHeight() + popupInfo.offsetY;
    }
}
