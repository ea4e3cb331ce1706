/*
 * Holds static, non-final settings that the ad loaders read when they run: app text, an activity
 * class name, vivo position IDs and the banner loop switch. Any of them can be reassigned before
 * the loaders read them.
 */
package org.garlebex.vms.media;

public class Constants {
    public static String APP_TITLE = "火柴人无限战争";
    public static String APP_DESC = "火柴人无限战争";
    public static String MAIN_ACTIVITY = "org.garlebex.player.PlayerMainActivity";
    /**
     * Fetch timeout; nothing in this plug-in reads it.
     */
    public static int FETCH_TIMEOUT = 5000;

    public static String APP_ID = "YOUR_APP_ID";
    public static String SPLASH_POSITION_ID = "YOUR_SPLASH_POSITION_ID";
    public static String BANNER_POSITION_ID = "YOUR_BANNER_POSITION_ID";
    public static String INTERSTITIAL_POSITION_ID = "YOUR_INTERSTITIAL_POSITION_ID";

    public static String NATIVE_POSITION_ID = "0";
    public static String VIDEO_POSITION_ID = "0";

    /**
     * Read in BannerLoader.onAdClosed to decide whether to re-create the banner after the user
     * closes it.
     */
    public static boolean IS_BANNER_LOOP = false; // init = false：banner广告关闭是否自动刷新
}
