/*
 * Lists the pictures named by the intent extras "url1" to "url9" in order, each at full width with
 * an 8dp gap below. Each extra is appended to a fixed server prefix and loaded asynchronously by
 * Universal Image Loader. A missing or empty extra is skipped, so gaps in the numbering leave no
 * blank slot.
 */
package com.dallara.haipa.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dallara.haipa.Public.HaipaPublic;
import com.dallara.haipa.R;
import com.dallara.haipa.view.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 查看大图：依次显示 "url1".."url9"（文件服务器上的相对路径，空的跳过）
 */
public class ZoomMainActivity extends BaseActivity {
    protected LinearLayout imageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_zoom_main);
        setToolbar("查看大图");
        imageList = findViewById(R.id.image_list);
        // Converted to pixels once and reused as the bottom margin of every image.
        int space = HaipaPublic.dip2px(this, 8);
        for (int i = 1; i <= 9; i++) {
            String url = getIntent().getStringExtra("url" + i);
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            ImageView image = new ImageView(this);
            // Together with the WRAP_CONTENT height, each picture takes the height its aspect
            // ratio gives at full width.
            image.setAdjustViewBounds(true);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = space;
            imageList.addView(image, params);
            // The view is already in the list; the picture fills it when loading finishes, using
            // HaipaPublic's display options.
            ImageLoader.getInstance().displayImage("https://files.example:10000/" + url, image, HaipaPublic.getInstance().getOptions(null));
        }
    }
}
