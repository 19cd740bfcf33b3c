package com.dortefen.wbvideo.widget;

/**
 * Stand-in for the video SDK's helper: whether playback on mobile data has been allowed.
 */
public class VideoHelper {

    public static boolean allowMobileNetworkPlay;
}
