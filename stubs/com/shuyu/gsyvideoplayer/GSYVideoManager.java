/*
 * Plain stand-in for GSYVideoPlayer's GSYVideoManager (the shared media manager of a video renderer
 * not rebuilt here). It decodes nothing: it keeps the option list and which stand-in player is the
 * current one, and forwards the app's lifecycle calls (pause, resume, release, back from full
 * screen) to that player.
 */
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.util.ArrayList;
import java.util.List;

public class GSYVideoManager implements GSYVideoViewBridge {

    private static GSYVideoManager instance;

    private List<VideoOptionModel> optionModelList = new ArrayList<>();
    private StandardGSYVideoPlayer listener;

    private GSYVideoManager() {
    }

    public static synchronized GSYVideoManager instance() {
        if (instance == null) {
            instance = new GSYVideoManager();
        }
        return instance;
    }

    /** Kept as given; the stand-in has no decoder to pass the options to. */
    public void setOptionModelList(List<VideoOptionModel> optionModelList) {
        this.optionModelList = optionModelList == null ? new ArrayList<>() : new ArrayList<>(optionModelList);
    }

    /**
     * Makes player the current one (the stand-in player calls this when it starts). As with the
     * library's single shared media player, a previous current player is stopped.
     */
    public void setListener(StandardGSYVideoPlayer player) {
        StandardGSYVideoPlayer previous = listener;
        listener = player;
        if (previous != null && previous != player) {
            previous.onCompletion();
        }
    }

    /** The current player, or null. */
    public StandardGSYVideoPlayer listener() {
        return listener;
    }

    @Override
    public boolean isPlaying() {
        // Reads the player's state, whereas the library asks its media player.
        return listener != null && listener.getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING;
    }

    /** Pauses the current player. */
    public static void onPause() {
        StandardGSYVideoPlayer player = instance().listener;
        if (player != null) {
            player.onVideoPause();
        }
    }

    /** Resumes the current player if it was paused. */
    public static void onResume() {
        StandardGSYVideoPlayer player = instance().listener;
        if (player != null) {
            player.onVideoResume();
        }
    }

    /** Stops the current player and forgets it. */
    public static void releaseAllVideos() {
        GSYVideoManager manager = instance();
        StandardGSYVideoPlayer player = manager.listener;
        manager.listener = null;
        if (player != null) {
            player.onCompletion();
        }
    }

    /**
     * Leaves full screen if the current player is in it; true when it was (the back press is then
     * consumed), false otherwise.
     */
    public static boolean backFromWindowFull(Context context) {
        StandardGSYVideoPlayer player = instance().listener;
        if (player != null && player.isIfCurrentIsFullscreen()) {
            player.onBackFullscreen();
            return true;
        }
        return false;
    }
}
