/*
 * Extends the standard GSY player so that every constructor turns on accurate seeking and shows
 * drag progress text on the seek bar. The seek option is set on the shared GSYVideoManager
 * instance, so it applies beyond this single view. The seek-bar and touch overrides pass through
 * to the parent, and the progress is logged when a drag starts.
 */
package com.ixnero.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.SeekBar;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义VideoPlayer，重写父类的一些方法。
 * 开启精确拖动定位，并在进度条上显示拖动的进度
 */
public class VideoPlayer extends StandardGSYVideoPlayer {


    public VideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        setupPlayerOptions();
    }

    public VideoPlayer(Context context) {
        super(context);
        setupPlayerOptions();
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupPlayerOptions();
    }

    private void setupPlayerOptions() {
        // 精确定位拖动开始（4为播放器选项类别）
        VideoOptionModel accurateSeekOption = new VideoOptionModel(4, "enable-accurate-seek", 1);
        List<VideoOptionModel> optionList = new ArrayList<>();
        optionList.add(accurateSeekOption);
        // The list given to the shared manager holds only this one option.
        GSYVideoManager.instance().setOptionModelList(optionList);
        setShowDragProgressTextOnSeekBar(true);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        super.onStartTrackingTouch(seekBar);
        // Logs the seek bar's progress at error level when a drag begins.
        Log.e("+++ seekbar pro= ", ""+seekBar.getProgress());
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);
    }

    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
    }


}
