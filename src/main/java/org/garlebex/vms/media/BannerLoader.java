/*
 * Shows a vivo banner ad centered at the top or bottom of a host FrameLayout and acts as the SDK's
 * listener for it. init first calls closeView to remove any earlier banner, then builds a new
 * VivoBannerAd and adds its view on the UI thread. The static IS_BANNER_SHOW flag is set by
 * onAdShow and cleared by failures, closes and removals. When the user closes the banner,
 * onAdClosed destroys it and passes the stored static reward triple to Unity through reflection.
 * When Constants.IS_BANNER_LOOP is on, it also re-creates the banner at the last position after a
 * delay.
 */
package org.garlebex.vms.media;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.banner.BannerAdParams;
import com.vivo.mobilead.banner.VivoBannerAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

import java.lang.reflect.Method;

public class BannerLoader implements IAdListener {
    /**
     * Static, so it reflects the last callback or removal from any BannerLoader instance, not just
     * this one.
     */
    public static boolean IS_BANNER_SHOW = false;
    private VivoBannerAd mBanner;
    private FrameLayout mContainer;
    private Activity mHost;
    /**
     * Kept so the delayed re-init in onAdClosed puts the new banner at the same edge as the
     * previous call.
     */
    private boolean lastIsTop = true; // like normal show at top

    /**
     * Every call replaces the current banner; view changes are posted with runOnUiThread, so this
     * may be called from a background thread, as onAdClosed does.
     */
    public void init(Activity activity, FrameLayout container, boolean isTop) {
        Log.d("VMS_MEDIA", "BannerLoader calling init(Activity, FrameLayout, boolean), BANNER_POSITION_ID="
                + Constants.BANNER_POSITION_ID);

        // Must run before mBanner is reassigned, because closeView reads mBanner to find the old
        // banner and its view.
        closeView();
        lastIsTop = isTop;

        mHost = activity;
        mContainer = container;

        BannerAdParams.Builder builder = new BannerAdParams.Builder(Constants.BANNER_POSITION_ID);

        mBanner = new VivoBannerAd(activity, builder.build(), this);

        mBanner.setShowClose(true);
        mBanner.setRefresh(400);
        // If the SDK returns no view, nothing is added to the container, but mBanner still holds
        // the new instance.
        final View adView = mBanner.getAdView();
        if (adView != null) {
            final FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
            // 水平居中，顶部或底部
            if (isTop) {
                Log.d("VMS_MEDIA", "BannerLoader -> init.top=" + isTop);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            } else {
                Log.d("VMS_MEDIA", "BannerLoader -> init.top=" + isTop);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            }
            // 需要在 UI 线程操作控件
            activity.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            Log.d("VMS_MEDIA", "BannerLoader -> init addView on UiThread");
                            mContainer.addView(adView, layoutParams);
                        }
                    });
        } else {
            Log.d("VMS_MEDIA", "BannerLoader error in init(b): mBanner is null");
        }
    }

    /**
     * Same as init with isTop true, so the banner is centered at the top.
     */
    public void init(Activity activity, FrameLayout container) {
        Log.d("VMS_MEDIA", "BannerLoader calling init(Activity, FrameLayout), BANNER_POSITION_ID="
                + Constants.BANNER_POSITION_ID);
        init(activity, container, true);
    }

    /**
     * Before any init, mBanner is null and this only logs; after init, mHost is set too, because
     * init assigns it before creating mBanner.
     */
    public void closeView() {
        Log.d("VMS_MEDIA", "BannerLoader calling closeView()");
        if (mBanner == null) {
            Log.w("VMS_MEDIA", "BannerLoader->closeView(): mBanner is null");
        } else {

            final VivoBannerAd banner = mBanner;
            final View adView = banner.getAdView();
            if (adView != null) {
                mHost.runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                // Removes and destroys the banner that was current when the task
                                // was posted, not a newer one assigned in between.
                                mContainer.removeView(adView);
                                banner.destroy();
                                IS_BANNER_SHOW = false;
                            }
                        });
            } else {
                Log.e("VMS_MEDIA", "BannerLoader error in closeView(): adView is null");
            }
            // Cleared at once, even when there is no view to remove, and cleared again when the
            // posted task runs.
            IS_BANNER_SHOW = false;
        }
    }

    // 销毁广告实例
    private void closeAD() {
        Log.d("VMS_MEDIA", "BannerLoader calling closeAD()");
        if (mBanner != null) {
            mBanner.destroy();
        }
        IS_BANNER_SHOW = false;
    }

    @Override
    public void onAdShow() {
        Log.i("VMS_MEDIA", "BannerLoader -> onAdShow");
        IS_BANNER_SHOW = true;
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        Log.e("VMS_MEDIA", "BannerLoader -> onAdFailed: " + vivoAdError.toString());
        IS_BANNER_SHOW = false;
    }

    @Override
    public void onAdReady() {
        Log.i("VMS_MEDIA", "BannerLoader -> onAdReady");
    }

    @Override
    public void onAdClick() {
        Log.i("VMS_MEDIA", "BannerLoader -> onAdClick");
    }

    @Override
    public void onAdClosed() {
        Log.i("VMS_MEDIA", "BannerLoader -> onAdClosed");
        IS_BANNER_SHOW = false;
        closeAD();
        // The message is sent only when both object and function names are set; rewardId may still
        // be null.
        if (rewardObject != null && rewardFunction != null) {
            sendMessage(rewardObject, rewardFunction, rewardId);
        }
        // Read at each close, so changing the flag at runtime affects the next close.
        if (!Constants.IS_BANNER_LOOP) {
            Log.d("VMS_MEDIA", "BannerLoader -> onAdClose: NOT LOOP");
            return;
        }
        // Each close starts a thread that re-creates the banner after 20.1 seconds and then ends;
        // it only waits again when that init throws.
        new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                while (true) {
                                    try {
                                        Log.d("VMS_MEDIA", "BannerLoader -> onAdClose: START LOOP");
                                        Thread.sleep(20100L);
                                        Log.d("VMS_MEDIA", "BannerLoader -> onAdClose: LOAD LOOP");
                                        // Uses the fields as they are when the timer fires, so a
                                        // newer init or setCallback in between changes where the
                                        // banner goes.
                                        init(mHost, mContainer, lastIsTop);
                                        return;
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                    }
                                }
                            }
                        })
                .start();
    }

    /**
     * Static target for the Unity message sent on banner close; set with setCallback and shared by
     * all instances.
     */
    public static String rewardObject;
    public static String rewardFunction;
    public static String rewardId;

    /**
     * Looks up UnityPlayer.UnitySendMessage by reflection at each call, so this class compiles
     * without Unity; if the class or method is missing, the exception is printed and nothing is
     * sent.
     */
    public static void sendMessage(String rewardObject, String rewardFunction, String rewardId) {
        try {
            // Logs the static fields, which differ from the parameters if a caller passes other
            // values.
            Log.d("VMS_MEDIA", "onBannerClose: rewardObject="+BannerLoader.rewardObject+", rewardFunction="+BannerLoader.rewardFunction+", rewardId="+BannerLoader.rewardId);
            Class unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
            Method mtdReward =
                    unityPlayerClass.getDeclaredMethod(
                            "UnitySendMessage", String.class, String.class, String.class);
            // The receiver is null because UnitySendMessage is called as a static method.
            mtdReward.invoke(null, rewardObject, rewardFunction, rewardId);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Overwrites all three values; passing null for the object or function name turns off the
     * message in onAdClosed.
     */
    public static void setCallback(String rewardObject, String rewardFunction, String rewardId){
        BannerLoader.rewardObject = rewardObject;
        BannerLoader.rewardFunction = rewardFunction;
        BannerLoader.rewardId = rewardId;
    }
}
