/*
 * Chooses which list video autoplays. onScroll stores the visible position range; when
 * onScrollStateChanged reports idle, playVideo scans that range for the first player lying wholly
 * inside the on-screen band and starts it.
 */
package com.drasatix.dl_android.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Autoplay in a list: when scrolling stops, the first visible video player that lies wholly
 * between rangeTop and rangeBottom on screen starts, unless it is the one already playing.
 */
public class RecyclerVideoHelper {

    private final int playerViewId;
    private final int rangeTop;
    private final int rangeBottom;
    /**
     * Last range reported by onScroll; both start at 0, so an idle before any onScroll checks only
     * position 0.
     */
    private int firstVisible;
    private int lastVisible;

    public RecyclerVideoHelper(int playerViewId, int rangeTop, int rangeBottom) {
        this.playerViewId = playerViewId;
        this.rangeTop = rangeTop;
        this.rangeBottom = rangeBottom;
    }

    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            playVideo(recyclerView);
        }
    }

    public void onScroll(RecyclerView recyclerView, int firstVisible, int lastVisible) {
        this.firstVisible = firstVisible;
        this.lastVisible = lastVisible;
    }

    private void playVideo(RecyclerView recyclerView) {
        int[] location = new int[2];
        for (int position = firstVisible; position <= lastVisible; position++) {
            View item = recyclerView.getLayoutManager().findViewByPosition(position);
            View player = item == null ? null : item.findViewById(playerViewId);
            if (!(player instanceof StandardGSYVideoPlayer)) {
                continue;
            }
            player.getLocationOnScreen(location);
            // location[1] is the player's top on screen; e.g. with band 200..1600, a 600px player
            // at 300 ends at 900 and qualifies.
            if (location[1] >= rangeTop && location[1] + player.getHeight() <= rangeBottom) {
                // Comparing with the manager's play position keeps the current video from
                // restarting; either way the scan ends at the first qualifying player.
                if (GSYVideoManager.instance().getPlayPosition() != position) {
                    ((StandardGSYVideoPlayer) player).startPlayLogic();
                }
                return;
            }
        }
    }
}
