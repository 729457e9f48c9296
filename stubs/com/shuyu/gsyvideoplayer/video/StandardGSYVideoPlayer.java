/*
 * Plain stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (com.shuyu:gsyVideoPlayer, a native video
 * renderer not rebuilt here). It decodes and shows no video: it keeps the URL, title, play/pause
 * state, position (play time elapsed at the set speed) and speed, so the app's code runs. The view is
 * a FrameLayout holding the views the app asks for — a thumbnail slot, a back button, a title, a
 * start/pause button and a full-screen button — so layouts inflate and clicks work. Full screen is a
 * state flag only; no window is created.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.io.File;
import java.util.Map;

public class StandardGSYVideoPlayer extends FrameLayout implements SeekBar.OnSeekBarChangeListener {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    private final FrameLayout thumbImageViewLayout;
    private final ImageView backButton;
    private final TextView titleTextView;
    private final ImageView startButton;
    private final ImageView fullscreenButton;
    private View thumbImageView;

    private String url;
    private String title;
    private int currentState = CURRENT_STATE_NORMAL;
    private float speed = 1f;
    private long positionMs;
    private long playingSince;
    private boolean looping;
    private boolean needShowWifiTip = true;
    private boolean thumbPlay;
    private boolean isTouchWiget = true;
    private int dismissControlTime = 2500;
    private boolean showDragProgressTextOnSeekBar;
    private boolean ifCurrentIsFullscreen;

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        this(context, (AttributeSet) null);
        ifCurrentIsFullscreen = Boolean.TRUE.equals(fullFlag);
    }

    public StandardGSYVideoPlayer(Context context) {
        this(context, (AttributeSet) null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        int icon = Math.round(40 * getResources().getDisplayMetrics().density);

        thumbImageViewLayout = new FrameLayout(context);
        addView(thumbImageViewLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        addView(backButton, new LayoutParams(icon, icon, Gravity.TOP | Gravity.START));

        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setSingleLine(true);
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, icon, Gravity.TOP);
        titleParams.leftMargin = icon;
        titleTextView.setGravity(Gravity.CENTER_VERTICAL);
        addView(titleTextView, titleParams);

        startButton = new ImageView(context);
        addView(startButton, new LayoutParams(icon * 3 / 2, icon * 3 / 2, Gravity.CENTER));

        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        addView(fullscreenButton, new LayoutParams(icon, icon, Gravity.BOTTOM | Gravity.END));

        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentState == CURRENT_STATE_PLAYING) {
                    onVideoPause();
                } else if (currentState == CURRENT_STATE_PAUSE) {
                    onVideoResume(false);
                } else {
                    startPlayLogic();
                }
            }
        });
        fullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ifCurrentIsFullscreen) {
                    onBackFullscreen();
                } else {
                    startWindowFullscreen(getContext(), true, true);
                }
            }
        });
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ifCurrentIsFullscreen) {
                    onBackFullscreen();
                }
            }
        });
        showState();
    }

    // ---- set-up ----

    /** Sets the video without starting it. cachePath and mapHeadData are not used. */
    public boolean setUpLazy(String url, boolean cacheWithPlay, File cachePath,
                             Map<String, String> mapHeadData, String title) {
        return setUp(url, cacheWithPlay, title);
    }

    /** Sets the video without starting it; a player that was playing another video stops. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        this.title = title;
        titleTextView.setText(title == null ? "" : title);
        positionMs = 0;
        currentState = CURRENT_STATE_NORMAL;
        showState();
        return true;
    }

    /** Starts playing the video that was set up; without a URL nothing happens. */
    public void startPlayLogic() {
        if (url == null || url.isEmpty()) {
            return;
        }
        GSYVideoManager.instance().setListener(this);
        positionMs = 0;
        playingSince = SystemClock.elapsedRealtime();
        // Goes straight to PLAYING; the library passes through PREPAREING until the decoder
        // reports ready.
        currentState = CURRENT_STATE_PLAYING;
        showState();
    }

    public void onVideoPause() {
        if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PREPAREING) {
            positionMs = getCurrentPositionWhenPlaying();
            currentState = CURRENT_STATE_PAUSE;
            showState();
        }
    }

    public void onVideoResume() {
        onVideoResume(true);
    }

    /** Resumes a paused video from where it stopped (seek has nothing to do here). */
    public void onVideoResume(boolean seek) {
        if (currentState == CURRENT_STATE_PAUSE) {
            playingSince = SystemClock.elapsedRealtime();
            currentState = CURRENT_STATE_PLAYING;
            showState();
        }
    }

    /** The current player was stopped by the manager (another player started, or release). */
    public void onCompletion() {
        positionMs = 0;
        currentState = CURRENT_STATE_NORMAL;
        showState();
    }

    /** True while a video is loaded and not stopped, finished or failed — paused counts. */
    public boolean isInPlayingState() {
        return currentState != CURRENT_STATE_NORMAL
                && currentState != CURRENT_STATE_AUTO_COMPLETE
                && currentState != CURRENT_STATE_ERROR;
    }

    public int getCurrentState() {
        return currentState;
    }

    /** Milliseconds played: the time spent playing, scaled by the speed. */
    public int getCurrentPositionWhenPlaying() {
        long position = positionMs;
        if (currentState == CURRENT_STATE_PLAYING) {
            // Example: 4 s played at speed 1.5 adds 6000 ms. With no duration the position grows
            // until capped at Integer.MAX_VALUE and AUTO_COMPLETE is never reached, whereas the
            // library reads the decoder's position.
            position += (long) ((SystemClock.elapsedRealtime() - playingSince) * speed);
        }
        return (int) Math.min(Integer.MAX_VALUE, position);
    }

    public GSYVideoViewBridge getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        if (currentState == CURRENT_STATE_PLAYING) {
            positionMs = getCurrentPositionWhenPlaying();
            playingSince = SystemClock.elapsedRealtime();
        }
        this.speed = speed;
    }

    // ---- views ----

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public View getThumbImageView() {
        return thumbImageView;
    }

    /** Shows view (usually the cover ImageView) behind the controls; it stays visible, as no video is drawn. */
    public void setThumbImageView(View view) {
        thumbImageViewLayout.removeAllViews();
        thumbImageView = view;
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            thumbImageViewLayout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    // ---- full screen (a flag only) ----

    /** Marks the player as full screen and returns it; no window is created. */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        if (GSYVideoManager.instance().listener() != this) {
            GSYVideoManager.instance().setListener(this);
        }
        // Returns this view with a flag set, whereas the library builds a new full-screen player
        // in the window's content and returns that.
        ifCurrentIsFullscreen = true;
        return this;
    }

    public boolean isIfCurrentIsFullscreen() {
        return ifCurrentIsFullscreen;
    }

    /** Leaves full screen. */
    public void onBackFullscreen() {
        // Only clears the flag; the library removes its full-screen copy and returns playback to
        // the original view.
        ifCurrentIsFullscreen = false;
    }

    // ---- options (kept only) ----

    public void setLooping(boolean looping) {
        // Stored but never read, like the options below; since play never completes, looping
        // cannot restart anything, unlike the library.
        this.looping = looping;
    }

    public void setNeedShowWifiTip(boolean needShowWifiTip) {
        this.needShowWifiTip = needShowWifiTip;
    }

    public void setThumbPlay(boolean thumbPlay) {
        this.thumbPlay = thumbPlay;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        this.isTouchWiget = isTouchWiget;
    }

    public void setDismissControlTime(int dismissControlTime) {
        this.dismissControlTime = dismissControlTime;
    }

    public void setShowDragProgressTextOnSeekBar(boolean showDragProgressTextOnSeekBar) {
        this.showDragProgressTextOnSeekBar = showDragProgressTextOnSeekBar;
    }

    // ---- seek bar / gestures (no seek bar or surface here) ----

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Empty here; the library seeks to the dragged position when the touch ends.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Empty here; the library turns horizontal and vertical drags into seeking, volume or
     * brightness changes.
     */
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
    }

    private void showState() {
        startButton.setImageResource(currentState == CURRENT_STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }
}
