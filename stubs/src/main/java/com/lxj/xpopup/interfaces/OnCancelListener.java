// Stand-in for XPopup's OnCancelListener (com.lxj.xpopup.interfaces.OnCancelListener).
package com.lxj.xpopup.interfaces;

public interface OnCancelListener {
    void onCancel();
}
