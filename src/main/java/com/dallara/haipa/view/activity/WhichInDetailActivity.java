/*
 * Shows the detail of one invitation the current member has joined, loaded by the id passed in the
 * launch intent, and runs the actions open to that member. onCreate binds the views and calls
 * getData, whose response fills them and sets the status text and confirm-button label from
 * transactionType, isStatus and isAgree. Those two labels then act as the screen's state: onClick,
 * the avatar listener, checkIsCanCancel and checkIsCanDelete compare against their exact strings
 * to choose between scanning, early completion, cancelling and deleting. Each action posts
 * memberId and a transaction id, shows a toast, broadcasts an EventBus message and, on success,
 * finishes the activity.
 */
package com.dallara.haipa.view.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallara.haipa.Public.EventBusMsg;
import com.dallara.haipa.Public.HaipaPublic;
import com.dallara.haipa.Public.MyGridviewAdapter;
import com.dallara.haipa.R;
import com.dallara.haipa.bean.CanYuDetailData;
import com.dallara.haipa.bean.DealData;
import com.dallara.haipa.bean.RepData;
import com.dallara.haipa.bean.ScanData;
import com.dallara.haipa.module.request.OkhttpRequest;
import com.dallara.haipa.util.HttpAnalyze;
import com.dallara.haipa.util.MyDate;
import com.dallara.haipa.view.BaseActivity;
import com.dallara.util.Toast;
import com.google.zxing.client.android.CaptureActivity;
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

//我参与的详情界面的状态
public class WhichInDetailActivity extends BaseActivity implements View.OnClickListener{

    protected TextView timeText;
    protected TextView locText;
    protected TextView canyuText;
    protected TextView jieqingText;
    protected TextView contentText;
    protected TextView canyuNumText;
    ImageView hk;
    LinearLayout agebackground;
    ImageView headerimg;
    ArrayList<RepData.DataBean> templist;

    protected TextView pricetext;
    //自定义gridview
    GridView gridView;
    MyGridviewAdapter gridviewAdapter;
    ImageView ageimg;
    RatingBar rate;
    Button confirm;
    //状态；
    TextView statustext;

    private ArrayList<RepData.DataBean> memberlist = new ArrayList<>();

    TextView detailtitle;
    TextView name;
    TextView age;
    //接受到的值
    String transID;

    String memberID;

    private String bgurl;

    RelativeLayout resp1;
    RelativeLayout resp2;

    String personnum;

    //属于哪一种约的状态
    int transType;
    /**
     * Shared by the request callbacks. Each onBefore passes the current instance to
     * showProgressDialog and stores what it returns, and each onAfter dismisses whatever is held.
     */
    public ProgressDialog dialog;
    int jType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_which_in_detail);


        Intent intent = getIntent();
        // If the "id" extra is missing or empty, getData is skipped below and the screen keeps its
        // layout defaults.
        transID = intent.getStringExtra("id");
        String transactionType = intent.getStringExtra("transactionType");
        // A missing or empty extra leaves transType (and jType below) at 0. A non-numeric string
        // makes Integer.parseInt throw NumberFormatException inside onCreate.
        if (!TextUtils.isEmpty(transactionType)) {
            transType = Integer.parseInt(transactionType);
        }

        String getJytype = intent.getStringExtra("getJytype");
        if (!TextUtils.isEmpty(getJytype)) {
            jType = Integer.parseInt(getJytype);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);

        if (toolbar != null) {
            toolbar.setTitle("");
            setSupportActionBar(toolbar);

            ActionBar actionBar = getSupportActionBar();

            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }

            // The toolbar's up arrow simply closes this screen, the same as the back key.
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


        resp1 = findViewById(R.id.resp_1);
        resp2 = findViewById(R.id.resp_2);

        timeText = findViewById(R.id.time_text);
        locText = findViewById(R.id.loc_text);
        canyuText = findViewById(R.id.canyu_text);
        canyuText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the rating the bar shows at tap time, so a tap before getData's response
                // carries the layout's initial rating rather than the member's commentStar.
                start(WhichInDetailActivity.this, transID, rate.getRating());
            }
        });
        jieqingText = findViewById(R.id.jieqing_text);
        contentText = findViewById(R.id.content_text);
        canyuNumText = findViewById(R.id.canyu_num_text);

        pricetext = findViewById(R.id.price_text);


        // The response handler writes to rate, headerimg, name, statustext and the other views
        // looked up below, so those lookups must have run before it does.
        if (!TextUtils.isEmpty(transID)){
            getData(transID);
        }

        headerimg = findViewById(R.id.headerimg);
        detailtitle = findViewById(R.id.title);

        rate = findViewById(R.id.rate);
        agebackground = findViewById(R.id.age_background);
        ageimg = findViewById(R.id.age_img);

        age = findViewById(R.id.age);
        name = findViewById(R.id.name);

        statustext = findViewById(R.id.status_text);

    }


    /**
     * Opens the member profile with only the "id" extra. The completed-invitation branch of the
     * avatar listener builds its own intent, which also carries transtatus 3 and transID.
     */
    public static void startMeber(Context context,String id){
        Intent starter = new Intent(context, MemberDetailActivity.class);
        starter.putExtra("id",id);
        context.startActivity(starter);
    }

    /**
     * Loads this member's view of the transaction and fills every view from it. It also sets
     * bgurl, memberID and personnum, and chooses the status and confirm labels that the rest of
     * the activity reads back.
     */
    private void getData(String transID) {
        Map<String, String> params = new HashMap<>();
        params.put("transactionId", transID);
        params.put("memberId", MyDate.getId(this));
        OkhttpRequest.PostNow(this, "https://api.example:8880/api/orderstrans/getIParticipatedDesc.json", "a", params, new StringCallback() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                //对话框弹出
                dialog = HaipaPublic.getInstance().showProgressDialog(dialog, WhichInDetailActivity.this, "加载中，请稍后...");
            }

            @Override
            public void onAfter() {
                super.onAfter();
                //对话框消失
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                CanYuDetailData Jsondata = null;
                try {
                    // If parsing throws, Jsondata stays null and the whole update is skipped,
                    // leaving the views as laid out.
                    Jsondata = new HttpAnalyze().analyze(response, CanYuDetailData.class);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                if (Jsondata != null) {
                    if (Jsondata.getCode() == 200) {

                        // The server sends a relative picture path. It is prefixed with the file
                        // host for display, while bgurl keeps only the relative path for the image
                        // viewer.
                        ImageLoader.getInstance().displayImage("https://files.example:10000/" + Jsondata.getData().getActivityPictures(), hk, HaipaPublic.getInstance().getOptions(R.mipmap.hk));


                        bgurl = Jsondata.getData().getActivityPictures();

                        timeText.setText(HaipaPublic.getInstance().timeStamp2Date(Jsondata.getData().getTransactionDate() + ""));
                        locText.setText(Jsondata.getData().getTransactionAddress());


                        String timetext = "";

                        if (Jsondata.getData().getTransactionType() == 1) {

                            if (Jsondata.getData().getSettlementLength() > 180) {
                                timetext = "扫码后180分钟内我收取您酬金";
                            } else {
                                timetext = "扫码后" + Jsondata.getData().getSettlementLength() + "分钟内我收取您酬金";
                            }

                        } else {

                            if (Jsondata.getData().getSettlementLength() > 180) {
                                timetext = "扫码后180分钟内我支付您酬金";
                            } else {
                                timetext = "扫码后" + Jsondata.getData().getSettlementLength() + "分钟内我支付您酬金";
                            }

                        }

                        // Both sentences end in the five characters verb + "您酬金", so the range
                        // [length-5, length-3) always covers the two-character verb. For example,
                        // "扫码后30分钟内我收取您酬金" has length 14, so indices 9 to 11 turn "收取" red.
                        int indexsub1 = timetext.length() - 5;
                        int indexsub2 = timetext.length() - 3;

                        if (timetext != null) {
                            SpannableStringBuilder style = new SpannableStringBuilder(timetext);
                            style.setSpan(new ForegroundColorSpan(Color.RED), indexsub1, indexsub2,
                                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            jieqingText.setText(style);
                        }


                        // An empty or null content hides the content view entirely instead of
                        // showing a blank line.
                        if (!TextUtils.isEmpty(Jsondata.getData().getTransactionContent())){
                            contentText.setText(Jsondata.getData().getTransactionContent());

                        } else {
                            contentText.setVisibility(View.GONE);
                        }

                        //这里是要求人数和已响应人数
                        String text1 = "";
                        String text2 = "";
                        personnum = Jsondata.getData().getParticipantsyqNumber()+"";
                        text1 = "要求"+Jsondata.getData().getParticipantsyqNumber() + "人" + "|";
                        text2 = Jsondata.getData().getParticipantsNumber() +"人"+ "已响应";
                        String totaltext = text1 + text2;
                        //获取颜色需要变红的文字下表
                        int indexsub1_2 = text1.length() - 2;
                        int indexsub2_2 = totaltext.length() - 4;
                        if (totaltext != null) {
                            SpannableStringBuilder style = new SpannableStringBuilder(totaltext);
                            style.setSpan(new ForegroundColorSpan(Color.RED), 2, indexsub1_2,
                                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            style.setSpan(new ForegroundColorSpan(Color.RED), indexsub1_2 + 2, indexsub2_2,
                                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            canyuText.setText(style);
                        }


                        // This is the per-person share of the total price, formatted to two
                        // decimals. For example, a price of 100 with 4 required participants
                        // displays "¥25.00元/人".
                        double newprice = Jsondata.getData().getTransactionPrice() / Jsondata.getData().getParticipantsyqNumber();
                        DecimalFormat df = new DecimalFormat("0.00");
                        //返回的是String类型的
                        String ans = df.format(newprice);

                        //金额显示
                        String pricetext = "";
                        pricetext = "¥" + ans + "元/人";
                        // The span runs from 0 to the full length, so the whole price string,
                        // currency sign included, is red.
                        int indexsub1_p = pricetext.length();
                        if (pricetext != null) {
                            SpannableStringBuilder style = new SpannableStringBuilder(pricetext);
                            style.setSpan(new ForegroundColorSpan(Color.RED), 0, indexsub1_p,
                                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            // The outer field is qualified with the activity name because the
                            // local String pricetext shadows it inside this callback.
                            WhichInDetailActivity.this.pricetext.setText(style);
                        }


                        //        MEMBER_ID会员编号
                        memberID = Jsondata.getData().getMemberId()+"";

                        name.setText(Jsondata.getData().getNiceName());
                        String agetext = HaipaPublic.getInstance().timeStamptoAge(Jsondata.getData().getMemberBrith());
                        age.setText(agetext);
                        rate.setRating(Jsondata.getData().getCommentStar());

                        // Sex 0 gets the red badge and female icon. Any other value gets the blue
                        // badge and male icon.
                        if (Jsondata.getData().getMebmerSex() == 0) {
                            agebackground.setBackgroundResource(R.mipmap.redagebtn);
                            ageimg.setImageResource(R.mipmap.womensmall);
                        } else {
                            agebackground.setBackgroundResource(R.mipmap.blueagebtn);
                            ageimg.setImageResource(R.mipmap.mensmall);
                        }

                        detailtitle.setText(Jsondata.getData().getTransactionTitle() + " ");
                        //头像
                        ImageLoader.getInstance().displayImage("https://files.example:10000/" + Jsondata.getData().getHeadImg(), headerimg, HaipaPublic.getInstance().getOptions(R.mipmap.head_img));


                        // The blocks below run in sequence and later matches overwrite earlier
                        // ones. No block makes confirm visible again once hidden. For example,
                        // type 2 with isStatus 0 and isAgree 1 first gets the "等待发起者确认" text here,
                        // then the final type-2 branch below hides confirm again. A combination
                        // matching no block keeps the layout's status text and button label.
                        if (Jsondata.getData().getIsStatus() == 0 && Jsondata.getData().getIsAgree() == 1) {
                            //进行中
                            statustext.setText("邀约进行中(等待发起者确认)");
                            confirm.setVisibility(View.GONE);
                        }

                        if (Jsondata.getData().getIsStatus() == 2 && Jsondata.getData().getIsAgree() == 1) {
                            confirm.setText("扫一扫");
                            //进行中
                            statustext.setText("邀约进行中(请准时赴约扫码)");
                        }

                        // Only type 1 offers "完成邀约", and confirm stays visible for it. The minute
                        // count comes from the time of the last update up to now.
                        if (Jsondata.getData().getTransactionType() == 1 && Jsondata.getData().getIsAgree() == 2) {
                            String time = HaipaPublic.getInstance().timeStamptoNow(Jsondata.getData().getLastUpdateTime());

                            confirm.setText("完成邀约");
                            //最后一次更新状态到现在的分钟数
                            statustext.setText("邀约进行中(已赴约" + time + "分钟)");
                        }


                        // For type 2, these branches repeat the scan label or hide confirm. Every
                        // other type-2 case also hides confirm, so a type-2 participant never sees
                        // "完成邀约".
                        if (Jsondata.getData().getTransactionType() == 2 && Jsondata.getData().getIsStatus() == 2 && Jsondata.getData().getIsAgree() == 1) {
                            confirm.setText("扫一扫");
                            //进行中
                            statustext.setText("邀约进行中(请准时赴约扫码)");
                        } else if (Jsondata.getData().getTransactionType() == 2 && Jsondata.getData().getIsStatus() == 2 && Jsondata.getData().getIsAgree() == 2) {
                            String time = HaipaPublic.getInstance().timeStamptoNow(Jsondata.getData().getLastUpdateTime());

                            //最后一次更新状态到现在的分钟数
                            statustext.setText("邀约进行中(已赴约" + time + "分钟)");
                            confirm.setVisibility(View.GONE);
                        } else if (Jsondata.getData().getTransactionType() == 2) {
                            confirm.setVisibility(View.GONE);
                        }


                        // This exact string is the one the avatar listener and checkIsCanDelete
                        // compare against. Changing it here means changing those checks too.
                        if (Jsondata.getData().getIsStatus() == 2 && Jsondata.getData().getIsAgree() == 3) {
                            confirm.setVisibility(View.GONE);
                            statustext.setText("邀约已完成");
                        }

                        if (Jsondata.getData().getIsStatus() == 3 && Jsondata.getData().getIsAgree() == 1) {
                            confirm.setVisibility(View.GONE);
                            statustext.setText("邀约已完成");

                        }

                        headerimg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The decision depends on the status label set during the
                                // response, not on a stored status field.
                                if (statustext.getText().equals("邀约已完成")) {

                                    Intent intent = new Intent(WhichInDetailActivity.this, MemberDetailActivity.class);
                                    intent.putExtra("id", memberID);
                                    intent.putExtra("transtatus", 3);
                                    intent.putExtra("transID", transID);
                                    startActivity(intent);

                                }else  {

                                    //点击头像事件在完成邀约之前
                                    int myid = Integer.parseInt(MyDate.getId(WhichInDetailActivity.this));
                                    int tempid = Integer.parseInt(memberID);
                                    if (tempid != myid){
                                        startMeber(WhichInDetailActivity.this,memberID);
                                    }
                                }

                            }
                        });
                        //点击头像事件结束

                    }
                }
            }
        });
    }


    //取消协约
    private void postCanYuCancelData(String transactionId) {
        // Cancels this member's participation in the transaction, using the same progress-dialog
        // handling as getData.
        Map<String, String> params = new HashMap<>();
        params.put("transactionId", transactionId);
        params.put("memberId", MyDate.getId(this));

        OkhttpRequest.PostNow(this, "https://api.example:8880/api/orderstrans/xyrcancelrelease.json", "a", params, new StringCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                //对话框弹出
                dialog = HaipaPublic.getInstance().showProgressDialog(dialog, WhichInDetailActivity.this, "加载中，请稍后...");
            }

            @Override
            public void onAfter() {
                super.onAfter();
                //对话框消失
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                DealData jsondata = null;
                try {
                    jsondata = new HttpAnalyze().analyze(response, DealData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both the success and the failure branch post "cycancel" and finish. Only the
                // toast differs: a fixed success text, or the server's message.
                if (jsondata != null) {
                    if (jsondata.getCode() == 200) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        Toast.show(WhichInDetailActivity.this, "取消成功");
                        EventBus.getDefault().post(new EventBusMsg("cycancel"));

                        WhichInDetailActivity.this.finish();


                    } else {
                        EventBus.getDefault().post(new EventBusMsg("cycancel"));

                        Toast.show(WhichInDetailActivity.this, jsondata.getMsg());
                        WhichInDetailActivity.this.finish();
                    }
                }
            }

        });
    }

    //传值过去
    public static void start(Context context, String transactionId, float star) {
        // The rating travels as a string extra, e.g. 4.5f becomes "4.5", so the receiver has to
        // parse it back.
        Intent intent = new Intent(context, WhichOneInStausActivity.class);
        intent.putExtra("id", transactionId);
        intent.putExtra("star", star + "");
        context.startActivity(intent);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A scan that returns no data intent exits here before any request is made.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            // Request code 0 is the one used by both CaptureActivity launches, from the confirm
            // button and from the permission callback.
            case 0:
                if (RESULT_OK == resultCode) {
                    String result = data.getStringExtra("result");
                    // The scanned text itself is sent as transactionId, not the transID this
                    // screen was opened with.
                    postScanData(result);
                }
                break;
            default:
                break;
        }

    }

    //赴约；
    private void postScanData(String result) {
        Map<String, String> params = new HashMap<>();
        params.put("transactionId", result);
        params.put("memberId", MyDate.getId(this));

        // Records attendance after a scan. On code 200 it shows the server's message, posts
        // "scanfinsh" and finishes. Any other code only toasts, and a transport error toasts
        // "网络错误". This request shows no progress dialog.
        OkhttpRequest.PostNow(this, "https://api.example:8880/api/orderstrans/keepAnaPpointment.json", "person", params, new StringCallback() {
            @Override
            public void onResponse(String response) {
                // Writes the raw server response to standard output.
                System.out.println("扫一扫的结果是---------------------------->" + response.toString());
                ScanData Jsondata = null;
                try {
                    Jsondata = new HttpAnalyze().analyze(response, ScanData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (Jsondata != null) {
                    if (Jsondata.getCode() == 200) {
                        Toast.makeText(WhichInDetailActivity.this, Jsondata.getMsg(), Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new EventBusMsg("scanfinsh"));

                        WhichInDetailActivity.this.finish();
                    } else {
                        Toast.makeText(WhichInDetailActivity.this, Jsondata.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                Toast.makeText(WhichInDetailActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //扫一扫
    int MY_PERMISSIONS_REQUEST_CAMERA = 10011;


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // The literal 10011 has the same value as MY_PERMISSIONS_REQUEST_CAMERA. Change them
            // together, or this case will no longer match.
            case 10011: {
                // permissions and grantResults are parallel arrays, so index i pairs each name
                // with its result. Only CAMERA entries act: if granted, the scanner opens with
                // code 0, so its result comes through onActivityResult; otherwise a toast asks for
                // the permission.
                for (int i = 0; i < permissions.length; i++) {
                    switch (permissions[i]) {
                        case Manifest.permission.CAMERA:
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                // Permission Granted
                                Intent openCameraIntent = new Intent(WhichInDetailActivity.this,
                                        CaptureActivity.class);
                                startActivityForResult(openCameraIntent, 0);

                            } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                                // Permission Denied
                                Toast.show(this, "应用没有拍照权限，请授权！");

                            } else {
                                Toast.show(this, "应用没有拍照权限，请授权！");
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
            break;
            default:
                break;

        }
    }

    //完成邀约
    private void postConfirmFinsh(String transactionId, String memberId) {
        // Completes the invitation early for the given member. Success toasts the server message,
        // posts "yaoyuefinsh" and finishes; failure keeps the screen open with the message.
        Map<String, String> params = new HashMap<>();
        params.put("transactionId", transactionId);
        params.put("memberId", memberId);

        OkhttpRequest.PostNow(this, "https://api.example:8880/api/orderstrans/completeTransaction.json", "person", params, new StringCallback() {
            @Override
            public void onResponse(String response) {
                ScanData Jsondata = null;
                try {
                    Jsondata = new HttpAnalyze().analyze(response, ScanData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (Jsondata != null) {
                    if (Jsondata.getCode() == 200) {
                        Toast.makeText(WhichInDetailActivity.this, Jsondata.getMsg(), Toast.LENGTH_SHORT).show();
                        //刷新数据然后结束页面
                        EventBus.getDefault().post(new EventBusMsg("yaoyuefinsh"));

                        WhichInDetailActivity.this.finish();
                    } else {
                        Toast.makeText(WhichInDetailActivity.this, Jsondata.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                Toast.makeText(WhichInDetailActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The confirm button's action is chosen by its current label. Any label other than "扫一扫"
        // or "完成邀约" does nothing on tap.
        switch (v.getId()) {
            case R.id.hk:
                Intent intent = new Intent(WhichInDetailActivity.this, ImageShowerActivity.class);
                // bgurl is the relative picture path and stays null until getData's response has
                // arrived.
                intent.putExtra("url", bgurl);
                startActivity(intent);
                break;
            //确认按钮
            case R.id.confirm:

                //扫一扫
                if (confirm.getText().equals("扫一扫")) {
                    Intent openCameraIntent = new Intent(WhichInDetailActivity.this,
                            CaptureActivity.class);
                    startActivityForResult(openCameraIntent, 0);
                } else if (confirm.getText().equals("完成邀约")) {
                    //完成邀约
                    showTipMessage();
                }
                break;
        }
    }

    //提前完成邀约的确认提示
    private void showTipMessage() {
        // Asks for confirmation before completing early. The negative button has no listener, so
        // "取消" just closes the dialog without a request.
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.Theme_Dialog_Alert);

        String message = "你正在提前支付酬金?";
        builder.setMessage(message);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                //确定完成邀约
                postConfirmFinsh(transID, MyDate.getId(WhichInDetailActivity.this));
            }
        });

        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * 是否显示取消邀约or删除邀约的标志
     */

    private boolean checkIsCanCancel(){

        // Cancelling is offered unless the member has already arrived ("已赴约"), the invitation is
        // complete, or early completion is on offer. All three facts are read back from labels set
        // in getData's response.
        return !(statustext.getText().toString().contains("已赴约")||statustext.getText().equals("邀约已完成") || confirm.getText().equals("完成邀约"));

    }

    /**
     * Deleting is offered only when the status label is exactly "邀约已完成".
     */
    private boolean checkIsCanDelete(){
        boolean flag = false;
        if (statustext.getText().equals("邀约已完成")){
            flag = true;
        }
        return flag;
    }


    /**
     * Deletes the transaction from this member's records. The extra "type" of "2" is sent with
     * every call made from this screen.
     */
    private void postDeleteData(String transactionId) {
        Map<String, String> params = new HashMap<>();
        params.put("transactionId", transactionId);
        params.put("memberId", MyDate.getId(this));
        params.put("type", "2");

        OkhttpRequest.PostNow(this, "https://api.example:8880/api/orderstrans/deleteTrans.json", "a", params, new StringCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                //对话框弹出
                dialog = HaipaPublic.getInstance().showProgressDialog(dialog, WhichInDetailActivity.this, "加载中，请稍后...");
            }

            @Override
            public void onAfter() {
                super.onAfter();
                //对话框消失
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                DealData jsondata = null;
                try {
                    jsondata = new HttpAnalyze().analyze(response, DealData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (jsondata != null) {
                    // Success toasts, posts "delcyyy" and finishes. Failure toasts the server
                    // message and, unlike cancelling, keeps the screen open.
                    if (jsondata.getCode() == 200) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        Toast.show(WhichInDetailActivity.this, "删除成功");
                        //删除成功后通知列表刷新
                        EventBus.getDefault().post(new EventBusMsg("delcyyy"));
                        WhichInDetailActivity.this.finish();
                    } else {

                        Toast.show(WhichInDetailActivity.this, jsondata.getMsg());
                    }
                }
            }

        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the overflow item show. Its taps are handled in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.overflow_menu, menu);
        return true;
    }

    /**
     * Changes the transparency of the whole activity window. popupOverflowMenu sets it to 0.5 and
     * its dismiss listener restores 1.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 55 dp at density
     * 2.0 gives 110.5, which becomes 110.
     */
    public int dp2Px(Context ctx, float dpValue) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * Shows a one-item popup near the top right whose text is menutext. Tapping it runs the
     * matching request and closes the popup.
     */
    public void popupOverflowMenu(final String menutext) {
        setWindowAlpha(0.5f);
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The popup sits below the visible frame's top edge. For example, a frame top of 48 px at
        // density 2.0 gives 48 + 110 - 25 = 133 px down, and 10 px in from the right edge.
        int yOffset = frame.top + dp2Px(this, 55) - 25;
        int xOffset = dp2Px(this, 5);
        // This inflated layout is used only as the parent argument for showAtLocation.
        final View parentView = getLayoutInflater().inflate(
                R.layout.activity_choose_rsp_person,
                null);
        View popView = getLayoutInflater().inflate(
                R.layout.action_overflow_menu, null);
        // A focusable 100×50 dp window. With the transparent background set just below, a touch
        // outside it dismisses it, and the dismiss listener restores the window alpha.
        final PopupWindow popupWindow = new PopupWindow(popView,
                dp2Px(this, 100), dp2Px(this, 50), true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.showAtLocation(parentView, Gravity.TOP | Gravity.RIGHT,
                xOffset, yOffset);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });

        final TextView tv = popView
                .findViewById(R.id.tv);
        tv.setText(menutext);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The label set from menutext decides the request, so the strings here must match
                // those passed in onOptionsItemSelected.
                if (tv.getText().equals("取消邀约")){
                    postCanYuCancelData(transID);
                } else if (tv.getText().equals("删除邀约")){
                    //删除
                    postDeleteData(transID);
                }
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Delete takes priority over cancel. A completed invitation also fails the cancel check,
        // so the two never both apply.
        switch (item.getItemId()){
            case R.id.menu_overflow:

                //是否显示删除邀约
                if (checkIsCanDelete()){
                    popupOverflowMenu("删除邀约");
                    return true;
                }else if (checkIsCanCancel()){//是否显取消邀约
                    popupOverflowMenu("取消邀约");
                    return true;
                }

                // When neither option applies, no popup appears and the base class handles the
                // item.
                return super.onOptionsItemSelected(item);
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
