/*
 * Lists the people who responded to a transaction and lets the user pick up to a limit of them,
 * returning the picks to the caller. onCreate reads the transaction id and the limit from the
 * intent, sets up the list and starts getData. getData appends the server's list into mDatalist,
 * the same list object the adapter shows. Each tap on a row or its check icon flips that item's
 * checked flag, and canyuPerson then recounts, rebuilds arrylist and updates left and the button
 * text. The button puts arrylist into the result intent and finishes.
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
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dallara.haipa.Public.HaipaPublic;
import com.dallara.haipa.Public.MyGridviewAdapter;
import com.dallara.haipa.R;
import com.dallara.haipa.bean.RepData;
import com.dallara.haipa.module.request.OkhttpRequest;
import com.dallara.haipa.util.HttpAnalyze;
import com.dallara.haipa.view.BaseActivity;
import com.dallara.util.Toast;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.callback.StringCallback;

import cz.msebera.android.httpclient.util.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class RepActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Transaction id from the id extra; when it is empty no request is made and the list stays
     * empty.
     */
    String id;

    public ProgressDialog dialog;
    Button button_choose;
    GridView gridView;
    MyGridviewAdapter gridviewAdapter;
    /**
     * Picks still allowed, equal to per_num minus the checked count. A new check is refused while
     * it is 0 or below.
     */
    int left;
    /**
     * Limit parsed from the person extra. If the extra is absent or empty it stays 0, so left is
     * also 0 and no item can be checked.
     */
    int per_num;

    /**
     * Backing list shared with the adapter by reference, so adding to it and notifying refreshes
     * the view.
     */
    private List<RepData.DataBean> mDatalist = new ArrayList<>();
    /**
     * Checked items, rebuilt from scratch by canyuPerson; it is an ArrayList because
     * putParcelableArrayList requires one.
     */
    private ArrayList<RepData.DataBean> arrylist = new ArrayList<RepData.DataBean>();
    private RecyclerView recyclerView;
    private RecyclerAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rep);

        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        String per = intent.getStringExtra("person");
        if(!TextUtils.isEmpty(per)){
            // Parsed as a decimal int; the value becomes the cap on how many rows can be checked.
            per_num = Integer.parseInt(per);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");
            TextView title = toolbar.findViewById(R.id.toolbar_title);
            title.setText("响应人");
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view){
                    finish();
                }
            });
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Must follow the per_num parse, because the adapter's click handlers read left before the
        // first recount.
        left = per_num;
        button_choose = findViewById(R.id.button_choose);
        button_choose.setOnClickListener(this);
        button_choose.setText("当前选择0人你还可以选择"+per_num+"人参加");
        recyclerView = findViewById(R.id.recycler_view);
        // The 20 is in raw pixels, so the visible gap between items varies with screen density.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            private int space = 20;
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Top spacing for every item except the first
                if (parent.getChildPosition(view) != 0)
                    outRect.top = space;
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new RecyclerAdapter(mDatalist);
        recyclerView.setAdapter(adapter);
        if(!TextUtils.isEmpty(id)){
            getData(id);
        }
        gridView = findViewById(R.id.gv);
    }

    /**
     * Posts the transaction id. On code 200 with non-null data the items are appended to any
     * already listed rather than replacing them; a parse failure or null data changes nothing.
     */
    private void getData(String id) {
        Map<String,String> params = new HashMap<>();
        params.put("transactionId", id);
        OkhttpRequest.PostNow(this, "https://api.example:8880/api/orderstrans/getResponsivePersonList.json", "a", params, new StringCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Progress dialog for the request, dismissed in onAfter.
                dialog = HaipaPublic.getInstance().showProgressDialog(dialog, RepActivity.this, "加载中，请稍后...");//显示加载对话框;
            }
            @Override
            public void onAfter() {
                super.onAfter();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
            @Override
            public void onError(Call call, Exception e) {
                Toast.show(RepActivity.this, "网络错误");

            }

            @Override
            public void onResponse(String result) {
                RepData response = null;
                try {
                    response = new HttpAnalyze().analyze(result, RepData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (response != null) {
                    if(response.getCode() == 200) {
                        if(response.getData()!=null) {
                            mDatalist.addAll(response.getData());
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // Non-200 replies show the server's msg and leave the list as it was.
                        Toast.show(RepActivity.this, response.getMsg());
                    }
                }
            }
        });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Returns RESULT_OK with the current checked list under memberlist and closes; with
            // nothing checked the list is empty. The intent names ChooseRspPersonActivity, but
            // setResult only hands it back to the activity that started this one, so nothing is
            // launched.
            case R.id.button_choose:
                Intent intent = new Intent(RepActivity.this, ChooseRspPersonActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("memberlist", arrylist);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;

        }

    }

    /**
     * RecyclerView适配器
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {
        /**
         * Same list object as mDatalist, so items appended in getData are visible here after the
         * notify.
         */
        List<RepData.DataBean> list;
        public RecyclerAdapter(List<RepData.DataBean> list) {
            this.list = list;
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 项布局
            View view = LayoutInflater.from(RepActivity.this).inflate(R.layout.adapter_rsp, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            holder.name.setText(list.get(position).getNiceName());
            holder.star.setRating(list.get(position).getCommentStar());
            holder.signText.setText(list.get(position).getMemberAutograph());
            // The item's head image path is appended to a fixed server base before ImageLoader
            // loads it into the row.
            ImageLoader.getInstance().displayImage("https://files.example:10000/" + list.get(position).getHeadImg(), holder.headerImage, HaipaPublic.getInstance().getOptions(null));
            // The icon is set from the model on every bind, so recycled rows never keep another
            // item's state.
            holder.checkbtn.setImageResource(list.get(position).isChecked() ? R.mipmap.check : R.mipmap.uncheck);
            // Unchecking is always allowed. Checking returns early when left is 0 or below,
            // leaving the icon, the flag and the counts unchanged. Example: per_num 2 with two
            // rows checked gives left 0, so a third tap does nothing until one is unchecked.
            holder.checkbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(list.get(position).isChecked()){
                        holder.checkbtn.setImageResource(R.mipmap.uncheck);
                        list.get(position).setChecked(false);
                    }else{
                        if (left <= 0) {
                            return;
                        }else {
                            holder.checkbtn.setImageResource(R.mipmap.check);
                            list.get(position).setChecked(true);
                        }
                    }
                    canyuPerson();
                }
            });
            // A tap anywhere on the row behaves exactly like a tap on the check icon.
            holder.getRootLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(list.get(position).isChecked()){
                        holder.checkbtn.setImageResource(R.mipmap.uncheck);
                        list.get(position).setChecked(false);
                    }else{
                        if (left <= 0) {
                            return;
                        }else {
                            holder.checkbtn.setImageResource(R.mipmap.check);
                            list.get(position).setChecked(true);
                        }
                    }
                    canyuPerson();
                }
            });

        }

        /**
         * Recounts from the whole list instead of adjusting by one, so left and arrylist always
         * match the flags. Example: per_num 3 with items 0 and 2 checked gives checkednum 2 and
         * left 1, and arrylist holds those two in list order.
         */
        private void canyuPerson() {
            int checkednum = 0;
            arrylist.clear();
            for(int i=0; i<list.size(); i++) {
                if(list.get(i).isChecked()) {
                    checkednum ++;
                    arrylist.add(list.get(i));

                }
            }

            left = per_num - checkednum;
            button_choose.setText("当前选择"+checkednum+"人你还可以选择"+left+"人参加");
            if (gridviewAdapter != null) {
                gridviewAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public int getItemCount() {
            // Null-safe count, although the constructor here always receives mDatalist.
            return list == null ? 0 : list.size();
        }

        /**
         * Looks up the row's views once per inflated row; rootLayout is exposed for the whole-row
         * click.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout rootLayout;
            protected TextView name;
            protected RatingBar star;
            protected ImageView headerImage;
            protected TextView signText;
            protected ImageView checkbtn;

            public ViewHolder(View itemView) {
                super(itemView);
                rootLayout = itemView.findViewById(R.id.adapter_main_root);
                name = itemView.findViewById(R.id.name);
                star = itemView.findViewById(R.id.star);
                headerImage = itemView.findViewById(R.id.header_image);
                signText = itemView.findViewById(R.id.sign_text);
                checkbtn = itemView.findViewById(R.id.check_btn);
            }
            public LinearLayout getRootLayout() {
                return rootLayout;
            }
        }
    }
}
