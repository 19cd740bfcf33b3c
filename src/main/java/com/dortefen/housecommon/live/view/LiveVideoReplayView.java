/*
 * A replay player built on WubaBasePlayerView. startPlay() begins playback, and showMobileNetTip()
 * shows a short LiveUtils toast warning that mobile data is in use.
 */
package com.dortefen.housecommon.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Toast;

import com.dortefen.housecommon.live.utils.LiveUtils;
import com.dortefen.wbvideo.widget.WubaBasePlayerView;

/**
 * 直播回放播放器
 */
public class LiveVideoReplayView extends WubaBasePlayerView {

    public LiveVideoReplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startPlay() {
        start();
    }

    public void showMobileNetTip() {
        LiveUtils.showToast(getContext(), "正在使用移动网络播放，请注意流量消耗", Toast.LENGTH_SHORT);
    }
}
