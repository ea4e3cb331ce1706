// Stand-in for the vivo ad SDK, which no registry serves: the SDK's log switch.
package com.vivo.mobilead.util;

public class VOpenLog {
    public static boolean enableLog = false;

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }
}
