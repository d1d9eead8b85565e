/*
 * Collects a bank card's holder name, number, bank, id number and phone, and posts them with the
 * logged-in member's id to the addCard endpoint. On a 200 answer it posts an EventBus message and
 * closes. A progress dialog covers the request, and a refusal shows the server's msg and keeps the
 * screen open for another try.
 */
package com.dallara.haipa.view.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dallara.haipa.Public.EventBusMsg;
import com.dallara.haipa.Public.HaipaPublic;
import com.dallara.haipa.R;
import com.dallara.haipa.bean.BankCardData;
import com.dallara.haipa.module.request.OkhttpRequest;
import com.dallara.haipa.util.HttpAnalyze;
import com.dallara.haipa.util.MyDate;
import com.dallara.haipa.view.BaseActivity;
import com.dallara.util.Toast;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加银行卡
 */
public class AddBankCardActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Held as a field so that onBefore can open it and onAfter, in a later callback, can close it.
     */
    ProgressDialog dialog;
    protected EditText cardName;
    protected EditText cardNo;
    protected EditText bankName;
    protected EditText idNo;
    protected EditText phone;
    protected Button confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_add_bank_card);
        setToolbar("添加银行卡");
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                String name = cardName.getText().toString().trim();
                String no = cardNo.getText().toString().trim();
                String bank = bankName.getText().toString().trim();
                String id = idNo.getText().toString().trim();
                String phnum = phone.getText().toString().trim();
                // Values are sent as typed after trimming; empty fields go as empty strings, and
                // the server's answer decides whether they are accepted.
                addCard(name, no, bank, id, phnum);
                break;
        }
    }

    private void addCard(String name, String no, String bank, String id, String phnum) {
        Map<String, String> params = new HashMap<>();
        // Taken from MyDate, so a logged-out member is sent as "0".
        params.put("memberId", MyDate.getId(this));
        params.put("cardName", name);
        params.put("cardNo", no);
        params.put("bankName", bank);
        params.put("idNo", id);
        params.put("phone", phnum);
        OkhttpRequest.PostNow(this, "https://api.example:8880/api/person/addCard.json", "a", params, new StringCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The current dialog is passed in and the returned one is kept, so onAfter
                // dismisses the one that was shown.
                dialog = HaipaPublic.getInstance().showProgressDialog(dialog, AddBankCardActivity.this, "数据提交中...");
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Null when onBefore did not run or gave no dialog back.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onResponse(String response) {
                BankCardData data = null;
                try {
                    data = new HttpAnalyze().analyze(response, BankCardData.class);
                } catch (Exception e) {
                    // A reply that fails to parse leaves data null, and then the user sees no
                    // message at all.
                    e.printStackTrace();
                }
                if (data != null) {
                    if (data.getCode() == 200) {
                        // Posted before finish so that any EventBus subscriber for EventBusMsg
                        // hears a card was added, while this screen closes itself.
                        EventBus.getDefault().post(new EventBusMsg("addbankcard"));
                        Toast.makeText(AddBankCardActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        // A refusal keeps the screen open with the entered values, so the user can
                        // correct them and press confirm again.
                        Toast.makeText(AddBankCardActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // Network failures show a generic toast and leave the screen open.
                Toast.makeText(AddBankCardActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initView() {
        cardName = findViewById(R.id.card_name);
        cardNo = findViewById(R.id.card_no);
        bankName = findViewById(R.id.bank_name);
        idNo = findViewById(R.id.id_no);
        phone = findViewById(R.id.phone);
        confirm = findViewById(R.id.confirm);
        confirm.setOnClickListener(this);
    }
}
