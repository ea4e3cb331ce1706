/*
 * Drives the plug-in the way a host game would, then prints the container's view tree and every
 * message sent to UnityPlayer, without asserting anything. It sets the ids, puts up one native ad
 * and one video, and builds an activity with a full-size FrameLayout container. It then calls
 * initContext and initLoader before any load, loads each kind of ad into the container, and
 * repeats native and video through TranslucentActivity. Robolectric records a started activity but
 * does not run it, so each intent is taken from the game activity and built by hand.
 */
package org.garlebex.vms.media;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.video.VivoVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

/**
 * Does what the Unity game does with the plug-in, under Robolectric, and prints what the ad
 * container holds and what reached UnityPlayer. Run it with the README's example command.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHostExample {

    @Test
    public void run() throws Exception {
        // The game fills in its vivo ids.
        Constants.APP_ID = "example-app";
        Constants.BANNER_POSITION_ID = "example-banner";
        Constants.INTERSTITIAL_POSITION_ID = "example-inter";
        Constants.NATIVE_POSITION_ID = "example-native";
        Constants.VIDEO_POSITION_ID = "example-video";
        // No ad server here: one native ad and one video are put up on the stand-in.
        VivoNativeAd.putUp(new NativeResponse("Example game", "An example native ad", "file:///android_asset/icon.png",
                Arrays.asList("file:///android_asset/image.png"), new int[]{1280, 720}, 2, 0, null, null, "推广"));
        VivoVideoAd.putUp("file:///android_asset/video.mp4");

        // setup() takes the activity through create and resume, so addContentView attaches the
        // container to a live window.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(game);
        game.addContentView(container, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        VMSMediaManager.initContext(RuntimeEnvironment.getApplication());
        VMSMediaManager.initLoader(game, container);
        VMSMediaManager.loadBanner(false);
        VMSMediaManager.loadInter();
        VMSMediaManager.loadNative();
        // The callback is "coins" for loadVideo and is changed to "gems" before _LoadVideo, so the
        // printed UnityPlayer lines show which message each play carried.
        VideoLoader.setCallback("GameManager", "OnVideoReward", "coins");
        VMSMediaManager.loadVideo();
        idle();

        VMSMediaManager._LoadNative();
        // The intent that _LoadNative asked for; without building it, TranslucentActivity never
        // runs.
        Robolectric.buildActivity(TranslucentActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        VideoLoader.setCallback("GameManager", "OnVideoReward", "gems");
        VMSMediaManager._LoadVideo();
        Intent video = shadowOf(game).getNextStartedActivity();
        Robolectric.buildActivity(TranslucentActivity.class, video).setup();
        idle();

        System.out.println("== The ad container holds:");
        print(container, "  ");
        System.out.println("== What reached UnityPlayer:");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            System.out.println("  " + item.msg);
        }
    }

    /** Lets the worker threads' loads come back and the main thread run them, as a frame would. */
    private static void idle() throws InterruptedException {
        // Fifty rounds of draining the main looper and sleeping 10 ms give the worker threads
        // about half a second, longer than MediaTestBase's thirty rounds.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Prints depth-first, each level indented two more spaces, with the size from the last layout
     * pass (0x0 if none) and any TextView text in quotes.
     */
    private static void print(View view, String indent) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight() + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
