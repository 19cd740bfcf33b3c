package com.wbvideo.pushrequest.api;

/**
 * Stand-in for the live SDK's message.
 */
public class WLMessage {

    public final int type;
    public final String target;
    public final String content;
    public final UserInfo sender;
    public final UserInfo receiver;

    public WLMessage(int type, String target, String content, UserInfo sender, UserInfo receiver) {
        this.type = type;
        this.target = target;
        this.content = content;
        this.sender = sender;
        this.receiver = receiver;
    }
}
