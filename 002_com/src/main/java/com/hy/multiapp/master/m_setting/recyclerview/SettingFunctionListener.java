/*
 * Callbacks from SettingAdapter rows, each identified by its adapter position.
 */
package com.hy.multiapp.master.m_setting.recyclerview;

import android.widget.Switch;

public interface SettingFunctionListener {
    void onSwitchCheckedChanged(int position, boolean isCheck, Switch touchSwitch);

    void onItemClick(int position);
}
