/*
 * Shows the detail of an invitation order for the transaction id in the intent: price per person,
 * settlement time, participant counts and a grid of participants. onCreate reads the id and two
 * numeric type strings, binds the toolbar and views, builds the grid adapter over memberlist and
 * starts two requests, getData and getRspData. The callback of getData fills the text views, shows
 * or hides resp1 and resp2 according to jType, and refills memberlist in place before notifying
 * the adapter. Both requests store their progress dialog in the same field. Tapping a grid cell
 * opens that participant's member profile.
 */
package com.dallara.haipa.view.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallara.haipa.Public.HaipaPublic;
import com.dallara.haipa.Public.MyGridviewAdapter;
import com.dallara.haipa.R;
import com.dallara.haipa.bean.RepData;
import com.dallara.haipa.bean.YaoyueDetailData;
import com.dallara.haipa.module.request.OkhttpRequest;
import com.dallara.haipa.util.HttpAnalyze;
import com.dallara.haipa.view.BaseActivity;
import com.dallara.util.Toast;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.callback.StringCallback;

import cz.msebera.android.httpclient.util.TextUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Registered as the click listener for the toolbar's underlined delete link.
 */
public class EndDetailActivity extends BaseActivity implements View.OnClickListener {


    ImageView hk;
    protected TextView timeText;
    protected TextView locText;
    protected TextView canyuText;
    protected TextView jieqingText;
    protected TextView contentText;
    protected TextView canyuNumText;
    protected TextView pricetext;
    public ProgressDialog dialog;
    /**
     * Shared with the grid adapter built in onCreate; it is cleared and refilled rather than
     * replaced, so the adapter keeps reading the same list.
     */
    private List<YaoyueDetailData.DataBean.IsCyryListBean> memberlist = new ArrayList<>();
    /**
     * Parsed from an intent string; a missing or empty extra leaves the default 0.
     */
    int transType;
    /**
     * A jType of 1 shows resp1 and resp2 after loading, 2 hides them, and any other value leaves
     * the layout's default visibility.
     */
    int jType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end_detail);

        Intent intent = getIntent();
        transID = intent.getStringExtra("id");
        String transactionType = intent.getStringExtra("transactionType");
        // isEmpty skips both null and empty strings, but a non-numeric value would throw from
        // parseInt.
        if (!TextUtils.isEmpty(transactionType)) {
            transType = Integer.parseInt(transactionType);
        }
        String getJytype = intent.getStringExtra("getJytype");
        if (!TextUtils.isEmpty(getJytype)) {
            jType = Integer.parseInt(getJytype);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);


        TextView mod = toolbar.findViewById(R.id.modifypass);
        // The label is rendered underlined through HTML markup.
        mod.setText(Html.fromHtml("<u>删除</u>"));

        if (toolbar != null) {
            toolbar.setTitle("");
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
        if (mod != null) {
            mod.setOnClickListener(this);
        }


        hk = findViewById(R.id.hk);
        timeText = findViewById(R.id.time_text);
        locText = findViewById(R.id.loc_text);
        canyuText = findViewById(R.id.canyu_text);
        jieqingText = findViewById(R.id.jieqing_text);
        contentText = findViewById(R.id.content_text);
        canyuNumText = findViewById(R.id.canyu_num_text);
        pricetext = findViewById(R.id.price_text);

        resp1 = findViewById(R.id.resp_1);
        resp2 = findViewById(R.id.resp_2);

        // Without an id neither request is sent, and the screen keeps its layout defaults.
        if (!TextUtils.isEmpty(transID)) {
            getData(transID);
        }

        gridView = findViewById(R.id.gv);
        // memberlist is still empty here; getData fills it later and notifies this adapter.
        gridviewAdapter = new MyGridviewAdapter(EndDetailActivity.this, memberlist);
        gridView.setAdapter(gridviewAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is the clicked position, and it indexes memberlist directly because the
                // adapter was built on that list.
                start(EndDetailActivity.this, memberlist.get(i).getMemberId() + "");
            }
        });
        if (!TextUtils.isEmpty(transID)) {
            getRspData(transID);
        }


    }

    RelativeLayout resp1;
    RelativeLayout resp2;

    String transID;
    String personnum;
    MyGridviewAdapter gridviewAdapter;


    GridView gridView;
    ArrayList<RepData.DataBean> templist;

    /**
     * Only a non-200 reply is acted on, by showing the server's message; a 200 reply leaves the
     * screen as it is.
     */
    private void getRspData(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("transactionId", id);
        OkhttpRequest.PostNow(this, "https://api.example:8880/api/orderstrans/getResponsivePersonList.json", "a", params, new StringCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Both requests write this same field, so whichever onAfter runs dismisses the
                // dialog the field holds at that moment.
                dialog = HaipaPublic.getInstance().showProgressDialog(dialog, EndDetailActivity.this, "加载中，请稍后...");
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
            public void onResponse(String s) {
                RepData response = null;
                try {
                    // A parse failure leaves response null, and nothing is shown.
                    response = new HttpAnalyze().analyze(s, RepData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (response != null) {
                    if (response.getCode() == 200) {
                        if (response.getData() != null) {
                        }


                    } else {
                        Toast.show(EndDetailActivity.this, response.getMsg());
                    }
                }
            }
        });
    }


    private void getData(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("transactionId", id);
        OkhttpRequest.PostNow(this, "https://api.example:8880/api/orderstrans/transactionOrderDetails.json", "a", params, new StringCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                dialog = HaipaPublic.getInstance().showProgressDialog(dialog, EndDetailActivity.this, "加载中，请稍后...");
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
            public void onResponse(String s) {
                YaoyueDetailData response = null;
                try {
                    response = new HttpAnalyze().analyze(s, YaoyueDetailData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (response != null) {
                    if (response.getCode() == 200) {
                        // The image path from the response is appended to a fixed host, and no
                        // placeholder resource is passed to the options.
                        ImageLoader.getInstance().displayImage("https://images.example:10000/" + response.getData().getActivityPictures(), hk, HaipaPublic.getInstance().getOptions(null));
                        timeText.setText(HaipaPublic.getInstance().timeStamp2Date(response.getData().getTransactionDate() + ""));
                        locText.setText(response.getData().getTransactionAddress());
                        String text1 = response.getData().getSettlementLength() + "分钟结清";
                        // The fixed suffix is 4 characters long, so the red span is the minute
                        // count alone; 15 minutes gives a 6-character string and a span of 0..2.
                        int end1 = text1.length() - 4;
                        if (text1 != null) {
                            SpannableStringBuilder style1 = new SpannableStringBuilder(text1);
                            style1.setSpan(new ForegroundColorSpan(Color.RED), 0, end1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            jieqingText.setText(style1);
                        }

                        contentText.setText(response.getData().getTransactionContent());

                        // Responded count first, then requested; the span stops before the last
                        // character, so for 2 of 5 the string has 4 characters and 2/5 is red.
                        String text = response.getData().getParticipantsNumber() + "/" + response.getData().getParticipantsyqNumber() + "人";
                        personnum = response.getData().getParticipantsyqNumber() + "";
                        int end = text.length() - 1;
                        if (text != null) {
                            SpannableStringBuilder style = new SpannableStringBuilder(text);
                            style.setSpan(new ForegroundColorSpan(Color.RED), 0, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            canyuNumText.setText(style);
                        }
                        // This line uses the reverse order: requested count before responded
                        // count.
                        canyuText.setText(response.getData().getParticipantsyqNumber() + "人/" + response.getData().getParticipantsNumber() + "人已响应");

                        // The total price is split by the requested count and formatted to two
                        // decimals; for example, 300 over 3 gives 100.00.
                        double tempprice = response.getData().getTransactionPrice() / response.getData().getParticipantsyqNumber();
                        DecimalFormat df = new DecimalFormat("0.00");
                        String tempPrice1 = df.format(tempprice);
                        // The 5-character prefix stays uncoloured; from offset 5 onward, the
                        // amount and the unit are red.
                        String text2 = "邀约金额:" + tempPrice1 + "元/人";
                        int end2 = text2.length();
                        if (text2 != null) {
                            SpannableStringBuilder style2 = new SpannableStringBuilder(text2);
                            style2.setSpan(new ForegroundColorSpan(Color.RED), 5, end2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            pricetext.setText(style2);
                        }

                        // INVISIBLE hides the layouts but keeps their space in the layout.
                        if (jType == 1) {
                            resp1.setVisibility(View.VISIBLE);
                            resp2.setVisibility(View.VISIBLE);
                        }
                        if (jType == 2) {
                            resp1.setVisibility(View.INVISIBLE);
                            resp2.setVisibility(View.INVISIBLE);
                        }
                        // Clearing first means a repeated response never duplicates participants;
                        // a null list leaves the grid empty.
                        memberlist.clear();
                        if (response.getData().getIsCyryList() != null) {
                            memberlist.addAll(response.getData().getIsCyryList());
                        }
                        gridviewAdapter.notifyDataSetChanged();


                    }
                }
            }
        });
    }

    /**
     * Opens the member profile for the given id, passed as a string extra.
     */
    public static void start(Context context, String id) {
        Intent starter = new Intent(context, MemberDetailActivity.class);
        starter.putExtra("id", id);
        context.startActivity(starter);
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }
}
