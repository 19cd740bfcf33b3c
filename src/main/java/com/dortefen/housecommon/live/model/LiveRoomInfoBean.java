/*
 * Live room data whose nested ExtJson holds the avatar settings.
 */
package com.dortefen.housecommon.live.model;

public class LiveRoomInfoBean {
    public ExtJson extJson;

    public static class ExtJson {
        public boolean localAvatar;
        public String avatarUrl;
    }
}
