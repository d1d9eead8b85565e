/*
 * Shows the fixed user agreement layout under a toolbar titled 用户协议, with no other behaviour.
 */
package com.dallara.haipa.view.activity;

import android.os.Bundle;

import com.dallara.haipa.R;
import com.dallara.haipa.view.BaseActivity;

/**
 * 用户协议
 */
public class UserAgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_user_agreement);
        setToolbar("用户协议");
    }
}
