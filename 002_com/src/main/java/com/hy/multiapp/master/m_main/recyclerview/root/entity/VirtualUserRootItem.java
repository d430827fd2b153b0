/*
 * Root entry for one virtual user, holding the user's id, display name and installed apps, which
 * VirtualUserRootProvider shows as a titled grid; the 1 it passes to RootItem equals that
 * provider's view type.
 */
package com.hy.multiapp.master.m_main.recyclerview.root.entity;

import com.hy.multiapp.master.m_main.model.InstallInfo;

import java.util.List;

/**
 * 虚拟用户根节点数据项
 **/
public class VirtualUserRootItem extends RootItem {
    private int deviceId;
    private String deviceName;
    private List<InstallInfo> devices;

    public VirtualUserRootItem(int deviceId, String deviceName, List<InstallInfo> devices) {
        super(1);
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.devices = devices;
    }

    public List<InstallInfo> getDevices() {
        return devices;
    }


    public String getName() {
        return deviceName;
    }

    public int getDeviceId() {
        return deviceId;
    }

    /**
     * Only the name can change after construction, so a rename updates this entry in place while
     * the id and the app list reference stay as constructed.
     */
    public void setName(String name) {
        this.deviceName = name;
    }

}
