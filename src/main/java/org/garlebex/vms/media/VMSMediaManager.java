/*
 * Wires the ad SDK and four loaders (interstitial, banner, native, rewarded video) to one host
 * activity and container, all held in static fields. initContext starts the SDK with the
 * application context. initLoader must run next: it stores the host and container, which the
 * banner methods, the translucent-activity launchers and the resource lookups read. The public
 * load and hide calls check the static canShowAD and canShowNative switches before delegating to
 * the matching loader. isForeground turns the bridge's media flag into a random yes or no.
 */
package org.garlebex.vms.media;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.FrameLayout;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.util.VOpenLog;

import java.util.Random;

import org.garlebex.sharp.ILBridge;
import org.garlebex.util.IOUtils;

public class VMSMediaManager {

    public static final String MEDIA_LOADER_TAG = "VMS_MEDIA";
    /**
     * One loader of each kind is created when the class loads and reused afterwards, so initLoader
     * and the load methods act on these same instances.
     */
    private static InterstitialLoader interLoader = new InterstitialLoader();
    private static BannerLoader bannerLoader = new BannerLoader();
    private static NativeLoader nativeLoader = new NativeLoader();
    private static VideoLoader videoLoader = new VideoLoader();

    public static Activity mediaHost;
    public static FrameLayout mediaContainer;
    /**
     * Only ever set to 1, by loadNative and hideNative, and never reset in this class.
     */
    public static int MEDIA_COUNT = 0;

    /**
     * Every load method checks this field; it shares its name with the canShowAD() method, which
     * computes a separate answer that those methods do not consult.
     */
    public static boolean canShowAD = true;
    public static boolean canShowNative = true;

    /**
     * While true, canShowAD() returns true whatever the media flag is.
     */
    public static boolean isUnlimited = true;


    /**
     * The cast to Application means the caller must pass the application context; an Activity
     * context throws ClassCastException here.
     */
    public static void initContext(final Context context) {
        Log.d(MEDIA_LOADER_TAG, "VMSMediaManager calling initContext(Context), APP_ID=" + Constants.APP_ID);
        VivoAdManager.getInstance().init((Application) context, Constants.APP_ID);
        VOpenLog.setEnableLog(true);
        initController(context);
    }

    public static void initController(Context context) {
        Log.d(MEDIA_LOADER_TAG, "VMSMediaManager calling initController(Context)");
    }

    /**
     * A position ID that is empty or the string "0" skips its loader with an error log, leaving
     * that ad type uninitialised. The banner loader is not set up here; loadBanner sets it up on
     * each call.
     */
    public static void initLoader(Activity activity, FrameLayout adContainer) {
        Log.d(MEDIA_LOADER_TAG, "VMSMediaManager calling initLoader(Activity, FrameLayout)");
        mediaHost = activity;
        mediaContainer = adContainer;
        if (IOUtils.isEmpty(Constants.INTERSTITIAL_POSITION_ID) || Constants.INTERSTITIAL_POSITION_ID.equals("0")) {
            Log.e(MEDIA_LOADER_TAG, "VMSMediaManager -> initLoader: INTERSTITIAL_POSITION_ID is empty");
        } else {
            interLoader.init(activity);
        }

        if (IOUtils.isEmpty(Constants.NATIVE_POSITION_ID) || Constants.NATIVE_POSITION_ID.equals("0")) {
            Log.e(MEDIA_LOADER_TAG, "VMSMediaManager -> initLoader: NATIVE_POSITION_ID is empty");
        } else {
            nativeLoader.init(activity, adContainer);
        }
        if (IOUtils.isEmpty(Constants.VIDEO_POSITION_ID) || Constants.VIDEO_POSITION_ID.equals("0")) {
            Log.e(MEDIA_LOADER_TAG, "VMSMediaManager -> initLoader: VIDEO_POSITION_ID is empty");
        } else {
            videoLoader.init(activity);
        }
    }


    public static void loadBanner() {
        Log.d(MEDIA_LOADER_TAG, "VMSMediaManager calling loadBanner()");
        if (!canShowAD) {
            Log.e(MEDIA_LOADER_TAG, "VMSMediaManager -> loadBanner: can not show now");
            return;
        }
        // Without a prior initLoader both fields are null and the call only logs. Unlike
        // loadBanner(boolean), this version runs init on the calling thread.
        if (mediaHost != null && mediaContainer != null) {
            Log.d(MEDIA_LOADER_TAG, "VMSMediaManager loadBanner default");
            bannerLoader.init(mediaHost, mediaContainer);
        } else {
            Log.d(MEDIA_LOADER_TAG, "VMSMediaManager billingHostActivity or mediaContainer is null");
        }
    }

    public static void loadBanner(final boolean isTop) {
        Log.d(MEDIA_LOADER_TAG, "VMSMediaManager calling loadBanner(boolean)");
        if (!canShowAD) {
            Log.e(MEDIA_LOADER_TAG, "VMSMediaManager -> loadBanner(boolean): can not show now");
            return;
        }
        if (mediaHost != null && mediaContainer != null) {
            Log.d(MEDIA_LOADER_TAG, "VMSMediaManager loadBanner isTop=" + isTop);
            // Posting to the UI thread lets callers on other threads request a banner; the
            // Runnable reads mediaHost and mediaContainer when it runs, not when it is posted.
            mediaHost.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bannerLoader.init(mediaHost, mediaContainer, isTop);
                }
            });
        } else {
            Log.d(MEDIA_LOADER_TAG, "VMSMediaManager billingHostActivity or mediaContainer is null");
        }
    }

    /**
     * There is no gate or null check here: the call always delegates to the banner loader, even if
     * no banner was loaded.
     */
    public static void hideBanner() {
        Log.d(MEDIA_LOADER_TAG, "VMSMediaManager calling hideBanner()");
        bannerLoader.closeView();
    }

    public static void loadInter() {
        Log.d(MEDIA_LOADER_TAG, "VMSMediaManager calling loadInter()");
        if (!canShowAD) {
            Log.e(MEDIA_LOADER_TAG, "VMSMediaManager -> loadInter: can not show now");
            return;
        }
        interLoader.load();
    }

    public static void loadNative() {
        Log.d(MEDIA_LOADER_TAG, "VMSMediaManager calling loadNative()");
        // The counter is set before the gate check, so it becomes 1 even when the call returns
        // early.
        MEDIA_COUNT = 1;
        if (!canShowAD || !canShowNative) {
            Log.e(MEDIA_LOADER_TAG, "VMSMediaManager -> loadNative: can not show now");
            return;
        }
        nativeLoader.load();
    }

    public static void hideNative() {
        Log.d(MEDIA_LOADER_TAG, "VMSMediaManager calling loadNative()");
        MEDIA_COUNT = 1;
        if (!canShowAD || !canShowNative) {
            Log.e(MEDIA_LOADER_TAG, "VMSMediaManager -> loadNative: can not show now");
            return;
        }
        nativeLoader.hide();
    }

    public static void loadVideo() {
        Log.d(MEDIA_LOADER_TAG, "VMSMediaManager calling loadVideo()");
        if (!canShowAD) {
            Log.e(MEDIA_LOADER_TAG, "VMSMediaManager -> loadVideo: can not show now");
            return;
        }
        // tryPlay plays a video that is already loaded, or else starts a load and marks the video
        // to play as soon as it arrives.
        videoLoader.tryPlay();
    }


    /**
     * Each _Load method starts TranslucentActivity with an extra selecting the ad kind. mediaHost
     * must already be set by initLoader, or mediaHost.startActivity throws NullPointerException.
     */
    public static void _LoadInter() {
        Intent intent = new Intent(mediaHost, TranslucentActivity.class);
        intent.putExtra(TranslucentActivity.TRANSLUCENT_MEDIA_TYPE_NAME, TranslucentActivity.TRANSLUCENT_INTER_SYMBOL);
        mediaHost.startActivity(intent);
    }

    public static void _LoadNative() {
        Intent intent = new Intent(mediaHost, TranslucentActivity.class);
        intent.putExtra(TranslucentActivity.TRANSLUCENT_MEDIA_TYPE_NAME, TranslucentActivity.TRANSLUCENT_NATIVE_SYMBOL);
        mediaHost.startActivity(intent);
    }

    public static void _LoadVideo() {
        Intent intent = new Intent(mediaHost, TranslucentActivity.class);
        intent.putExtra(TranslucentActivity.TRANSLUCENT_MEDIA_TYPE_NAME, TranslucentActivity.TRANSLUCENT_VIDEO_SYMBOL);
        mediaHost.startActivity(intent);
    }


    public static boolean canShowAD() {
        // Returns false only when the flag is 0 and isUnlimited is false; for example, flag 0 with
        // isUnlimited true, or flag 2, gives true.
        if (ILBridge.getMediaFlag() == 0 && !isUnlimited) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isForeground() {
        Log.d(MEDIA_LOADER_TAG, "VMSMediaManager calling isForeground()");
        // Flags 1, 2 and 3 map to 15, 30 and 50; flag 0 and any other value keep cmp at 0.
        int cmp = 0;
        switch (ILBridge.getMediaFlag()) {
            case 1:
                Log.d(MEDIA_LOADER_TAG, "VMSMediaManager -> isForeground | 1");
                cmp = 15;
                break;
            case 2:
                Log.d(MEDIA_LOADER_TAG, "VMSMediaManager -> isForeground | 2");
                cmp = 30;
                break;
            case 3:
                Log.d(MEDIA_LOADER_TAG, "VMSMediaManager -> isForeground | 3");
                cmp = 50;
                break;
            case 0:
                Log.d(MEDIA_LOADER_TAG, "VMSMediaManager -> isForeground | 0");
                break;
            default:
                Log.d(MEDIA_LOADER_TAG, "VMSMediaManager -> isForeground | D");
                break;
        }
        Log.d(MEDIA_LOADER_TAG, "VMSMediaManager -> isForeground(), cmp=" + cmp);
        Random ran = new Random();
        // nextInt(100) yields 0 to 99, so the result is true with a chance of cmp percent. With
        // flag 2, cmp is 30 and draws 0 to 29 give true; with cmp 0 the result is never true.
        return ran.nextInt(100) < cmp;
    }


    /**
     * Looks the name up through the host's Resources. The result is 0 when mediaHost is null, and
     * getIdentifier also returns 0 for an unknown name, so callers must treat 0 as not found.
     */
    public static int getResourceId(String type, String label) {
        int resourceId = 0;
        if (mediaHost == null) {
            Log.e(MEDIA_LOADER_TAG, "VMSMediaManager -> getResourceId VMSMediaManager is null:" + type + "." + label);
        } else {
            resourceId = mediaHost.getResources().getIdentifier(label, type, mediaHost.getPackageName());
        }
        return resourceId;
    }

    /**
     * These wrappers only fix the resource type, so they share getResourceId's 0-on-failure rule.
     */
    public static int getIdResourceId(String label) {
        return getResourceId("id", label);
    }

    public static int getLayoutResourceId(String label) {
        return getResourceId("layout", label);
    }

    public static int getDrawableResourceId(String label) {
        return getResourceId("drawable", label);
    }
}
