// Stand-in for the vivo ad SDK, which no registry serves: one banner drawn as a solid bar with a
// word on it. There is no ad server, so the banner is always filled.
package com.vivo.mobilead.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.mobilead.listener.IAdListener;

public class VivoBannerAd {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final IAdListener listener;
    private final TextView adView;
    private boolean showClose;
    private boolean destroyed;

    public VivoBannerAd(Activity activity, BannerAdParams params, IAdListener listener) {
        this.listener = listener;
        adView = new TextView(activity);
        adView.setText("Banner");
        adView.setTextColor(Color.BLACK);
        adView.setBackgroundColor(Color.rgb(255, 179, 0));
        adView.setGravity(Gravity.CENTER);
        adView.setPadding(96, 24, 96, 24);
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                report(new Runnable() {
                    @Override
                    public void run() {
                        VivoBannerAd.this.listener.onAdReady();
                        VivoBannerAd.this.listener.onAdShow();
                    }
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        // The whole banner is its close button once setShowClose(true) is called.
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showClose) {
                    report(new Runnable() {
                        @Override
                        public void run() {
                            VivoBannerAd.this.listener.onAdClosed();
                        }
                    });
                }
            }
        });
    }

    /**
     * Posts a callback to the main thread; nothing is reported once the banner is destroyed.
     */
    private void report(final Runnable callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    callback.run();
                }
            }
        });
    }

    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
    }

    /**
     * No ad server to fetch a new banner from, so the interval is not used.
     */
    public void setRefresh(int seconds) {
    }

    public View getAdView() {
        return adView;
    }

    public void destroy() {
        destroyed = true;
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
    }
}
