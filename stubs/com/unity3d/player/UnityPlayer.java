// Stand-in for Unity's player, the game engine that loads this plug-in: logs each message that
// reaches the game.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static final String TAG = "UnityPlayer";

    public static void UnitySendMessage(String object, String method, String message) {
        // Only logs; Unity delivers the message to a scene object.
        Log.i(TAG, "UnitySendMessage " + object + "." + method + "(" + message + ")");
    }
}
