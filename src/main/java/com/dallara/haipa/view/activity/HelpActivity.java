/*
 * Shows the static help layout under a toolbar whose up arrow closes the screen.
 */
package com.dallara.haipa.view.activity;

import android.os.Bundle;

import com.dallara.haipa.R;
import com.dallara.haipa.view.BaseActivity;

/**
 * 帮助
 */
public class HelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_help);
        setToolbar("帮助");
    }
}
