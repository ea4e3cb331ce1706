package org.garlebex.sharp;

/**
 * Holds the media flag (0 to 3) that the game's C# side hands to the Java side; 0 until the game
 * sets it.
 */
public class ILBridge {
    /**
     * Static and unsynchronized; any thread sees the last value set.
     */
    private static int mediaFlag = 0;

    public static int getMediaFlag() {
        return mediaFlag;
    }

    /**
     * Stores any int as given; the 0 to 3 range is not checked here.
     */
    public static void setMediaFlag(int flag) {
        mediaFlag = flag;
    }
}
