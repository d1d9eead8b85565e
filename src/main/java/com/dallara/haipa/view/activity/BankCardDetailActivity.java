/*
 * Shows one bank card's details, all taken from the launching intent's extras, with the holder, ID
 * and phone fields filled in but not editable. The delete button sends the member id and this
 * card's id in a delete request. On a 200 reply it posts a 'delbankcard' EventBus message, which
 * BankCardActivity answers by refetching its list, and then closes. Other parsed replies show the
 * server's message.
 */
package com.dallara.haipa.view.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

import cz.msebera.android.httpclient.util.TextUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class BankCardDetailActivity extends BaseActivity implements View.OnClickListener {

    protected Button delCard;
    /**
     * Card id as text from the 'id' extra; a delete is only sent when it is non-empty.
     */
    String id;
    ProgressDialog dialog;
    protected ImageView cardImg;
    protected TextView cardName;
    protected TextView cardNo;
    protected EditText cardHolderName;
    protected EditText personid;
    protected EditText phnum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_bank_card_detail);
        // Any extra may be absent, and Java string concatenation turns a missing bank name or card
        // number into the text null after its prefix.
        Intent intent = getIntent();
        String bankname = intent.getStringExtra("bankName");
        String cardno = intent.getStringExtra("cardNo");
        String banklogo = intent.getStringExtra("bankLogo");
        String holdername = intent.getStringExtra("holderName");
        String idno = intent.getStringExtra("idNo");
        String phnumno = intent.getStringExtra("phNum");
        id = intent.getStringExtra("id");
        Toolbar toolbar = findViewById(R.id.toolbar);
        if(toolbar != null){
            toolbar.setTitle("");
            TextView textView = toolbar.findViewById(R.id.toolbar_title);
            textView.setText("银行卡信息");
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
        initView();
        // The logo is only loaded when one was passed.
        if(banklogo != null){
            ImageLoader.getInstance().displayImage(banklogo,cardImg, HaipaPublic.getInstance().getOptions(null));
        }
        cardName.setText("本卡所属:" + bankname);
        cardNo.setText("卡号:" + cardno);
        cardHolderName.setText(holdername);
        cardHolderName.setEnabled(false);//禁止点击编辑
        personid.setText(idno);
        personid.setEnabled(false);//禁止点击编辑
        phnum.setText(phnumno);
        phnum.setEnabled(false);//禁止点击编辑
    }


    private void initView() {
        cardImg = findViewById(R.id.card_img);
        cardName = findViewById(R.id.card_name);
        cardNo = findViewById(R.id.card_no);
        cardHolderName = findViewById(R.id.card_holder_name);
        personid = findViewById(R.id.personid);
        phnum = findViewById(R.id.phnum);
        delCard = findViewById(R.id.del_card);
        delCard.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.del_card:
                // An empty or missing id skips the request without any message.
                if(!TextUtils.isEmpty(id)){
                    postData(id);
                }
                break;
        }
    }

    private void postData(String id){
        Map<String,String> params = new HashMap<>();
        params.put("memberId",MyDate.getId(this));
        params.put("cardId",id);
        OkhttpRequest.PostNow(this, "https://api.example:8880/api/person/deleteCard.json", "a", params, new StringCallback() {
            @Override
            public void onResponse(String response) {
                // A parse failure leaves data null, in which case no toast is shown and the screen
                // stays open.
                BankCardData data = null;
                try{
                    data = new HttpAnalyze().analyze(response, BankCardData.class);
                }catch (Exception e){
                    e.printStackTrace();
                }
                if(data!=null&&data.getCode()==200){
                    // Dismissed here because finish follows; onAfter also dismisses it.
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                    // Posted before finish so the list screen refetches and drops the deleted
                    // card.
                    EventBus.getDefault().post(new EventBusMsg("delbankcard"));
                    finish();
                }else if(data!=null){
                    // A non-200 reply keeps the screen open and shows the server's message.
                    Toast.show(BankCardDetailActivity.this, data.getMsg());
                }
            }
            @Override
            public void onError(Call call, Exception e) {
                Toast.show(BankCardDetailActivity.this, "网络错误");

            }
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Shows the progress dialog for this request, passing the current instance back
                // in.
                dialog = HaipaPublic.getInstance().showProgressDialog(dialog,BankCardDetailActivity.this,"数据提交中...");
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
}
