/*
 * Holds the video guide protocol fields, all kept as strings, including flags such as auto_play
 * and hide_skip.
 */
package com.dortefen.job.beans;

/**
 * 视频引导页的协议数据
 */
public class JobVideoGuideBean {
    public String page_type;
    public String play_actiontype;
    public String skip_actiontype;
    public String params;
    public String action;
    public String error_action;
    public String auto_play;
    public String show_flow_dialog;
    public String hide_skip;
    public String skip_url;
    public String pic_url;
    public String url;
}
