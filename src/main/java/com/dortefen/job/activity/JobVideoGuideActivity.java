/*
 * Plays a guide video described by JSON in the "protocol" extra, then sends the user on. init
 * wires the video listener and skip button, then initData parses the JSON into a
 * JobVideoGuideBean. bindVideoBean sets the cover and skip image and plays from a local path or a
 * cache proxy URL. Completion and skip jump to the bean's action and play errors to its
 * error_action. Completion, skip and back are traced with the bean's params plus a play duration
 * measured from mStartTime, and lifecycle calls are forwarded to the video view, which is released
 * when the page finishes.
 */
package com.dortefen.job.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.android.play.core.splitinstall.n;
import com.google.gson.Gson;
import com.dortefen.activity.BaseActivity;
import com.dortefen.commons.network.NetUtils;
import com.dortefen.job.R;
import com.dortefen.job.beans.JobVideoGuideBean;
import com.dortefen.job.log.builder.JobLogBuilder;
import com.dortefen.job.utils.JobToastUtils;
import com.dortefen.job.view.JobDraweeView;
import com.dortefen.job.widget.JobSimpleWubaVideoView;
import com.dortefen.lib.transfer.TransferManager;
import com.dortefen.views.WubaDialog;
import com.dortefen.wbrouter.annotation.Route;
import com.dortefen.wbvideo.videocache.VideoCacheServer;
import com.dortefen.wbvideo.widget.SimpleVideoListener;
import com.dortefen.wbvideo.widget.VideoHelper;
import com.dortefen.wmda.autobury.WmdaAgent;

/**
 * 视频引导页
 */
@Route("/job/videoGuide")
public class JobVideoGuideActivity extends BaseActivity {

    private JobSimpleWubaVideoView mWubaVideoView;
    private JobDraweeView mIvSkip;
    private JobVideoGuideBean mJobVideoGuideBean;
    private Context mContext;
    /**
     * Wall-clock start of the current play in milliseconds, set when playback starts or play is
     * tapped, and by onStart while still 0; used only to compute the logged duration.
     */
    private long mStartTime;

    private SimpleVideoListener mListener = new SimpleVideoListener() {
        @Override
        public void onVideoPrepared() {
            super.onVideoPrepared();
            if (mJobVideoGuideBean != null) {
                //关闭方向传感器
                mWubaVideoView.setOrientationSenserAvailable(false);
            }
        }

        @Override
        public void onVideoPlayClick(View v, boolean isPlaying) {
            super.onVideoPlayClick(v, isPlaying);
            mStartTime = System.currentTimeMillis();
        }

        @Override
        public void onVideoReplayClick(View v) {
            super.onVideoReplayClick(v);
            if (mWubaVideoView != null) {
                mWubaVideoView.restart();
            }
        }

        @Override
        public void onVideoPlayCompleted() {
            super.onVideoPlayCompleted();
            if (mJobVideoGuideBean != null) {

                new JobLogBuilder(mContext)
                        .page(mJobVideoGuideBean.page_type)
                        .actionType(mJobVideoGuideBean.play_actiontype)
                        .showFlag(true)
                        .params(getVideoGuideParams())
                        .trace();

                // Completion ends the same way as skip, going to the bean's action, but is logged
                // as a show with play_actiontype.
                TransferManager.jump(mContext, mJobVideoGuideBean.action);
            }
        }

        @Override
        public void onVideoPlayError(int what, int extra) {
            super.onVideoPlayError(what, extra);
            if (mJobVideoGuideBean != null) {
                TransferManager.jump(mContext, mJobVideoGuideBean.error_action);
            }
        }
    };

    private String[] getVideoGuideParams() {
        if (mJobVideoGuideBean != null) {
            // Example: params "a=1,b=2" with 12 500 ms since mStartTime give
            // "a=1,b=2,duration=12", split into three entries. The division truncates to whole
            // seconds, and null params become the entry "null".
            return (mJobVideoGuideBean.params + ",duration=" + (System.currentTimeMillis() - mStartTime) / 1000).split(",");
        } else {
            return null;
        }
    }

    private void init() {
        mWubaVideoView = findViewById(R.id.wuba_video_view);
        mIvSkip = findViewById(R.id.iv_skip);
        mWubaVideoView.setVideoListener(mListener);
        mWubaVideoView.onCreate();
        mWubaVideoView.setShareVisible(false);

        mIvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                if (mJobVideoGuideBean != null) {

                    TransferManager.jump(mContext, mJobVideoGuideBean.action);

                    new JobLogBuilder(mContext)
                            .page(mJobVideoGuideBean.page_type)
                            .actionType(mJobVideoGuideBean.skip_actiontype)
                            .clickFlag(true)
                            .params(getVideoGuideParams())
                            .trace();
                }
            }
        });

        // Runs last because bindVideoBean needs both views found and the listener attached, and
        // returns early without the video view.
        initData();
    }

    /**
     * Invalid JSON, or a bean without a video address, is logged; the page then goes to the bean's
     * error_action as on a play error, or closes when there is no bean.
     */
    private void initData() {
        Intent intent = getIntent();
        String protocol = intent.getStringExtra("protocol");
        // A missing or empty protocol leaves the page open with nothing bound.
        if (!TextUtils.isEmpty(protocol)) {
            try {
                Gson gson = new Gson();
                JobVideoGuideBean bean = gson.fromJson(protocol, JobVideoGuideBean.class);
                if (bean != null) {
                    bindVideoBean(bean);
                }
            } catch (Exception e) {
                Log.e("JobVideoGuideActivity", "视频数据解析错误：".concat(String.valueOf(e)));
                if (mJobVideoGuideBean != null) {
                    TransferManager.jump(mContext, mJobVideoGuideBean.error_action);
                } else {
                    finish();
                }
            }
        }
    }

    private void playVideo(JobVideoGuideBean videobean, String url) {
        mWubaVideoView.setVideoPath(url);
        if (NetUtils.isConnect(this)) {
            // auto_play "0" is the only value that starts playback here. On Wi-Fi with auto_play
            // "1", for example, the path is set but the user must tap play, which sets mStartTime.
            if (NetUtils.isWifi(this) && "0".equals(videobean.auto_play)) {
                mStartTime = System.currentTimeMillis();
                mWubaVideoView.start();
            } else if (!NetUtils.isWifi(this) && "0".equals(videobean.auto_play)) {
                //移动网络
                if ("0".equals(videobean.show_flow_dialog)) {
                    showNotWifiDialog();
                } else {
                    mStartTime = System.currentTimeMillis();
                    mWubaVideoView.start();
                }
            }
        } else {
            // Without a network the path stays set and only a toast is shown.
            JobToastUtils.INSTANCE.showToast("无网络");
        }
    }

    /**
     * 在非wifi环境下显示对话框.
     */
    private void showNotWifiDialog() {
        Dialog wifiTipDialog = new WubaDialog.Builder(mContext).setTitle("提示").setMessage("您正在使用移动网络，继续播放将继续消耗流量")
                .setNegativeButton("停止播放", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WmdaAgent.onDialogClick(dialog, which);
                        // Pauses only if a video is already playing; otherwise the dialog just
                        // closes and the video stays unstarted.
                        if (mWubaVideoView.isPlaying()) {
                            mWubaVideoView.pause();
                        }
                        dialog.dismiss();
                    }
                }).setPositiveButton("继续播放", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WmdaAgent.onDialogClick(dialog, which);
                        dialog.dismiss();
                        // Set on the static VideoHelper field rather than on this view, so the
                        // consent outlives this dialog.
                        VideoHelper.allowMobileNetworkPlay = true;
                        // 使用移动网络继续播放
                        mStartTime = System.currentTimeMillis();
                        mWubaVideoView.start();
                    }
                }).create();
        wifiTipDialog.setCancelable(true);
        wifiTipDialog.show();
    }

    public void bindVideoBean(JobVideoGuideBean videobean) {
        if (mWubaVideoView == null || videobean == null) {
            return;
        }
        // Stored before any playback so the callbacks and log params can use it. It stays set even
        // if a later step throws, which lets initData's handler go to error_action.
        mJobVideoGuideBean = videobean;

        // hide_skip "0" hides the skip image; any other value keeps it visible.
        if ("0".equals(videobean.hide_skip)) {
            mIvSkip.setVisibility(View.GONE);
        }

        mIvSkip.setupViewAutoSize(videobean.skip_url);
        mWubaVideoView.setOrientationSenserAvailable(false);
        mWubaVideoView.setVideoCover(videobean.pic_url);

        String videoUrl = videobean.url;
        // Any URL starting with "http", https included, goes through the video cache proxy;
        // anything else is played directly as a local path. A null url throws here and is handled
        // by initData's catch.
        if (!videoUrl.startsWith("http")) {
            //如果是用本地的纯视频地址
            playVideo(videobean, videoUrl);
        } else {
            VideoCacheServer videoCacheServer = VideoCacheServer.getInstance(this);
            String videoProxyUrl = videoCacheServer.getProxyUrl(videoUrl);
            playVideo(videobean, videoProxyUrl);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mJobVideoGuideBean != null) {
            // Logged after super with skip_actiontype as a show, so back is counted alongside
            // skips.
            new JobLogBuilder(mContext)
                    .page(mJobVideoGuideBean.page_type)
                    .actionType(mJobVideoGuideBean.skip_actiontype)
                    .showFlag(true)
                    .params(getVideoGuideParams())
                    .trace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.job_activity_video_guide);
        init();
    }

    @Override
    protected void onDestroy() {
        if (mWubaVideoView != null) {
            mWubaVideoView.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Released here only when the page is finishing; a plain pause keeps the player for
        // resuming.
        if (mWubaVideoView != null && isFinishing()) {
            mWubaVideoView.onStop();
            mWubaVideoView.release();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mWubaVideoView != null) {
            mWubaVideoView.onStart();
            // Only fills a zero mStartTime; later starts keep the running value.
            if (mStartTime == 0) {
                mStartTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    public void onStop() {
        if (mWubaVideoView != null) {
            mWubaVideoView.onStop();
        }
        super.onStop();
    }


    @Override
    public AssetManager getAssets() {
        // Both lookups first pass this activity and the base Resources to n.b, then return what
        // the base class gives.
        n.b(this, super.getResources());
        return super.getAssets();
    }

    @Override
    public Resources getResources() {
        n.b(this, super.getResources());
        return super.getResources();
    }
}
