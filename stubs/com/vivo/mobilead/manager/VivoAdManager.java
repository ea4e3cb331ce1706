// Stand-in for the vivo ad SDK, which no registry serves: logs the app id it is started with.
package com.vivo.mobilead.manager;

import android.app.Application;
import android.util.Log;

public class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String appId) {
        Log.d("VivoAdManager", "init appId=" + appId + " in " + application.getPackageName());
    }
}
