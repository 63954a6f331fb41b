package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

/**
 * Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer: the player view with its thumb, title,
 * back, start and full-screen buttons. It keeps the play state and decodes nothing: a tap starts
 * the video (making this the manager's current player), then pauses and resumes it.
 */
public class StandardGSYVideoPlayer extends FrameLayout {

    private final FrameLayout thumbContainer;
    private final TextView titleView;
    private final ImageView backButton;
    private final ImageView startButton;
    private final ImageView fullscreenButton;

    private String url;
    private String playTag = "";
    private int playPosition = -1;
    private GSYSampleCallBack callback;
    private boolean playing;
    private boolean ifCurrentIsFullscreen;
    /** The full-screen copy of this player while it shows; for that copy, the player it left. */
    private StandardGSYVideoPlayer fullPlayer, origin;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        thumbContainer = new FrameLayout(context);
        addView(thumbContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        startButton = addImage(android.R.drawable.ic_media_play, Gravity.CENTER);
        backButton = addImage(android.R.drawable.ic_menu_revert, Gravity.TOP | Gravity.START);
        fullscreenButton = addImage(android.R.drawable.ic_menu_zoom, Gravity.BOTTOM | Gravity.END);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));

        backButton.setOnClickListener(v -> {
            if (ifCurrentIsFullscreen) onBackFullscreen();
        });
        fullscreenButton.setOnClickListener(v -> {
            if (ifCurrentIsFullscreen) onBackFullscreen();
            else startWindowFullscreen(getContext(), false, true);
        });
        setOnClickListener(v -> {
            if (GSYVideoManager.instance().listener() != this) startPlayLogic();
            else if (playing) onVideoPause();
            else onVideoResume();
        });
    }

    private ImageView addImage(int resId, int gravity) {
        ImageView view = new ImageView(getContext());
        view.setImageResource(resId);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    private void updateUi() {
        boolean started = GSYVideoManager.instance().listener() == this;
        thumbContainer.setVisibility(started ? GONE : VISIBLE);
        startButton.setImageResource(started && playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    private String getTitle() {
        return titleView.getText().toString();
    }

    public void setUp(String url) {
        this.url = url;
    }

    public void setThumbImageView(View thumb) {
        thumbContainer.removeAllViews();
        thumbContainer.addView(thumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayTag(String playTag) {
        this.playTag = playTag;
    }

    public String getPlayTag() {
        return playTag;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setVideoAllCallBack(GSYSampleCallBack callback) {
        this.callback = callback;
    }

    /** Back to the normal state; a player that was the current one is released. */
    public void initUIState() {
        if (GSYVideoManager.instance().listener() == this) GSYVideoManager.releaseAllVideos();
        playing = false;
        updateUi();
    }

    /** Makes this the current player, stopping the one before, and reports it prepared. */
    public void startPlayLogic() {
        GSYVideoManager.releaseAllVideos();
        GSYVideoManager.instance().setListener(this);
        playing = true;
        updateUi();
        // onPrepared fires at once, inside this call, while GSYVideoPlayer calls it only after the
        // media has been prepared in the background.
        if (callback != null) callback.onPrepared(url, getTitle(), this);
    }

    /**
     * Only the flag and icon change here; GSYVideoPlayer also pauses the media playback.
     */
    public void onVideoPause() {
        playing = false;
        updateUi();
    }

    /**
     * Only the flag and icon change here; GSYVideoPlayer also resumes the media playback.
     */
    public void onVideoResume() {
        playing = true;
        updateUi();
    }

    /** Called by the manager when it lets go of this player. */
    public void onCompletion() {
        playing = false;
        updateUi();
    }

    public boolean isIfCurrentIsFullscreen() {
        return ifCurrentIsFullscreen;
    }

    public StandardGSYVideoPlayer getCurrentPlayer() {
        return fullPlayer != null ? fullPlayer : this;
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    /** Shows a copy of this player over the activity's content; the bars are left as they are. */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = CommonUtil.scanForActivity(context);
        StandardGSYVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class).newInstance(activity);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        full.setId(GSYVideoManager.FULLSCREEN_ID);
        full.ifCurrentIsFullscreen = true;
        full.origin = this;
        full.url = url;
        full.playTag = playTag;
        full.playPosition = playPosition;
        full.callback = callback;
        full.playing = playing;
        full.titleView.setText(titleView.getText());
        if (GSYVideoManager.instance().listener() == this) GSYVideoManager.instance().setListener(full);
        fullPlayer = full;
        ((ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT)).addView(full,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        full.updateUi();
        if (callback != null) callback.onEnterFullscreen(url, getTitle(), full);
        return full;
    }

    /** Closes this full-screen copy and hands its state back to the player it came from. */
    public void onBackFullscreen() {
        ((ViewGroup) getParent()).removeView(this);
        origin.fullPlayer = null;
        origin.playing = playing;
        if (GSYVideoManager.instance().listener() == this) GSYVideoManager.instance().setListener(origin);
        origin.updateUi();
        if (callback != null) callback.onQuitFullscreen(url, getTitle(), origin);
    }
}
