// Stand-in for the virtual-app engine's log switch (com.elrozo.virtual).
package com.elrozo.virtual.helper.utils;

public class VLog {
    public static boolean OPEN_LOG = true;
}
