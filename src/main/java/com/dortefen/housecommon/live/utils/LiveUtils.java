/*
 * Utility helpers for the live-room screens, all static and stateless. playVideo chooses between
 * local and cached online playback and reports the network state to the user through showToast.
 * The build methods assemble JSON strings with JsonMapUtils, and buildStreamerMessage and
 * buildAtMessage embed buildUserExtra and buildAtInfo output into WLMessage objects. The remaining
 * helpers resolve user identity and avatar data, write action logs, load placeholders and
 * animations, and render a view into a bitmap.
 */
package com.dortefen.housecommon.live.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.wbvideo.pushrequest.api.UserInfo;
import com.wbvideo.pushrequest.api.WLMessage;
import com.dortefen.commons.network.NetUtils;
import com.dortefen.commons.picture.fresco.widget.WubaDraweeView;
import com.dortefen.commons.toast.ShadowToast;
import com.dortefen.house.android.loader.HouseLoader;
import com.dortefen.housecommon.R;
import com.dortefen.housecommon.detail.utils.ActionLogUtils;
import com.dortefen.housecommon.live.model.LivePlayerBean;
import com.dortefen.housecommon.live.model.LiveRoomInfoBean;
import com.dortefen.housecommon.live.view.LiveVideoReplayView;
import com.dortefen.housecommon.utils.JsonMapUtils;
import com.dortefen.platformservice.PlatformServices;
import com.dortefen.walle.ext.login.LoginClient;
import com.dortefen.wbvideo.videocache.VideoCacheServer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveUtils {

    /**
     * 具体播放视频
     */
    public static void playVideo(final Context context, final LiveVideoReplayView replayView, final String remoteUrl) {

        // A null view or an empty URL does nothing, so callers need no checks of their own.
        if (replayView == null || TextUtils.isEmpty(remoteUrl)) {
            return;
        }

        // Any path not starting with "http" (which also covers "https") is treated as local and
        // played directly, with no network check.
        if (!remoteUrl.startsWith("http")) {
            //当前为本地视频播放
            replayView.setVideoPath(remoteUrl);
            replayView.startPlay();
        } else {
            try {
                // Online videos are played through the cache server's proxy URL so data already
                // fetched can be reused.
                replayView.setVideoPath(VideoCacheServer.getInstance(context).getProxyUrl(remoteUrl));
            } catch (Exception e) {
            }
            //如果是在线视频，走缓存
            if (!NetUtils.isConnect(context)) {
                // With no connection the path is set but playback is never started; the user only
                // sees the toast.
                showToast(context, "无网络", Toast.LENGTH_SHORT);
            } else {
                if (NetUtils.isWifi(context)) {
                    //WIFI直接播放
                    replayView.startPlay();
                } else {
                    //非WIFI播放并提示
                    replayView.startPlay();
                    // On a mobile connection playback still starts, and the tip is shown over the
                    // playing video.
                    replayView.showMobileNetTip();
                }
            }
        }
    }


    public static void reportOther(Context context, String actionType, String pageType, String... tracks) {
        // Same as reportEvent with an empty category type.
        reportEvent(context, actionType, pageType, "", tracks);
    }


    public static void reportEvent(Context context, String actionType, String pageType, String cateType, String... extra) {
        // Every event is logged under the fixed "new_other" type with 0 in the numeric slot, and
        // the varargs are passed through unchanged.
        ActionLogUtils.writeActionLog(context, "new_other", actionType, pageType, cateType, 0, extra);
    }


    /**
     * 构建@信息
     */
    public static String buildAtInfo(String content) {

        if (TextUtils.isEmpty(content)) {
            // An empty content yields null rather than an empty JSON object.
            return null;
        }

        Map<String, Object> extraCommentInfoMap = new HashMap<>();
        extraCommentInfoMap.put("atInfo", content);
        return JsonMapUtils.toJson(extraCommentInfoMap);
    }


    /**
     * 组装回放消息参数
     */
    public static String buildReplayParams(String content,
                                           String senderUid,
                                           String receivedUid,
                                           String infoId,
                                           String type,
                                           int playTime) {

        // Starts from the fields already in content, so any key set below replaces a same-named
        // key from content.
        Map<String, Object> replayMap = JsonMapUtils.toMap(content);
        replayMap.put("senderUid", senderUid);
        replayMap.put("receivedUid", receivedUid);
        replayMap.put("productorid", PlatformServices.getCommonInfoService().getProductId());
        replayMap.put("infoid", infoId);
        replayMap.put("type", type);
        // A negative playTime, for example -1, leaves playPosition out of the JSON entirely, while
        // 0 is kept.
        if (playTime >= 0) {
            replayMap.put("playPosition", playTime);
        }
        return JsonMapUtils.toJson(replayMap);
    }

    /**
     * 构建主播专用数据
     */
    public static WLMessage buildStreamerMessage(String content,
                                                 String playBackUrl,
                                                 String roomId,
                                                 String zh,
                                                 String streamerUid) {

        // The sender's extra JSON carries the room id in the avatar_url slot and the fixed
        // "streamer" user type.
        UserInfo info = new UserInfo("", buildUserExtra(roomId, "", "streamer", ""), zh, null, 0);
        UserInfo info2 = new UserInfo("", "", streamerUid, null, 0);
        return new WLMessage(30001, playBackUrl, content, info, info2);
    }

    /**
     * 构建点击#@TA添加•@主播字眼
     */
    public static WLMessage buildAtMessage(String content,
                                           String targetName,
                                           String roomId,
                                           String imgUrl,
                                           String replayToUid,
                                           String playBackUrl) {

        // The extra JSON marks the target as the streamer, with targetName stored as
        // toCommentInfo.
        UserInfo info = new UserInfo("", buildUserExtra(imgUrl, "主播", "streamer", targetName), replayToUid, null, 0);
        // The second user's extra is the fixed @-notice built by buildAtInfo.
        UserInfo info2 = new UserInfo("", buildAtInfo("@了你"), playBackUrl, null, 0);
        return new WLMessage(2, roomId, content, info, info2);
    }


    /**
     * 构建额外需要的数据
     */
    public static String buildUserExtra(String imgUrl, String nickName, String houseUserType, String toCommentInfo) {

        Map<String, Object> stringMap = new HashMap<>();
        stringMap.put("avatar_url", imgUrl);
        stringMap.put("nickName", nickName);
        stringMap.put("houseUserType", houseUserType);
        // toCommentInfo is omitted when empty, while the other three keys are always written, even
        // when their values are null.
        if (!TextUtils.isEmpty(toCommentInfo)) {
            stringMap.put("toCommentInfo", toCommentInfo);
        }

        return JsonMapUtils.toJson(stringMap);
    }


    public static int getDrawableId(Context context, String imageName) {
        // Returns 0 when no drawable with that name exists in the app package.
        return context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
    }

    public static double randomBetween(int start, int end) {
        // A reversed range returns start unchanged instead of a random value.
        if (start > end) {
            return start;
        }
        // The result lies in [start, end); for example, start 2 and end 5 give 2 + 3·r with r in
        // [0, 1), so values run from 2 up to just under 5.
        return Math.random() * (end - start) + start;
    }


    /**
     * 主播端本地构建热度
     */
    public static String buildHotNumJson(int hotNum) {
        // For example, hotNum 120 produces {"hotNum":120}.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("hotNum", hotNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    public static String getRenterUid(LivePlayerBean liveDetailInfo) {
        String renterUid = "";
        // The id from the bean wins; the logged-in user's id is the fallback, and "" is returned
        // when neither is available.
        if (liveDetailInfo != null && !TextUtils.isEmpty(liveDetailInfo.renterUid)) {
            renterUid = liveDetailInfo.renterUid;
        } else if (LoginClient.isLogin()) {
            renterUid = LoginClient.getUserId();
        }

        return renterUid;
    }

    public static String getAvatarUrl(UserInfo userInfo) {

        if (userInfo == null || TextUtils.isEmpty(userInfo.getExtra())) {
            return "";
        }

        // The extra is expected to be the JSON map written by buildUserExtra, with the avatar
        // stored under avatar_url.
        Map<String, Object> map = JsonMapUtils.toMap(userInfo.getExtra());

        if (map.containsKey("avatar_url")) {
            return String.valueOf(map.get("avatar_url"));
        }
        return "";
    }

    public static Bitmap loadPlaceholderBitmap(Context context) {
        //解码
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha, halving the placeholder's
        // memory.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.live_placeholder_anim, options);
    }

    public static void loadLottieAnimation(Fragment fragment, LottieAnimationView lottieAnimationView) {
        if (lottieAnimationView == null) {
            return;
        }
        try {
            // Loading is tied to the fragment, so the request follows that fragment's lifecycle.
            HouseLoader.with(fragment).load("https://cdn.example/live/loading.json").into(lottieAnimationView);
        } catch (Exception e) {
        }

    }


    /**
     * 加载头像
     */
    public static void loadAvatar(Context context, WubaDraweeView wbBg, LiveRoomInfoBean roomInfoBean) {

        if (roomInfoBean == null) {
            return;
        }

        // The view is made visible before either image source is applied.
        wbBg.setVisibility(View.VISIBLE);
        if (roomInfoBean.extJson.localAvatar) {
            // A local avatar's avatarUrl is only a suffix; it is turned into a drawable name such
            // as "im_chat_avatar_" plus the suffix and resolved by getDrawableId.
            wbBg.setImageResource(getDrawableId(context, "im_chat_avatar_" + roomInfoBean.extJson.avatarUrl));
        } else {
            wbBg.setImageURL(roomInfoBean.extJson.avatarUrl);
        }
    }

    /**
     * 封装toast
     */
    public static void showToast(Context context, String msg, int length) {

        // An empty message shows nothing.
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        // Uses the custom live toast layout in place of the system text toast, centred on screen.
        View view = LayoutInflater.from(context).inflate(R.layout.live_play_off_toast_layout, null);
        TextView tvName = view.findViewById(R.id.tv_content);
        Toast toast = new Toast(context);
        tvName.setText(msg);
        toast.setView(view);
        toast.setDuration(length);
        toast.setGravity(Gravity.CENTER, 0, 0);
        ShadowToast.show(toast);
    }


    /**
     * 绘制bitmap
     */
    public static Bitmap createViewBitmap(View view, int width, int height) {

        // EXACTLY specs force the view to the requested size regardless of its layout params.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        view.measure(widthMeasureSpec, heightMeasureSpec);
        // Layout must follow measure so that getWidth and getHeight below equal the measured size;
        // a zero width or height makes createBitmap throw.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        // 创建对应大小的bitmap
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill goes down before the view draws, so transparent parts of the view come
        // out white.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);

        return bitmap;
    }

    public static String getNickName(String nickName) {
        // Falls back to the logged-in user's nickname when none is given.
        if (TextUtils.isEmpty(nickName)) {
            nickName = LoginClient.getNickName();
        }
        return nickName;
    }
}
