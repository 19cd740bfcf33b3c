/*
 * Robolectric tests for LiveUtils and the live views, checked through shadowed toasts, a simulated
 * network state and captured log lines. Helpers set the network through TestUtil, read the latest
 * toast's text, and create a replay view that has already been passed to playVideo. await() polls
 * until a background image or animation load has finished. Each test checks public effects only:
 * playing state, video path, toast count and text, log lines, JSON fields and the drawables that
 * were loaded.
 */
package com.dortefen.housecommon.live;

import static com.dortefen.job.TestUtil.MOBILE;
import static com.dortefen.job.TestUtil.WIFI;
import static com.dortefen.job.TestUtil.await;
import static com.dortefen.job.TestUtil.logs;
import static com.dortefen.job.TestUtil.setNetwork;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.Lottie;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieConfig;
import com.dortefen.commons.picture.fresco.widget.WubaDraweeView;
import com.dortefen.housecommon.R;
import com.dortefen.housecommon.detail.utils.ActionLogUtils;
import com.dortefen.housecommon.live.model.LivePlayerBean;
import com.dortefen.housecommon.live.model.LiveRoomInfoBean;
import com.dortefen.housecommon.live.utils.LiveUtils;
import com.dortefen.housecommon.live.view.CircleRectDrawable2;
import com.dortefen.housecommon.live.view.HouseCategoryImageTextView;
import com.dortefen.housecommon.live.view.LiveVideoReplayView;
import com.dortefen.walle.ext.login.LoginClient;
import com.wbvideo.pushrequest.api.WLMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class LiveUtilsTest {

    /**
     * A drawable file in the source tree, given as a file: URI so that image loads read it locally
     * without any network.
     */
    private static final String IMAGE = new File("src/main/res/drawable/im_chat_avatar_2.png").toURI().toString();
    /**
     * The Robolectric application context used by every view and call in this class.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Casts the latest toast's view to a TextView and returns its text. It assumes at least one
     * toast has been shown.
     */
    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /**
     * Creates a new replay view, passes it and url to LiveUtils.playVideo, and returns it for the
     * assertions.
     */
    private LiveVideoReplayView play(String url) {
        LiveVideoReplayView view = new LiveVideoReplayView(context, null);
        LiveUtils.playVideo(context, view, url);
        return view;
    }

    @Test
    public void playVideoFollowsTheNetwork() {
        // With no active network, a local path still plays. An http URL is set as the video path
        // but does not start, and the no-network toast appears.
        setNetwork(context, null);
        assertTrue(play("/sdcard/live.mp4").isPlaying());
        LiveVideoReplayView offline = play("http://127.0.0.1/live.mp4");
        assertEquals("http://127.0.0.1/live.mp4", shadowOf(offline).getVideoPath());
        assertFalse(offline.isPlaying());
        assertEquals("无网络", toastText());

        // On Wi-Fi the video plays with no new toast: the count stays at 1, the toast from the
        // offline case.
        setNetwork(context, WIFI);
        assertTrue(play("http://127.0.0.1/live.mp4").isPlaying());
        assertEquals(1, ShadowToast.shownToastCount());
        // On mobile data the video still plays, and the latest toast mentions mobile network use.
        setNetwork(context, MOBILE);
        assertTrue(play("http://127.0.0.1/live.mp4").isPlaying());
        assertTrue(toastText().contains("移动网络"));

        // A null view must not throw, and an empty url leaves the video path unset.
        LiveUtils.playVideo(context, null, "/sdcard/live.mp4");
        assertNull(shadowOf(play("")).getVideoPath());
    }

    @Test
    public void reportsAndJsonBuilders() throws Exception {
        // reportOther logs with page type new_other, an empty cate id and time 0, so the first
        // ActionLog line can be matched exactly. reportEvent's line carries the cate id it was
        // given.
        LiveUtils.reportOther(context, "click", "live", "a", "b");
        LiveUtils.reportEvent(context, "show", "live", "cate1");
        assertEquals("pageType=new_other actionType=click pagePath=live cateId= time=0 params=[a, b]",
                logs(ActionLogUtils.TAG).get(0));
        assertTrue(logs(ActionLogUtils.TAG).get(1).contains("actionType=show pagePath=live cateId=cate1"));

        // buildAtInfo wraps non-empty text in an atInfo JSON object and returns null for empty
        // text.
        assertEquals("{\"atInfo\":\"hi\"}", LiveUtils.buildAtInfo("hi"));
        assertNull(LiveUtils.buildAtInfo(""));
        // A null nickname is written as JSON null rather than left out. An empty fourth argument
        // leaves out toCommentInfo.
        JSONObject extra = new JSONObject(LiveUtils.buildUserExtra("img", null, "streamer", ""));
        assertTrue(extra.isNull("nickName"));
        assertFalse(extra.has("toCommentInfo"));
        // A non-empty fourth argument becomes the toCommentInfo value.
        assertEquals("to", new JSONObject(LiveUtils.buildUserExtra("img", "n", "t", "to")).getString("toCommentInfo"));

        // buildReplayParams keeps fields from the base JSON, overwrites type with its own
        // argument, and adds the package name as productorid. A position of -1 adds no
        // playPosition.
        JSONObject replay = new JSONObject(LiveUtils.buildReplayParams("{\"a\":1,\"type\":\"old\"}", "s", "r", "i", "t", -1));
        assertEquals(1, replay.getInt("a"));
        assertEquals("t", replay.getString("type"));
        assertEquals(context.getPackageName(), replay.getString("productorid"));
        assertFalse(replay.has("playPosition"));
        // A base that cannot be parsed still produces JSON, and position 0 is written as
        // playPosition 0, so only negative positions are left out.
        assertEquals(0, new JSONObject(LiveUtils.buildReplayParams("not json", "s", "r", "i", "t", 0)).getInt("playPosition"));
        // A hot number of 12 becomes a one-key JSON object.
        assertEquals("{\"hotNum\":12}", LiveUtils.buildHotNumJson(12));

        // A streamer message has type 30001. Its sender's avatar url is the room argument, and its
        // receiver's avatar url is empty.
        WLMessage streamer = LiveUtils.buildStreamerMessage("hi", "playback", "room1", "zh", "uid");
        assertEquals(30001, streamer.type);
        assertEquals("room1", LiveUtils.getAvatarUrl(streamer.sender));
        assertEquals("", LiveUtils.getAvatarUrl(streamer.receiver));
        // In an at message the sender's extra names the target of the reply, and the receiver's
        // extra carries a fixed atInfo text.
        WLMessage at = LiveUtils.buildAtMessage("hi", "主播A", "room1", "img", "uid", "playback");
        assertEquals("主播A", new JSONObject(at.sender.getExtra()).getString("toCommentInfo"));
        assertEquals("{\"atInfo\":\"@了你\"}", at.receiver.getExtra());
    }

    @Test
    public void userFallsBackToTheSignedInUser() {
        // When nobody is signed in, a bean without a uid gives an empty uid and an empty name
        // gives a null nickname.
        LivePlayerBean bean = new LivePlayerBean();
        assertEquals("", LiveUtils.getRenterUid(bean));
        assertNull(LiveUtils.getNickName(""));
        // Once a user is signed in, a null bean or null name falls back to that user's uid and
        // nickname.
        LoginClient.signIn("u1", "t1", "nick");
        assertEquals("u1", LiveUtils.getRenterUid(null));
        assertEquals("nick", LiveUtils.getNickName(null));
        // A bean's own renterUid takes priority over the signed-in uid.
        bean.renterUid = "r1";
        assertEquals("r1", LiveUtils.getRenterUid(bean));
        // Signs out so that later tests start with nobody signed in.
        LoginClient.signOut();
    }

    @Test
    public void resourcesViewsAndToasts() throws Exception {
        // getDrawableId looks up a drawable by name and returns 0 for a name that does not exist.
        assertEquals(R.drawable.im_chat_avatar_1, LiveUtils.getDrawableId(context, "im_chat_avatar_1"));
        assertEquals(0, LiveUtils.getDrawableId(context, "im_chat_avatar_9"));
        LiveRoomInfoBean room = new LiveRoomInfoBean();
        room.extJson = new LiveRoomInfoBean.ExtJson();
        // A local avatar treats avatarUrl as a number that picks the matching im_chat_avatar
        // drawable, so "3" picks avatar 3, and the drawable is set at once.
        room.extJson.localAvatar = true;
        room.extJson.avatarUrl = "3";
        WubaDraweeView avatar = new WubaDraweeView(context, null);
        LiveUtils.loadAvatar(context, avatar, room);
        assertEquals(R.drawable.im_chat_avatar_3, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        // A remote avatar loads from the URL in the background, so the test waits until the view
        // holds a bitmap drawable.
        room.extJson.localAvatar = false;
        room.extJson.avatarUrl = IMAGE;
        WubaDraweeView remote = new WubaDraweeView(context, null);
        LiveUtils.loadAvatar(context, remote, room);
        await(() -> remote.getDrawable() instanceof BitmapDrawable);

        // The placeholder bitmap must load, and createViewBitmap must render a view at exactly the
        // given width and height, 300 by 200 here.
        assertNotNull(LiveUtils.loadPlaceholderBitmap(context));
        Bitmap bitmap = LiveUtils.createViewBitmap(new TextView(context), 300, 200);
        assertEquals(300, bitmap.getWidth());
        assertEquals(200, bitmap.getHeight());

        // Empty text shows no toast, so the count stays at 0. Non-empty text is shown as given.
        LiveUtils.showToast(context, "", 0);
        assertEquals(0, ShadowToast.shownToastCount());
        LiveUtils.showToast(context, "已下播", 1);
        assertEquals("已下播", toastText());

        // A thread-safe list, because Lottie's fetcher adds each requested URL from outside the
        // test thread.
        List<String> fetched = new CopyOnWriteArrayList<>();
        // Every fetch fails with UnknownHostException, so no real network is used. The test waits
        // for Lottie's failure log and then checks that exactly one fixed animation URL was
        // requested.
        Lottie.initialize(new LottieConfig.Builder().setNetworkFetcher(url -> {
            fetched.add(url);
            throw new UnknownHostException(url);
        }).build());
        LiveUtils.loadLottieAnimation(new Fragment(), new LottieAnimationView(context));
        await(() -> !logs("LOTTIE").isEmpty());
        assertEquals(List.of("https://cdn.example/live/loading.json"), fetched);

        // The category view shows the title text at once and loads the icon image from the URL in
        // the background.
        HouseCategoryImageTextView category = new HouseCategoryImageTextView(context);
        category.setData(IMAGE, "新房");
        assertEquals("新房", ((TextView) category.findViewById(R.id.txt_categary_title)).getText().toString());
        WubaDraweeView icon = category.findViewById(R.id.imgv_icon);
        await(() -> icon.getDrawable() != null);
    }

    @Test
    public void circleRectDrawableAnimatesOnceItHasBounds() {
        // start() does nothing while the drawable has no bounds; setting bounds afterwards starts
        // the animation that was requested.
        CircleRectDrawable2 drawable = new CircleRectDrawable2();
        drawable.start();
        assertFalse(drawable.isRunning());
        drawable.setBounds(0, 0, 200, 100);
        assertTrue(drawable.isRunning());
        // Draws one frame into a 200 by 100 bitmap that matches the bounds, then checks that
        // stop() halts the animation and a later start() runs it again.
        drawable.draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        drawable.stop();
        assertFalse(drawable.isRunning());
        drawable.start();
        assertTrue(drawable.isRunning());
    }
}
