/*
 * Exercises the video guide page. Each test builds a JobVideoGuideBean, passes it as JSON in the
 * "protocol" extra and sets the active network first, because that network decides how playback
 * starts. The tests read the player through its VideoView shadow (path and state) and check the
 * skip image. Skip, completion, error and back each lead to a page jump, and the tests check both
 * the jump's pagetype and the log line it writes.
 */
package com.dortefen.job.activity;

import static com.dortefen.job.TestUtil.MOBILE;
import static com.dortefen.job.TestUtil.WIFI;
import static com.dortefen.job.TestUtil.await;
import static com.dortefen.job.TestUtil.logs;
import static com.dortefen.job.TestUtil.setNetwork;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.dortefen.job.R;
import com.dortefen.job.beans.JobVideoGuideBean;
import com.dortefen.job.log.builder.JobLogBuilder;
import com.dortefen.job.view.JobDraweeView;
import com.dortefen.job.widget.JobSimpleWubaVideoView;
import com.dortefen.lib.transfer.TransferManager;
import com.dortefen.wbvideo.widget.VideoHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class JobVideoGuideActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * auto_play is "0" in every test, so a path set on the player comes from the network checks.
     * skip_url is a file URI to a resource in the repository, so the skip image loads without a
     * network. params "a=1,b=2" appears in logs as [a=1, b=2, duration=...].
     */
    private static JobVideoGuideBean bean(String url) {
        JobVideoGuideBean bean = new JobVideoGuideBean();
        bean.url = url;
        bean.auto_play = "0";
        bean.page_type = "videoguide";
        bean.play_actiontype = "play_end";
        bean.skip_actiontype = "skip";
        bean.params = "a=1,b=2";
        bean.action = "/job/demo";
        bean.error_action = "/job/demoWeb";
        bean.skip_url = new File("src/main/res/drawable/im_chat_avatar_1.png").toURI().toString();
        bean.pic_url = "http://127.0.0.1/cover.png";
        return bean;
    }

    /**
     * The network is set before the page is built because the page checks it during creation.
     */
    private JobVideoGuideActivity open(JobVideoGuideBean bean, NetworkInfo network) {
        setNetwork(context, network);
        Intent intent = new Intent(context, JobVideoGuideActivity.class).putExtra("protocol", new Gson().toJson(bean));
        return Robolectric.buildActivity(JobVideoGuideActivity.class, intent).setup().get();
    }

    private static JobSimpleWubaVideoView player(JobVideoGuideActivity activity) {
        return activity.findViewById(R.id.wuba_video_view);
    }

    private static int state(JobVideoGuideActivity activity) {
        ShadowVideoView video = shadowOf(player(activity));
        return video.getCurrentVideoState();
    }

    @Test
    public void routePlaysALocalVideoOnWifi() throws Exception {
        // hide_skip "0" leaves the skip image GONE. A bean without it shows the image, as the next
        // test checks.
        JobVideoGuideBean bean = bean("/sdcard/guide.mp4");
        bean.hide_skip = "0";
        setNetwork(context, WIFI);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The JSON is URL-encoded into the route's protocol parameter. The router decodes it into
        // the extra of the page it starts, which the test then builds.
        TransferManager.jump(main, "/job/videoGuide?protocol=" + URLEncoder.encode(new Gson().toJson(bean), "UTF-8"));
        JobVideoGuideActivity activity = Robolectric.buildActivity(JobVideoGuideActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        assertEquals("/sdcard/guide.mp4", shadowOf(player(activity)).getVideoPath());
        assertEquals(ShadowVideoView.START, state(activity));
        assertEquals(bean.pic_url, player(activity).coverUrl);
        JobDraweeView skip = activity.findViewById(R.id.iv_skip);
        assertEquals(View.GONE, skip.getVisibility());
        // The image loads off the main thread, so the test waits for the drawable.
        await(() -> skip.getDrawable() != null);
    }

    @Test
    public void networkDecidesHowPlaybackStarts() throws Exception {
        JobVideoGuideActivity wifi = open(bean("http://127.0.0.1/guide.mp4"), WIFI);
        assertEquals("http://127.0.0.1/guide.mp4", shadowOf(player(wifi)).getVideoPath());
        assertEquals(View.VISIBLE, wifi.findViewById(R.id.iv_skip).getVisibility());

        // On mobile data with no flow dialog asked for, playback starts at once.
        assertEquals(ShadowVideoView.START, state(open(bean("http://127.0.0.1/guide.mp4"), MOBILE)));

        // With no network the page plays nothing and shows the "无网络" toast.
        open(bean("http://127.0.0.1/guide.mp4"), null);
        assertEquals("无网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mobileDataDialogContinuesOrStops() {
        JobVideoGuideBean bean = bean("http://127.0.0.1/guide.mp4");
        // show_flow_dialog "0" together with a false allowMobileNetworkPlay holds playback back
        // behind a "提示" dialog.
        bean.show_flow_dialog = "0";
        VideoHelper.allowMobileNetworkPlay = false;
        JobVideoGuideActivity go = open(bean, MOBILE);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示", shadowOf(dialog).getTitle());
        assertFalse(player(go).isPlaying());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button sets the shared flag and starts playback. The flag is static, so it
        // stays true for the second page below.
        assertTrue(VideoHelper.allowMobileNetworkPlay);
        assertEquals(ShadowVideoView.START, state(go));

        // With the flag now true this page starts playing. The negative button of the latest
        // dialog then pauses it.
        JobVideoGuideActivity stop = open(bean, MOBILE);
        player(stop).performClick();
        assertEquals(ShadowVideoView.START, state(stop));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowVideoView.PAUSE, state(stop));
    }

    @Test
    public void skipCompletionErrorAndBackJumpAndLog() {
        JobVideoGuideActivity activity = open(bean("/sdcard/guide.mp4"), WIFI);
        // Skip jumps to action /job/demo, so the started page has pagetype demo. The log adds the
        // played duration to params and marks click=true.
        activity.findViewById(R.id.iv_skip).performClick();
        assertEquals("demo", shadowOf(activity).getNextStartedActivity().getStringExtra("pagetype"));
        assertTrue(logs(JobLogBuilder.TAG).get(0).matches(
                "pageType=null page=videoguide actionType=skip params=\\[a=1, b=2, duration=\\d+] show=false click=true"));

        // Finishing the video also jumps to action and logs play_actiontype.
        shadowOf(player(activity)).getOnCompletionListener().onCompletion(null);
        assertEquals("demo", shadowOf(activity).getNextStartedActivity().getStringExtra("pagetype"));
        assertTrue(logs(JobLogBuilder.TAG).get(1).contains("actionType=play_end"));

        // A playback error jumps to error_action instead, /job/demoWeb.
        shadowOf(player(activity)).getOnErrorListener().onError(null, 1, 0);
        assertEquals("demoWeb", shadowOf(activity).getNextStartedActivity().getStringExtra("pagetype"));

        activity.onBackPressed();
        // The back press logs skip_actiontype with duration 0 and show=true.
        assertTrue(logs(JobLogBuilder.TAG).get(2).contains("actionType=skip params=[a=1, b=2, duration=0] show=true"));
    }

    @Test
    public void protocolThatIsNotJsonClosesThePage() {
        // Text that cannot be parsed as JSON makes the page finish with no video path. A skip tap
        // then starts nothing.
        Intent intent = new Intent(context, JobVideoGuideActivity.class).putExtra("protocol", "not json");
        JobVideoGuideActivity activity = Robolectric.buildActivity(JobVideoGuideActivity.class, intent).setup().get();
        activity.findViewById(R.id.iv_skip).performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(shadowOf(player(activity)).getVideoPath());
    }
}
