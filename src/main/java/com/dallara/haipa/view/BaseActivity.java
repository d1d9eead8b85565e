package com.dallara.haipa.view;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens. Each screen sets its own toolbar and registers with EventBus itself.
 */
public class BaseActivity extends AppCompatActivity {
}
