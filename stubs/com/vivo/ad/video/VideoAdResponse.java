// Stand-in for the vivo ad SDK, which no registry serves: one loaded video. There is no player:
// playVideoAD plays it through, reporting start, completion and the close after it.
package com.vivo.ad.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class VideoAdResponse {
    private final String videoUrl;
    private final VideoAdListener listener;

    public VideoAdResponse(String videoUrl, VideoAdListener listener) {
        this.videoUrl = videoUrl;
        this.listener = listener;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void playVideoAD(Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoStart();
                listener.onVideoCompletion();
                listener.onVideoCloseAfterComplete();
            }
        });
    }
}
