/*
 * A small fluent loader: with() creates it, load() keeps a URL, and into() hands that URL to the
 * Lottie view.
 */
package com.dortefen.house.android.loader;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;

/**
 * 动画加载：交给 Lottie 从网址加载
 */
public class HouseLoader {

    private String url;

    /**
     * The fragment argument is not used.
     */
    public static HouseLoader with(Fragment fragment) {
        return new HouseLoader();
    }

    public HouseLoader load(String url) {
        this.url = url;
        return this;
    }

    public void into(LottieAnimationView view) {
        view.setAnimationFromUrl(url);
    }
}
