/*
 * Hosts one ad load in its own activity. onCreate inflates a FrameLayout by resource name, records
 * itself in static fields, and starts the interstitial, native or video loader chosen by an int
 * intent extra. The static instance lets other code, such as NativeLoader after a failed load,
 * finish the screen through closeAll, and onDestroy clears that state.
 */
package org.garlebex.vms.media;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

public class TranslucentActivity extends Activity {
    public static final String TAG = "VMS_TRANS";
    public static final String TRANSLUCENT_MEDIA_TYPE_NAME = "TRANSLUCENT_MEDIA_TYPE_NAME";
    public static final int TRANSLUCENT_INTER_SYMBOL = 1;
    public static final int TRANSLUCENT_NATIVE_SYMBOL = 2;
    public static final int TRANSLUCENT_VIDEO_SYMBOL = 3;

    /**
     * True from onCreate until the latest instance is destroyed.
     */
    public static boolean TRANSLUCENT_FLAG = false;

    private static TranslucentActivity instance;

    public static TranslucentActivity getInstance() {
        return instance;
    }

    /**
     * Replaced on every onCreate; only the native loader receives it, as the parent of its ad
     * container.
     */
    private static FrameLayout curLayout;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The content view is handed to NativeLoader as its parent.
        curLayout = (FrameLayout) getLayoutInflater().inflate(getResources().getIdentifier("activity_vms_trans", "layout", getPackageName()), null);
        setContentView(curLayout);

        TRANSLUCENT_FLAG = true;
        instance = this;
        Log.i(TAG, "TranslucentActivity onCreate");

        // 获取要加载的媒体类型
        int symbol = getIntent().getIntExtra(TRANSLUCENT_MEDIA_TYPE_NAME, 0);
        loadMedia(symbol);
    }

    private void loadMedia(int symbol) {
        Log.i(TAG, "TranslucentActivity loadMedia: " + symbol);
        // Each loader is a local created for this activity alone; only the native loader gets the
        // content frame, while the others get just the activity.
        switch (symbol) {
            case TRANSLUCENT_INTER_SYMBOL: {
                InterstitialLoader interstitialLoader = new InterstitialLoader();
                interstitialLoader.init(this);
                interstitialLoader.load();
            }
            break;
            case TRANSLUCENT_NATIVE_SYMBOL: {
                NativeLoader nativeLoader = new NativeLoader();
                nativeLoader.init(this, curLayout);
                nativeLoader.load();
            }
            break;
            case TRANSLUCENT_VIDEO_SYMBOL: {
                VideoLoader videoLoader = new VideoLoader();
                videoLoader.init(this);
                videoLoader.tryPlay();
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The static reference and the flag are cleared only when this is the latest instance, so
        // closeAll does nothing once it is destroyed, yet still reaches a newer one.
        if (instance == this) {
            instance = null;
            TRANSLUCENT_FLAG = false;
        }
        Log.i(TAG, "TranslucentActivity onDestroy");
        super.onDestroy();
    }

    public static void closeAll() {
        Log.i(TAG, "TranslucentActivity closeAll:" + (instance != null));
        if (instance != null) {
            // finish returns before the activity is destroyed, so instance stays set until
            // onDestroy runs.
            instance.finish();
        }
    }
}
