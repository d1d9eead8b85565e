/*
 * Lets the member choose one of their bank cards and request a cash withdrawal protected by a
 * security password. onCreate shows the amount passed in the intent, builds the card list,
 * registers with EventBus and calls getData, which loads the member's cards into mDatalist; card
 * add and delete events reload them. Tapping a card row or its selector marks only that card as
 * pressed and stores its id in card_id. Confirm validates the amount and card, a SecPssDialog
 * collects the password, and postData sends amount, card id and the password's MD5; success posts
 * a "withdraw" event and closes the screen.
 */
package com.dallara.haipa.view.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallara.haipa.Public.DialogClickLister;
import com.dallara.haipa.Public.EventBusMsg;
import com.dallara.haipa.Public.HaipaPublic;
import com.dallara.haipa.R;
import com.dallara.haipa.bean.BankCardData;
import com.dallara.haipa.dialog.SecPssDialog;
import com.dallara.haipa.module.request.OkhttpRequest;
import com.dallara.haipa.util.HttpAnalyze;
import com.dallara.haipa.util.Md5;
import com.dallara.haipa.util.MyDate;
import com.dallara.haipa.view.BaseActivity;
import com.dallara.haipa.view.FixedEditText;
import com.dallara.util.Toast;
import com.jungly.gridpasswordview.GridPasswordView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.callback.StringCallback;

import cz.msebera.android.httpclient.util.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 提现
 */
public class WithdrawActivity extends BaseActivity implements View.OnClickListener {

    //recyclerview
    private RecyclerView recyclerView;
    private RecyclerAdapter adapter = null;

    String cash;
    /**
     * Stays null until a card is tapped; checkAddData refuses to continue while it is empty.
     */
    String card_id=null;
    FixedEditText xianjin;
    EditText et_pwd;
    /**
     * Raw password from the dialog; postData sends only its MD5.
     */
    String secPass = "";
    /**
     * Shared by getData and postData: each request's onBefore stores the dialog it shows here and
     * onAfter dismisses it.
     */
    ProgressDialog dialog;
    /**
     * Backing list shared with the adapter; getData clears and refills it in place.
     */
    private List<BankCardData.DataBean> mDatalist = new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        // Registered here and unregistered in onDestroy so card add and delete events reach
        // onEventMainThread only while the screen exists.
        EventBus.getDefault().register(this);

        String   value = getIntent().getStringExtra("cash");
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");
            TextView title = toolbar.findViewById(R.id.toolbar_title);
            title.setText("提现");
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
        ActionBar actionBar = WithdrawActivity.this.getSupportActionBar();
        // 设置返回键可用
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);

        // The input shows a fixed label; the text read back in checkAddData is treated as the
        // amount.
        xianjin = findViewById(R.id.cash_input);
        xianjin.setFixedText("提现金额");
        TextView cash = findViewById(R.id.cash);
        String sumStr = "提现金额" + value;
        int end = sumStr.length() - 1;
        if (sumStr != null) {
            SpannableStringBuilder style = new SpannableStringBuilder(sumStr);
            // The red span starts at index 4, immediately after the four-character label, so only
            // the amount part is coloured.
            style.setSpan(new ForegroundColorSpan(Color.RED), 4, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            cash.setText(style);
        }
        Button confirmbtn = findViewById(R.id.confirm);
        confirmbtn.setOnClickListener(this);

        LinearLayout new_bank_rel = findViewById(R.id.new_bank_rel);
        new_bank_rel.setOnClickListener(this);
        recyclerView = findViewById(R.id.recycler_view);
        // Spacing is 0 px, so the offset logic runs but leaves no gap between card rows.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            //设置item之间的间隔
            private int space = 0;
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
        adapter = new RecyclerAdapter(mDatalist);
        recyclerView.setAdapter(adapter);

        getData();
    }

    @Subscribe
    public void onEventMainThread(EventBusMsg event) {
        // Refetches the card list whenever another screen posts "addbankcard" or "delbankcard",
        // for example after returning from AddBankCardActivity.
        if (event.getMsg().equals("addbankcard")||event.getMsg().equals("delbankcard")) {
            if (recyclerView != null)
                getData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register call in onCreate; without it EventBus would keep
        // delivering to a finished activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fetches the current member's bank cards, identified by the id from MyDate, into mDatalist.
     */
    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("memberId", MyDate.getId(this));

        OkhttpRequest.PostNow(this, "https://api.example:8880/api/person/cardList.json", "a", params
                , new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        dialog = HaipaPublic.getInstance().showProgressDialog(dialog, WithdrawActivity.this, "加载中...");
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        if (dialog != null)
                            dialog.dismiss();
                    }

                    // Failures are ignored; the previous card list stays on screen.
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        BankCardData data = null;
                        try {
                            data = new HttpAnalyze().analyze(response, BankCardData.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Only a parsed code-200 response replaces the cards; the list is cleared
                        // first, so a reload does not duplicate entries.
                        if (data != null && data.getCode() == 200) {
                            mDatalist.clear();
                            mDatalist.addAll(data.getData());
                            if (adapter != null)
                                adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_bank_rel:
                // The new card is picked up later through the "addbankcard" event rather than by
                // this call.
                startActivity(new Intent(this, AddBankCardActivity.class));
                break;

            case R.id.confirm:

                checkAddData();
                break;
            default:
                break;
        }
    }

    /**
     * Submission guard: cleared when a withdrawal is sent and set back in postData's onAfter, so a
     * second password confirmation is refused while a request is running.
     */
    boolean flag = true;

    /**
     * Checks in order: non-empty amount, amount of at least 100, a selected card; only then opens
     * the password dialog. For example, "50" stops at the second check, while "200" with no card
     * tapped stops at the third.
     */
    private void checkAddData() {
        cash = xianjin.getText().toString().trim();
        if (TextUtils.isEmpty(cash)) {
            Toast.show(this, "提现金额不能为空");
        } else if (Long.parseLong(cash) < 100) {
            Toast.show(this, "提现金额不能低于100");
        } else if (TextUtils.isEmpty(card_id)) {
            Toast.show(this, "请选择提现的银行卡");
        } else {
            // The left button submits, the right button only closes, and the tip link opens the
            // security-password screen.
            SecPssDialog pdialog = new SecPssDialog(this, new DialogClickLister() {
                @Override
                public void onLeftClick(Dialog dialog, Button lb, GridPasswordView detail) {
                    secPass = detail.getPassWord();
                    if (!secPass.contentEquals("")) {
                        // With a non-empty password the first tap sends the request; further taps
                        // before onAfter only show a repeat-submission toast.
                        if (flag) {
                            flag = false;
                            postData(cash);
                        } else
                            Toast.makeText(WithdrawActivity.this, "请不要重复提交", android.widget.Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(WithdrawActivity.this, "安全密码不能为空", android.widget.Toast.LENGTH_SHORT).show();
                    }
                    // The dialog closes after every left click, including when the password is
                    // empty.
                    dialog.dismiss();
                }

                @Override
                public void onRightClick(Dialog dialog, Button rb, GridPasswordView detail) {
                    dialog.dismiss();
                }

                @Override
                public void onTipClick(Dialog dialog, GridPasswordView detail) {
                    Intent starter = new Intent(WithdrawActivity.this, SecPassWordActivity.class);
                    startActivity(starter);

                }
            });
            pdialog.dialogShow();
        }
    }

    public AlertDialog.Builder customeViewDialog(Context context, String title) {

        LinearLayout loginDialog = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.secpss_dialog, null);
        et_pwd = loginDialog.findViewById(R.id.et_pwd);
        AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.Theme_Dialog_Alert)
                .setTitle(title).setView(loginDialog)
                .setPositiveButton("完成", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        secPass = et_pwd.getText().toString().trim();
                        if (!secPass.contentEquals("")) {
                            postData(cash);
                        } else {
                            android.widget.Toast.makeText(WithdrawActivity.this, "安全密码不能为空", android.widget.Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton("取消", null);
        return dialog;
    }

    /**
     * Posts member id, amount, selected card id and hashed password to the withdrawal endpoint.
     */
    private void postData(String cash) {
        Map<String, String> params = new HashMap<>();
        params.put("memberId", MyDate.getId(this));
        params.put("cash", cash);
        params.put("cardId", card_id);
        // The password is never sent in clear; only its MD5 string is placed in the parameters.
        params.put("securityPassword", Md5.getMD5String(secPass));

        OkhttpRequest.PostNow(this, "https://api.example:8880/api/person/apply4CashWithdrawals.json", "a", params, new StringCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                dialog = HaipaPublic.getInstance().showProgressDialog(dialog,
                        WithdrawActivity.this, "加载中...");
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (dialog != null)
                    dialog.dismiss();
                // Resetting here, after either success or failure, re-enables the confirm path for
                // the next attempt.
                flag = true;
            }

            @Override
            public void onError(Call call, Exception e) {
                Toast.show(WithdrawActivity.this, "网络错误");
            }

            @Override
            public void onResponse(String response) {
                BankCardData bean = null;
                try {
                    bean = new HttpAnalyze().analyze(response, BankCardData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bean != null) {
                    // On code 200 the dialog is dismissed early, the "withdraw" event tells other
                    // subscribers to refresh, and the activity finishes; other codes show the
                    // server msg and leave the screen open.
                    if (bean.getCode() == 200) {
                        if (dialog != null)
                            dialog.dismiss();
                        Toast.show(WithdrawActivity.this, "提现请求成功");
                        EventBus.getDefault().post(new EventBusMsg("withdraw"));
                        finish();
                    } else {
                        Toast.show(WithdrawActivity.this, bean.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Binds each bank card to a row of adapter_cardlist_withdraw and handles the single selection.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {
        List<BankCardData.DataBean> list;

        public RecyclerAdapter(List<BankCardData.DataBean> list) {
            this.list = list;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            protected LinearLayout rootLayout;

            protected ImageView cardImg;
            protected TextView cardName;
            protected TextView cardNo;
            protected TextView cardTxt;
            protected ImageView cardselect;

            public LinearLayout getRootLayout() {
                return rootLayout;
            }

            public ViewHolder(View itemView) {
                super(itemView);
                rootLayout = itemView.findViewById(R.id.adapter_main_root);
                cardImg = itemView.findViewById(R.id.card_img);
                cardName = itemView.findViewById(R.id.card_name);
                cardNo = itemView.findViewById(R.id.card_no);
                cardTxt = itemView.findViewById(R.id.card_txt);
                cardselect = itemView.findViewById(R.id.card_select);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(WithdrawActivity.this).inflate(R.layout.adapter_cardlist_withdraw, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // The logo is loaded only when a URL is present; otherwise the row keeps whatever
            // image it had.
            if (list.get(position).getBankLogo() != null) {

                ImageLoader.getInstance().displayImage(list.get(position).getBankLogo(),
                        holder.cardImg, HaipaPublic.getInstance().getOptions(null));

            }
            holder.cardName.setText(list.get(position).getBankName());

            // Shows only the last four digits when the number has more than five characters:
            // "6222021234" (10 characters) gives "1234". Numbers of five characters or fewer are
            // shown whole.
            int end = list.get(position).getCardNo().length();
            if (end > 5) {
                String textno = list.get(position).getCardNo().substring((end - 4), end);
                holder.cardNo.setText("尾号:" + textno);
            } else {
                holder.cardNo.setText("尾号:" + list.get(position).getCardNo());

            }

            // The selector's pressed state mirrors the bean's pressStatus, so the selection
            // survives row recycling.
            if (list.get(position).isPressStatus())
                holder.cardselect.setPressed(true);
            else
                holder.cardselect.setPressed(false);
            // The selector and the whole row both select this card; the position is captured when
            // the row is bound.
            holder.cardselect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    checkButtonStatus(position);
                }
            });

            holder.getRootLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    checkButtonStatus(position);
                }
            });
        }

        /**
         * Clears pressStatus on every other card, sets it on pos and copies that card's id into
         * card_id, so at most one card is selected.
         */
        private void checkButtonStatus(int pos) {
            for (int i = 0; i < list.size(); i++) {
                if (i != pos) {
                    list.get(i).setPressStatus(false);
                } else {
                    list.get(i).setPressStatus(true);
                    card_id = "" + list.get(i).getId();
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return list == null ? 0 : list.size();
        }
    }
}
