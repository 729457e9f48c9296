/*
 * Plain stand-in for GSYVideoPlayer's VideoOptionModel (com.shuyu:gsyVideoPlayer, a native video
 * renderer not rebuilt here): one player option (category, name, value), kept as given.
 */
package com.shuyu.gsyvideoplayer.model;

public class VideoOptionModel {
    private final int category;
    private final String name;
    private final int valueInt;

    public VideoOptionModel(int category, String name, int valueInt) {
        this.category = category;
        this.name = name;
        this.valueInt = valueInt;
    }

    @Override
    public String toString() {
        return "VideoOptionModel{" + category + ", " + name + "=" + valueInt + "}";
    }
}
