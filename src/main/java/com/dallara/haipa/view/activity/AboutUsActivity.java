package com.dallara.haipa.view.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.dallara.haipa.R;
import com.dallara.haipa.view.BaseActivity;

/**
 * 关于我们：应用名称和版本
 */
public class AboutUsActivity extends BaseActivity {
    protected TextView appName;
    protected TextView version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_about_us);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");
            TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
            title.setText("关于我们");
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        appName = (TextView) findViewById(R.id.app_name);
        version = (TextView) findViewById(R.id.version);
        appName.setText(getString(R.string.app_name));
        //获得当前版本名
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            version.setText("版本 " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
