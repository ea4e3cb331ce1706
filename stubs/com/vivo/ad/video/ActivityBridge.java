// Stand-in for the vivo ad SDK, which no registry serves: the video ad's link to its host
// activity, which the plug-in only keeps.
package com.vivo.ad.video;

public class ActivityBridge {
}
