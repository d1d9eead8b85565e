/*
 * Opens a chat with the member whose id arrives as the extra "id". The message list and the send
 * button go through the IM client, while a separate POST fetches that member's profile so the
 * nickname can go into the toolbar title once it arrives.
 */
package com.dallara.haipa.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dallara.haipa.R;
import com.dallara.haipa.bean.PersonalDataBean;
import com.dallara.haipa.module.request.OkhttpRequest;
import com.dallara.haipa.util.BaseResponse;
import com.dallara.haipa.util.HttpAnalyze;
import com.dallara.haipa.view.BaseActivity;
import com.dallara.util.Toast;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.RongIM;
import okhttp3.Call;

/**
 * The chat with one member (extra "id"): the member's nickname as the title, the messages sent so
 * far and a field to send one, through the IM service.
 */
public class ConversationStaticActivity extends BaseActivity {

    private String id;
    private TextView titleView;
    private EditText input;
    private List<String> messages;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_static);
        id = getIntent().getStringExtra("id");

        // Starts with an empty title and keeps the returned view, because the nickname is only
        // known after getData answers.
        titleView = setToolbar("");

        messages = RongIM.getInstance().getMessages(id);
        // The adapter shows the same list that sending appends to, so the list must stay the one
        // fetched here.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, messages);
        ((ListView) findViewById(R.id.conversation_list)).setAdapter(adapter);

        input = findViewById(R.id.conversation_input);
        findViewById(R.id.conversation_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (text.length() == 0) {
                    // Blank or whitespace-only input sends nothing and leaves the field as it is.
                    return;
                }
                RongIM.getInstance().sendMessage(id, text);
                // The sent text is added locally right after it is handed to the IM client, so it
                // appears without reloading the list.
                messages.add(text);
                adapter.notifyDataSetChanged();
                input.setText("");
            }
        });

        // Called last, after titleView exists, since the reply writes into it.
        getData();
    }

    /**
     * 获取对方昵称
     */
    private void getData() {
        Map<String, String> params = new HashMap<String, String>();
        // This is the chat partner's id, not the logged-in member's, so the profile fetched is the
        // partner's.
        params.put("memberId", id);
        OkhttpRequest.PostNow(this, "https://api.example:8880/api/person/getpersonals.json", "a", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Toast.show(ConversationStaticActivity.this, "网络错误");
            }

            @Override
            public void onResponse(String result) {
                BaseResponse<PersonalDataBean> response = null;
                try {
                    response = new HttpAnalyze().analyze(result, new TypeToken<BaseResponse<PersonalDataBean>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (response != null && response.getCode() == 200) {
                    // Only a 200 answer changes the title; otherwise the title stays empty.
                    titleView.setText(response.getData().getNiceName());
                } else if (response != null) {
                    // A reply that cannot be parsed shows nothing, while a refusal shows the
                    // server's msg.
                    Toast.show(ConversationStaticActivity.this, response.getMsg());
                }
            }
        });
    }
}
