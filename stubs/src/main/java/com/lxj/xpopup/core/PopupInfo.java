// Stand-in for XPopup's PopupInfo (com.lxj.xpopup.core.PopupInfo): the options a Builder gives a popup.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    public Boolean hasShadowBg = true;
    public Boolean dismissOnBackPressed = true;
    public Boolean dismissOnTouchOutside = true;
    public Boolean isMoveUpToKeyboard = true;
    public boolean isDestroyOnDismiss = false;
    public boolean isRequestFocus = true;
    public boolean isViewMode = false;
    public boolean enableDrag = true;
    public boolean hasStatusBar = true;
    public View atView;
    public PopupAnimation popupAnimation;
    public int offsetX, offsetY, maxWidth, popupWidth;
    public XPopupCallback xPopupCallback;
}
