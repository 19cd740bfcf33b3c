/*
 * Compound LinearLayout that inflates a layout holding an image and a title into itself, then
 * fills those two views through setData. Each constructor calls initView, so both child views are
 * found before any setData call can reach them.
 */
package com.dortefen.housecommon.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.commons.picture.fresco.widget.WubaDraweeView;
import com.dortefen.housecommon.R;

public class HouseCategoryImageTextView extends LinearLayout {

    private WubaDraweeView imageView;
    private TextView titleView;

    public HouseCategoryImageTextView(Context context) {
        super(context);
        initView(context);
    }

    public HouseCategoryImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HouseCategoryImageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Attaching to this layout makes the inflated views its children, so the findViewById
        // calls that follow find them.
        LayoutInflater.from(context).inflate(R.layout.live_first_page_loupan_item, this, true);
        imageView = findViewById(R.id.imgv_icon);
        titleView = findViewById(R.id.txt_categary_title);
    }

    public void setData(String imgUrl, String title) {
        // The image is loaded from the URL by the drawee view; the title is set as plain text.
        imageView.setImageURL(imgUrl);
        titleView.setText(title);
    }
}
