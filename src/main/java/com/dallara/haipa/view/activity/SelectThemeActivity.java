/*
 * Shows a fixed grid of 30 activity themes and returns the tapped one to the caller. The list is
 * filled in onCreate before the adapter is built from it, so a grid position indexes straight into
 * themelist. A tap puts that label in the extra "theme", sets RESULT_OK and finishes.
 */
package com.dallara.haipa.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dallara.haipa.Public.SelectThemeGridviewAdapter;
import com.dallara.haipa.R;
import com.dallara.haipa.selfview.MyGridView;
import com.dallara.haipa.view.BaseActivity;

import java.util.ArrayList;

public class SelectThemeActivity extends BaseActivity {

    protected MyGridView gv;
    SelectThemeGridviewAdapter adapter;
    private ArrayList<String> themelist = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_select_theme);
        // 自定义的顶条,含有返回按钮,利用toolbar实现
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");
            TextView t = toolbar.findViewById(R.id.toolbar_title);
            t.setText("服务邀约");
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        // The order here is the grid order. The click handler reads the same list, so adding or
        // reordering entries changes which label a position returns.
        themelist.add("电影");
        themelist.add("游戏");
        themelist.add("瑜伽");
        themelist.add("游泳");
        themelist.add("网球");
        themelist.add("咖啡");
        themelist.add("桌球");
        themelist.add("旅游");
        themelist.add("美食");
        themelist.add("钓鱼");
        themelist.add("散步");
        themelist.add("K歌");
        themelist.add("骑行");
        themelist.add("摄影");
        themelist.add("推拿");
        themelist.add("绘画");
        themelist.add("品酒");
        themelist.add("兜风");
        themelist.add("模特");
        themelist.add("导游");
        themelist.add("美容");
        themelist.add("健身");
        themelist.add("跑步");
        themelist.add("驴行");
        themelist.add("喝茶");
        themelist.add("高尔夫");
        themelist.add("音乐会");
        themelist.add("观展会");
        themelist.add("主题趴");
        themelist.add("游乐园");

        // Binds gv, which must be done before the adapter and the item listener are attached
        // below.
        initView();

        adapter = new SelectThemeGridviewAdapter(SelectThemeActivity.this, themelist);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The result Intent only carries the extra back to the caller's onActivityResult;
                // it does not start the named activity.
                Intent intent = new Intent(SelectThemeActivity.this, DistributionActivitiy.class);
                intent.putExtra("theme", themelist.get(i));
                SelectThemeActivity.this.setResult(Activity.RESULT_OK, intent);
                finish();

            }

        });


    }

    private void initView() {
        gv = findViewById(R.id.gv);
    }


    /**
     * Finishes without calling setResult, so the caller receives RESULT_CANCELED and no theme
     * extra.
     */
    @Override
    public void onBackPressed() {
        finish();
    }


}
