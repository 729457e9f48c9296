/*
 * Plain stand-in for GSYVideoPlayer's SystemPlayerManager (the MediaPlayer-backed engine of a video
 * renderer not rebuilt here). It only names the engine the app chooses through PlayerFactory; the
 * stand-in player decodes nothing.
 */
package com.shuyu.gsyvideoplayer.player;

public class SystemPlayerManager {
}
