// Stand-in for XPopup's PopupAnimation (com.lxj.xpopup.enums.PopupAnimation): the show animations the project picks.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    ScaleAlphaFromLeftTop,
    TranslateAlphaFromBottom
}
