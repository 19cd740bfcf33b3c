package com.dortefen.wbvideo.widget;

import android.view.View;

/**
 * Stand-in for the video SDK's player listener: empty callbacks to override.
 */
public class SimpleVideoListener {

    public void onVideoPrepared() {
    }

    public void onVideoPlayClick(View v, boolean isPlaying) {
    }

    public void onVideoReplayClick(View v) {
    }

    public void onVideoPlayCompleted() {
    }

    public void onVideoPlayError(int what, int extra) {
    }
}
