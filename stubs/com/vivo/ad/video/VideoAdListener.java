// Stand-in for the vivo ad SDK, which no registry serves: rewarded video callbacks.
package com.vivo.ad.video;

public interface VideoAdListener {
    void onVideoStart();

    void onVideoCompletion();

    void onVideoClose(int position);

    void onVideoCloseAfterComplete();

    void onVideoError(String error);

    void onNetError(String error);

    void onAdFailed(String error);

    void onAdLoad(VideoAdResponse videoAdResponse);

    void onRequestLimit();

    void onFrequency();
}
