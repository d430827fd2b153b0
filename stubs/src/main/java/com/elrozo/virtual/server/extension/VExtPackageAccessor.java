// Stand-in for the virtual-app engine's ext-package access (com.elrozo.virtual): the ext package can be
// started exactly when it is installed on the device.
package com.elrozo.virtual.server.extension;

import com.elrozo.virtual.client.core.VirtualCore;

public class VExtPackageAccessor {
    public static boolean hasExtPackageBootPermission() {
        return VirtualCore.get().isExtPackageInstalled();
    }
}
