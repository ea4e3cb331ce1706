package org.garlebex.vms.media;

import android.app.Activity;
import android.util.Log;

import com.vivo.ad.video.ActivityBridge;
import com.vivo.ad.video.VideoAdListener;
import com.vivo.ad.video.VideoAdResponse;
import com.vivo.mobilead.video.VideoAdParams;
import com.vivo.mobilead.video.VivoVideoAd;

import org.garlebex.util.IOUtils;

import java.lang.reflect.Method;

/**
 * Holds one video ad and preloads the next one after each play. The reward callback target is kept
 * in static fields, so only one pending reward exists at a time across instances.
 */
public class VideoLoader implements VideoAdListener {

    public static final String TAG = "VMS_VIDEO";
    public static String rewardObject;
    public static String rewardFunction;
    public static String rewardId;
    public static String rewardFailObject;
    public static String rewardFailFunction;
    public static String rewardFailId;
    public static Thread gameThread;
    /**
     * The video ad instance.
     */
    private VivoVideoAd mVideoAD;

    /**
     * The activity bridge.
     */
    private ActivityBridge mActivityBridge;

    /**
     * The video ad response.
     */
    private VideoAdResponse mVideoADResponse;

    /**
     * The host activity.
     */
    private Activity hActivity;

    /**
     * Whether a loaded video is ready to play.
     */
    private boolean isVideoReady;

    /**
     * Whether the video plays as soon as it loads.
     */
    private boolean isPlayOnLoad = false;

    /**
     * Creates the video ad and starts loading it.
     *
     * @param activity the activity
     */
    public void init(Activity activity) {
        Log.d(TAG, "VideoLoader -> init(Activity) start, POS_ID=" + Constants.VIDEO_POSITION_ID);
        VideoAdParams.Builder adParamsBuilder = new VideoAdParams.Builder(
                Constants.VIDEO_POSITION_ID);
        mVideoAD = new VivoVideoAd(activity, adParamsBuilder.build(), this);
        hActivity = activity;
        tryLoad();
    }

    /**
     * Searches only the current thread's group. activeCount is an estimate, so threads started
     * after it are missed, and unfilled array slots stay null and are skipped.
     */
    public static Thread getThread(String threadName) {
        Thread[] threads;

        //Thread group of the current Thread.
        ThreadGroup threadGroup = Thread.currentThread().getThreadGroup();

        //Number of active threads in the group of the current Thread.
        int count = threadGroup.activeCount();

        //Create a array to store the active threads.
        threads = new Thread[count];

        //Enumerate the active threads into the threads array
        threadGroup.enumerate(threads);

        //Get a reference to the required Thread doing a forloop through each tread in the array
        for (int i = 0; i < threads.length; i++) {
            if (threads[i] != null && threads[i].getName().equals(threadName)) {
                //Found the Thread we are looking for so return it.
                return threads[i];
            }
        }
        //Didnt find the thread you are looking for so return null
        return null;
    }

    /**
     * Must run on a thread in the same group as the thread named "UnityMain", or the lookup
     * returns null. The thread is not suspended during playback: Android's runtime does not
     * support Thread.suspend and Thread.resume.
     */
    public static void initGameThread() {
        gameThread = getThread("UnityMain");
    }

    /**
     * Load video.
     */
    public void loadVideo() {
        Log.d(TAG, "VideoLoader -> loadVideo() start");
        mVideoAD.loadAd();
        //loading video
    }

    /**
     * Play video.
     */
    private void playVideo() {
        Log.d(TAG, "VideoLoader -> playVideo() start");
        if (mVideoADResponse != null) {
            setActivityBridge(mVideoAD.getActivityBridge());
            hActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //display video ads
                    mVideoADResponse.playVideoAD(hActivity);
                }
            });
        } else {
            Log.e(TAG, "playVideo: no available local resources");
        }
        // The ready flag is cleared and a new load started right after play is requested, so the
        // next tryPlay needs a fresh response.
        isVideoReady = false;
        tryLoad();
    }

    /**
     * Try play.
     */
    public void tryPlay() {
        Log.d(TAG, "VideoLoader -> tryPlay() start");
        // When nothing is ready, the play request is remembered and honoured in onAdLoad once the
        // ad arrives.
        if (!isVideoReady) {
            Log.d(TAG, "VideoLoader -> tryPlay() Oooops, not ready");
            isPlayOnLoad = true;
            loadVideo();
        } else {
            Log.d(TAG, "VideoLoader -> tryPlay() do play");
            playVideo();
        }
    }

    /**
     * Try load.
     */
    public void tryLoad() {
        Log.d(TAG, "VideoLoader -> tryLoad() start");
        // Clears any pending play request, so a background preload does not start playback by
        // itself.
        isPlayOnLoad = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                printMediaMessage("tryLoad video");
                loadVideo();
            }
        }).start();
    }

    /**
     * Prints the media message.
     *
     * @param msg the msg
     */
    private void printMediaMessage(String msg) {
        if (IOUtils.isEmpty(msg))
            return;
        Log.d(TAG, "VideoLoader media.msg=" + msg);
    }

    /**
     * Reflection lets this class compile without a compile-time dependency on UnityPlayer. The
     * finally block clears the success target and the thread reference even on failure, while the
     * failure target is left in place.
     */
    public static void sendMessage(String object, String function, String id) {
        try {
            Log.d(TAG, "sendMessage: rewardObject=" + object + ", rewardFunction=" + function + ", rewardId=" + id);
            Class unityPlayer = Class.forName("com.unity3d.player.UnityPlayer");
            Method method = unityPlayer.getDeclaredMethod("UnitySendMessage", String.class, String.class, String.class);
            method.invoke(null, object, function, id);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            rewardId = null;
            rewardFunction = null;
            rewardObject = null;
            gameThread = null;
        }
    }

    public static void setCallback(String object, String function, String id) {
        rewardObject = object;
        rewardFunction = function;
        rewardId = id;
    }

    @Override
    public void onVideoStart() {
        Log.d(TAG, "onVideoStart");
    }

    @Override
    public void onVideoCompletion() {
        Log.d(TAG, "onVideoCompletion");
        // The reward is sent only when object and function are both set; the id may be null.
        if (rewardObject != null && rewardFunction != null) {
            sendMessage(rewardObject, rewardFunction, rewardId);
        }

    }

    @Override
    public void onVideoClose(int i) {
        Log.d(TAG, "onVideoClose");
        TranslucentActivity.closeAll();
        // The failure callback requires all three failure fields, unlike the success path.
        if (rewardFailObject != null && rewardFailFunction != null && rewardFailId != null) {
            sendMessage(rewardFailObject, rewardFailFunction, rewardFailId);
        }
    }

    @Override
    public void onVideoCloseAfterComplete() {
        Log.d(TAG, "onVideoCloseAfterComplete");
        TranslucentActivity.closeAll();
    }

    @Override
    public void onVideoError(String error) {
        Log.e(TAG, "onVideoError: " + error);
        TranslucentActivity.closeAll();
        if (rewardFailObject != null && rewardFailFunction != null && rewardFailId != null) {
            sendMessage(rewardFailObject, rewardFailFunction, rewardFailId);
        }
    }

    @Override
    public void onNetError(String error) {
        Log.e(TAG, "onNetError: " + error);
        TranslucentActivity.closeAll();
        if (rewardFailObject != null && rewardFailFunction != null && rewardFailId != null) {
            sendMessage(rewardFailObject, rewardFailFunction, rewardFailId);
        }
    }

    @Override
    public void onAdFailed(String error) {
        Log.e(TAG, "onAdFailed: " + error);
        // The match is case-insensitive, so only errors whose text contains "aderror" close the
        // translucent activities; every failure still reports the failure callback. A null error
        // throws here.
        if (error.toLowerCase().contains("aderror")) {
            TranslucentActivity.closeAll();
        }
        if (rewardFailObject != null && rewardFailFunction != null && rewardFailId != null) {
            sendMessage(rewardFailObject, rewardFailFunction, rewardFailId);
        }
    }

    @Override
    public void onAdLoad(VideoAdResponse videoAdResponse) {
        Log.i(TAG, "onAdLoad: " + videoAdResponse.getVideoUrl());
        mVideoADResponse = videoAdResponse;
        isVideoReady = true;
        // Plays immediately only when tryPlay asked for it earlier; a plain preload just marks the
        // ad ready.
        if (isPlayOnLoad) {
            playVideo();
        }
    }

    @Override
    public void onRequestLimit() {
        Log.e(TAG, "onRequestLimit");
    }

    @Override
    public void onFrequency() {
        Log.d(TAG, "onFrequency");
        TranslucentActivity.closeAll();
    }

    /**
     * Sets the activity bridge.
     *
     * @param bridge the new activity bridge
     */
    public void setActivityBridge(ActivityBridge bridge) {
        this.mActivityBridge = bridge;
    }
}
