/*
 * Shows another member's profile and, inside an invitation flow, the action allowed on that
 * member. onCreate reads the member id, list position, transaction id, type and status from the
 * Intent. It then checks the participant entry at that position in the shared DetailList list to
 * pick the confirm button's label and visibility, and requests the profile. The reply fills the
 * avatar, background, nine-slot photo grid, name, sex icon, rating, six-axis spider chart and age.
 * The button's label then chooses between marking the shared entry as chosen ("yixuanze") and
 * posting completion of the transaction ("yaoyuefinsh"). The activity stays registered on EventBus
 * from onCreate to onDestroy and closes itself on "feedbackfinsh".
 */
package com.dallara.haipa.view.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dallara.haipa.Public.DetailList;
import com.dallara.haipa.Public.EventBusMsg;
import com.dallara.haipa.Public.HaipaPublic;
import com.dallara.haipa.Public.MyPhotoGridviewAdapter;
import com.dallara.haipa.R;
import com.dallara.haipa.bean.CanyuData;
import com.dallara.haipa.bean.ConfirmData;
import com.dallara.haipa.bean.ScanData;
import com.dallara.haipa.bean.YaoyueDetailData;
import com.dallara.haipa.module.request.OkhttpRequest;
import com.dallara.haipa.selfview.CircleImageView;
import com.dallara.haipa.selfview.MyGridView;
import com.dallara.haipa.util.HttpAnalyze;
import com.dallara.haipa.util.MyDate;
import com.dallara.haipa.view.BaseActivity;
import com.dallara.util.Toast;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.xiaopan.swsv.CircularLayout;
import me.xiaopan.swsv.SpiderWebScoreView;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MemberDetailActivity extends BaseActivity implements View.OnClickListener {
    protected ImageView usrBg;
    protected CircleImageView headImg;
    MyPhotoGridviewAdapter adapter;
    protected ImageView seximg;
    String id;
    protected TextView name;
    protected TextView age;
    protected RatingBar rate;
    protected MyGridView gv;
    /**
     * Album paths from the profile reply, kept in album order 1 to 9 with empty slots skipped; the
     * grid adapter and the preview intent both read from this list.
     */
    private ArrayList<String> photolist = new ArrayList<>();
    /**
     * One progress dialog is shared by the profile request and the add-friend request; each shows
     * it in onBefore and dismisses it in onAfter.
     */
    public ProgressDialog dialog;
    SpiderWebScoreView spiderWebScoreView;
    CircularLayout circularLayout;
    /**
     * The six chart values, indexed in the same order as titles.
     */
    float[] percents = new float[6];
    /**
     * Axis labels for the spider chart; index i labels percents[i], from temperament at 0 to
     * humour at 5.
     */
    String[] titles = {"气质", "经济", "性格", "谈吐", "颜值", "幽默"};
    LinearLayout linfeed;
    TextView feedback;
    TextView addfriend;
    Button confirm;
    String transID;
    /**
     * The shared participant list from DetailList; pos indexes into it, and onClick changes its
     * entries in place.
     */
    ArrayList<YaoyueDetailData.DataBean.IsCyryListBean> list;
    /**
     * pos is -1 when the Intent has no position; the participant-based button rules are then
     * skipped.
     */
    int pos;
    int transType;
    int transactionStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_member_detail);
        Intent i = getIntent();
        id = i.getStringExtra("id");
        pos = i.getIntExtra("pos", -1);
        transID = i.getStringExtra("transID");
        transType = i.getIntExtra("transType", -1);
        transactionStatus = i.getIntExtra("transtatus", -1);
        // initView must run before the button rules below, which use confirm and linfeed.
        initView();
        // This registration is paired with the unregister call in onDestroy, so events stop
        // reaching a destroyed screen.
        EventBus.getDefault().register(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        ImageButton im = toolbar.findViewById(R.id.talk);
        im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chat button passes the viewed member's id and "out" as the way extra.
                Intent starter = new Intent(MemberDetailActivity.this, ConversationStaticActivity.class);
                starter.putExtra("id", id);
                starter.putExtra("way", "out");
                startActivity(starter);
            }
        });

        if (toolbar != null) {
            toolbar.setTitle("");
            TextView textView = toolbar.findViewById(R.id.toolbar_title);
            textView.setText("用户详情");
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        list = DetailList.getInstance().getlist();

        // Button rules: status 1 shows "confirm invite" when the entry has isStatus 0 and isAgree
        // 1 or 2. Status 2 with transType 2 shows "complete" only when isStatus and isAgree are
        // both 2, and hides the button for other types. In every other case the layout's default
        // visibility stands.
        if (pos != -1) {
            if (transactionStatus == 1) {
                if (list.get(pos).getIsStatus() == 0 && list.get(pos).getIsAgree() == 2) {
                    confirm.setText("确认邀请TA");
                    confirm.setVisibility(View.VISIBLE);
                }
                if (list.get(pos).getIsStatus() == 0 && list.get(pos).getIsAgree() == 1) {
                    confirm.setText("确认邀请TA");
                    confirm.setVisibility(View.VISIBLE);
                }
            }
            if (transactionStatus == 2) {
                if (transType == 2) {
                    if (list.get(pos).getIsStatus() == 2 && list.get(pos).getIsAgree() == 2) {
                        confirm.setVisibility(View.VISIBLE);
                        confirm.setText("完成邀约");
                    }
                } else {
                    confirm.setVisibility(View.GONE);
                }

            }
        }
        // Status 3 is checked even when pos is -1: it hides the button and reveals the feedback
        // and add-friend area.
        if (transactionStatus == 3) {
            confirm.setVisibility(View.GONE);
            linfeed.setVisibility(View.VISIBLE);

        }
        // Without an id, no request is made and every profile view keeps its layout default.
        if (!TextUtils.isEmpty(id))
            getData(id);
        adapter = new MyPhotoGridviewAdapter(this, photolist);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 图片以 url1、url2… 的键依次传给预览页
                Intent starter = new Intent(MemberDetailActivity.this, ZoomMainActivity.class);
                for (int j = 0; j < photolist.size(); j++) {
                    int m = j + 1;
                    starter.putExtra("url" + m, photolist.get(j));
                }
                startActivity(starter);
            }
        });

    }

    /**
     * Wraps a single float so the scores can be passed to setup as varargs.
     */
    public static class Score {
        public float score;

        public Score(float score) {
            this.score = score;
        }
    }

    /**
     * Passes 10 along with the score array to the chart. The labels are then rebuilt from titles,
     * and removeAllViews comes first so a repeated call does not stack duplicate labels.
     */
    private void setup(SpiderWebScoreView spiderWebScoreView, CircularLayout circularLayout, String[] titles, Score... scores) {
        spiderWebScoreView.setScores(10, assembleScoreArray(scores));
        circularLayout.removeAllViews();
        for (String temptitle : titles) {
            TextView scoreTextView = (TextView) LayoutInflater.from(this).inflate(R.layout.score, circularLayout, false);
            scoreTextView.setText(temptitle);
            circularLayout.addView(scoreTextView);
        }
    }

    /**
     * Copies each Score's value into a plain float array of the same length and order.
     */
    private float[] assembleScoreArray(Score... scores) {
        float[] scoreArray = new float[scores.length];
        for (int w = 0; w < scores.length; w++) {
            scoreArray[w] = scores[w].score;
        }
        return scoreArray;
    }

    @Subscribe
    public void onEventMainThread(EventBusMsg event) {
        // Only "feedbackfinsh" is acted on; every other message is ignored.
        if (event.getMsg().equals("feedbackfinsh")) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void getData(String id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("memberId", id);
        OkhttpRequest.PostNow(this, "https://app-api.example:8880/api/person/getpersonals.json", "a", params, new StringCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The dialog is shown before the request goes out and dismissed in onAfter, so it
                // covers the whole round trip.
                dialog = HaipaPublic.getInstance().showProgressDialog(dialog, MemberDetailActivity.this, "加载中，请稍后...");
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
                Toast.show(MemberDetailActivity.this, "网络错误");
            }

            @Override
            public void onResponse(String result) {
                CanyuData response = null;
                try {
                    response = new HttpAnalyze().analyze(result, CanyuData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (response != null) {
                    if (response.getCode() == 200) {
                        // Image fields are relative paths that are appended to the file server
                        // base; the mipmap placeholders stand in while loading or if the path is
                        // missing.
                        ImageLoader.getInstance().displayImage("https://file-server.example:10000/" + response.getData().getHeadImg(), headImg, HaipaPublic.getInstance().getOptions(R.mipmap.head_img));
                        ImageLoader.getInstance().displayImage("https://file-server.example:10000/" + response.getData().getMapImg(), usrBg, HaipaPublic.getInstance().getOptions(R.mipmap.hk));
                        // TextUtils.isEmpty already returns true for null, so each of the nine
                        // slots is added only when it holds text. If albums 2 and 5 are set,
                        // photolist becomes [album2, album5].
                        if (response.getData().getPhotoAlbum1() != null && !TextUtils.isEmpty(response.getData().getPhotoAlbum1())) {
                            photolist.add(response.getData().getPhotoAlbum1());
                        }
                        if (response.getData().getPhotoAlbum2() != null && !TextUtils.isEmpty(response.getData().getPhotoAlbum2())) {
                            photolist.add(response.getData().getPhotoAlbum2());
                        }
                        if (response.getData().getPhotoAlbum3() != null && !TextUtils.isEmpty(response.getData().getPhotoAlbum3())) {
                            photolist.add(response.getData().getPhotoAlbum3());
                        }
                        if (response.getData().getPhotoAlbum4() != null && !TextUtils.isEmpty(response.getData().getPhotoAlbum4())) {
                            photolist.add(response.getData().getPhotoAlbum4());
                        }
                        if (response.getData().getPhotoAlbum5() != null && !TextUtils.isEmpty(response.getData().getPhotoAlbum5())) {
                            photolist.add(response.getData().getPhotoAlbum5());
                        }
                        if (response.getData().getPhotoAlbum6() != null && !TextUtils.isEmpty(response.getData().getPhotoAlbum6())) {
                            photolist.add(response.getData().getPhotoAlbum6());
                        }
                        if (response.getData().getPhotoAlbum7() != null && !TextUtils.isEmpty(response.getData().getPhotoAlbum7())) {
                            photolist.add(response.getData().getPhotoAlbum7());
                        }
                        if (response.getData().getPhotoAlbum8() != null && !TextUtils.isEmpty(response.getData().getPhotoAlbum8())) {
                            photolist.add(response.getData().getPhotoAlbum8());
                        }
                        if (response.getData().getPhotoAlbum9() != null && !TextUtils.isEmpty(response.getData().getPhotoAlbum9())) {
                            photolist.add(response.getData().getPhotoAlbum9());
                        }
                        // The list was filled after the adapter was created, so the grid is told
                        // to redraw from it.
                        adapter.notifyDataSetInvalidated();
                        name.setText(response.getData().getNiceName());
                        // A sex value of 0 shows the woman icon; any other value shows the man
                        // icon.
                        if (response.getData().getMebmerSex() == 0) {
                            seximg.setImageResource(R.mipmap.woman);
                        } else {
                            seximg.setImageResource(R.mipmap.man);
                        }
                        rate.setRating(response.getData().getComm());
                        // The reply's score fields are mapped to indexes matching the titles
                        // labels.
                        percents[0] = response.getData().getComment1().getTemperament();
                        percents[1] = response.getData().getComment1().getEconomics();
                        percents[2] = response.getData().getComment1().getCharacterfs();
                        percents[3] = response.getData().getComment1().getConversation();
                        percents[4] = response.getData().getComment1().getFacescore();
                        percents[5] = response.getData().getComment1().getHumor();
                        Score[] scores = {new MemberDetailActivity.Score(percents[0]), new MemberDetailActivity.Score(percents[1]), new MemberDetailActivity.Score(percents[2]), new MemberDetailActivity.Score(percents[3]), new MemberDetailActivity.Score(percents[4]), new MemberDetailActivity.Score(percents[5])};
                        setup(spiderWebScoreView, circularLayout, titles, scores);
                        // Age is the elapsed milliseconds since the birth timestamp, divided down
                        // to whole 365-day years with truncation. For example, 946,080,000,000 ms
                        // is 10,950 days, which gives 30 and is shown as " 30岁".
                        Long time = System.currentTimeMillis() - response.getData().getMemberBrith();
                        Long year = time / 1000 / 60 / 60 / 24 / 365;
                        String s = String.valueOf(year);
                        age.setText(" " + s + "岁");
                    } else {
                        Toast.show(MemberDetailActivity.this, response.getMsg());
                    }
                }
            }
        });
    }

    private void initView() {
        usrBg = findViewById(R.id.usr_bg);
        headImg = findViewById(R.id.head_img);
        seximg = findViewById(R.id.sex_img);
        name = findViewById(R.id.name);
        age = findViewById(R.id.age);
        rate = findViewById(R.id.rate);
        gv = findViewById(R.id.gv);
        spiderWebScoreView = findViewById(R.id.spiderWeb);
        circularLayout = findViewById(R.id.circular);
        linfeed = findViewById(R.id.lin_feed);
        feedback = findViewById(R.id.feedback);
        addfriend = findViewById(R.id.addfriend);
        feedback.setOnClickListener(this);

        addfriend.setOnClickListener(this);

        confirm = findViewById(R.id.confirm);
        confirm.setOnClickListener(this);
    }

    /**
     * Posts completion of a transaction for one member. On code 200 it shows the server message,
     * posts "yaoyuefinsh" and closes; otherwise it shows the message and stays open.
     */
    private void postConfirmFinsh(String transid, String memberid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("transactionId", transid);
        params.put("memberId", memberid);
        OkhttpRequest.PostNow(this, "https://app-api.example:8880/api/orderstrans/completeTransaction.json", "person", params, new StringCallback() {
            @Override
            public void onResponse(String result) {
                ScanData response = null;
                try {
                    response = new HttpAnalyze().analyze(result, ScanData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (response != null) {
                    if (response.getCode() == 200) {
                        Toast.makeText(MemberDetailActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new EventBusMsg("yaoyuefinsh"));
                        finish();
                    } else {
                        Toast.makeText(MemberDetailActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }


            }

            @Override
            public void onError(Call call, Exception e) {
                Toast.makeText(MemberDetailActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm:
                // The label set in onCreate acts as the button's state, so changing either label
                // text changes which branch runs here.
                if (confirm.getText().equals("确认邀请TA")) {
                    ArrayList<YaoyueDetailData.DataBean.IsCyryListBean> memberlist = DetailList.getInstance().getlist();
                    // The shared entry is changed in place to isAgree 2 and isStatus 1, and no
                    // request is sent. The "yixuanze" event lets the screen that owns the list
                    // react to the change.
                    memberlist.get(pos).setIsAgree(2);
                    memberlist.get(pos).setIsStatus(1);
                    EventBus.getDefault().post(new EventBusMsg("yixuanze"));
                    finish();
                } else if (confirm.getText().equals("完成邀约")) {
                    // For transType 2, the user must confirm in a dialog before completion is
                    // posted; other types post at once.
                    if (transType == 2) {
                        showTipMessage();
                    } else {
                        postConfirmFinsh(transID, "" + list.get(pos).getMemberId());
                    }

                }
                break;
            case R.id.feedback:
                // Opens feedback for the viewed member within this transaction.
                start(this, id, transID);
                break;
            case R.id.addfriend:
                postAddFriend(id);
                break;
        }
    }

    private void showTipMessage() {
        // Only the positive button sends the completion request; the negative button just closes
        // the dialog.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.Theme_Dialog_Alert);
        alertDialog.setMessage("你正在提前支付酬金?");
        alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int j) {
                postConfirmFinsh(transID, "" + list.get(pos).getMemberId());
            }
        });
        alertDialog.setNegativeButton("取消", null);
        alertDialog.show();
    }

    /**
     * A static entry point for opening FeedbackActivity with the member id and transaction id
     * extras that it reads.
     */
    public static void start(Context context, String id, String transID) {
        Intent starter = new Intent(context, FeedbackActivity.class);
        starter.putExtra("memberid", id);
        starter.putExtra("transID", transID);
        context.startActivity(starter);
    }

    private void postAddFriend(String id) {
        Map<String, String> params = new HashMap<String, String>();
        // The logged-in user's id from MyDate is sent as memberId, and the viewed member's id as
        // memberId1.
        params.put("memberId", MyDate.getId(this));
        params.put("memberId1", id);
        OkhttpRequest.PostNow(this, "https://app-api.example:8880/api/person/plusFriends.json", "a", params, new StringCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                dialog = HaipaPublic.getInstance().showProgressDialog(dialog, MemberDetailActivity.this, "加载中，请稍后...");
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            // Transport failures are not reported to the user.
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String result) {
                ConfirmData response = null;
                try {
                    response = new HttpAnalyze().analyze(result, ConfirmData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (response != null) {
                    // On success the screen closes after the toast, so the user returns to the
                    // previous screen.
                    if (response.getCode() == 200) {
                        com.dallara.util.Toast.show(MemberDetailActivity.this, "添加成功");
                        finish();
                    } else {
                        com.dallara.util.Toast.show(MemberDetailActivity.this, response.getMsg());
                    }
                }
            }
        });
    }


}
