package com.wbvideo.pushrequest.api;

/**
 * Stand-in for the live SDK's user of a message.
 */
public class UserInfo {

    public final String source;
    public final String extra;
    public final String userId;
    public final String avatar;
    public final int role;

    public UserInfo(String source, String extra, String userId, String avatar, int role) {
        this.source = source;
        this.extra = extra;
        this.userId = userId;
        this.avatar = avatar;
        this.role = role;
    }

    public String getExtra() {
        return extra;
    }
}
