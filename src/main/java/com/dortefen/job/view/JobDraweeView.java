/*
 * A WubaDraweeView with one helper that turns on bounds adjustment and then starts the URL load.
 */
package com.dortefen.job.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dortefen.commons.picture.fresco.widget.WubaDraweeView;

public class JobDraweeView extends WubaDraweeView {

    public JobDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 加载图片，控件取图片自身的宽高
     */
    public void setupViewAutoSize(String url) {
        // Set before loading so that the bounds rule is already in place when the bitmap arrives.
        setAdjustViewBounds(true);
        setImageURL(url);
    }
}
