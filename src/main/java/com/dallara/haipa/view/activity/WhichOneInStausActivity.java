/*
 * Shows the participants of one transaction as a vertical list, each row with a nickname, an
 * avatar and a status line. onCreate reads the transaction id from the launching intent, sets up
 * the toolbar and an adapter over the empty list field, then calls getRspStatusData only if the id
 * is non-empty. A code-200 response refills that same list and notifies the adapter. Tapping any
 * row opens DetailActivity for the same transaction and forwards the launching intent's star
 * extra.
 */
package com.dallara.haipa.view.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallara.haipa.Public.HaipaPublic;
import com.dallara.haipa.R;
import com.dallara.haipa.bean.RspStatusData;
import com.dallara.haipa.module.request.OkhttpRequest;
import com.dallara.haipa.selfview.CircleImageView;
import com.dallara.haipa.util.HttpAnalyze;
import com.dallara.haipa.view.BaseActivity;
import com.dallara.util.Toast;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.callback.StringCallback;

import cz.msebera.android.httpclient.util.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class WhichOneInStausActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private RecyclerAdapter adapter = null;
    /**
     * The adapter keeps this same list instance, so the clear and addAll in getRspStatusData are
     * what it displays once notified.
     */
    private ArrayList<RspStatusData.DataBean> list = new ArrayList<>();

    public ProgressDialog dialog;
    /**
     * Transaction id from the intent's "id" extra; it is both the request parameter and the id
     * passed to DetailActivity from every row.
     */
    String transID;

    /**
     * Binds each participant to a row of adapter_which_status; the status text depends on two
     * integer fields of the bean.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {
        ArrayList<RspStatusData.DataBean> list;

        public RecyclerAdapter(ArrayList<RspStatusData.DataBean> list) {
            this.list = list;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout rootLayout;
            protected TextView name;
            protected TextView contentText1;
            protected CircleImageView headerImage;
            protected TextView contentText2;


            public LinearLayout getRootLayout() {
                return rootLayout;
            }

            public ViewHolder(View itemView) {
                super(itemView);
                rootLayout = itemView.findViewById(R.id.adapter_main_root);
                name = itemView.findViewById(R.id.name);
                contentText1 = itemView.findViewById(R.id.content_text1);
                headerImage = itemView.findViewById(R.id.header_image);
                contentText2 = itemView.findViewById(R.id.content_text2);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(WhichOneInStausActivity.this).inflate(R.layout.adapter_which_status, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.name.setText(list.get(position).getNiceName());
            // A status of 3 wins over the agree value: a bean with isStatus 3 and isAgree 2 still
            // shows the cancelled message.
            if (list.get(position).getIsStatus() == 3) {
                holder.contentText1.setText("当前约会已经取消");
                holder.contentText2.setText("当前约会已经取消");
            } else switch (list.get(position).getIsAgree()) {
                case 1:
                    holder.contentText1.setText("当前客户还未赴约");
                    holder.contentText2.setText("当前客户还未赴约");
                    break;
                case 2:
                    holder.contentText1.setText("约会进行中");
                    holder.contentText2.setText("约会进行中");
                    break;
                case 3:
                    holder.contentText1.setText("当前约会已完成");
                    holder.contentText2.setText("当前约会已完成");
                    break;
                default:
                    holder.contentText1.setText("");
                    holder.contentText2.setText("");
                    break;
            }
            // The avatar URL is the fixed file host followed by the bean's headImg path, so
            // headImg must be a path on that host, not a full URL.
            ImageLoader.getInstance().displayImage("https://files.example:10000/" + list.get(position).getHeadImg(),
                    holder.headerImage, HaipaPublic.getInstance().getOptions(null));

            holder.getRootLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extras come from the activity, not the row, so every row opens the same
                    // detail screen.
                    startActivity(new Intent(WhichOneInStausActivity.this,DetailActivity.class).putExtra("transactionId", transID)
                            .putExtra("star", getIntent().getStringExtra("star")));
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return list == null ? 0 : list.size();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_which_one_in_staus);
        transID = getIntent().getStringExtra("id");
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");
            TextView title = toolbar.findViewById(R.id.toolbar_title);
            title.setText("参与者状态");
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }

        /**
         * 初始化返回键按钮
         */
        ActionBar actionBar = WhichOneInStausActivity.this.getSupportActionBar();
        // 设置返回键可用
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);


        recyclerView = findViewById(R.id.recycler_view);
        // Adds a 20 px top offset above every row except position 0, giving gaps between rows but
        // none above the first.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            private int space = 20;

            @Override
            public void getItemOffsets(Rect outRect, View view,
                                       RecyclerView parent, RecyclerView.State state) {
                //1.如果当前item不是第一行(只对线性布局)，设置顶部间距,这里不要忘记，虽然我每一行就一个item，但是我还是要判断不是第0个，否则第一个上方也会有空余
                if (parent.getChildPosition(view) != 0)
                    //2.设置布局的顶部间距，就是下面加一点间距
                    outRect.top = space;
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Starts with the empty list so the screen renders before any data arrives.
        adapter = new RecyclerAdapter(list);
        recyclerView.setAdapter(adapter);
        // With no id there is no request, and the list stays empty.
        if (!TextUtils.isEmpty(transID))
            getRspStatusData(transID);
    }

    /**
     * Posts the transaction id to the participant endpoint and loads the result into the shared
     * list.
     */
    private void getRspStatusData(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("transactionId", id);

        OkhttpRequest.PostNow(this, "https://api.example:8880/api/orderstrans/canyuInfo.json", "a", params, new
                StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        // The returned dialog is stored in the field so onAfter can dismiss it
                        // when the request ends.
                        dialog = HaipaPublic.getInstance().showProgressDialog(dialog, WhichOneInStausActivity.this,
                                "加载中，请稍后...");
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }

                    // Network failures show nothing to the user; onAfter still dismisses the
                    // progress dialog.
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        RspStatusData bean = null;
                        try {
                            // A response that fails to parse leaves bean null, and the screen is
                            // left unchanged.
                            bean = new HttpAnalyze().analyze(response, RspStatusData.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (bean != null) {
                            // Only code 200 replaces the list; the adapter is notified only when
                            // data is non-null.
                            if (bean.getCode() == 200) {
                                list.clear();
                                if (bean.getData() != null) {
                                    list.addAll(bean.getData());
                                    adapter.notifyDataSetChanged();
                                }

                            } else {
                                // For any other code the server's msg is shown as a toast.
                                Toast.show(WhichOneInStausActivity.this, bean.getMsg());
                            }
                        }
                    }

                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
}
