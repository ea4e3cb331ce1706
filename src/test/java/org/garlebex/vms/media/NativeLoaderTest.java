/*
 * Tests the native ad. initLoader adds one box to the container, and each loadNative fills that
 * box with a layout chosen from the ad's images and image width, plus an ad mark, an install
 * button and click reporting. It also covers closing, hideNative and the TranslucentActivity path.
 * Every check goes through show(), which puts up an ad, loads it, idles and requires exactly one
 * view in the box, so repeated calls also prove that a new load replaces the last one.
 */
package org.garlebex.vms.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.VivoNativeAd;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class NativeLoaderTest extends MediaTestBase {
    private static final String IMAGE = "file:///android_asset/image.png";

    private ViewGroup box;

    @Before
    public void setUpNative() {
        Constants.NATIVE_POSITION_ID = "native-1";
        VMSMediaManager.initLoader(game, container);
        // initLoader with a native id set adds this box as the container's only child.
        box = (ViewGroup) container.getChildAt(0);
    }

    private static NativeResponse ad(List<String> images, int width, int appStatus,
                                     String markUrl, String markText, String tag) {
        // Every ad here has title "Title", description "Desc", no icon, ad type 2 and images 160
        // high at the given width.
        return new NativeResponse("Title", "Desc", null, images, new int[]{width, 160}, 2, appStatus,
                markUrl, markText, tag);
    }

    private static NativeResponse ad(List<String> images, int width) {
        return ad(images, width, 0, null, null, null);
    }

    /** Puts the ad up, loads it as the game does and returns the view shown in the box. */
    private View show(NativeResponse ad) {
        VivoNativeAd.putUp(ad);
        VMSMediaManager.loadNative();
        idle();
        assertEquals(1, box.getChildCount());
        return box.getChildAt(0);
    }

    @Test
    public void loadNativeShowsTheAdInABoxCentredInTheContainer() {
        View adView = show(ad(Collections.singletonList(IMAGE), 1280));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) box.getLayoutParams();
        // The box is 600x480 even though the ad's image is 1280 wide.
        assertEquals(600, params.width);
        assertEquals(480, params.height);
        assertEquals(Gravity.CENTER, params.gravity);
        assertEquals("Title", ((TextView) adView.findViewById(id("tv_app_title"))).getText().toString());
    }

    @Test
    public void layoutFollowsTheImagesAndEachAdReportsClicks() {
        // With no images, the layout has tv_desc. One image 240 wide gives iv_image without
        // ll_app_info. One image 241 wide puts iv_image inside a RelativeLayout, so 240 is the
        // widest image that gets the small layout.
        View none = show(ad(null, 0));
        assertNotNull(none.findViewById(id("tv_desc")));

        View tiny = show(ad(Collections.singletonList(IMAGE), 240));
        assertNotNull(tiny.findViewById(id("iv_image")));
        assertNull(tiny.findViewById(id("ll_app_info")));

        View large = show(ad(Collections.singletonList(IMAGE), 241));
        assertTrue(large.findViewById(id("iv_image")).getParent() instanceof RelativeLayout);

        View multi = show(ad(Arrays.asList(IMAGE, IMAGE, IMAGE), 240));
        View image = multi.findViewById(id("iv_image"));
        View image1 = multi.findViewById(id("iv_image1"));
        // Three images give the multi-image layout, whose first two image views share one positive
        // width.
        assertTrue(image.getLayoutParams().width > 0);
        assertEquals(image.getLayoutParams().width, image1.getLayoutParams().width);

        for (View adView : Arrays.asList(none, tiny, large, multi)) {
            adView.performClick();
        }
        // All four views were registered for clicks, so each click logs one onClick line.
        assertEquals(4, Collections.frequency(logs("VMS_MEDIA"), "NativeLoader -> onClick"));
    }

    @Test
    public void adMarkIsTheLogoElseMarkTextElseTagElseTheDefault() {
        // The mark URL wins and leaves the text empty. Otherwise the mark text is used, with ""
        // skipped like null. Then the tag, and with none of them the fixed default.
        assertEquals("", markText(ad(null, 0, 0, IMAGE, "mark", "tag")));
        assertEquals("mark", markText(ad(null, 0, 0, null, "mark", "tag")));
        assertEquals("tag", markText(ad(null, 0, 0, null, "", "tag")));
        assertEquals("广告", markText(ad(null, 0, 0, null, null, null)));
    }

    private String markText(NativeResponse ad) {
        return ((TextView) show(ad).findViewById(id("tv_ad_mark_text"))).getText().toString();
    }

    @Test
    public void installBackgroundFollowsTheAppStatus() {
        // App status 0 gives the install background, 1 the open background and 2 the detail
        // background.
        assertEquals("bg_install_btn", installBackground(0));
        assertEquals("bg_open_btn", installBackground(1));
        assertEquals("bg_detail_btn", installBackground(2));
    }

    private String installBackground(int appStatus) {
        View button = show(ad(Collections.singletonList(IMAGE), 1280, appStatus, null, null, null))
                .findViewById(id("btn_install"));
        // Robolectric records which drawable resource the background came from, and its entry name
        // is compared.
        int resId = shadowOf(button.getBackground()).getCreatedFromResId();
        return game.getResources().getResourceEntryName(resId);
    }

    @Test
    public void closeButtonAndHideNativeEmptyTheBox() {
        show(ad(null, 0)).findViewById(id("iv_close")).performClick();
        idle();
        // The close button and hideNative empty the box but leave it in the container, so the next
        // show() reuses it.
        assertEquals(0, box.getChildCount());

        show(ad(null, 0));
        VMSMediaManager.hideNative();
        idle();
        assertEquals(0, box.getChildCount());
    }

    @Test
    public void loadNativeInTranslucentActivityShowsTheAdInItsContentView() {
        VivoNativeAd.putUp(ad(null, 0));
        // _LoadNative only asks the game activity to start TranslucentActivity. The ad then fills
        // that activity's content view, which has tv_title rather than the box's tv_app_title.
        VMSMediaManager._LoadNative();
        TranslucentActivity activity = startTranslucentActivity();
        idle();
        TextView title = activity.findViewById(id("tv_title"));
        assertNotNull(title);
        assertEquals("Title", title.getText().toString());
    }

    @Test
    public void noAdFinishesTranslucentActivity() {
        // MediaTestBase put up no ad, so the load fails and the activity finishes itself.
        VMSMediaManager._LoadNative();
        TranslucentActivity activity = startTranslucentActivity();
        idle();
        assertTrue(activity.isFinishing());
    }
}
