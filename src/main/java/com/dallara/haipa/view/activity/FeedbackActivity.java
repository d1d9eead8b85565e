/*
 * Lets the user rate another member on six star bars and posts the scores to the comment endpoint.
 * onCreate stores the "memberid" and "transID" extras. A confirm click reads every bar through
 * getRate and then calls postFeedback, which builds the request from those fields. A 200 reply
 * shows a success toast, posts a "feedbackfinsh" EventBus message and closes the screen; any other
 * code shows the server message.
 */
package com.dallara.haipa.view.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dallara.haipa.Public.EventBusMsg;
import com.dallara.haipa.Public.HaipaPublic;
import com.dallara.haipa.R;
import com.dallara.haipa.bean.Feedbackdata;
import com.dallara.haipa.module.request.OkhttpRequest;
import com.dallara.haipa.util.HttpAnalyze;
import com.dallara.haipa.util.MyDate;
import com.dallara.haipa.view.BaseActivity;
import com.dallara.util.Toast;
import com.zhy.http.okhttp.callback.StringCallback;

import cz.msebera.android.httpclient.util.TextUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class FeedbackActivity extends BaseActivity implements
		View.OnClickListener {
	protected RatingBar qizhi;
	protected RatingBar jinji;
	protected RatingBar tantu;
	protected RatingBar xinge;
	protected RatingBar youmo;
	protected RatingBar yanzhi;
	protected TextView feedbackEt;

	protected Button confirm;
	/**
	 * These score fields are filled by getRate from the rating bars just before each post, and
	 * stay null until the first confirm click.
	 */
	private String facescore;
	private String conversation;
	private String characterfs;
	private String humor;
	private String temperament;
	private String economics;
	/**
	 * meberid and tranId come from the launching intent and are null when those extras are
	 * missing.
	 */
	private String meberid;
	private String tranId;
	ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_feedback);
		Intent intent = getIntent();
		meberid = intent.getStringExtra("memberid");
		tranId = intent.getStringExtra("transID");
		Toolbar toolbar = findViewById(R.id.toolbar);
		if (toolbar != null) {
			toolbar.setTitle("");
			TextView titleTv = toolbar
					.findViewById(R.id.toolbar_title);
			titleTv.setText("用户评论");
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
		initView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm:
			// getRate refreshes the score fields from the bars before postFeedback reads them, so
			// this order must be kept.
			if (getRate())
				postFeedback();
			break;
		}
	}

	private void initView() {
		qizhi = findViewById(R.id.qizhi);
		jinji = findViewById(R.id.jinji);
		tantu = findViewById(R.id.tantu);
		xinge = findViewById(R.id.xinge);
		youmo = findViewById(R.id.youmo);
		yanzhi = findViewById(R.id.yanzhi);
		feedbackEt = findViewById(R.id.feedback_et);
		confirm = findViewById(R.id.confirm);
		confirm.setOnClickListener(this);

	}

	private boolean getRate() {
		// Ratings are cut to whole numbers: a bar at 3.5 stars is sent as "3", and a rating of 0.0
		// is sent as "0".
		temperament = String.valueOf((int) qizhi.getRating());
		economics = String.valueOf((int) jinji.getRating());
		conversation = String.valueOf((int) tantu.getRating());
		characterfs = String.valueOf((int) xinge.getRating());
		humor = String.valueOf((int) youmo.getRating());
		facescore = String.valueOf((int) yanzhi.getRating());
		feedbackEt.getText();
		return true;
	}

	private class RatingBarChangeListenerImpl implements
			RatingBar.OnRatingBarChangeListener {
		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {
			System.out.println("现在的等级为 rating=" + rating + ",是否是用户触发 fromUser="
					+ fromUser);
		}
	}

	private void postFeedback() {
		Map<String, String> params = new HashMap<>();
		params.put("memberId", MyDate.getId(this));
		// The six score strings come from String.valueOf of an int, so they are never empty once
		// getRate has run; only member1Id and tranId are left out when their extras were missing
		// or empty.
		if (!TextUtils.isEmpty(meberid))
			params.put("member1Id", meberid);
		if (!TextUtils.isEmpty(economics))
			params.put("economics", economics);
		if (!TextUtils.isEmpty(facescore))
			params.put("facescore", facescore);
		if (!TextUtils.isEmpty(conversation))
			params.put("conversation", conversation);
		if (!TextUtils.isEmpty(characterfs))
			params.put("characterfs", characterfs);
		if (!TextUtils.isEmpty(humor))
			params.put("humor", humor);
		if (!TextUtils.isEmpty(temperament))
			params.put("temperament", temperament);
		if (!TextUtils.isEmpty(tranId))
			params.put("tranId", tranId);
		String baseUrl = "https://app.example:8880/api/person/memberComment.json";
		OkhttpRequest.PostNow(this, baseUrl, "a", params, new StringCallback() {
			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
				// The dialog field is handed back to showProgressDialog and replaced by its
				// result, then dismissed in onAfter.
				dialog = HaipaPublic.getInstance().showProgressDialog(dialog,
						FeedbackActivity.this, "加载中，请稍后...");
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
				Toast.show(FeedbackActivity.this, "网络错误");

			}

			@Override
			public void onResponse(String response) {
				// A parse failure leaves bean null, so nothing is shown and the screen stays open.
				Feedbackdata bean = null;
				try {
					bean = new HttpAnalyze().analyze(response,
							Feedbackdata.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (bean != null) {
					if (bean.getCode() == 200) {
						Toast.show(FeedbackActivity.this, "评论成功");
						// Posted before finish so that subscribers elsewhere learn the comment was
						// accepted.
						EventBus.getDefault().post(new EventBusMsg("feedbackfinsh"));
						FeedbackActivity.this.finish();
					} else
						Toast.show(FeedbackActivity.this, bean.getMsg());
				}
			}
		});
	}
}
