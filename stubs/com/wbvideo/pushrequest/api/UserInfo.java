package com.wbvideo.pushrequest.api;

/**
 * Stand-in for the live SDK's user of a message. Only its extra JSON is read here.
 */
public class UserInfo {

    private final String extra;

    public UserInfo(String source, String extra, String userId, String avatar, int role) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }
}
