/*
 * Tests VMSMediaManager's entry points on the MediaTestBase game, reading the results from
 * ShadowLog tags. It covers which loaders initLoader prepares, the interstitial, rewarded video
 * from the main thread and from another thread, and the failure callback when TranslucentActivity
 * has no video. It also checks how canShowAD and isForeground depend on ILBridge's media flag and
 * isUnlimited, and lookups of resources by name.
 */
package org.garlebex.vms.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.vivo.mobilead.video.VivoVideoAd;

import org.garlebex.sharp.ILBridge;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class VMSMediaManagerTest extends MediaTestBase {

    @Test
    public void initLoaderPreparesOnlyTheLoadersWhosePositionIdIsSet() {
        // With every id at "0", initLoader adds nothing to the container and VideoLoader logs no
        // start, so "0" counts as unset.
        VMSMediaManager.initLoader(game, container);
        idle();
        assertEquals(0, container.getChildCount());
        assertFalse(logs(VideoLoader.TAG).contains("VideoLoader -> init(Activity) start, POS_ID=0"));

        Constants.NATIVE_POSITION_ID = "native-1";
        Constants.VIDEO_POSITION_ID = "video-1";
        VMSMediaManager.initLoader(game, container);
        idle();
        // Of the two loaders, only the native one adds a view: its box.
        assertEquals("the native box", 1, container.getChildCount());
        assertTrue(logs(VideoLoader.TAG).contains("VideoLoader -> init(Activity) start, POS_ID=video-1"));
    }

    @Test
    public void loadInterShowsTheInterstitial() {
        Constants.INTERSTITIAL_POSITION_ID = "inter-1";
        VMSMediaManager.initContext(RuntimeEnvironment.getApplication());
        VMSMediaManager.initLoader(game, container);
        VMSMediaManager.loadInter();
        idle();
        // The line the loader logs once the interstitial reports that it showed.
        assertTrue(logs("VMS_MEDIA").contains("Interstitial onAdShow"));
    }

    @Test
    public void loadVideoPlaysThePutUpVideoAndSendsTheRewardToTheGame() {
        Constants.VIDEO_POSITION_ID = "video-1";
        VivoVideoAd.putUp("file:///android_asset/video.mp4");
        VMSMediaManager.initLoader(game, container);
        VideoLoader.setCallback("GameManager", "OnVideoReward", "coins");
        VMSMediaManager.loadVideo();
        idle();
        // Exactly one reward message, and it arrives only after idle(), because the video's
        // callbacks are posted to the main looper.
        assertEquals(Arrays.asList("UnitySendMessage GameManager.OnVideoReward(coins)"), logs("UnityPlayer"));
    }

    @Test
    public void loadVideoFromTheGameThreadKeepsTheGameRunningAndSendsTheReward() throws Exception {
        Constants.VIDEO_POSITION_ID = "video-1";
        VivoVideoAd.putUp("file:///android_asset/video.mp4");
        VMSMediaManager.initLoader(game, container);
        idle();
        VideoLoader.setCallback("GameManager", "OnVideoReward", "coins");
        Thread unityMain = new Thread(new Runnable() {
            @Override
            public void run() {
                // initGameThread runs on this thread before loadVideo. The thread is a daemon and
                // join is bounded at 5000 ms, so a blocked call fails the assertion instead of
                // hanging the run.
                VideoLoader.initGameThread();
                VMSMediaManager.loadVideo();
            }
        }, "UnityMain");
        unityMain.setDaemon(true);
        unityMain.start();
        unityMain.join(5000);
        assertFalse("the game thread is stopped", unityMain.isAlive());
        idle();
        assertEquals(Arrays.asList("UnitySendMessage GameManager.OnVideoReward(coins)"), logs("UnityPlayer"));
    }

    @Test
    public void loadVideoInTranslucentActivityWithNoVideoSendsRewardFailAndFinishes() {
        // No video is put up, so the load fails. The fail triple set below is what gets sent, and
        // the reward is not.
        VMSMediaManager.initLoader(game, container);
        VideoLoader.setCallback("GameManager", "OnVideoReward", "coins");
        VideoLoader.rewardFailObject = "GameManager";
        VideoLoader.rewardFailFunction = "OnVideoFail";
        VideoLoader.rewardFailId = "coins";
        VMSMediaManager._LoadVideo();
        TranslucentActivity activity = startTranslucentActivity();
        idle();
        assertTrue(logs("UnityPlayer").contains("UnitySendMessage GameManager.OnVideoFail(coins)"));
        assertFalse(logs("UnityPlayer").contains("UnitySendMessage GameManager.OnVideoReward(coins)"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void canShowADIsFalseOnlyAtFlagZeroWhenNotUnlimited() {
        // At flag 0, unlimited gives true and limited gives false. Once the flag is 1, the limited
        // case is true again.
        assertTrue(VMSMediaManager.canShowAD());
        VMSMediaManager.isUnlimited = false;
        assertFalse(VMSMediaManager.canShowAD());
        ILBridge.setMediaFlag(1);
        assertTrue(VMSMediaManager.canShowAD());
    }

    @Test
    public void isForegroundIsNeverTrueAtFlagZero() {
        // Repeated 200 times, so a true from any single call would fail the test.
        for (int i = 0; i < 200; i++) {
            assertFalse(VMSMediaManager.isForeground());
        }
    }

    @Test
    public void getResourceIdIsZeroWithoutHostOrForAnUnknownName() {
        // With no host the lookup gives 0 rather than throwing. With the game as host a known
        // layout name resolves. A name with an "id." prefix gives 0, so bare entry names are
        // expected.
        VMSMediaManager.mediaHost = null;
        assertEquals(0, VMSMediaManager.getLayoutResourceId("layout_stream_no_image"));
        VMSMediaManager.mediaHost = game;
        assertNotEquals(0, VMSMediaManager.getLayoutResourceId("layout_stream_no_image"));
        assertEquals(0, VMSMediaManager.getIdResourceId("id.iv_image1"));
    }
}
