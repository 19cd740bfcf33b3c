package com.dortefen.wbvideo.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the video SDK's full player. It has no orientation sensor, share button or cover
 * layer: it keeps the cover's URL in coverUrl.
 */
public class WubaVideoView extends WubaBasePlayerView {

    public String coverUrl;

    public WubaVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOrientationSenserAvailable(boolean available) {
    }

    public void setVideoCover(String url) {
        coverUrl = url;
    }

    public void setShareVisible(boolean visible) {
    }
}
