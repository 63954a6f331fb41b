package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Stand-in for GSYVideoPlayer's GSYVideoManager: keeps the current player (its tag, position and
 * play state live in it) and mute; full screen is the view with FULLSCREEN_ID. Nothing is decoded.
 */
public class GSYVideoManager {

    public static final int FULLSCREEN_ID = View.generateViewId();

    private static final GSYVideoManager INSTANCE = new GSYVideoManager();

    private StandardGSYVideoPlayer listener;
    private boolean needMute;

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    public StandardGSYVideoPlayer listener() {
        return listener;
    }

    public void setListener(StandardGSYVideoPlayer listener) {
        this.listener = listener;
    }

    public int getPlayPosition() {
        return listener == null ? -1 : listener.getPlayPosition();
    }

    public String getPlayTag() {
        return listener == null ? "" : listener.getPlayTag();
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
    }

    public boolean isNeedMute() {
        return needMute;
    }

    /** Leaves full screen if the activity shows a full-screen player; true if it did. */
    public static boolean backFromFull(Context context) {
        View full = CommonUtil.scanForActivity(context).findViewById(FULLSCREEN_ID);
        if (full == null) return false;
        ((StandardGSYVideoPlayer) full).onBackFullscreen();
        return true;
    }

    public static boolean isFullState(Activity activity) {
        return activity.findViewById(FULLSCREEN_ID) != null;
    }

    public static void releaseAllVideos() {
        StandardGSYVideoPlayer player = INSTANCE.listener;
        INSTANCE.listener = null;
        if (player != null) player.onCompletion();
    }

    public static void onPause() {
        if (INSTANCE.listener != null) INSTANCE.listener.onVideoPause();
    }

    public static void onResume() {
        if (INSTANCE.listener != null) INSTANCE.listener.onVideoResume();
    }
}
