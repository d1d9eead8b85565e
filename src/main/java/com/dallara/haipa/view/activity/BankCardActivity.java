/*
 * Lists the signed-in member's bound bank cards and caps binding at three. onCreate reads the
 * starting card count and a header URL from the launching intent and sets up the list. getData
 * then fetches the cards and refills mDatalist, which the adapter displays directly. The add
 * button opens the add-card screen only while totalnum is above zero. Tapping a row opens the
 * detail screen with that card's fields as extras, and the EventBus messages 'addbankcard' and
 * 'delbankcard' trigger a fresh fetch, so the list follows changes made on the other screens.
 */
package com.dallara.haipa.view.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallara.haipa.Public.EventBusMsg;
import com.dallara.haipa.Public.HaipaPublic;
import com.dallara.haipa.R;
import com.dallara.haipa.bean.BankCardData;
import com.dallara.haipa.module.request.OkhttpRequest;
import com.dallara.haipa.util.HttpAnalyze;
import com.dallara.haipa.util.MyDate;
import com.dallara.haipa.view.BaseActivity;
import com.dallara.util.Toast;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的银行卡
 */

public class BankCardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Progress dialog shown before each list request and dismissed after it; the current instance
     * is passed back into showProgressDialog each time.
     */
    ProgressDialog dialog;
    protected TextView hint;
    /**
     * Bound-card count from the 'banknum' extra, as text; it only feeds the first hint, before the
     * server list arrives.
     */
    String num;
    private RecyclerView recyclerView;
    private RecyclerAdapter adapter = null;
    private List<BankCardData.DataBean> mDatalist = new ArrayList<>();
    /**
     * How many more cards may be bound: 3 minus the bound count. It is first set from num, then
     * replaced after each successful fetch.
     */
    private int totalnum;
    /**
     * Header URL from the intent, forwarded unchanged to the add-card screen.
     */
    private String headurl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_bank_card);
        // Registered before the views exist, so onEventMainThread checks recyclerView before
        // fetching; onDestroy unregisters.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        num = intent.getStringExtra("banknum");
        headurl = intent.getStringExtra("headurl");
        Toolbar toolbar = findViewById(R.id.toolbar);
        if(toolbar != null){
            toolbar.setTitle("");
            TextView textView = toolbar.findViewById(R.id.toolbar_title);
            textView.setText("我的银行卡");
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        Button add_card = findViewById(R.id.add_card);
        add_card.setOnClickListener(this);
        initView();
        // Requires 'banknum' to hold an integer, because Integer.parseInt throws on a missing or
        // non-numeric extra. For example, '1' gives totalnum 2.
        totalnum = 3 - Integer.parseInt(num);
        hint.setText("尊敬的用户，你当前已绑定" + num +"张银行卡，还可以绑定"+ totalnum +"张银行卡");
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            private int space = 0;
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildPosition(view) != 0 )
                    // 不是第一个的格子都设一个顶部间距
                    outRect.top = space;
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        // The adapter holds the same list object as mDatalist, so getData's clear and addAll
        // appear after notifyDataSetChanged without handing it a new list.
        adapter = new RecyclerAdapter(mDatalist);
        recyclerView.setAdapter(adapter);

        getData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Refetches after a card is added or deleted on another screen and ignores other messages. The
     * null check skips events that arrive before onCreate has built the list.
     */
    @Subscribe
    public void onEventMainThread(EventBusMsg event) {
        if(event.getMsg().equals("addbankcard")||event.getMsg().equals("delbankcard")) {
            if (recyclerView != null) {
                getData();
            }
        }
    }
    private void getData(){
        Map<String,String> params = new HashMap<>();
        // Only the member id is sent to select the cards.
        params.put("memberId",MyDate.getId(this));
        OkhttpRequest.PostNow(this, "https://api.example:8880/api/person/cardList.json", "a", params, new StringCallback() {
            @Override
            public void onResponse(String response) {
                BankCardData data = null;
                try{
                    // A parse failure leaves data null; a null result or a non-200 code leaves the
                    // list and hint unchanged.
                    data = new HttpAnalyze().analyze(response, BankCardData.class);
                }catch (Exception e){
                    e.printStackTrace();
                }
                if(data!=null&&data.getCode()==200){
                    mDatalist.clear();
                    mDatalist.addAll(data.getData());
                    if(adapter !=null){
                        adapter.notifyDataSetChanged();
                    }
                    // The server list size overrides the intent count: with 3 cards returned,
                    // totalnum becomes 0 and the add button shows the limit toast instead.
                    totalnum = 3 - data.getData().size();
                    hint.setText("尊敬的用户，你当前已绑定" + data.getData().size() +"张银行卡，还可以绑定"+ totalnum +"张银行卡");

                }

            }

            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // A dialog is shown for each request; onAfter dismisses it.
                dialog = HaipaPublic.getInstance().showProgressDialog(dialog,BankCardActivity.this,"数据提交中...");
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if(dialog!=null){
                    dialog.dismiss();
                }
            }
        });
    }
    /**
     * Opens the add-card screen (AddBankCardActivity), not this one, and passes only headurl.
     */
    public static void start(Context context, String headurl) {
        Intent starter = new Intent(context, AddBankCardActivity.class);
        starter.putExtra("headurl", headurl);
        context.startActivity(starter);
    }

    @Override
    public void onClick(View view) {
        switch ((view.getId())){
            case R.id.add_card:
                // Gates on the remaining quota; when totalnum is 0 or below, only a toast is
                // shown.
                if(totalnum > 0){
                    start(this,headurl);
                }else {
                    Toast.show(this,"您已达到绑定银行卡上限");
                }

                break;
        }
    }

    private void initView() {
        hint = findViewById(R.id.hint);
    }

    /**
     * Binds each card to one row showing the logo, bank name and shortened card number; tapping a
     * row opens the detail screen.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder>{


        List<BankCardData.DataBean> list;

        public RecyclerAdapter(List<BankCardData.DataBean> list) {
            this.list = list;
        }

        @Override
        public RecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(BankCardActivity.this).inflate(R.layout.adapter_cardlist, parent, false);
            return new RecyclerAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerAdapter.ViewHolder holder, final int position) {

            // A null logo skips image loading.
            if(list.get(position).getBankLogo() != null){
                ImageLoader.getInstance().displayImage(list.get(position).getBankLogo(),holder.cardImg, HaipaPublic.getInstance().getOptions(null));
            }
            holder.cardName.setText(list.get(position).getBankName());
            int end = list.get(position).getCardNo().length();
            String textno;
            // Numbers longer than five characters show only their last four. For example, a
            // 16-character number shows characters 12 to 15, while a number of five characters or
            // fewer is shown whole.
            if(end > 5){
                textno = list.get(position).getCardNo().substring(end-4,end);
                holder.cardNo.setText("尾号:" + textno);
            }else {
                holder.cardNo.setText("尾号:" +list.get(position).getCardNo());
            }

            // The listener captures this binding's position and reads the card from the list at
            // tap time. The numeric id becomes text via + "" because the detail screen reads it
            // with getStringExtra.
            holder.getRootLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent starter = new Intent(BankCardActivity.this, BankCardDetailActivity.class);
                    starter.putExtra("bankName", list.get(position).getBankName());
                    starter.putExtra("cardNo", list.get(position).getCardNo());
                    starter.putExtra("bankLogo", list.get(position).getBankLogo());
                    starter.putExtra("holderName", list.get(position).getCardName());
                    starter.putExtra("idNo", list.get(position).getIdNo());
                    starter.putExtra("phNum", list.get(position).getPhone());
                    starter.putExtra("id", list.get(position).getId() + "");
                    list.get(position).getId();
                    startActivity(starter);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return list == null ? 0 : list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            protected TextView cardTxt;
            protected TextView cardNo;
            protected TextView cardName;
            protected ImageView cardImg;
            protected LinearLayout rootLayout;
            public ViewHolder(View itemView) {
                super(itemView);
                rootLayout = itemView.findViewById(R.id.adapter_main_root);
                cardImg = itemView.findViewById(R.id.card_img);
                cardName = itemView.findViewById(R.id.card_name);
                cardNo = itemView.findViewById(R.id.card_no);
                cardTxt = itemView.findViewById(R.id.card_txt);
            }

            public LinearLayout getRootLayout() {
                return rootLayout;
            }
        }
    }
}
