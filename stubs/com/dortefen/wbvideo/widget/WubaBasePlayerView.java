package com.dortefen.wbvideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * Stand-in for the video SDK's player, on android.widget.VideoView. The VideoView's prepared,
 * completion and error listeners and a tap on the player go to the SimpleVideoListener; a tap
 * after completion is a replay click, any other tap toggles playback.
 */
public class WubaBasePlayerView extends VideoView {

    private SimpleVideoListener listener = new SimpleVideoListener();
    private boolean completed;

    public WubaBasePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPreparedListener(mp -> listener.onVideoPrepared());
        setOnCompletionListener(mp -> {
            completed = true;
            listener.onVideoPlayCompleted();
        });
        setOnErrorListener((mp, what, extra) -> {
            listener.onVideoPlayError(what, extra);
            return true;
        });
        setOnClickListener(v -> {
            if (completed) {
                listener.onVideoReplayClick(v);
                return;
            }
            boolean playing = isPlaying();
            if (playing) {
                pause();
            } else {
                start();
            }
            listener.onVideoPlayClick(v, playing);
        });
    }

    public void setVideoListener(SimpleVideoListener listener) {
        this.listener = listener;
    }

    public void restart() {
        completed = false;
        seekTo(0);
        start();
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onStop() {
        pause();
    }

    public void release() {
        stopPlayback();
    }
}
