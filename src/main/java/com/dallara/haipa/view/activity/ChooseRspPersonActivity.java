/*
 * Shows one transaction the current member released, loaded from the server by its id, and lets
 * that member pick respondents, confirm them, open a QR code screen, or cancel or delete the
 * transaction. getData fills the text views, refills memberlist and sets the confirm button label
 * from the transaction status and the members' isAgree/isStatus pairs. The label is then what
 * decides what a click on the button does. Tapping a member opens MemberDetailActivity, and
 * EventBus messages either refresh the grid or close this screen. The four requests share the
 * dialog field for their progress dialog, and the three POST helpers each close the screen on
 * their success path.
 */
package com.dallara.haipa.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dallara.haipa.Public.DetailList;
import com.dallara.haipa.Public.EventBusMsg;
import com.dallara.haipa.Public.HaipaPublic;
import com.dallara.haipa.Public.MyGridviewAdapter;
import com.dallara.haipa.R;
import com.dallara.haipa.bean.ConfirmData;
import com.dallara.haipa.bean.DealData;
import com.dallara.haipa.bean.RepData;
import com.dallara.haipa.bean.YaoyueDetailData;
import com.dallara.haipa.module.request.OkhttpRequest;
import com.dallara.haipa.selfview.MyGridView;
import com.dallara.haipa.util.HttpAnalyze;
import com.dallara.haipa.util.MyDate;
import com.dallara.haipa.view.BaseActivity;
import com.dallara.util.Toast;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.callback.StringCallback;

import cz.msebera.android.httpclient.util.TextUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChooseRspPersonActivity extends BaseActivity implements View.OnClickListener {
    protected TextView timeText;
    protected TextView locText;
    protected TextView canyuText;
    protected TextView jieqingText;
    protected TextView contentText;
    protected TextView pricetext;
    protected TextView statustext;
    protected TextView title;
    ImageView hk;
    /**
     * Members shown in the grid. It starts as the list held by DetailList, and getData clears and
     * refills it in place. isAnybodyChecked and showTipMessage reassign it from DetailList before
     * reading it.
     */
    ArrayList<YaoyueDetailData.DataBean.IsCyryListBean> memberlist = DetailList.getInstance().getlist();

    Button confirm;
    MyGridviewAdapter gridviewAdapter;
    MyGridView gridView;
    /**
     * Progress dialog shared by all four requests: each onBefore passes the current instance to
     * showProgressDialog and keeps what it returns, and each onAfter dismisses it.
     */
    public ProgressDialog dialog;
    /**
     * Responded count and required count from the last getData response. Both stay 0 until it
     * arrives and are handed on to the QR code screen.
     */
    int rspNUM;
    int totalNUM;
    String transID;
    /**
     * Status from the last getData response (1, 2 and 3 are handled), 0 before it arrives. It is
     * forwarded to MemberDetailActivity with each grid tap.
     */
    int transactionStatus;
    int transType;//交易类型1-收款  2-付款
    /**
     * Picture path as the server returns it, without the host prefix used for the thumbnail; it is
     * sent as "url" to ImageShowerActivity.
     */
    private String bgurl;
    String personnum;
    ArrayList<RepData.DataBean> templist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_choose_rsp_person);
        // Registered here and unregistered in onDestroy, so the subscriber below gets messages for
        // the whole life of the activity.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        transID = intent.getStringExtra("id");
        String transactionType = intent.getStringExtra("transactionType");
        // With no "transactionType" extra, transType keeps its default 0, which matches neither 1
        // nor 2. A non-numeric value makes parseInt throw.
        if (!TextUtils.isEmpty(transactionType)) {
            transType = Integer.parseInt(transactionType);
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            // The toolbar's own title is cleared; the transaction title goes into the separate
            // title view instead.
            toolbar.setTitle("");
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
        hk = findViewById(R.id.hk);
        hk.setOnClickListener(this);
        confirm = findViewById(R.id.confirm);
        confirm.setOnClickListener(this);
        timeText = findViewById(R.id.time_text);
        locText = findViewById(R.id.loc_text);
        canyuText = findViewById(R.id.canyu_text);
        jieqingText = findViewById(R.id.jieqing_text);
        contentText = findViewById(R.id.content_text);
        pricetext = findViewById(R.id.price_text);
        statustext = findViewById(R.id.status_text);
        title = findViewById(R.id.title);
        // Only starts the request. Its response handler uses gridviewAdapter, which is created
        // just below.
        if (!TextUtils.isEmpty(transID)) {
            getData(transID);
        }
        gridView = findViewById(R.id.gv);
        gridviewAdapter = new MyGridviewAdapter(this, memberlist);
        gridView.setAdapter(gridviewAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the member detail for result with the tapped member's id as a string and
                // its grid position. It also passes the transaction status known at that moment,
                // which is 0 if getData has not answered yet.
                ChooseRspPersonActivity.start(ChooseRspPersonActivity.this, memberlist.get(position).getMemberId() + ""
                        , position, transactionStatus, transID, transType);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//解除注册
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the grid each time the screen comes back to the front, for example after
        // MemberDetailActivity closes, so selection changes made there are drawn.
        if (gridviewAdapter != null) {
            gridviewAdapter.notifyDataSetInvalidated();
        }
    }

    @Subscribe
    public void onEventMainThread(EventBusMsg event) {
        // "yixuanze" only refreshes the grid, while "yaoyuefinsh" and "beenscanfinsh" close this
        // screen.
        if (event.getMsg().equals("yixuanze")) {
            if (gridviewAdapter != null) {
                gridviewAdapter.notifyDataSetInvalidated();
            }
        }
        if (event.getMsg().equals("yaoyuefinsh") || event.getMsg().equals("beenscanfinsh")) {
            finish();
        }
    }

    /**
     * Loads the transaction for the current member and binds it. Nothing is shown or changed
     * unless the parsed code is 200, and a parse failure leaves data null, so that response is
     * ignored.
     */
    private void getData(String ID) {
        Map<String, String> params = new HashMap<>();
        params.put("transactionId", ID);
        params.put("memberId", MyDate.getId(this));
        OkhttpRequest.PostNow(this, "https://api.example:8880/api/orderstrans/getIReleaseDesc.json", "a", params, new StringCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                dialog = HaipaPublic.getInstance().showProgressDialog(dialog, ChooseRspPersonActivity.this, "加载中，请稍后...");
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

            }

            @Override
            public void onResponse(String response) {
                YaoyueDetailData data = null;
                try {
                    data = new HttpAnalyze().analyze(response, YaoyueDetailData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (data != null && data.getCode() == 200) {
                    // The thumbnail URL is the file host plus the returned path, with R.mipmap.hk
                    // passed to getOptions for the image options.
                    ImageLoader.getInstance().displayImage("https://files.example:10000/" + data.getData().getActivityPictures(), hk, HaipaPublic.getInstance().getOptions(R.mipmap.hk));
                    bgurl = data.getData().getActivityPictures();
                    timeText.setText(HaipaPublic.getInstance().timeStamp2Date(data.getData().getTransactionDate() + ""));
                    locText.setText(data.getData().getTransactionAddress());
                    String tipmesg1;
                    String tipmesg2;
                    // Type 1 takes the collect wording and every other type takes the pay wording.
                    // The minutes shown are capped at 180, so a settlement length of 240 still
                    // reads 180.
                    if (data.getData().getTransactionType() == 1) {
                        if (data.getData().getSettlementLength() > 180) {
                            tipmesg2 = "扫码后180分钟内我收取您酬金";
                        } else {
                            tipmesg2 = "扫码后" + data.getData().getSettlementLength() + "分钟内我收取您酬金";
                        }
                    } else {
                        if (data.getData().getSettlementLength() > 180) {
                            tipmesg2 = "扫码后180分钟内我支付您酬金";
                        } else {
                            tipmesg2 = "扫码后" + data.getData().getSettlementLength() + "分钟内我支付您酬金";
                        }
                    }
                    tipmesg1 = tipmesg2;
                    // Both wordings end in a two-character verb followed by three more characters,
                    // so len-5 to len-3 marks the verb. With 30 minutes the text is 14 characters
                    // long and the red span covers indices 9 and 10.
                    int tip1 = tipmesg1.length() - 5;
                    int tip2 = tipmesg1.length() - 3;
                    if (tipmesg1 != null) {
                        SpannableStringBuilder builder = new SpannableStringBuilder(tipmesg1);
                        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
                        builder.setSpan(redSpan, tip1, tip2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        jieqingText.setText(builder);
                    }
                    if (!TextUtils.isEmpty(data.getData().getTransactionContent())) {
                        contentText.setText(data.getData().getTransactionContent());
                    } else {
                        contentText.setVisibility(View.GONE);
                    }
                    title.setText(data.getData().getTransactionTitle() + " ");
                    rspNUM = data.getData().getParticipantsNumber();
                    totalNUM = data.getData().getParticipantsyqNumber();
                    // Builds "要求N人|M人已响应" and colours both counts red. With N=12, tipRequired is 6
                    // characters, so tip3_2=4 and the first span is 2..4 ("12"). With M=3 the full
                    // text is 11 characters, so tip3_3=7 and the second span is 6..7 ("3"); the
                    // offsets come from the fixed text around each count, so any digit count
                    // works.
                    String tipRequired = "要求" + data.getData().getParticipantsyqNumber() + "人|";
                    String tipResponded = data.getData().getParticipantsNumber() + "人已响应";
                    String tip3 = tipRequired + tipResponded;
                    int tip3_2 = tipRequired.length() - 2;
                    int tip3_3 = tip3.length() - 4;
                    if (tip3 != null) {
                        SpannableStringBuilder builder = new SpannableStringBuilder(tip3);
                        ForegroundColorSpan redSpan2 = new ForegroundColorSpan(Color.RED);
                        ForegroundColorSpan redSpan3 = new ForegroundColorSpan(Color.RED);
                        builder.setSpan(redSpan2, 2, tip3_2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        builder.setSpan(redSpan3, tip3_2 + 2, tip3_3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        canyuText.setText(builder);
                    }
                    // Status codes other than 1, 2 and 3 leave the status text as it was laid out.
                    switch (data.getData().getTransactionStatus()) {
                        case 1:
                            statustext.setText("邀约未开始(请点击赴约人头像进行选择)");
                            break;
                        case 2:
                            statustext.setText("邀约进行中");
                            break;
                        case 3:
                            statustext.setText("邀约已完成");
                            break;
                    }
                    // The per-person price is the total price divided by the required participant
                    // count, formatted to two decimals. For example, 100 and 4 give "¥25.00元/人",
                    // and the whole string is coloured red.
                    double tempprice = data.getData().getTransactionPrice() / data.getData().getParticipantsyqNumber();
                    DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                    String s = df.format(tempprice);//返回的是String类型
                    String price = "¥" + s + "元/人";
                    int poit = price.length();
                    if (price != null) {
                        SpannableStringBuilder builder2 = new SpannableStringBuilder(price);
                        ForegroundColorSpan redSpan2 = new ForegroundColorSpan(Color.RED);
                        builder2.setSpan(redSpan2, 0, poit, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        pricetext.setText(builder2);
                    }
                    transactionStatus = data.getData().getTransactionStatus();
                    // The list is cleared before the null check, so a response without a member
                    // list leaves memberlist empty. The adapter gets the status before the refill,
                    // so the redraw uses it.
                    memberlist.clear();
                    if (data.getData().getIsCyryList() != null) {
                        gridviewAdapter.setStatus(data.getData().getTransactionStatus());
                        memberlist.addAll(data.getData().getIsCyryList());
                        gridviewAdapter.notifyDataSetChanged();
                    }
                    // The label chosen here is what onClick compares against: "我选好了" leads to
                    // confirming selections and "邀约二维码" leads to the QR screen. Status 3, or any
                    // other status, hides the button.
                    if (data.getData().getTransactionStatus() == 1) {
                        confirm.setText("我选好了");
                    } else if (data.getData().getTransactionStatus() == 2) {
                        // When no member matches either check, the user is asked to pick
                        // respondents. Otherwise the empty branch leaves things to the checks
                        // below, which switch to the QR label when a member is chosen or has the
                        // isAgree 2/isStatus 2 pair.
                        if (checkIsChooseRsp() || checkIsRspScanCode()) {

                        } else {
                            statustext.setText("邀约进行中(请点击赴约人头像进行选择)");
                            confirm.setText("我选好了");
                        }
                        if (checkIsChooseRsp() && !checkIsRspScanCode()) {
                            statustext.setText("邀约进行中(点击二维码，让赴约的宝宝扫描)");
                            confirm.setText("邀约二维码");
                        } else if (checkIsRspScanCode()) {
                            statustext.setText("邀约进行中(点击二维码，让赴约的宝宝扫描)");
                            confirm.setText("邀约二维码");
                        }
                    } else {
                        confirm.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Cancels the transaction. It posts "cancelfbyy" and closes the screen whether the server
     * answers 200, answers another code (shown as a toast) or sends a body that cannot be parsed.
     * When the request ends in onError, the screen stays open.
     */
    private void postCancelData(String ID) {
        Map<String, String> params = new HashMap<>();
        params.put("transactionId", ID);
        OkhttpRequest.PostNow(this, "https://api.example:8880/api/orderstrans/cancelrelease.json", "a", params, new StringCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                dialog = HaipaPublic.getInstance().showProgressDialog(dialog, ChooseRspPersonActivity.this, "加载中，请稍后...");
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

            }

            @Override
            public void onResponse(String response) {
                DealData data = null;
                try {
                    data = new HttpAnalyze().analyze(response, DealData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (data != null) {
                    if (data.getCode() == 200) {
                        // Dismissed here as well as in onAfter because finish follows right away.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        Toast.show(ChooseRspPersonActivity.this, "取消成功");
                        EventBus.getDefault().post(new EventBusMsg("cancelfbyy"));
                        finish();
                    } else {
                        Toast.show(ChooseRspPersonActivity.this, data.getMsg());
                        EventBus.getDefault().post(new EventBusMsg("cancelfbyy"));
                        finish();
                    }
                } else {
                    EventBus.getDefault().post(new EventBusMsg("cancelfbyy"));
                    finish();
                }
            }
        });
    }

    /**
     * Static launcher for MemberDetailActivity with request code 1. The extra names here must
     * match what that activity reads.
     */
    public static void start(Activity context, String id, int pos, int status, String transID, int type) {
        Intent starter = new Intent(context, MemberDetailActivity.class);
        starter.putExtra("id", id);
        starter.putExtra("pos", pos);
        starter.putExtra("transtatus", status);
        starter.putExtra("transID", transID);
        starter.putExtra("transType", type);
        context.startActivityForResult(starter, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {

        }
    }

    /**
     * Deletes the transaction for the current member with type "1". Only a 200 code shows the
     * success toast, posts "delfbyy" and closes the screen; any other code just shows the server
     * message.
     */
    private void postDeleteData(String ID) {
        Map<String, String> params = new HashMap<>();
        params.put("transactionId", ID);
        params.put("memberId", MyDate.getId(this));
        params.put("type", "1");
        OkhttpRequest.PostNow(this, "https://api.example:8880/api/orderstrans/deleteTrans.json", "a", params, new StringCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                dialog = HaipaPublic.getInstance().showProgressDialog(dialog, ChooseRspPersonActivity.this, "加载中，请稍后...");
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

            }

            @Override
            public void onResponse(String response) {
                DealData data = null;
                try {
                    data = new HttpAnalyze().analyze(response, DealData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (data != null) {
                    if (data.getCode() == 200) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        Toast.show(ChooseRspPersonActivity.this, "删除成功");
                        EventBus.getDefault().post(new EventBusMsg("delfbyy"));
                        finish();
                    } else {
                        Toast.show(ChooseRspPersonActivity.this, data.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Sends the chosen tpIds for confirmation. When tpIDs is empty, the parameter is left out
     * entirely rather than sent blank.
     */
    private void postConfirmRspData(String ID, String tpIDs) {
        Map<String, String> params = new HashMap<>();
        params.put("transactionId", ID);
        if (!TextUtils.isEmpty(tpIDs)) {
            params.put("tpIds", tpIDs);
        }
        OkhttpRequest.PostNow(this, "https://api.example:8880/api/orderstrans/confirmresponse.json", "a", params, new StringCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                dialog = HaipaPublic.getInstance().showProgressDialog(dialog, ChooseRspPersonActivity.this, "加载中，请稍后...");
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
            }

            @Override
            public void onResponse(String response) {
                ConfirmData data = null;
                try {
                    data = new HttpAnalyze().analyze(response, ConfirmData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (data != null) {
                    if (data.getCode() == 200) {
                        // Other screens are told about the new respondents before this one closes.
                        EventBus.getDefault().post(new EventBusMsg("addrsp"));
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        Toast.show(ChooseRspPersonActivity.this, "添加响应成功");
                        finish();
                    } else {
                        Toast.show(ChooseRspPersonActivity.this, data.getMsg());
                    }
                }
            }
        });
    }

    /**
     * rspNUM and totalNUM come from the last getData response, so both are 0 if it has not
     * arrived.
     */
    private void startErWeiMa(Context context, String id) {
        Intent starter = new Intent(context, ErWeiMaActivity.class);
        starter.putExtra("id", id);
        starter.putExtra("rspPer", rspNUM);
        starter.putExtra("totalPer", totalNUM);
        context.startActivity(starter);
    }

    /**
     * True when at least one member has isStatus 1 and isAgree 2, which is the same pair
     * showTipMessage collects. An empty list gives false.
     */
    private boolean isAnybodyChecked() {
        boolean flag = false;
        memberlist = DetailList.getInstance().getlist();
        for (int m = 0; m < memberlist.size(); m++) {
            if (memberlist.get(m).getIsStatus() == 1 && memberlist.get(m).getIsAgree() == 2) {
                flag = true;
            }
        }
        return flag;
    }

    private void showTipMessage() {
        // "否" has no listener, so it only closes the dialog and nothing is sent.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_Dialog_Alert);
        builder.setMessage("是否忽略未被邀请的响应者?");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Each match is put in front with a trailing comma, so tpIds 7, 8 and 9 in list
                // order build "9,8,7," and the substring drops the last comma to give "9,8,7".
                // With no match the string stays empty, and the request goes out without tpIds,
                // but only if transID is set.
                String tpid = "";
                memberlist = DetailList.getInstance().getlist();
                for (int m = 0; m < memberlist.size(); m++) {
                    if (memberlist.get(m).getIsAgree() == 2 && memberlist.get(m).getIsStatus() == 1) {
                        tpid = memberlist.get(m).getTpId() + "," + tpid;
                    }
                }
                if (!tpid.contentEquals("")) {
                    tpid = tpid.substring(0, tpid.length() - 1);
                }
                if (!TextUtils.isEmpty(transID)) {
                    postConfirmRspData(transID, tpid);
                }
            }
        });
        builder.setNegativeButton("否", null);
        builder.show();

    }

    /**
     * True when any member has isAgree 1 with isStatus 2. For status 2, getData switches the
     * button to the QR label on this pair.
     */
    private boolean checkIsChooseRsp() {
        boolean flag = false;
        for (int m = 0; m < memberlist.size(); m++) {
            if (memberlist.get(m).getIsAgree() == 1 && memberlist.get(m).getIsStatus() == 2) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * True when any member has isAgree 2 with isStatus 2. getData shows the QR label for this pair
     * on its own, and checkIsCanCancel refuses cancelling on it.
     */
    private boolean checkIsRspScanCode() {
        boolean flag = false;
        for (int m = 0; m < memberlist.size(); m++) {
            if (memberlist.get(m).getIsAgree() == 2 && memberlist.get(m).getIsStatus() == 2) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Starts true, so an empty list allows cancelling. Any member with isStatus 2 and isAgree 2 or
     * 3 turns it false.
     */
    private boolean checkIsCanCancel() {
        boolean flag = true;
        for (int m = 0; m < memberlist.size(); m++) {
            if (memberlist.get(m).getIsAgree() == 2 && memberlist.get(m).getIsStatus() == 2) {
                flag = false;
            }
            if (memberlist.get(m).getIsAgree() == 3 && memberlist.get(m).getIsStatus() == 2) {
                flag = false;
            }

        }
        return flag;
    }

    /**
     * True when any member has isAgree 3 with isStatus 2, or when getData has set the completed
     * status text for status 3. The menu checks this before checkIsCanCancel, so delete wins when
     * both hold.
     */
    private boolean checkIsCanDelete() {
        boolean flag = false;
        for (int m = 0; m < memberlist.size(); m++) {
            if (memberlist.get(m).getIsAgree() == 3 && memberlist.get(m).getIsStatus() == 2) {
                flag = true;
            }
        }
        if (statustext.getText().equals("邀约已完成")) {
            flag = true;
        }
        return flag;
    }

    /**
     * Dims the whole activity window while the popup is open; the popup's dismiss listener sets it
     * back to 1.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Rounds to the nearest pixel: 55 dp at density 3 gives 165.5, which is truncated to 165.
     */
    public int dp2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Shows a one-item popup near the top right, below the status bar, labelled with menutext. Its
     * click picks cancel or delete by comparing that label, so the strings passed from
     * onOptionsItemSelected must match these exactly.
     */
    public void popupOverflowMenu(String menutext) {
        setWindowAlpha(0.5f);
        Rect frame = new Rect();
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        // Status bar height plus 55 dp, less 25 px. With a 72 px status bar at density 3 this is
        // 72 + 165 - 25 = 212 px from the top.
        int yOffset = statusBarHeight + dp2Px(this, 55) - 25;
        final int xOffset = dp2Px(this, 5);
        View parentView = getWindow().getDecorView();

        View popView = getLayoutInflater().inflate(R.layout.action_overflow_menu, null);
        final PopupWindow popupWindow = new PopupWindow(popView,
                dp2Px(this, 100), dp2Px(this, 50), true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.showAtLocation(parentView, Gravity.RIGHT | Gravity.TOP, xOffset, yOffset);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });

        final TextView tv = popView.findViewById(R.id.tv);
        tv.setText(menutext);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv.getText().equals("取消邀约")) {
                    postCancelData(transID);
                } else if (tv.getText().equals("删除邀约")) {
                    postDeleteData(transID);
                }
                popupWindow.dismiss();
            }
        });
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.overflow_menu, menu);
        return true;
    }

    /**
     * The overflow item offers delete when checkIsCanDelete holds, otherwise cancel when
     * checkIsCanCancel holds. When neither holds, no popup appears and the default handling runs.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_overflow:
                if (checkIsCanDelete()) {
                    popupOverflowMenu("删除邀约");
                } else if (checkIsCanCancel()) {
                    popupOverflowMenu("取消邀约");
                } else {
                    return super.onOptionsItemSelected(item);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * hk opens the full picture with bgurl, which is null until getData succeeds. confirm acts on
     * its current label: it asks the user to pick someone when no member qualifies, otherwise asks
     * before confirming, or it opens the QR screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hk:
                Intent hks = new Intent(this, ImageShowerActivity.class);
                hks.putExtra("url", bgurl);
                startActivity(hks);
                break;
            case R.id.confirm:
                if (confirm.getText().equals("我选好了")) {
                    if (!isAnybodyChecked()) {
                        Toast.show(this, "请选择响应人");
                    } else {
                        showTipMessage();
                    }
                } else if (confirm.getText().equals("邀约二维码")) {
                    startErWeiMa(this, transID);
                }
                break;

        }

    }
}
