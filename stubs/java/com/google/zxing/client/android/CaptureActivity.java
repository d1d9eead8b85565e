/*
 * Stand-in for the zxing Android app's scanning screen (com.google.zxing.client.android, not served
 * here): the camera is a device that is not rebuilt. The scanned text is typed in, and "完成"
 * returns it with RESULT_OK as the String extra "result".
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dallara.haipa.R;

public class CaptureActivity extends Activity {

    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture);
        input = (EditText) findViewById(R.id.capture_input);
        findViewById(R.id.capture_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (text.isEmpty()) {
                    Toast.makeText(CaptureActivity.this, "请输入扫描到的内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent result = new Intent();
                result.putExtra("result", text);
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }
}
