package com.dortefen.wbvideo.videocache;

import android.content.Context;

/**
 * Stand-in for the video SDK's caching proxy. There is no cache here: the proxy URL is the URL
 * itself.
 */
public class VideoCacheServer {

    private static final VideoCacheServer INSTANCE = new VideoCacheServer();

    public static VideoCacheServer getInstance(Context context) {
        return INSTANCE;
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
