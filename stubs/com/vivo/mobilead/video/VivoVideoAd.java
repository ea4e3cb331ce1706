// Stand-in for the vivo ad SDK, which no registry serves. There is no ad server: loadAd answers
// with the video a caller has put up, or fails when none is.
package com.vivo.mobilead.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.video.ActivityBridge;
import com.vivo.ad.video.VideoAdListener;
import com.vivo.ad.video.VideoAdResponse;

public class VivoVideoAd {
    private static volatile String putUpVideoUrl;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ActivityBridge activityBridge = new ActivityBridge();
    private final VideoAdListener listener;

    public VivoVideoAd(Activity activity, VideoAdParams params, VideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * Puts up the video that later loads answer with; null takes it down.
     */
    public static void putUp(String videoUrl) {
        putUpVideoUrl = videoUrl;
    }

    public ActivityBridge getActivityBridge() {
        return activityBridge;
    }

    public void loadAd() {
        final String videoUrl = putUpVideoUrl;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (videoUrl == null) {
                    listener.onAdFailed("AdError{code=1, msg=no video ad}");
                } else {
                    listener.onAdLoad(new VideoAdResponse(videoUrl, listener));
                }
            }
        });
    }
}
