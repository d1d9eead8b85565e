/*
 * A settings screen that sends every row tap through one onClick, either to a sub-screen or to an
 * action. It keeps the notification toggle in step with the notice flag stored through MyDate,
 * stopping or resuming push delivery as the toggle flips. It also shows and clears the cache size,
 * logs out after a confirmation dialog, and compares the server version with the installed
 * versionCode. current_vercode is read in onCreate and only compared later in CheckVerUpdate, so
 * the check relies on onCreate having finished.
 */
package com.dallara.haipa.view.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.dallara.haipa.R;
import com.dallara.haipa.bean.VerjsonData;
import com.dallara.haipa.module.request.OkhttpRequest;
import com.dallara.haipa.util.DataCleanManager;
import com.dallara.haipa.util.HttpAnalyze;
import com.dallara.haipa.util.MyDate;
import com.dallara.haipa.view.BaseActivity;
import com.dallara.util.Toast;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class SettingActivity extends BaseActivity implements View.OnClickListener{
    protected LinearLayout acountSec;
    protected ImageView msgBtn;
    protected LinearLayout blackname;
    protected LinearLayout clearcach;
    protected LinearLayout verupdate;
    protected LinearLayout quitapp;
    protected LinearLayout aboutus;
    protected LinearLayout feedback;
    DataCleanManager cleanManager=new DataCleanManager();
    TextView total_clear_text;
    /**
     * Installed versionCode. It stays 0 if the package lookup fails, and then any positive server
     * code counts as newer.
     */
    int current_vercode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_setting);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");
            TextView t = toolbar.findViewById(R.id.toolbar_title);
            t.setText("设置");
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
            // finish current activity
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingActivity.this.finish();
                }
            });
        }
        initView();
        // The selected state mirrors the stored flag. onClick then reads isSelected, not the
        // stored flag, to decide which way to flip.
        if (MyDate.getNotice(SettingActivity.this)){
            msgBtn.setSelected(true);
            msgBtn.setImageResource(R.mipmap.button_on);
        }else{
            msgBtn.setSelected(false);
            msgBtn.setImageResource(R.mipmap.button_off);
        }
        //获得当前版本号
        String pkName = this.getPackageName();
        try {
            // Looks up this app's own package, so NameNotFoundException would leave
            // current_vercode at its default.
            current_vercode = this.getPackageManager().getPackageInfo(pkName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.acount_sec){
            startActivity(new Intent(SettingActivity.this, ResetPasswordActivity.class));
        }else if(view.getId() == R.id.msg_btn){
            // Each branch updates the view state, the stored flag and the push service together,
            // so all three agree after a single tap.
            if (msgBtn.isSelected()){
                msgBtn.setSelected(false);
                msgBtn.setImageResource(R.mipmap.button_off);
                MyDate.setNotice(SettingActivity.this, false);
                JPushInterface.stopPush(this.getApplicationContext());//关闭极光推送机制
            }else {
                MyDate.setNotice(SettingActivity.this, true);
                msgBtn.setSelected(true);
                msgBtn.setImageResource(R.mipmap.button_on);
                JPushInterface.resumePush(this.getApplicationContext());//重启极光推送机制
            }
        }else if(view.getId() == R.id.blackname){
            startActivity(new Intent(SettingActivity.this, HelpActivity.class));
        }else if(view.getId() == R.id.clearcach){
            // Recomputes the size after clearing rather than writing zero, so the label shows
            // whatever the cache manager still counts.
            cleanManager.clearAllCache(this.getApplicationContext());
            try {
                total_clear_text.setText(cleanManager.getTotalCacheSize(this.getApplicationContext()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(view.getId() == R.id.verupdate){
            CheckVerUpdate();
        }else if(view.getId() == R.id.quitapp){
            QuitApp();
        }else if(view.getId() == R.id.aboutus){
            startActivity(new Intent(SettingActivity.this, AboutUsActivity.class));
        }else if(view.getId() == R.id.feedback){
            startFeedBack(SettingActivity.this);
        }
    }

    /**
     * Static, so any Context can open the feedback screen without going through this activity.
     */
    public static void startFeedBack(Context context){
        Intent starter = new Intent(context, FeedBackToHaipaActivity.class);
        context.startActivity(starter);
    }

    private void initView() {
        acountSec = findViewById(R.id.acount_sec);
        acountSec.setOnClickListener(SettingActivity.this);
        msgBtn = findViewById(R.id.msg_btn);
        msgBtn.setOnClickListener(SettingActivity.this);
        total_clear_text = findViewById(R.id.total_text);

        blackname = findViewById(R.id.blackname);
        blackname.setOnClickListener(SettingActivity.this);

        clearcach = findViewById(R.id.clearcach);
        clearcach.setOnClickListener(SettingActivity.this);

        verupdate = findViewById(R.id.verupdate);
        verupdate.setOnClickListener(SettingActivity.this);

        quitapp = findViewById(R.id.quitapp);
        quitapp.setOnClickListener(SettingActivity.this);

        aboutus = findViewById(R.id.aboutus);
        aboutus.setOnClickListener(SettingActivity.this);

        feedback = findViewById(R.id.feedback);
        feedback.setOnClickListener(SettingActivity.this);

        // If the size lookup throws, the label keeps its layout text.
        try {
            total_clear_text.setText(cleanManager.getTotalCacheSize(this.getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void QuitApp() {
        AlertDialog.Builder dailog = new AlertDialog.Builder(this,R.style.Theme_Dialog_Alert);
        dailog.setMessage("确定退出账号?")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Ends the IM session, then removes only userid from the login
                        // preferences, leaving other keys in that file. commit writes
                        // synchronously before the login screen starts and this one finishes.
                        RongIM.getInstance().logout();
                        RongIM.getInstance().disconnect();
                        SharedPreferences preferences=getSharedPreferences("login", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.remove("userid");
                        editor.commit();
                        startActivity(new Intent(SettingActivity.this,LoginActivity.class));
                        finish();
                    }
                })
                .setNegativeButton("取消",null);
        dailog.create().show();
    }

    /**
     * Posts os=ANDROID to the version endpoint and compares the returned code with
     * current_vercode. With a server code of 12 and an installed 11, it shows the new version name
     * and registers the update manager. With 11 or lower, it reports that the app is current.
     */
    public void CheckVerUpdate() {

        Map<String, String> params = new HashMap<>();
        params.put("os", "ANDROID");
        OkhttpRequest.PostNow(this, "https://app-server.example:8880/api/common/getVersion.json", "j", params, new StringCallback() {
            @Override
            public void onResponse(String response) {
                VerjsonData data = null;
                try {
                    data = new HttpAnalyze().analyze(response, VerjsonData.class);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (data != null) {
                    if (data.getCode() == 200) {
                        if(data.getData().getcode() > current_vercode){
                            //有最新版本
                            Toast.show(SettingActivity.this,"有最新版本："+data.getData().getvername() + " 请更新");
                            // The update manager reports through this listener, and only
                            // onUpdateAvailable acts. It turns s into an AppBean, and the dialog's
                            // button passes that bean's download URL to startDownloadTask.
                            PgyUpdateManager.register(SettingActivity.this, new UpdateManagerListener(){
                                @Override
                                public void onUpdateAvailable(final String s) {
                                    final AppBean appBean = getAppBeanFromString(s);
                                    new android.app.AlertDialog.Builder(SettingActivity.this,R.style.Theme_Dialog_Alert)
                                            .setTitle("更新")
                                            .setMessage("发现新版本，请下载最新版本")
                                            .setNegativeButton(
                                                    "确定",
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            startDownloadTask(
                                                                    SettingActivity.this,
                                                                    appBean.getDownloadURL());
                                                        }
                                                    }).show();
                                }
                                @Override
                                public void onNoUpdateAvailable() {

                                }
                            });
                        }else{
                            Toast.show(SettingActivity.this,"当前已经是最新版本");
                        }
                    } else {
                        // A non-200 reply shows the server's own message instead of a version
                        // result.
                        Toast.show(SettingActivity.this,data.getMsg());
                    }
                } else {
                    // A response that fails to parse is reported as already current, not as an
                    // error.
                    Toast.show(SettingActivity.this,"当前已经是最新版本");
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                Toast.show(SettingActivity.this, "网络错误");
            }
        });
    }

}
