/*
 * Fetches one native ad from the ad SDK and renders it into a vertical container centered inside a
 * FrameLayout supplied by the caller. init must run before load: init stores the host activity and
 * builds the container, and load then requests an ad with this object as the listener. onADLoaded
 * keeps the first response, picks one of four inflated layouts by image count and size, fills it
 * with text and Picasso-loaded images, and swaps it into the container. The close icons and hide
 * empty the container on the UI thread, while a failed load finishes the translucent host activity
 * instead.
 */
package org.garlebex.vms.media;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;

import java.util.List;

public class NativeLoader implements NativeAdListener {
    /**
     * Host activity, set by init. It is the Picasso context, the source of resources and the way
     * view changes reach the UI thread, so every other method assumes init has run.
     */
    private Activity mHost;

    /**
     * Created in init with a fixed pixel size and added to frameContent; each rendered ad replaces
     * its children, so it holds at most one ad view.
     */
    private LinearLayout nativeContainer;//广告视图展示的容器
    private FrameLayout frameContent;//广告视图展示的容器
    private VivoNativeAd mVivoNativeAd;//广告管理器
    /**
     * Response most recently delivered to onADLoaded. Every render method and the deferred layout
     * listeners read it, so it must be set before rendering starts.
     */
    private NativeResponse nativeMediaItem;
    /**
     * Filled by onClicked with the on-screen x (index 0) and y (index 1) of the ad's main image.
     */
    int[] nativeClickPosition = new int[2];

    public static int sRawX = 0;
    public static int sRawY = 0;
    private View nativeClickView;

    private int adWidth = 600;
    /**
     * With the default width of 600 this is (int)(600 * 0.8) = 480. Both values are raw pixels,
     * because they go straight into FrameLayout layout params.
     */
    private int adHeight = (int)(adWidth * 0.8);

    /**
     * 初始化广告管理器
     *
     * @param activity 上下文
     */
    public void init(Activity activity, FrameLayout frameLayout) {
        Log.d("VMS_MEDIA", "NativeLoader calling init(Activity), NATIVE_POSITION_ID=" + Constants.NATIVE_POSITION_ID);
        mHost = activity;
        frameContent = frameLayout;

        // The container is built once here rather than per ad, so hide and close can clear it
        // while it stays attached to the frame.
        nativeContainer = new LinearLayout(activity);
        nativeContainer.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams nativeAdContainerLayoutParams = new FrameLayout.LayoutParams(adWidth, adHeight);
        nativeAdContainerLayoutParams.gravity = Gravity.CENTER;
        nativeContainer.setLayoutParams(nativeAdContainerLayoutParams);

        // The container is attached before any ad exists, so an empty 600x480 area sits centered
        // in the frame until onADLoaded fills it.
        frameContent.addView(nativeContainer);
    }

    /**
     * 加载广告
     */
    public void load() {
        Log.d("VMS_MEDIA", "NativeLoader calling load()");
        // Each call builds a fresh request for the configured position id and a new ad manager;
        // the result comes back through onADLoaded or onNoAD on this object.
        NativeAdParams.Builder builder = new NativeAdParams.Builder(Constants.NATIVE_POSITION_ID);
        mVivoNativeAd = new VivoNativeAd(mHost, builder.build(), this);
        mVivoNativeAd.loadAd();
    }

    /**
     * 隐藏广告
     */
    public void hide() {
        Log.d("VMS_MEDIA", "NativeLoader calling hide()");
        if (mHost != null) {
            // runOnUiThread runs the task at once when already on the UI thread and otherwise
            // posts it, so callers on any thread can hide the ad while views are still changed
            // only on the UI thread.
            mHost.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != nativeContainer) {
                        // Only the children are removed; the container stays in the frame so a
                        // later onADLoaded can fill it again.
                        nativeContainer.removeAllViews();
                    }
                }
            });
        }
    }

    /**
     * Same effect as hide, but private; the close icons, onClicked and triggerClose all go through
     * it.
     */
    private void close() {
        Log.d("VMS_MEDIA", "NativeLoader calling hide()");
        if (mHost != null) {
            mHost.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != nativeContainer) {
                        nativeContainer.removeAllViews();
                    }
                }
            });
        }
    }

    private ViewGroup getDecorView() {
        return (ViewGroup) mHost.getWindow().getDecorView();
    }

    private void show() {
        Log.d("VMS_MEDIA", "NativeLoader calling show()");
        VMSMediaManager.isForeground();
    }

    /**
     * 广告加载成功回调
     *
     * @param list 广告
     */
    @Override
    public void onADLoaded(List<NativeResponse> list) {
        // A null or empty list, or a null first item, returns here without touching the container
        // and without closing the host activity, unlike onNoAD.
        if (list == null || list.size() <= 0 || list.get(0) == null) {
            Log.i("VMS_MEDIA", "NativeLoader NOADReturn");
            return;
        }
        Log.d("VMS_MEDIA", "NativeLoader -> onADLoaded: " + list.size());
        // Only the first response is used; any further items in the list are ignored.
        nativeMediaItem = list.get(0);

        // 根据物料类型，实现对应的自定义渲染
        View adRootView = null;
        // Branch order matters: zero images pick the text layout, three or more pick the
        // multi-image layout, and only one or two images reach the size test. For example, a first
        // dimension of 640 picks the large layout, while 200 picks the tiny one, because it must
        // exceed 240.
        if (nativeMediaItem.getImgUrl() == null || nativeMediaItem.getImgUrl().size() == 0) {
            // 无图广告
            Log.i("MyLog", "无图");
            adRootView = showNoneImageAd();
        } else if (nativeMediaItem.getImgUrl().size() >= 3) {
            // 组图广告
            Log.i("MyLog", "组图");
            adRootView = showMultiImageAd();
        } else if (nativeMediaItem.getImgDimensions()[0] > 240) {
            // 大图广告
            Log.i("MyLog", "大图");
            adRootView = showLargeImageAd(nativeContainer);
        } else {
            // 小图广告
            Log.i("MyLog", "小图");
            adRootView = showTinyImageAd();
        }

        if (null != adRootView) {
            // Clearing first keeps the container to a single ad even when onADLoaded fires more
            // than once.
            nativeContainer.removeAllViews();
            nativeContainer.addView(adRootView);
        }
    }

    /**
     * 广告加载失败回调
     *
     * @param adError 加载失败的错误码
     */
    @Override
    public void onNoAD(AdError adError) {
        Log.e("VMS_MEDIA", "NativeLoader -> onNoAD: " + adError.getErrorMsg() + " " + adError.getErrorCode());
        // Finishes the latest TranslucentActivity, if one exists, so the host screen does not stay
        // open with no ad.
        TranslucentActivity.closeAll();
    }

    /**
     * 广告点击回调
     *
     * @param nativeResponse 广告
     */
    @Override
    public void onClick(NativeResponse nativeResponse) {
        Log.d("VMS_MEDIA", "NativeLoader -> onClick");
    }

    /**
     * 无图广告
     */
    private View showNoneImageAd() {
        Log.d("VMS_MEDIA", "NativeLoader calling showNoneImageAd()");
        // The layout is inflated with a null parent, so its root's own layout attributes are
        // dropped and the container supplies default layout params when it is added.
        LayoutInflater inflater = LayoutInflater.from(nativeContainer.getContext());
        final View adView = inflater.inflate(VMSMediaManager.getLayoutResourceId("layout_stream_no_image"), null);
        ImageView ivIcon = adView.findViewById(VMSMediaManager.getIdResourceId("iv_icon"));
        TextView tvTitle = adView.findViewById(VMSMediaManager.getIdResourceId("tv_title"));
        TextView tvDesc = adView.findViewById(VMSMediaManager.getIdResourceId("tv_desc"));
        ImageView ivClose = adView.findViewById(VMSMediaManager.getIdResourceId("iv_close"));
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("VMS_MEDIA", "close native ad");
                // close clears the whole container, not only this ad view.
                NativeLoader.this.close();
            }
        });

        tvTitle.setText(nativeMediaItem.getTitle());
        tvDesc.setText(nativeMediaItem.getDesc());
        Picasso.with(mHost).load(nativeMediaItem.getIconUrl()).into(ivIcon);

        renderAdLogoAndTag(adView);
        // The second argument is null here, unlike the large and multi-image layouts, which pass
        // their install button.
        nativeMediaItem.registerView(adView, null);

        return adView;
    }

    /**
     * 小图广告
     */
    private View showTinyImageAd() {
        Log.d("VMS_MEDIA", "NativeLoader calling showTinyImageAd()");

        LayoutInflater inflater = LayoutInflater.from(nativeContainer.getContext());
        final View adView = inflater.inflate(VMSMediaManager.getLayoutResourceId("layout_stream_tiny_image"), null);
        ImageView ivImage = adView.findViewById(VMSMediaManager.getIdResourceId("iv_image"));
        TextView tvTitle = adView.findViewById(VMSMediaManager.getIdResourceId("tv_title"));
        ImageView ivClose = adView.findViewById(VMSMediaManager.getIdResourceId("iv_close"));
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("VMS_MEDIA", "close native ad");
                NativeLoader.this.close();
            }
        });

        // Uses the first image URL; onADLoaded sends only ads with one or two images to this
        // layout.
        Picasso.with(mHost).load(nativeMediaItem.getImgUrl().get(0)).into(ivImage);
        tvTitle.setText(nativeMediaItem.getTitle());
        renderAdLogoAndTag(adView);
        nativeMediaItem.registerView(adView, null);

        return adView;
    }

    /**
     * 大图广告
     */
    private View showLargeImageAd(ViewGroup nativeAdContainer) {
        Log.d("VMS_MEDIA", "NativeLoader calling showLargeImageAd()");

        LayoutInflater inflater = LayoutInflater.from(nativeAdContainer.getContext());
        final View adView = inflater.inflate(VMSMediaManager.getLayoutResourceId("layout_stream_large_image"), null);

        final ImageView ivImage = adView.findViewById(VMSMediaManager.getIdResourceId("iv_image"));
        ImageView ivIcon = adView.findViewById(VMSMediaManager.getIdResourceId("iv_icon"));
        LinearLayout llAppInfo = adView.findViewById(VMSMediaManager.getIdResourceId("ll_app_info"));
        TextView tvAppTitle = adView.findViewById(VMSMediaManager.getIdResourceId("tv_app_title"));
        Button btnInstall = adView.findViewById(VMSMediaManager.getIdResourceId("btn_install"));
        TextView tvTitle = adView.findViewById(VMSMediaManager.getIdResourceId("tv_title"));
        ImageView ivClose = adView.findViewById(VMSMediaManager.getIdResourceId("iv_close"));
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("VMS_MEDIA", "close native ad");
                NativeLoader.this.close();
            }
        });

        // The image view's width is known only after layout, so sizing waits for the first global
        // layout pass. The listener removes itself first, so later passes, including the one its
        // own setLayoutParams triggers, do not run it again.
        adView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from API 16; older releases only offer
                // removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    adView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    adView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                // 根据广告图片高宽比适配ImageView宽高
                int bitmapWidth = nativeMediaItem.getImgDimensions()[0];
                int bitmapHeight = nativeMediaItem.getImgDimensions()[1];
                float imageViewWidth = ivImage.getMeasuredWidth();
                // The height keeps the image's aspect ratio at the measured width. For example, a
                // 720 px wide view and a 1280x720 image give round(720 / 1280 * 720) = 405.
                // imageViewWidth is a float, so the division is not truncated.
                int imageViewHeight = Math.round(imageViewWidth / bitmapWidth * bitmapHeight);

                // The cast requires iv_image's layout params to be RelativeLayout params in this
                // layout.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivImage.getLayoutParams();
                lp.height = imageViewHeight;
                ivImage.setLayoutParams(lp);

                // The image is loaded only after the height is set; noFade turns off Picasso's
                // cross-fade.
                Picasso.with(mHost).load(nativeMediaItem.getImgUrl().get(0)).noFade().into(ivImage);
            }
        });

        if (!TextUtils.isEmpty(nativeMediaItem.getIconUrl())) {
            Picasso.with(mHost).load(nativeMediaItem.getIconUrl()).into(ivIcon);
        }
        // Type 1 shows the plain title and hides the app-info row. Every other type hides the
        // plain title and puts the title in the app row; type 8 also hides the button, and the
        // remaining types style it by app status.
        if (nativeMediaItem.getAdType() == 1) {
            llAppInfo.setVisibility(View.GONE);
            tvTitle.setText(nativeMediaItem.getTitle());
        } else {
            tvTitle.setVisibility(View.GONE);
            tvAppTitle.setText(nativeMediaItem.getTitle());
            if (nativeMediaItem.getAdType() == 8)
            {
                btnInstall.setVisibility(View.GONE);
            } else {
                setButton(btnInstall);
            }
        }
        renderAdLogoAndTag(adView);
        // The install button is passed with the root view even when it has been hidden.
        nativeMediaItem.registerView(adView, btnInstall);

        return adView;
    }

    /**
     * 三小图广告
     */
    private View showMultiImageAd() {
        Log.d("VMS_MEDIA", "NativeLoader calling showMultiImageAd()");

        LayoutInflater inflater = LayoutInflater.from(nativeContainer.getContext());
        final View adView = inflater.inflate(VMSMediaManager.getLayoutResourceId("layout_stream_multi_image"), null);

        final LinearLayout llMultiImage = adView.findViewById(VMSMediaManager.getIdResourceId("ll_multi_image"));
        final ImageView ivImage = adView.findViewById(VMSMediaManager.getIdResourceId("iv_image"));
        final ImageView ivImage1 = adView.findViewById(VMSMediaManager.getIdResourceId("iv_image1"));
        final ImageView ivImage2 = adView.findViewById(VMSMediaManager.getIdResourceId("iv_image2"));
        LinearLayout llAppInfo = adView.findViewById(VMSMediaManager.getIdResourceId("ll_app_info"));
        TextView tvAppTitle = adView.findViewById(VMSMediaManager.getIdResourceId("tv_app_title"));
        Button btnInstall = adView.findViewById(VMSMediaManager.getIdResourceId("btn_install"));
        ImageView ivClose = adView.findViewById(VMSMediaManager.getIdResourceId("iv_close"));
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("VMS_MEDIA", "close native ad");
                NativeLoader.this.close();
            }
        });

        adView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    adView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    adView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                // 根据广告图片高宽比适配ImageView宽高
                int bitmapWidth = nativeMediaItem.getImgDimensions()[0];
                int bitmapHeight = nativeMediaItem.getImgDimensions()[1];
                int layoutWidth = llMultiImage.getMeasuredWidth();
                // 三小图片，根据当前布局宽度，算出一个图片的宽度，留点空隙
                int adImageWidth = (layoutWidth - dp2px(mHost, 2)) / 3;
                int adImageHeight = Math.round((float) adImageWidth / bitmapWidth * bitmapHeight);

                // The same width and height go to all three views; each cast requires that view's
                // params to be LinearLayout params.
                LinearLayout.LayoutParams adLayoutParams = (LinearLayout.LayoutParams) ivImage.getLayoutParams();
                adLayoutParams.width = adImageWidth;
                adLayoutParams.height = adImageHeight;
                ivImage.setLayoutParams(adLayoutParams);

                adLayoutParams = (LinearLayout.LayoutParams) ivImage1.getLayoutParams();
                adLayoutParams.width = adImageWidth;
                adLayoutParams.height = adImageHeight;
                ivImage1.setLayoutParams(adLayoutParams);

                adLayoutParams = (LinearLayout.LayoutParams) ivImage2.getLayoutParams();
                adLayoutParams.width = adImageWidth;
                adLayoutParams.height = adImageHeight;
                ivImage2.setLayoutParams(adLayoutParams);

                // The first three URLs are used; onADLoaded chooses this layout only when at least
                // three exist.
                Picasso.with(mHost).load(nativeMediaItem.getImgUrl().get(0)).noFade().into(ivImage);
                Picasso.with(mHost).load(nativeMediaItem.getImgUrl().get(1)).noFade().into(ivImage1);
                Picasso.with(mHost).load(nativeMediaItem.getImgUrl().get(2)).noFade().into(ivImage2);
            }
        });

        // This layout sets no title for type 1, since only the app-info row carries a title and it
        // is hidden.
        if (nativeMediaItem.getAdType() == 1) {
            llAppInfo.setVisibility(View.GONE);
        } else {
            tvAppTitle.setText(nativeMediaItem.getTitle());
            if (nativeMediaItem.getAdType() == 8) {
                btnInstall.setVisibility(View.GONE);
            } else {
                setButton(btnInstall);
            }
        }
        renderAdLogoAndTag(adView);
        nativeMediaItem.registerView(adView, btnInstall);

        return adView;
    }

    private void triggerClose(final View adView) {
        // The foreground state is read once. When it is true, onClicked records the click
        // position; otherwise the ad closes directly. Both paths end in close.
        boolean bForeground = VMSMediaManager.isForeground();
        Log.d("VMS_MEDIA", "foreground trace" + bForeground);
        if (bForeground) {
            Log.d("VMS_MEDIA", "foreground trace inner close");
            onClicked(adView);
        } else {
            Log.d("VMS_MEDIA", "foreground trace normal close");
            close();
        }
    }

    private void onClicked(View adView) {
        Log.d("VMS_MEDIA", "NativeLoader calling onClicked(View)");

        ImageView nativeClickView = adView.findViewById(VMSMediaManager.getIdResourceId("iv_image"));
        // getLocationOnScreen writes x into index 0 and y into index 1 of the shared array.
        nativeClickView.getLocationOnScreen(nativeClickPosition);

        if (null != nativeMediaItem && nativeClickView == null) {
            Log.e("VMS_MEDIA", "Native onClicked error: nativeClickView is NULL");
        }
        close();
    }


    private void setButton(Button btn_adInstall) {
        // Status 0 picks bg_install_btn, 1 picks bg_open_btn, and any other value picks
        // bg_detail_btn. Only the background changes; the button text stays as the layout defines
        // it.
        switch (nativeMediaItem.getAPPStatus()) {
            case 0:
                btn_adInstall.setBackgroundDrawable(mHost.getResources().getDrawable(VMSMediaManager.getDrawableResourceId("bg_install_btn")));
                break;
            case 1:
                btn_adInstall.setBackgroundDrawable(mHost.getResources().getDrawable(VMSMediaManager.getDrawableResourceId("bg_open_btn")));
                break;
            default:
                btn_adInstall.setBackgroundDrawable(mHost.getResources().getDrawable(VMSMediaManager.getDrawableResourceId("bg_detail_btn")));
                break;
        }
    }

    /**
     * 渲染AdLogo、AdTag(无法保证所有广告平台都有图片类型的AdLogo和文本类型的AdTag)
     *
     * @param adView
     */
    private void renderAdLogoAndTag(View adView) {
        Log.d("VMS_MEDIA", "NativeLoader calling renderAdLogoAndTag()");
        ImageView mAdMarkLogo;
        TextView mAdMarkText;
        String adMark;
        // 展示logo图片(有logo链接时优先展示，不展示文本类型的AdMark)
        mAdMarkLogo = adView.findViewById(VMSMediaManager.getIdResourceId("iv_ad_mark_logo"));
        // A non-empty logo URL wins and the text view is left untouched. Otherwise the label falls
        // back from the mark text to the tag, and then to a fixed default string.
        if (!TextUtils.isEmpty(nativeMediaItem.getAdMarkUrl())) {
            Picasso.with(mHost).load(nativeMediaItem.getAdMarkUrl()).into(mAdMarkLogo);
            // 展示文本类型的AdMark
        } else {
            mAdMarkText = adView.findViewById(VMSMediaManager.getIdResourceId("tv_ad_mark_text"));
            if (!TextUtils.isEmpty(nativeMediaItem.getAdMarkText())) {
                adMark = nativeMediaItem.getAdMarkText();
            } else if (!TextUtils.isEmpty(nativeMediaItem.getAdTag())) {
                adMark = nativeMediaItem.getAdTag();
            } else {
                adMark = "广告";
            }
            mAdMarkText.setText(adMark);
        }
    }

    /**
     * applyDimension multiplies by the display density and the cast truncates, so 2 dp at density
     * 2.75 is 5.5 and becomes 5 px.
     */
    public static int dp2px(Context context, float dpVal) {
        // 将dp转为px
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, context.getResources().getDisplayMetrics());
    }


}
