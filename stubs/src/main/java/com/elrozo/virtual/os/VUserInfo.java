// Stand-in for the virtual-app engine's virtual user (com.elrozo.virtual).
package com.elrozo.virtual.os;

public class VUserInfo {
    public int id;
    public String name;
    public int flags;
    public long creationTime;

    public VUserInfo(int id, String name, int flags) {
        this.id = id;
        this.name = name;
        this.flags = flags;
    }
}
