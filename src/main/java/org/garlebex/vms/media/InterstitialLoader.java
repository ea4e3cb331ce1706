/*
 * Loads a vivo interstitial ad and shows it as soon as the SDK reports it ready. init must come
 * first: it builds the ad with this object as its listener and stores the host activity. load then
 * posts mInter.load() to the UI thread, and onAdReady calls showAd. The other callbacks only log.
 */
package org.garlebex.vms.media;

import android.app.Activity;
import android.util.Log;

import com.vivo.mobilead.interstitial.InterstitialAdParams;
import com.vivo.mobilead.interstitial.VivoInterstitialAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

public class InterstitialLoader implements IAdListener {
    /**
     * Also acts as the sign that init has run; load checks it before touching mInter.
     */
    public Activity mHost;
    private VivoInterstitialAd mInter;

    /**
     * Each call replaces the previous ad instance, so callbacks for the older one still reach this
     * listener.
     */
    public void init(Activity activity) {
        Log.d("VMS_MEDIA", "InterstitialLoader calling init(Activity), INTERSTIAL_POS_ID="
                + Constants.INTERSTITIAL_POSITION_ID);
        InterstitialAdParams.Builder builder =
                new InterstitialAdParams.Builder(Constants.INTERSTITIAL_POSITION_ID);
        mInter = new VivoInterstitialAd(activity, builder.build(), this);
        mHost = activity;
    }

    public void load() {
        Log.d("VMS_MEDIA", "InterstitialLoader calling load()");
        // Calling load before init only logs an error, since mHost is still null.
        if (mHost == null) {
            Log.e("VMS_MEDIA", "InterstitialLoader error in load: mHost is null!");
        } else {
            // load interstitial ad on UI thread
            mHost.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        Log.d("VMS_MEDIA", "InterstitialLoader -> load() inner thread");
                        mInter.load();
                    }
                });
        }
    }

    @Override
    public void onAdReady() {
        Log.i("VMS_MEDIA", "Interstitial onAdReady");
        // Shows the ad as soon as it is ready, with no separate show step for callers.
        if (mInter != null) {
            Log.d("VMS_MEDIA", "InterstitialLoader -> onAdReady, normal show");
            mInter.showAd();
        }
    }

    @Override
    public void onAdShow() {
        Log.i("VMS_MEDIA", "Interstitial onAdShow");
    }

    @Override
    public void onAdFailed(VivoAdError reason) {
        Log.e("VMS_MEDIA", "Interstitial onAdFailed: " + reason);
    }

    @Override
    public void onAdClick() {
        Log.i("VMS_MEDIA", "Interstitial onAdClick");
    }

    @Override
    public void onAdClosed() {
        Log.i("VMS_MEDIA", "Interstitial onAdClosed");
    }
}
