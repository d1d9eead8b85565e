/*
 * Builds the image address by putting the file server's base in front of the extra "url", and
 * loads it through the shared ImageLoader with display options from HaipaPublic.
 */
package com.dallara.haipa.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dallara.haipa.Public.HaipaPublic;
import com.dallara.haipa.R;
import com.dallara.haipa.view.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 查看图片：显示 "url"（文件服务器上的相对路径）的图片，点击图片关闭
 */
public class ImageShowerActivity extends BaseActivity {
    protected ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_image_shower);
        setToolbar("查看图片");
        image = findViewById(R.id.image);
        String url = getIntent().getStringExtra("url");
        // A missing or empty extra skips loading and leaves the view as the layout draws it;
        // tapping still closes the screen.
        if (!TextUtils.isEmpty(url)) {
            // The extra is appended unchanged after the base, which already ends in a slash.
            ImageLoader.getInstance().displayImage("https://images.example:10000/" + url, image, HaipaPublic.getInstance().getOptions(null));
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
