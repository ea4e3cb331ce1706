package org.garlebex.vms.media;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.video.VivoVideoAd;

import org.garlebex.sharp.ILBridge;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * A game activity with a FrameLayout over its view, as the Unity game hands to initLoader, and the
 * plug-in's static state set back before each test. No position id is set: tests set their own.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MediaTestBase {
    protected Activity game;
    protected FrameLayout container;

    @Before
    public void setUpGame() {
        // "0" means no position, so initLoader prepares nothing until a test sets an id.
        Constants.BANNER_POSITION_ID = "0";
        Constants.INTERSTITIAL_POSITION_ID = "0";
        Constants.NATIVE_POSITION_ID = "0";
        Constants.VIDEO_POSITION_ID = "0";
        // Flag 0 with isUnlimited true still lets ads show.
        ILBridge.setMediaFlag(0);
        VMSMediaManager.isUnlimited = true;
        VideoLoader.setCallback(null, null, null);
        VideoLoader.rewardFailObject = null;
        VideoLoader.rewardFailFunction = null;
        VideoLoader.rewardFailId = null;
        BannerLoader.setCallback(null, null, null);
        // No native ad and no video are up, so a load finds nothing unless the test puts one up.
        VivoNativeAd.putUp();
        VivoVideoAd.putUp(null);

        game = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(game);
        game.setContentView(container);
    }

    /** Lets the loaders' worker threads come back and the main thread run what they posted. */
    protected static void idle() {
        // 30 rounds of 10 ms, about 0.3 s; a load that takes longer is missed.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of cutting the wait short unnoticed.
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the TranslucentActivity that a _Load call asked the game activity for, as Android would. */
    protected TranslucentActivity startTranslucentActivity() {
        // Takes the request off the queue, so each _Load call needs its own start.
        Intent intent = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(TranslucentActivity.class, intent).setup().get();
    }

    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    protected int id(String name) {
        // Resources.getIdentifier gives 0 for a name it does not know.
        return game.getResources().getIdentifier(name, "id", game.getPackageName());
    }
}
