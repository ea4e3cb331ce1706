/*
 * Tests the banner path through VMSMediaManager on the container that MediaTestBase builds. It
 * checks where the banner sits, that closing it reaches the game as a UnitySendMessage carrying
 * the callback set here, that only the last of two loads survives, and that looping brings a
 * closed banner back once. Each step that loads or clicks is followed by idle(), because the
 * results are posted to the main looper.
 */
package org.garlebex.vms.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class BannerLoaderTest extends MediaTestBase {

    @Before
    public void setUpBanner() {
        // MediaTestBase leaves every position id at "0", which VMSMediaManagerTest shows
        // initLoader treats as unset, so a real id is set before initLoader runs.
        Constants.BANNER_POSITION_ID = "banner-1";
        // The three arguments come back as object, method and message in the logged line
        // "GameManager.OnBannerClose(home)".
        BannerLoader.setCallback("GameManager", "OnBannerClose", "home");
        VMSMediaManager.initLoader(game, container);
    }

    @Test
    public void bannerShowsAtTheBottomCentreClosesToTheGameAndHides() {
        VMSMediaManager.loadBanner(false);
        idle();
        assertEquals(1, container.getChildCount());
        View banner = container.getChildAt(0);
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,
                ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertTrue(BannerLoader.IS_BANNER_SHOW);

        // A click anywhere on the banner view is taken as its close.
        banner.performClick();
        idle();
        assertEquals(Arrays.asList("UnitySendMessage GameManager.OnBannerClose(home)"), logs("UnityPlayer"));
        assertFalse(BannerLoader.IS_BANNER_SHOW);

        VMSMediaManager.loadBanner();
        idle();
        assertEquals(1, container.getChildCount());
        VMSMediaManager.hideBanner();
        idle();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void twoLoadBannerCallsFromAWorkerThreadLeaveOnlyTheSecondBanner() throws Exception {
        // Both loads run on a thread other than the main one, as the game's thread would; join
        // makes both calls finish before idle() runs what they posted.
        Thread gameThread = new Thread(new Runnable() {
            @Override
            public void run() {
                VMSMediaManager.loadBanner();
                VMSMediaManager.loadBanner();
            }
        });
        gameThread.start();
        gameThread.join();
        idle();
        assertEquals(1, container.getChildCount());

        // Only the live (second) banner still answers its close button.
        container.getChildAt(0).performClick();
        idle();
        // Exactly one message, so the first banner's close listener sent nothing.
        assertEquals(Arrays.asList("UnitySendMessage GameManager.OnBannerClose(home)"), logs("UnityPlayer"));
    }

    @Test
    public void withLoopingOnAClosedBannerComesBackOnceAfterTwentySeconds() throws Exception {
        Constants.IS_BANNER_LOOP = true;
        try {
            VMSMediaManager.loadBanner();
            idle();
            container.getChildAt(0).performClick();
            idle();
            assertEquals(0, container.getChildCount());
            // Twenty seconds for the loop delay plus 400 ms of slack, then idle() runs what the
            // loop posted.
            Thread.sleep(20400);
            idle();
            assertEquals(1, container.getChildCount());
            // Exactly one START LOOP line shows the single close started one loop.
            assertEquals("loop threads still waiting", 1,
                    Collections.frequency(logs("VMS_MEDIA"), "BannerLoader -> onAdClose: START LOOP"));
        } finally {
            // Reset in finally because Constants is static and MediaTestBase does not reset
            // IS_BANNER_LOOP.
            Constants.IS_BANNER_LOOP = false;
        }
    }
}
