// Stand-in for the vivo ad SDK, which no registry serves: one native ad's material. With no ad
// server, a caller builds it and puts it up on VivoNativeAd.
package com.vivo.ad.nativead;

import android.view.View;

import java.util.List;

public class NativeResponse {
    private final String title;
    private final String desc;
    private final String iconUrl;
    private final List<String> imgUrl;
    private final int[] imgDimensions;
    private final int adType;
    private final int appStatus;
    private final String adMarkUrl;
    private final String adMarkText;
    private final String adTag;
    private NativeAdListener listener;

    public NativeResponse(String title, String desc, String iconUrl, List<String> imgUrl, int[] imgDimensions,
                          int adType, int appStatus, String adMarkUrl, String adMarkText, String adTag) {
        this.title = title;
        this.desc = desc;
        this.iconUrl = iconUrl;
        this.imgUrl = imgUrl;
        this.imgDimensions = imgDimensions;
        this.adType = adType;
        this.appStatus = appStatus;
        this.adMarkUrl = adMarkUrl;
        this.adMarkText = adMarkText;
        this.adTag = adTag;
    }

    /**
     * Set by VivoNativeAd when it hands this ad on, so that clicks reach the listener that asked.
     */
    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public List<String> getImgUrl() {
        return imgUrl;
    }

    public int[] getImgDimensions() {
        return imgDimensions;
    }

    public int getAdType() {
        return adType;
    }

    public int getAPPStatus() {
        return appStatus;
    }

    public String getAdMarkUrl() {
        return adMarkUrl;
    }

    public String getAdMarkText() {
        return adMarkText;
    }

    public String getAdTag() {
        return adTag;
    }

    /**
     * A click on the ad view or its button is reported to the listener's onClick.
     */
    public void registerView(View adView, View button) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(NativeResponse.this);
                }
            }
        };
        adView.setOnClickListener(click);
        if (button != null) {
            button.setOnClickListener(click);
        }
    }
}
