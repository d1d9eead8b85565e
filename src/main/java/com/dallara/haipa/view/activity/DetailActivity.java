/*
 * Shows one invitation fetched from the server by the transaction id in the launching intent, and
 * lets the viewer respond to it by opening the payment screen. onCreate reads the extras, sets up
 * the toolbar, binds views in initView and then calls getData. The response callback of getData
 * hands the parsed bean to initData, which fills the views and records the poster's id, the status
 * and the per-person price. onClick relies on those recorded values, so the confirm and avatar
 * actions only behave as described once initData has run. The activity stays registered on the
 * default EventBus from onCreate to onDestroy and finishes itself when the payment-finished
 * message arrives.
 */
package com.dallara.haipa.view.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dallara.haipa.Public.EventBusMsg;
import com.dallara.haipa.Public.HaipaPublic;
import com.dallara.haipa.R;
import com.dallara.haipa.bean.HomePageDetailData;
import com.dallara.haipa.module.request.OkhttpRequest;
import com.dallara.haipa.util.HttpAnalyze;
import com.dallara.haipa.util.MyDate;
import com.dallara.haipa.view.BaseActivity;
import com.dallara.util.Toast;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Handles clicks for the avatar and the confirm button itself; the background image and the
 * toolbar navigation use their own listeners.
 */
public class DetailActivity extends BaseActivity implements View.OnClickListener {


    /**
     * 头像
     */
    protected ImageView headic;
    /**
     * 背景图
     */
    protected ImageView hk;
    protected ImageView headImg2;
    /**
     * 圆月时间
     */
    protected TextView time;
    /**
     * 金额
     */
    protected TextView jine;
    /**
     * 圆月地点
     */
    protected TextView location;
    /**
     * 参与人数
     */
    protected TextView canyu;
    /**
     * 人数
     */
    protected TextView number;
    /**
     * 签名
     */
    protected TextView sign;
    /**
     * 扫码结算text
     */
    protected TextView scantext;
    /**
     * 名字
     */
    protected TextView name;
    /**
     * 标题内容
     */
    protected TextView titlecontent;
    /**
     * 评分
     */
    RatingBar rate;
    Button confirm_btn;
    ProgressDialog dialog;
    /**
     * Parsed from the detail's status string in initData; a value of 1 makes the confirm button
     * show the already-responded toast instead of opening payment.
     */
    private int status;
    /**
     * Member id of whoever posted the invitation, set in initData and compared against the
     * logged-in id in onClick; it stays 0 until a detail has loaded.
     */
    private int menberid;


    /**
     * Last loaded detail; null until a 200 response with data arrives, and onClick checks it
     * before opening payment.
     */
    HomePageDetailData.DataBean detail;

    /**
     * The empty default means getData sends no request when the intent carries no id.
     */
    String trid = "";
    private TextView yaoyuetitle;
    /**
     * Rating text taken from the launching intent rather than from the server response; initData
     * parses it as a float.
     */
    String star;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_detail);
        // Registering before any request is sent means a payment-finished event posted while
        // loading still closes this screen; onDestroy undoes it.
        EventBus.getDefault().register(this);
        // If the intent has no extras, getExtras returns null, the exception is printed, and trid
        // keeps its empty default.
        try {
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            trid = bundle.getString("transactionId");
            star = bundle.getString("star");
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");
            TextView toolbarTitile = toolbar.findViewById(R.id.toolbar_title);
            toolbarTitile.setText("邀约详情");
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        initView();
        getData();

    }


    private void getData() {
        // contentEquals compares content, so only an empty id skips the request.
        if (!trid.contentEquals("")) {

            Map<String, String> params = new HashMap<>();
            params.put("transactionId", trid);
            OkhttpRequest.PostNow(this, "https://api.example:8880/api/transaction/transactiondetails.json", "a", params, new StringCallback() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    // The returned dialog is stored so onAfter can dismiss it whether the call
                    // succeeded or failed.
                    dialog = HaipaPublic.getInstance().showProgressDialog(dialog, DetailActivity.this, "加载中...");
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
                    Toast.show(DetailActivity.this, "网络错误");
                }

                @Override
                public void onResponse(String s) {

                    HomePageDetailData response = null;
                    try {
                        // A parse failure leaves response null, which the checks below treat like
                        // a non-200 reply: the views stay unfilled and no message is shown.
                        response = new HttpAnalyze().analyze(s, HomePageDetailData.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (response != null) {
                        if (response.getCode() == 200) {
                            detail = response.getData();
                            if (detail != null) {
                                initData(detail);
                            }
                        }
                    }


                }
            });

        }


    }

    private void initData(HomePageDetailData.DataBean detail) {

        // Kept without the host prefix that is added for display below; the image viewer receives
        // this raw value.
        bgurl = detail.getActivityPictures();

        ImageLoader.getInstance().displayImage("https://images.example:10000/" + detail.getActivityPictures(), hk, HaipaPublic.getInstance().getOptions(R.mipmap.hk));
        ImageLoader.getInstance().displayImage("https://images.example:10000/" + detail.getMember().getHeadImg(), headic, HaipaPublic.getInstance().getOptions(R.mipmap.head_img));
        time.setText(HaipaPublic.getInstance().timeStamp2Date(detail.getTransactionDate() + ""));


        // The total price is split by the number of people requested; for example, a total of 300
        // over 3 people gives 100, shown as 100.00.
        double price = detail.getTransactionPrice() / detail.getParticipantsyqNumber();

        DecimalFormat df = new DecimalFormat("0.00");
        // Stored in a field because the payment screen receives this per-person string as its
        // charge.
        tempPrice1 = df.format(price);

        // The whole string is coloured red, currency sign and unit included.
        String text = "¥" + tempPrice1 + "元/人";
        int end = text.length();
        if (text != null) {
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.setSpan(new ForegroundColorSpan(Color.RED), 0, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            jine.setText(style);
        }


        String sAge = HaipaPublic.getInstance().timeStamptoAge(detail.getMember().getMemberBrith());
        age.setText(sAge);
        // Sex code 0 picks the red badge and the womensmall icon; every other value picks the blue
        // badge and the mensmall icon.
        if (detail.getMember().getMebmerSex() == 0) {
            agebackground.setBackgroundResource(R.mipmap.redagebtn);
            ageimg.setImageResource(R.mipmap.womensmall);
        } else {
            agebackground.setBackgroundResource(R.mipmap.blueagebtn);
            ageimg.setImageResource(R.mipmap.mensmall);
        }

        location.setText(detail.getTransactionAddress());

        String text4 = "邀约人员：要求" + detail.getParticipantsyqNumber() + "人|";
        String text5 = detail.getParticipantsNumber() + "人已响应";
        String totaltext = text4 + text5;
        // Offset 7 is the length of the fixed prefix, and cutting 2 from text4 drops the trailing
        // unit and bar, so the first span covers only the requested count. end4 + 2 is where text5
        // starts, and its fixed suffix is 4 characters long, so the second span covers only the
        // responded count. For 3 requested and 1 responded, text4 has 10 characters and the spans
        // are 7..8 and 10..11.
        int end4 = text4.length() - 2;
        int endTotal = totaltext.length() - 4;
        if (totaltext != null) {
            SpannableStringBuilder style4 = new SpannableStringBuilder(totaltext);
            style4.setSpan(new ForegroundColorSpan(Color.RED), 7, end4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            style4.setSpan(new ForegroundColorSpan(Color.RED), end4 + 2, endTotal, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            number.setText(style4);
        }
        sign.setText(detail.getTransactionContent());
        name.setText(detail.getMember().getNiceName());
        yaoyuetitle.setText(detail.getTransactionTitle() + " ");
        titlecontent.setText(detail.getTransactionTitle() + " ");
        String sctext;
        int temp = detail.getSettlementLength();
        // Transaction type 2 selects the pay wording; every other type selects the collect
        // wording.
        if (detail.getTransactionType() == 2) {
            sctext = "扫码后" + temp + "分钟内我支付您酬金";
        } else {
            sctext = "扫码后" + temp + "分钟内我收取您酬金";
        }

        // The fixed tail after the minutes is 9 characters long, so length-5 to length-3 picks the
        // two-character verb, and only that verb is red. With 10 minutes the string is 14
        // characters long and the span is 9..11.
        int end3 = sctext.length() - 3;
        int start3 = sctext.length() - 5;
        if (sctext != null) {
            SpannableStringBuilder style4 = new SpannableStringBuilder(sctext);
            style4.setSpan(new ForegroundColorSpan(Color.RED), start3, end3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            scantext.setText(style4);
        }
        // The rating is set here, so it appears only after a successful load.
        rate.setRating(Float.parseFloat(star));
        status = Integer.parseInt(detail.getStatus());
        // From this point onClick can tell whether the viewer is the poster.
        menberid = detail.getMember().getId();

    }

    LinearLayout agebackground;
    ImageView ageimg;
    TextView age;

    String tempPrice1;

    /**
     * Must run before the callback of getData touches these views. confirm_btn and headic route to
     * this activity's onClick, while a tap on hk opens the image viewer.
     */
    private void initView() {
        hk = findViewById(R.id.hk);
        headic = findViewById(R.id.headic);
        time = findViewById(R.id.time);
        jine = findViewById(R.id.jine);
        location = findViewById(R.id.location);
        canyu = findViewById(R.id.canyu);
        number = findViewById(R.id.number);
        sign = findViewById(R.id.sign);
        name = findViewById(R.id.name);
        rate = findViewById(R.id.rate);
        confirm_btn = findViewById(R.id.confirm_btn);
        confirm_btn.setOnClickListener(this);
        titlecontent = findViewById(R.id.title_content);
        scantext = findViewById(R.id.scantext);
        agebackground = findViewById(R.id.age_background);
        ageimg = findViewById(R.id.age_img);
        age = findViewById(R.id.age);
        yaoyuetitle = findViewById(R.id.yaoyuetitle);
        headic.setOnClickListener(this);
        hk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent starter = new Intent(DetailActivity.this, ImageShowerActivity.class);
                // bgurl is null until initData has run, so a tap before the load passes no image
                // path.
                starter.putExtra("url", bgurl);
                startActivity(starter);
            }
        });

    }

    private String bgurl;


    @Subscribe
    public void onEventMainThread(EventBusMsg event) {
        // Only the payment-finished message is acted on: it re-broadcasts a detail-finished
        // message on the same bus and then finishes this screen.
        if (event.getMsg().equals("rsppayfinsh")) {
            EventBus.getDefault().post(new EventBusMsg("detailfinsh"));
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops the bus from delivering events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * 跳转到支付页面
     */
    public void start(Context context, int paytype) {
        // tempPrice1 is null if initData never ran, but the confirm path only calls this once
        // detail is set, which happens in the same callback.
        Intent starter = new Intent(context, PayMoneyActivity.class);
        starter.putExtra("charge", tempPrice1);
        starter.putExtra("id", trid);
        starter.putExtra("way", "rsp");
        starter.putExtra("paytype", paytype);
        context.startActivity(starter);
    }

    /**
     * id 要查看的用户ID
     */
    public static void start(Activity context, String id) {
        // Opens the member profile for the given id, passed as a string extra.
        Intent starter = new Intent(context, MemberDetailActivity.class);
        starter.putExtra("id", id);
        context.startActivity(starter);
    }

    @Override
    public void onClick(View view) {
        // The logged-in id is parsed on every click; a non-numeric stored id throws here before
        // either branch runs.
        int myid = Integer.parseInt(MyDate.getId(this));
        switch (view.getId()) {

            case R.id.headic:
                // A tap on your own avatar does nothing; anyone else's avatar opens their profile.
                if (menberid != myid) {
                    start(this, "" + menberid);
                }
                break;
            case R.id.confirm_btn:
                if (menberid != myid) {
                    // The checks run in this order: the viewer's own invitation, then the
                    // already-responded status, then whether the detail has loaded.
                    if (status == 1) {
                        Toast.show(DetailActivity.this, "该邀约您已响应");
                    } else if (detail != null) {
                        start(DetailActivity.this, detail.getTransactionType());
                    }

                } else {
                    Toast.show(DetailActivity.this, "请不要响应你自己发起的邀约");
                }

                break;
            default:
                break;
        }
    }
}
