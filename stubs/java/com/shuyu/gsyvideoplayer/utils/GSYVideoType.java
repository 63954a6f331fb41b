package com.shuyu.gsyvideoplayer.utils;

/** Stand-in for GSYVideoPlayer's GSYVideoType: the show type a renderer would scale by (none here). */
public class GSYVideoType {

    private static int showType;

    public static void setShowType(int type) {
        showType = type;
    }
}
