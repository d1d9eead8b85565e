/*
 * Lets the user type a place and hands it back to the screen that started this one for a result.
 * Leaving by the up arrow or back returns RESULT_CANCELED with no data.
 */
package com.dallara.haipa.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dallara.haipa.R;
import com.dallara.haipa.view.BaseActivity;
import com.dallara.util.Toast;

/**
 * 约会地点：返回用户输入的地点（extra "loc"）
 */
public class AddselectActivity extends BaseActivity implements View.OnClickListener {
    protected EditText locInput;
    protected Button confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_addselect);
        setToolbar("约会地点");
        locInput = findViewById(R.id.loc_input);
        confirm = findViewById(R.id.confirm);
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                String loc = locInput.getText().toString().trim();
                // The input is trimmed first, so spaces alone count as empty; the screen then
                // stays open and shows a toast.
                if (loc.equals("")) {
                    Toast.makeText(this, "请输入地址", Toast.LENGTH_SHORT).show();
                } else {
                    Intent data = new Intent();
                    data.putExtra("loc", loc);
                    // The result has to be set before finish for the caller to receive it.
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
        }
    }
}
