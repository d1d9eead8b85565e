/*
 * Shows the app's name from resources and the installed version name under the toolbar.
 */
package com.dallara.haipa.view.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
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
        setToolbar("关于我们");
        appName = findViewById(R.id.app_name);
        version = findViewById(R.id.version);
        appName.setText(getString(R.string.app_name));
        //获得当前版本名
        try {
            // Looks up this app's own package, so the version shown is that of the running build.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            version.setText("版本 " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, only the trace is printed and the version view keeps its layout
            // text.
            e.printStackTrace();
        }
    }
}
