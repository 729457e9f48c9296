/*
 * Plain stand-in for GSYVideoPlayer's GSYVideoViewBridge (the player-to-manager bridge of a video
 * renderer not rebuilt here), reduced to the one call the app makes on it.
 */
package com.shuyu.gsyvideoplayer.video.base;

public interface GSYVideoViewBridge {
    /** Whether the player currently bound to the manager is playing. */
    boolean isPlaying();
}
