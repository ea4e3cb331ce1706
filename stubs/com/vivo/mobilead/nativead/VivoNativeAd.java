// Stand-in for the vivo ad SDK, which no registry serves. There is no ad server: loadAd answers
// with the native ads a caller has put up, or with no ad when none is.
package com.vivo.mobilead.nativead;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;

import java.util.ArrayList;
import java.util.List;

public class VivoNativeAd {
    private static final List<NativeResponse> putUp = new ArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final NativeAdListener listener;

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Puts up the ads that later loads answer with; none clears them.
     */
    public static synchronized void putUp(NativeResponse... ads) {
        putUp.clear();
        for (NativeResponse ad : ads) {
            putUp.add(ad);
        }
    }

    public void loadAd() {
        final List<NativeResponse> ads;
        synchronized (VivoNativeAd.class) {
            ads = new ArrayList<>(putUp);
        }
        for (NativeResponse ad : ads) {
            ad.setListener(listener);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ads.isEmpty()) {
                    listener.onNoAD(new AdError(1, "no native ad"));
                } else {
                    listener.onADLoaded(ads);
                }
            }
        });
    }
}
