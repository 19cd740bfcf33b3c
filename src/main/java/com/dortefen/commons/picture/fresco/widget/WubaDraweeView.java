/*
 * An ImageView that fetches an image from a URL on a new background thread, decodes it, and posts
 * the bitmap to the main looper for display. Each setImageURL call starts its own thread.
 */
package com.dortefen.commons.picture.fresco.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 网络图片控件：在后台线程加载图片，再在主线程显示
 */
public class WubaDraweeView extends ImageView {

    public WubaDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageURL(final String url) {
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // setImageBitmap has to run on the main thread. A stream that cannot be decoded
                // gives a null bitmap, and that null is still posted.
                new Handler(Looper.getMainLooper()).post(() -> setImageBitmap(bitmap));
            } catch (IOException | RuntimeException e) {
                // Failures are only logged, and the view keeps whatever image it already had.
                Log.w("WubaDraweeView", "图片加载失败：" + url, e);
            }
        }).start();
    }
}
