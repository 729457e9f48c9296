/*
 * Plain stand-in for GSYVideoPlayer's PlayerFactory (engine choice of a video renderer not rebuilt
 * here). It remembers the engine class the app sets; nothing is instantiated.
 */
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {
    /**
     * The library defaults to IjkPlayerManager instead.
     */
    private static Class<?> playManager = SystemPlayerManager.class;

    public static void setPlayManager(Class<?> playManager) {
        PlayerFactory.playManager = playManager;
    }
}
