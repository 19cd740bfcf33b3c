/*
 * A WubaVideoView subclass with only the context-and-attributes constructor, adding no behaviour
 * of its own.
 */
package com.dortefen.job.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dortefen.wbvideo.widget.WubaVideoView;

public class JobSimpleWubaVideoView extends WubaVideoView {

    public JobSimpleWubaVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
