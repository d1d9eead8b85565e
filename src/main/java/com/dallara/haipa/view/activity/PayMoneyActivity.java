/*
 * Shows a payment screen for one transaction. onCreate reads the amount, transaction id, flow
 * ("relase" or "rsp") and a paytype flag from the launching Intent, builds a colored fee
 * breakdown, and refreshes the account balance from the server. The radio group sets payType, and
 * onRechargeNextClick collects a security password in SecPssDialog before handing off to
 * choosePayMethod. The WeChat branch passes the server reply to WechatPay, and the screen closes
 * when an EventBus "wxpayfinsh" message arrives. The balance branch places the order, then
 * confirms it through yeCallBack, which broadcasts a completion message and finishes; all requests
 * share the dialog field for their progress indicator.
 */
package com.dallara.haipa.view.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dallara.haipa.Public.DialogClickLister;
import com.dallara.haipa.Public.EventBusMsg;
import com.dallara.haipa.Public.HaipaPublic;
import com.dallara.haipa.R;
import com.dallara.haipa.bean.PayAllNoDataMess;
import com.dallara.haipa.bean.PayYueData;
import com.dallara.haipa.bean.PersonalDataBean;
import com.dallara.haipa.dialog.SecPssDialog;
import com.dallara.haipa.module.request.OkhttpRequest;
import com.dallara.haipa.pay.WechatPay;
import com.dallara.haipa.util.BaseResponse;
import com.dallara.haipa.util.HttpAnalyze;
import com.dallara.haipa.util.Md5;
import com.dallara.haipa.util.MyDate;
import com.dallara.haipa.view.BaseActivity;
import com.google.gson.reflect.TypeToken;
import com.jungly.gridpasswordview.GridPasswordView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.callback.StringCallback;

import cz.msebera.android.httpclient.util.TextUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PayMoneyActivity extends BaseActivity implements View.OnClickListener {

    private IWXAPI api;
    /**
     * Progress dialog shared by every request on this screen; each onBefore reassigns it from the
     * helper's return value, so an onAfter dismisses whichever dialog was stored last.
     */
    public ProgressDialog dialog;
    EditText et_pwd;
    /**
     * Amount from the Intent extra "charge". onCreate parses it as a double, so it must be
     * numeric, and onRechargeNextClick refuses to continue while it is empty.
     */
    String rechargePrice = "";

    /**
     * Security password typed into SecPssDialog; requests carry only its MD5 hash.
     */
    String secPass = "";
    /**
     * Transaction id, sent as transactionId; a payment is only attempted when it is non-empty.
     */
    String id = "";
    /**
     * Flow name from the Intent. "relase" and "rsp" select the fee formula, the order endpoint and
     * the completion event; it is compared with equals, so it must not be null.
     */
    String way="";

    /**
     * Intent flag that, together with way, decides whether the reward is charged on top of the
     * deposit. It is distinct from payType, which holds the chosen payment channel.
     */
    private int paytype;
    private TextView chou;
    private TextView lv;
    private TextView fu;
    TextView yuen;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_money);
        // Registered here and unregistered in onDestroy, so onEventMainThread can close the screen
        // after a WeChat payment.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        rechargePrice = intent.getStringExtra("charge");
        id=intent.getStringExtra("id");
        way=intent.getStringExtra("way");
        MyDate.setPayway(this,way);
        // Defaults to -1 when the extra is absent, which takes the else branch in either flow.
        paytype=intent.getIntExtra("paytype",-1);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");
            TextView mTitle = toolbar.findViewById(R.id.toolbar_title);
            mTitle.setText("支付");
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PayMoneyActivity.this.finish();
                }
            });
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        chou=findViewById(R.id.chou);
        lv=findViewById(R.id.lv);
        fu=findViewById(R.id.fu);
        // This plain label is replaced by the colored version built from text7 further down.
        fu.setText("服务费:0.00元");
        //共计
        TextView cash=findViewById(R.id.cash);
        double totalprice=0;
        double chouPrice=0;
        double lvPrice=0;
        // Fee breakdown: in both flows the deposit lvPrice is 10% of price, and the reward
        // chouPrice is charged in full for only one paytype value. For price 100, "relase" with
        // paytype 1 gives reward 0.00, deposit 10.00 and total 10.00. "relase" with any other
        // paytype gives reward 100.00, deposit 10.00 and total 110.00. "rsp" swaps which paytype
        // charges the reward, and any other way leaves all three at zero.
        double price = Double.parseDouble(rechargePrice);
        if(way.equals("relase")){
            if(paytype==1){
                totalprice=price*0.1;
                lvPrice=totalprice;
            }else {
                chouPrice=price;
                lvPrice=price*0.1;
                totalprice=price+0.1*price;
            }
        }else if(way.equals("rsp")){
            if(paytype==1){
                chouPrice=price;
                lvPrice=price*0.1;
                totalprice=price+0.1*price;
            }else {
                totalprice=price*0.1;
                lvPrice=totalprice;
            }
        }
        // Rounds to two decimals for display, hiding the floating-point tails that products such
        // as price*0.1 can carry; 110 prints as "110.00".
        DecimalFormat df  = new DecimalFormat("0.00");
        String temptotalPrice=df.format(totalprice);
        String tempchouPrice=df.format(chouPrice);
        String templvPrice=df.format(lvPrice);

        String text4 = "共计："+temptotalPrice+"元";
        // The red span runs from index 3, just past the three-character prefix, to length-1. Only
        // the number turns red, and the trailing 元 keeps the default color.
        int end4 = text4.length()-1;
        if(text4!=null){
            SpannableStringBuilder style4=new SpannableStringBuilder(text4);
            style4.setSpan(new ForegroundColorSpan(Color.RED),3,end4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            cash.setText(style4);
        }
        // The prefix (酬, two tabs, 金 and the colon) is five characters, hence the span start of 5.
        String text5 = "酬\t\t金："+tempchouPrice+"元";
        int end5 = text5.length()-1;
        if(text5!=null){
            SpannableStringBuilder style5=new SpannableStringBuilder(text5);
            style5.setSpan(new ForegroundColorSpan(Color.RED),5,end5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            chou.setText(style5);
        }
        String text6 = "履约金："+ templvPrice +"元(将在见面扫码后退还至余额账户)";
        // The suffix from 元 to the closing parenthesis is 17 characters, so end6 is the index of
        // 元. Red covers the number, and the gray span from end6+1 to end6+17 covers the
        // parenthesized note through the end of the string.
        int end6 = text6.length()-17;
        if(text6!=null){
            SpannableStringBuilder style6=new SpannableStringBuilder(text6);
            style6.setSpan(new ForegroundColorSpan(Color.RED),4,end6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            style6.setSpan(new ForegroundColorSpan(Color.parseColor("#B9B9B9")), end6+1,end6+17, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            lv.setText(style6);
        }
        // The service fee is a fixed 0.00; the red span starts after the four-character prefix.
        String text7 = "服务费：0.00元";
        int end7 = text7.length()-1;
        if(text7!=null){
            SpannableStringBuilder style7=new SpannableStringBuilder(text7);
            style7.setSpan(new ForegroundColorSpan(Color.RED),4,end7, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            fu.setText(style7);
        }
        //余额
        yuen=findViewById(R.id.yuen);
        // First shows the balance cached by MyDate; getYeData overwrites it when the server
        // answers. The prefix is eight characters, hence the span start of 8.
        String text3 = "当前账号的余额为"+ MyDate.getYuen(this)+"元";
        int end3 = text3.length()-1;
        if(text3!=null){
            SpannableStringBuilder style3=new SpannableStringBuilder(text3);
            style3.setSpan(new ForegroundColorSpan(Color.RED),8,end3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            yuen.setText(style3);
        }
        // Tapping the balance row goes through onClick to RechargeActivity.
        LinearLayout yuen_click=findViewById(R.id.yuen_click);
        yuen_click.setOnClickListener(this);

        getYeData();

        final RadioButton wechatCTV = findViewById(R.id.pay_wechat);
        final RadioButton aliCTV = findViewById(R.id.pay_ali);
        final RadioButton bankCardCTV = findViewById(R.id.pay_bank_card);
        // payType keeps its field default of 0 until the selection changes, so WeChat is used if
        // the user never touches the group.
        final RadioGroup radioGroup = findViewById(R.id.pay_type_radio_group);
        if(radioGroup != null) {
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    // 0 = WeChat, 1 = Alipay, 2 = balance
                    if( radioGroup.getCheckedRadioButtonId() == wechatCTV.getId() ) {
                        payType = 0;
                    } else if( radioGroup.getCheckedRadioButtonId() == aliCTV.getId() ) {
                        payType = 1;
                    } else if( radioGroup.getCheckedRadioButtonId() == bankCardCTV.getId() ) {
                        payType = 2;
                    }
                }
            });
        }
    }

    /**
     * Receives EventBus messages. Only "wxpayfinsh", the signal used after a WeChat payment,
     * closes the screen; any other message is ignored.
     */
    @Subscribe
    public void onEventMainThread(EventBusMsg event) {
        if (event.getMsg().equals("wxpayfinsh")) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering while the activity is being destroyed stops EventBus from delivering
        // further messages to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //获取余额数据
    private void getYeData() {
        // Posts memberId to the personal-data endpoint. On code 200 it caches cashaccount in
        // MyDate and rewrites the yuen label with the same eight-character prefix rule used in
        // onCreate. Network errors, unparseable replies and other codes leave the cached value on
        // screen.
        Map<String, String> params = new HashMap<>();
        params.put("memberId", MyDate.getId(this));
        OkhttpRequest.PostNow(this, "https://api.example:8880/"+"api/person/getpersonals.json", "a", params, new StringCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                dialog= HaipaPublic.getInstance().showProgressDialog(dialog,PayMoneyActivity.this,"加载中，请稍后...");
            }
            @Override
            public void onAfter() {
                super.onAfter();
                if(dialog!=null){
                    dialog.dismiss();
                }
            }
            // Failures are ignored here, and the label keeps the cached balance.
            @Override
            public void onError(Call call, Exception e) {
            }
            @Override
            public void onResponse(String result) {
                BaseResponse<PersonalDataBean> mess =null;
                try {
                    mess = new HttpAnalyze().analyze(result, new TypeToken<BaseResponse<PersonalDataBean>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mess != null) {
                    if (mess.getCode() == 200) {
                        // The balance is cached as a string, and the same value is then displayed.
                        MyDate.setYuen(PayMoneyActivity.this,mess.getData().getCashaccount()+"");
                        String text = "当前账号的余额为"+ mess.getData().getCashaccount()+"元";
                        int end = text.length()-1;
                        if(text!=null){
                            SpannableStringBuilder style=new SpannableStringBuilder(text);
                            style.setSpan(new ForegroundColorSpan(Color.RED),8,end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            yuen.setText(style);
                        }
                    }
                }
            }
        });
    }

    /**
     * Payment entry point. It requires a non-empty rechargePrice, then asks for the security
     * password. The left button pays only when both the password and id are non-empty, and
     * dismisses the dialog in every case. The right button just dismisses it, and the tip link
     * opens SecPassWordActivity while leaving the dialog open.
     */
    public void onRechargeNextClick(View view) {
        if(!rechargePrice.contentEquals("")){
            new SecPssDialog(this, new DialogClickLister() {
                @Override
                public void onLeftClick(Dialog dialog, Button button, GridPasswordView passwordView) {
                    secPass=passwordView.getPassWord();
                    if(!secPass.contentEquals("")){
                        if(!TextUtils.isEmpty(id)){
                            // Passes payType, the radio selection, not the paytype Intent flag.
                            choosePayMethod(payType);
                        }
                    }else {
                        Toast.makeText(PayMoneyActivity.this,"安全密码不能为空",Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                }
                @Override
                public void onRightClick(Dialog dialog, Button button, GridPasswordView passwordView) {
                    dialog.dismiss();
                }
                @Override
                public void onTipClick(Dialog dialog, GridPasswordView view) {
                    Intent starter = new Intent(PayMoneyActivity.this,SecPassWordActivity.class);
                    startActivity(starter);
                }
            }).dialogShow();
        }else {
            Toast.makeText(PayMoneyActivity.this,"请输入充值金额",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Selected channel (0 WeChat, 1 Alipay, 2 balance), written by the radio group listener; it
     * starts at 0.
     */
    private int payType;

    /**
     * The WeChat and balance branches send the same four parameters and differ only in payWay and
     * in how the reply is parsed. The endpoint is memberfbtransatiom for "relase" and
     * memberxytransatiom for every other way.
     */
    private void choosePayMethod( int pay_type ) {//支付方式
        if(pay_type== 0) { //微信支付
            Map<String, String> params = new HashMap<>();
            params.put("memberId", MyDate.getId(this));
            params.put("transactionId", id);
            // The password is sent as its MD5 hash, never in plain form.
            params.put("securityPassword",Md5.getMD5String(secPass));
            params.put("payWay", "WEI_CHART_PAY");
            String url="";
            if(way.contentEquals("relase")){
                url="api/transaction/memberfbtransatiom.json";
            }else {
                url="api/transaction/memberxytransatiom.json";
            }
            OkhttpRequest.PostNow(PayMoneyActivity.this, "https://api.example:8880/"+url, "settpass", params, new StringCallback(){
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    dialog=HaipaPublic.getInstance().showProgressDialog(dialog,PayMoneyActivity.this,"加载中，请稍后...");
                }
                @Override
                public void onAfter() {
                    super.onAfter();
                    // Dismissal waits 3000 ms after the reply. The Runnable reads the dialog field
                    // only when it runs, so it dismisses whatever dialog is stored at that moment.
                    final Handler handler=new Handler();
                    final Runnable r=new Runnable() {
                        public void run() {
                            if(dialog!=null){
                                dialog.dismiss();
                            }
                        }
                    };
                    handler.postDelayed(r,3000);
                }
                @Override
                public void onResponse(String result) {
                    System.out.println("微信支付返回----------------------->"+result.toString());
                    PayAllNoDataMess mess =null;
                    try {
                        mess = new HttpAnalyze().analyze(result, PayAllNoDataMess.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if(mess!=null){
                        // On code 200 the reply data goes to WechatPay.toPay. Completion is
                        // signaled later by the "wxpayfinsh" event, not here.
                        if(mess.getCode()==200){
                            WechatPay wechatPay=new WechatPay(PayMoneyActivity.this);
                            wechatPay.toPay(mess.getData());
                        }else {
                            // Any other code shows the server's message, and the screen stays open
                            // for another attempt.
                            Toast.makeText(PayMoneyActivity.this,mess.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                @Override
                public void onError(Call call, Exception e) {
                    Toast.makeText(PayMoneyActivity.this,"网络错误",Toast.LENGTH_SHORT).show();
                }
            });
        } else if( pay_type == 2 ) { //余额支付
            Map<String, String> params = new HashMap<>();
            params.put("memberId", MyDate.getId(this));
            params.put("transactionId", id);
            params.put("securityPassword",Md5.getMD5String(secPass));
            // BALANCE_PAY replies are parsed as PayYueData, because the order number they carry is
            // needed for the follow-up call.
            params.put("payWay", "BALANCE_PAY");
            String url="";
            if(way.contentEquals("relase")){
                url="api/transaction/memberfbtransatiom.json";
            }else {
                url="api/transaction/memberxytransatiom.json";
            }
            OkhttpRequest.PostNow(PayMoneyActivity.this, "https://api.example:8880/"+url, "settpass", params, new StringCallback(){
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    dialog=HaipaPublic.getInstance().showProgressDialog(dialog,PayMoneyActivity.this,"加载中，请稍后...");
                }
                @Override
                public void onAfter() {
                    super.onAfter();
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                }
                @Override
                public void onResponse(String result) {
                    PayYueData mess =null;
                    try {
                        mess = new HttpAnalyze().analyze(result, PayYueData.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if(mess!=null){
                        if(mess.getCode()==200){
                            // A successful balance order is followed by yeCallBack with its order
                            // number. The screen stays open until that call also returns 200.
                            yeCallBack(mess.getData().getOrderNumber());
                        }else {
                            Toast.makeText(PayMoneyActivity.this,mess.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    Toast.makeText(PayMoneyActivity.this,"网络错误",Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Posts the order number as out_trade_no to balanceNotify. On 200 it posts "relasepayfinsh" or
     * "rsppayfinsh" to EventBus depending on way, shows the server message and finishes. Other
     * codes only show the message and keep the activity open.
     */
    private void yeCallBack(String ordnum){
    // 余额支付的补调通知
        Map<String, String> params = new HashMap<>();
        params.put("out_trade_no", ordnum);
        String url="api/payorder/balanceNotify.json";
        OkhttpRequest.PostNow(PayMoneyActivity.this, "https://api.example:8880/"+url, "settpass", params, new StringCallback(){
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                dialog=HaipaPublic.getInstance().showProgressDialog(dialog,PayMoneyActivity.this,"加载中，请稍后...");
            }
            @Override
            public void onAfter() {
                super.onAfter();
                if(dialog!=null){
                    dialog.dismiss();
                }
            }
            @Override
            public void onResponse(String result) {
                PayAllNoDataMess mess=null;
                try {
                    mess = new HttpAnalyze().analyze(result, PayAllNoDataMess.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(mess!=null){
                    if(mess.getCode()==200){
                        if(way.equals("relase")){
                            EventBus.getDefault().post(new EventBusMsg("relasepayfinsh"));
                         }
                        if(way.equals("rsp")){
                            EventBus.getDefault().post(new EventBusMsg("rsppayfinsh"));
                         }
                        Toast.makeText(PayMoneyActivity.this,mess.getMsg(),Toast.LENGTH_SHORT).show();
                        finish();
                    }else {
                        Toast.makeText(PayMoneyActivity.this,mess.getMsg(),Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                Toast.makeText(PayMoneyActivity.this,"网络错误",Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the balance row is handled; any other view given this listener does nothing.
        switch (v.getId()){
            case R.id.yuen_click:
                start(this);
                break;
            default:
                break;
        }
    }
    /**
     * Static launcher for RechargeActivity that works from any Context; onClick passes this
     * activity.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, com.dallara.haipa.view.activity.RechargeActivity.class);
        context.startActivity(starter);
    }
}
