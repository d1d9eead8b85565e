/*
 * Reads the title and text from the launching Intent once, in onCreate, and shows them in two
 * TextViews. The only button ends the activity, so the window closes and the screen beneath shows
 * again.
 */
package com.dallara.haipa.dialog;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.dallara.haipa.R;

/**
 * Shows a pushed message (extras "title" and "content", from JpushReceiver) in a dialog-looking
 * window; "知道了" closes it.
 */
public class JpushDialog extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jpush_dialog);
        ((TextView) findViewById(R.id.jpush_dialog_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.jpush_dialog_content)).setText(getIntent().getStringExtra("content"));
        findViewById(R.id.jpush_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
