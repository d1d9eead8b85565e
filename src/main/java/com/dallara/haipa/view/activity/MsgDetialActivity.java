/*
 * Shows one message passed in through Intent extras and lets the user answer it with one or two
 * buttons that post to the server. onCreate reads the extras, parses the numeric type, fills in
 * the avatar, title and body, and labels the buttons by type. onClick then uses the same type and
 * the pressed button to pick one of three request helpers. Each helper posts a form map through
 * OkhttpRequest.PostNow, shows the shared progress dialog before the call and dismisses it after.
 * Once the reply parses, it toasts the server's message.
 */
package com.dallara.haipa.view.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dallara.haipa.Public.HaipaPublic;
import com.dallara.haipa.R;
import com.dallara.haipa.bean.MsgListData;
import com.dallara.haipa.module.request.OkhttpRequest;
import com.dallara.haipa.selfview.CircleImageView;
import com.dallara.haipa.util.HttpAnalyze;
import com.dallara.haipa.view.BaseActivity;
import com.dallara.util.Toast;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class MsgDetialActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Raw Intent extras are kept in fields so that onClick, which runs after onCreate returns, can
     * still send the message id or the member id.
     */
    String id_str, title_str,content_str,type_str,memberId_str,headImg_str;
    protected CircleImageView circleImageView;
    protected TextView title;
    protected TextView content;
    protected Button agree;
    protected Button deney;
    /**
     * Parsed from type_str in onCreate and read again by onClick, so the button labels and the
     * request that gets sent always follow the same value.
     */
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold the toolbar, title, content, avatar and both buttons. initView
        // looks them up by id and calls setOnClickListener on the buttons directly.
        super.setContentView(R.layout.layout_add_friend);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Toolbar setup is skipped when the layout has no toolbar. The action bar is checked
        // separately below because it can also be absent.
        if (toolbar != null) {
            toolbar.setTitle("");
            TextView titleView = toolbar.findViewById(R.id.toolbar_title);
            titleView.setText("消息详情");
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

        // Views are bound before the extras are read so that the setText calls below have targets.
        initView();

        Intent intent = getIntent();
        id_str = intent.getStringExtra("id");
        title_str = intent.getStringExtra("title");
        content_str = intent.getStringExtra("content");
        type_str = intent.getStringExtra("type");
        // The type extra must be a decimal integer string; a missing or non-numeric value makes
        // parseInt throw NumberFormatException out of onCreate.
        type = Integer.parseInt(type_str);
        //1加好友
        //2邀请
        //其他只能删除

        memberId_str = intent.getStringExtra("memberId");
        // headImg is appended unchanged to a fixed file-host prefix below to form the avatar URL.
        headImg_str = intent.getStringExtra("headImg");

        //图片
        ImageLoader.getInstance()
                .displayImage("https://files.service.example:10000/" + headImg_str,
                        circleImageView, HaipaPublic.getInstance().getOptions(null));
        title.setText(title_str);
        content.setText(content_str);
        // Types 1 and 2 keep both buttons with the same labels. Any other type leaves only agree,
        // relabelled for deletion, and hides deney with GONE so it takes no layout space.
        if(type == 1){
            agree.setText("同意");
            deney.setText("拒绝");
        }else if(type == 2){
            agree.setText("同意");
            deney.setText("拒绝");
        }else{
            agree.setText("删除");
            deney.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // The request depends on both the pressed button and type. Type 1 answers the friend
        // request by memberId with code 1 or 2. Type 2 answers the invite by message id with code
        // 1 or 2. Any other type deletes by message id with code 3. Example: type 2 plus deney
        // posts myId=id_str, type=2.
        int id = view.getId();
        //1同意
        //2拒绝
        if (id == R.id.agree) {
            if(type == 1){
                posttyFriendsData(memberId_str, "1");
            }else if(type == 2){
                postagreetoinviteData(id_str, "1");
            }else{
                postdeleteMessageData(id_str, "3");
            }
        } else if (id == R.id.deney) {
            if(type == 1){
                posttyFriendsData(memberId_str, "2");
            }else if(type == 2){
                postagreetoinviteData(id_str, "2");
            }
        }
    }

    /**
     * Called once from onCreate; registers this activity as the click listener for both buttons.
     */
    private void initView() {
        circleImageView = findViewById(R.id.circleImageView);
        title = findViewById(R.id.title);
        content = findViewById(R.id.content);
        agree = findViewById(R.id.agree);
        agree.setOnClickListener(this);
        deney = findViewById(R.id.deney);
        deney.setOnClickListener(this);
    }

    /**
     * Shared by all three request helpers. Each onBefore stores the dialog returned by
     * showProgressDialog, and each onAfter dismisses whatever is stored.
     */
    ProgressDialog dialog;
    /**
     * Posts myId and the answer code to the invite endpoint. The type parameter here is the answer
     * code, not the message's own type field.
     */
    private void postagreetoinviteData(String id,String type) {
        Map<String,String> params= new HashMap<>();
        params.put("myId", id);
        params.put("type", type);
        OkhttpRequest.PostNow(this, "https://api.service.example:8880/api/person/agreetoinvite.json", "a", params, new StringCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                dialog = HaipaPublic.getInstance().showProgressDialog(dialog, MsgDetialActivity.this, "提交数据中，请稍后");
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if(dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                Toast.show(MsgDetialActivity.this, "网络错误");
            }

            @Override
            public void onResponse(String result) {
                MsgListData response = null;
                try {
                    // If parsing throws, the stack trace is printed and response stays null, so
                    // the callback returns without a toast. Any parsed reply shows the server's
                    // message, whatever its code.
                    response = new HttpAnalyze().analyze(result, MsgListData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(response == null)
                    return;
                if(response.getCode() == 200) {
                }
                Toast.show(MsgDetialActivity.this, response.getMsg());
            }
        });
    }

    /**
     * Same flow as postagreetoinviteData, but keyed by mybuddyId and sent to the friend-request
     * endpoint.
     */
    private void posttyFriendsData(String id,String type) {
        Map<String,String> params= new HashMap<>();
        params.put("mybuddyId", id);
        params.put("type", type);
        OkhttpRequest.PostNow(this, "https://api.service.example:8880/api/person/tyFriends.json", "a", params, new StringCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                dialog = HaipaPublic.getInstance().showProgressDialog(dialog, MsgDetialActivity.this, "提交数据中，请稍后");
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if(dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                Toast.show(MsgDetialActivity.this, "网络错误");
            }

            @Override
            public void onResponse(String result) {
                MsgListData response = null;
                try {
                    response = new HttpAnalyze().analyze(result, MsgListData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(response == null)
                    return;
                if(response.getCode() == 200) {
                }
                Toast.show(MsgDetialActivity.this, response.getMsg());
            }
        });
    }
    /**
     * Same flow again, posting myId with the code passed in; its only caller, onClick, gives 3.
     */
    private void postdeleteMessageData(String id,String type) {
        Map<String,String> params= new HashMap<>();
        params.put("myId", id);
        params.put("type", type);
        OkhttpRequest.PostNow(this, "https://api.service.example:8880/api/person/deleteMessage.json", "a", params, new StringCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                dialog = HaipaPublic.getInstance().showProgressDialog(dialog, MsgDetialActivity.this, "提交数据中，请稍后");
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if(dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                Toast.show(MsgDetialActivity.this, "网络错误");
            }

            @Override
            public void onResponse(String result) {
                MsgListData response = null;
                try {
                    response = new HttpAnalyze().analyze(result, MsgListData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(response == null)
                    return;
                if(response.getCode() == 200) {
                }
                Toast.show(MsgDetialActivity.this, response.getMsg());
            }
        });
    }
}
