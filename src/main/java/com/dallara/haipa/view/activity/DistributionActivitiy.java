/*
 * Builds and submits a form for publishing an invitation: a type, price, time, place, participant
 * count, title, description, settlement length in minutes and a cover picture. The picture path
 * runs from showPhotoDialog to the camera or gallery, then to startPhotoZoom's crop into upFile,
 * then to requestUploadImage, and loadData stores the server path in act_data. On submit, addData
 * checks each field in turn and fills act_data, and postData sends it while the locker flag blocks
 * a second submit. A response with code 200 opens PayMoneyActivity. The screen closes itself when
 * a "relasepayfinsh" message arrives on the EventBus.
 */
package com.dallara.haipa.view.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallara.haipa.Public.EventBusMsg;
import com.dallara.haipa.Public.HaipaPublic;
import com.dallara.haipa.R;
import com.dallara.haipa.bean.FaBuData;
import com.dallara.haipa.bean.ReleaseActData;
import com.dallara.haipa.bean.UpheadimgData;
import com.dallara.haipa.module.request.OkhttpRequest;
import com.dallara.haipa.util.HttpAnalyze;
import com.dallara.haipa.util.MyDate;
import com.dallara.haipa.view.BaseActivity;
import com.dallara.util.Toast;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Handles clicks for every interactive view itself, so onClick routes them by view id, and the
 * same switch must gain a case for each new clickable view.
 */
public class DistributionActivitiy extends BaseActivity implements View.OnClickListener {
    protected EditText dealtype;
    protected EditText dealprice;
    protected EditText dealtime;
    protected EditText dealaddress;
    protected EditText dealnum;
    protected TextView haoyou;
    protected EditText dealtitle;
    protected EditText content;
    protected ImageView crossImg;
    protected TextView crossText;
    protected ImageView crossBg;
    protected EditText dealshichang;
    protected TextView dealHaoyouNum;
    protected Button confirm;
    public ProgressDialog dialog;
    TextView destextnum;
    /**
     * Millisecond value of the last time chosen in the picker; the form sends the formatted text
     * in dealtime, not this number.
     */
    private long dealTimestamp;
    /**
     * Request codes that onActivityResult switches on; each must stay distinct or one result would
     * be handled as another.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    private static final int LOCATION_REQUEST =4;// 地点
    private static final int THEME_REQUEST =5;// 主题
    /**
     * Destination of the crop. It is written by the crop activity and uploaded when
     * PHOTO_REQUEST_CUT returns OK, so it must survive recreation of the screen.
     */
    private File upFile;
    /**
     * File the camera writes the photo to, which then becomes the crop input; it is set just
     * before the camera is launched.
     */
    File outFile;
    /**
     * True while a submit request is in flight. addData sets it, and onError and onResponse clear
     * it, which allows a retry.
     */
    private boolean locker=false;
    private String img_url="";
    private String initStartDateTime = "2016年8月2日 14:44";
    /**
     * Accumulates the form values across calls. activityPictures is set only by loadData after a
     * successful upload, while the other fields are set by addData as each check passes.
     */
    FaBuData act_data=new FaBuData();
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera and the crop write to these files while another app is in front, which may
        // recreate this screen.
        if (savedInstanceState != null) {
            outFile = (File) savedInstanceState.getSerializable("outFile");
            upFile = (File) savedInstanceState.getSerializable("upFile");
            name = savedInstanceState.getString("name");
        }
        super.setContentView(R.layout.activity_distribution_activitiy);
        // Registration must be matched by the unregister in onDestroy, or the bus would keep a
        // reference to a finished screen.
        EventBus.getDefault().register(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");
            TextView toolbar_title = toolbar.findViewById(R.id.toolbar_title);
            toolbar_title.setText("发起邀约");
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
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Subscribe
    public void onEventMainThread(EventBusMsg event) {
        // A "relasepayfinsh" message posted to the default bus closes the form, so the user does
        // not return to an already submitted invitation.
        if (event.getMsg().equals("relasepayfinsh")) {
            finish();
        }
    }
    private void initView() {
        dealtype=findViewById(R.id.dealtype);
        dealprice=findViewById(R.id.dealprice);
        // Allows a decimal point so prices such as 12.5 can be typed; addData parses the text as a
        // double.
        dealprice.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        dealtime=findViewById(R.id.dealtime);
        dealaddress=findViewById(R.id.dealaddress);
        dealnum=findViewById(R.id.dealnum);

        dealtitle=findViewById(R.id.dealtitle);
        content=findViewById(R.id.content);
        crossImg=findViewById(R.id.cross_img);

        crossText=findViewById(R.id.cross_text);
        crossBg=findViewById(R.id.cross_bg);
        dealshichang=findViewById(R.id.dealshichang);
        destextnum=findViewById(R.id.des_text_num);
        confirm=findViewById(R.id.confirm);
        dealtype.setOnClickListener(this);
        // TYPE_NULL suppresses the keyboard, so this field is filled only through the chooser
        // dialog opened by the click listener.
        dealtype.setInputType(InputType.TYPE_NULL);
        dealtime.setOnClickListener(this);
        crossBg.setOnClickListener(this);
        confirm.setOnClickListener(this);
        dealtitle.setOnClickListener(this);
        // The title is set only from SelectThemeActivity's result, never typed.
        dealtitle.setInputType(InputType.TYPE_NULL);
        dealaddress.setOnClickListener(this);
        // The address comes only from AddselectActivity's "loc" result.
        dealaddress.setInputType(InputType.TYPE_NULL);

        // Initial remaining-character hint: 60 minus the trimmed length. With empty content the
        // text is "你还可以输入60字" (9 chars), so start 6 and end 8 colour exactly "60" red and leave
        // the final 字 uncoloured.
        int inputLength = content.getText().toString().trim().length();
        int length = 60 - inputLength;
        String text = "你还可以输入" + length + "字";
        int start = 6;
        int end = text.length()-1;
        if (text != null){
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE); // 设置部分字体颜色显示
            destextnum.setText(style);
        }
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the raw length, spaces included, unlike the trimmed count at startup. The
                // number is not clamped, so 65 characters display -5, and end still stops one
                // character before 字.
                int inputLength = s.length();
                int length = 60 - inputLength;
                String text = "你还可以输入" + length + "字";
                int start0 = 6;
                int end = text.length()-1;
                if (text == null){
                    return;
                }else{
                    SpannableStringBuilder style = new SpannableStringBuilder(text);
                    style.setSpan(new ForegroundColorSpan(Color.RED), start0, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE); // 设置部分字体颜色显示
                    destextnum.setText(style);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dealshichang.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caps the settlement length at 180 minutes while typing. Entering 200 shows a
                // toast and replaces the text with "180"; that setText re-enters this method with
                // 180, which passes, so there is no loop.
                String settletime=s.toString().trim();
                if(!settletime.equals("")&&!TextUtils.isEmpty(settletime)){

                   int t= Integer.parseInt(settletime);
                    if(t>180){
                        Toast.makeText(DistributionActivitiy.this,"时长不能大于180分钟",Toast.LENGTH_SHORT).show();
                        dealshichang.setText("180");
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dealtime:
                picktime();
                break;
            case R.id.confirm:
                addData();
                break;

            case R.id.dealtype:
                showDealTypeChooseDialog();
                break;

           case R.id.dealaddress:
                // The picked place comes back under LOCATION_REQUEST as the "loc" extra.
                startActivityForResult(new Intent(this,AddselectActivity.class), LOCATION_REQUEST);
               break;
            case R.id.dealtitle:  //主题
                // The chosen theme comes back under THEME_REQUEST as the "theme" extra.
                startActivityForResult(new Intent(this,SelectThemeActivity.class),THEME_REQUEST);
                break;
            case R.id.cross_bg:
                showPhotoDialog();
                break;
        }
    }

    /**
     * Checks fields in a fixed order, and the first one that fails shows a toast and returns.
     * Values from fields already checked stay in act_data, but each later attempt overwrites them.
     */
    private void addData( ){

        // Maps the chooser text to the code sent to the server: 我收 is 1, 我付 is 2, and an empty
        // field stops here.
        if (dealtype.getText().toString().trim().equals("我收")) {
            act_data.setTransactionType(1);
        } else if (dealtype.getText().toString().trim().equals("我付")) {
            act_data.setTransactionType(2);
        } else {
            Toast.show(this,"类型不能为空");
            return;
        }
        String price=dealprice.getText().toString();
        if(!TextUtils.isEmpty(price)) {
            // A lone "." would make parseDouble throw, so it is treated as 0 and then rejected by
            // the minimum. For example, "9.5" is refused and "10" is accepted.
            double tempprcie=price.equals(".")?0:Double.parseDouble(price);
            if(tempprcie<10){
                Toast.show(this,"价格不能小于10元");
                return;
            }else{
            act_data.setTransactionPrice(tempprcie);
            }
        }else{Toast.show(this,"价格不能为空");
            return;}


        if(TextUtils.isEmpty( dealtime.getText().toString().trim())){
            Toast.show(this,"时期不能为空");
            return;
        }else{
            String time=dealtime.getText().toString().trim();
            // The picker writes "yyyy-MM-dd HH:mm", so appending ":00" adds seconds; for example
            // "… 14:30" becomes "… 14:30:00".
            act_data.setTransactionDate(dealtime.getText().toString().trim()+":00");}

        if(TextUtils.isEmpty(dealaddress.getText().toString().trim())){
            Toast.show(this,"地点不能为空");
            return;
        }else {
            act_data.setTransactionAddress(dealaddress.getText().toString().trim());}

        String num=dealnum.getText().toString();
        if(!TextUtils.isEmpty(num)) {
            int tempnum=Integer.parseInt(num);
            act_data.setParticipantsyqNumber(tempnum);
        }else{Toast.show(this,"参与人员数量不能为空");
            return;}

        if(TextUtils.isEmpty(dealtitle.getText().toString().trim())){
            Toast.show(this,"标题不能为空");
            return;
        }else {
            act_data.setTransactionTitle(dealtitle.getText().toString().trim());
        }
        // The description is optional; an empty value is still sent as an empty string by
        // postData.
        act_data.setTransactionContent(content.getText().toString().trim());
        String shic=dealshichang.getText().toString().trim();
        // Checked again at submit, independent of the typing cap in the watcher.
        if(!TextUtils.isEmpty(shic)){
        int tempnum= Integer.parseInt(shic);
            if(tempnum>180){
                Toast.show(this,"结清时长不能大于180分钟");
                return;
            }else{
            act_data.setSettlementLength(tempnum);}
        }else{Toast.show(this,"结清时长不能为空");
            return;}
        // The picture path exists only after requestUploadImage succeeds and loadData runs, so a
        // form cannot be submitted before the upload finishes.
        if(TextUtils.isEmpty(act_data.getActivityPictures())){
            Toast.show(this,"图片不能为空");
            return;
        }
        // A second tap while a request is pending shows a wait message instead of posting the
        // invitation twice.
        if(locker==false){
            locker=true;
            postData(act_data);
        }
        else{Toast.show(this,"正在提交数据，请稍后...");}
    }
    /**
     * Builds the form map from the bean. The numeric fields are turned into strings with ""+value,
     * which is never empty, so they are always sent. String fields are sent only when non-empty,
     * except transactionContent, which falls back to "".
     */
    private void postData(FaBuData Bean) {
        Map<String,String> params=new HashMap<>();
        params.put("memberId", MyDate.getId(this));
        if(!TextUtils.isEmpty(""+Bean.getTransactionType())) {
            params.put("transactionType",""+ Bean.getTransactionType());
        }
        if(!TextUtils.isEmpty(""+Bean.getTransactionPrice())) {
            params.put("transactionPrice",""+ Bean.getTransactionPrice());
        }
        if(!TextUtils.isEmpty(Bean.getTransactionDate())) {
            params.put("transactionDate",Bean.getTransactionDate());
        }
        if(!TextUtils.isEmpty(Bean.getTransactionAddress())) {
            params.put("transactionAddress",Bean.getTransactionAddress());
        }
        if(!TextUtils.isEmpty(""+Bean.getParticipantsyqNumber())) {
            params.put("participantsyqNumber",""+Bean.getParticipantsyqNumber());
        }
        if(!TextUtils.isEmpty(""+Bean.getSettlementLength())) {
            params.put("settlementLength",""+Bean.getSettlementLength());
        }
        if(!TextUtils.isEmpty(Bean.getTransactionTitle())) {
            params.put("transactionTitle",Bean.getTransactionTitle());
        }
        if(!TextUtils.isEmpty(Bean.getTransactionContent())) {
            params.put("transactionContent",Bean.getTransactionContent());
        }else {params.put("transactionContent", "");}

        if(!TextUtils.isEmpty(Bean.getActivityPictures())) {
            params.put("activityPictures",Bean.getActivityPictures());
        }
        if(!TextUtils.isEmpty(Bean.getMemberIds())) {
            params.put("memberIds",Bean.getMemberIds());
        }


        // Coordinates come from values read through MyDate rather than from the chosen address
        // text.
        params.put("activityLongitude", MyDate.getLongitude(this));
        params.put("activityLatitude", MyDate.getLatitude(this));


        OkhttpRequest.PostNow(this, "https://api.service.example:8880/api/transaction/releaseactivity.json", "a", params,
                new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        // The shared dialog field holds the returned progress dialog so onAfter
                        // can dismiss it; the image upload uses the same field.
                        dialog=HaipaPublic.getInstance().showProgressDialog(dialog,DistributionActivitiy.this,"加载中，请稍后...");
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        if(dialog!=null) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                        // Releasing the lock lets the user tap confirm again after a network
                        // failure.
                        locker=false;
                        Toast.show(DistributionActivitiy.this,"网络错误");
                    }

                    @Override
                    public void onResponse(String response) {
                        // The lock is cleared before parsing, so any server reply, success or not,
                        // allows another submit.
                        locker=false;
                        ReleaseActData mess=null;
                        try {
                            HttpAnalyze<ReleaseActData> analyze=new HttpAnalyze();
                            mess = analyze.analyze(response, ReleaseActData.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        // If parsing failed, mess stays null and the user sees no message.
                        if (mess != null) {
                            if(mess.getCode()==200){
                               // The price sent to payment is the double from act_data turned into
                               // a string, so 10 becomes "10.0"; the id is the server's id for the
                               // new invitation.
                               String  id=mess.getData().getId()+"";
                                double price=act_data.getTransactionPrice();
                                starttoPayMoneyActivity(DistributionActivitiy.this,""+price,id,act_data.getTransactionType());
                            }else{
                                Toast.show(DistributionActivitiy.this,mess.getMsg());
                            }
                    }
                    }
                });

    }

    /**
     * Opens the payment screen with the amount, the invitation id, the transaction type code, and
     * "way" set to "relase".
     */
    public static  void starttoPayMoneyActivity(Context context,String price, String id,int paytype) {
        Intent starter = new Intent(context, PayMoneyActivity.class);
        starter.putExtra("charge",price);
        starter.putExtra("id",id);
        starter.putExtra("way","relase");
        starter.putExtra("paytype",paytype);
        context.startActivity(starter);
    }

    /**
     * Shows a centred dialog with three actions: close, pick from the gallery, or take a photo.
     * Both image paths lead to startPhotoZoom through onActivityResult.
     */
    private void showPhotoDialog() {
        View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        window.setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        ImageButton close = view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView album = view.findViewById(R.id.album);
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The gallery result returns the picked image as data.getData(), which is handed
                // to the crop.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
            }
        });
        TextView photograph = view.findViewById(R.id.photograph);
        photograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Without mounted external storage nothing is launched; only a console line is
                // printed.
                String status = Environment.getExternalStorageState();
                if (status.equals(Environment.MEDIA_MOUNTED)) {// 判断是否有SD卡
                    File path = Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    if (!path.exists()) {
                        path.mkdirs();
                    }
                    // A millisecond timestamp gives each photo its own name. outFile is saved in
                    // onSaveInstanceState so the crop can still find it if the screen is recreated
                    // while the camera runs.
                    outFile = new File(path, System.currentTimeMillis() + ".jpg");// 输出文件
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                    startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
                } else {
                    System.out.println("请确认已经插入SD卡");
                }
            }
        });
    }

    String name;

    /**
     * 裁剪
     *
     * @param uri 原始图片
     */
    private void startPhotoZoom(Uri uri, int size) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // A 2:1 aspect with outputY = size / 2, so the size 800 used by both callers gives an 800
        // by 400 crop.
        intent.putExtra("aspectX", 2);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size / 2);
        // The same name is used later as the multipart file name in requestUploadImage.
        name = DateFormat.format("yyyyMMdd_hhmmss",
                Calendar.getInstance(Locale.CHINESE)) + ".jpg";
        // 创建文件(绝对路径，文件名).jpg输出文件
        upFile = new File(Environment.getExternalStorageDirectory()
                + "/HaiPa/", name);// 文件名为上传图片命名
        // Creates the HaiPa folder so the crop has a directory to write into.
        File file = new File(Environment.getExternalStorageDirectory()
                + "/HaiPa/");
        if (!file.exists()) {
            file.mkdirs();
        }
        System.out.println("文件是否存在-------------------------------------->"
                + upFile.exists());
        // Removes any older file with the same name so the result reflects only this crop.
        if (upFile.exists()) {
            upFile.delete();
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(upFile));
        intent.putExtra("outputFormat", "jpg"); // 返回格式
        startActivityForResult(intent, PHOTO_REQUEST_CUT);// 调用裁剪方法
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the three values that onCreate restores, keeping the photo and crop flow intact
        // across recreation.
        outState.putSerializable("outFile", outFile);
        outState.putSerializable("upFile", upFile);
        outState.putString("name", name);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Routes each returned result by the request code that was used to launch it.
        switch (requestCode) {
            case PHOTO_REQUEST_TAKEPHOTO:// 当选择拍照时调用
                if (resultCode == RESULT_OK) {// Result code is RESULT_OK only if the
                    // taken successfully.
                    startPhotoZoom(Uri.fromFile(outFile), 800);
                } else if (resultCode != RESULT_CANCELED) {
                    System.out.println("拍照失败");
                }
                break;
            case PHOTO_REQUEST_GALLERY:// 当选择从本地获取图片时
                // A cancelled gallery pick normally returns no data, so the crop is skipped.
                if (data != null) {
                    startPhotoZoom(data.getData(), 800);// 调用裁剪
                }
                break;
            case PHOTO_REQUEST_CUT:// 返回的结果

                // The upload starts only after a completed crop, using the file and name set in
                // startPhotoZoom.
                if (resultCode == RESULT_OK)
                    requestUploadImage(upFile, name);

                break;
            case LOCATION_REQUEST: //获取地点
                if(resultCode==RESULT_OK) {
                    // The address field is replaced by the location text that the picker returns.
                    String loc_str = data.getStringExtra("loc");
                    dealaddress.setText(loc_str);
                }
                break;
            case THEME_REQUEST: //获取主题
                if(resultCode==RESULT_OK) {
                    String theme_str = data.getStringExtra("theme");
                    dealtitle.setText(theme_str);
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the cropped file as a multipart field "mFile", with the extra form values "f1" (the
     * file URI as text) and "pn". A missing file stops with a toast and no request.
     */
    private void requestUploadImage(File file, String name) {
        if (!file.exists()) {
            Toast.makeText(this, "文件不存在，请修改文件路径", Toast.LENGTH_SHORT).show();
        } else {

            Map<String,String> params=new HashMap<String, String>();
            params.put("f1",String.valueOf(Uri.fromFile(file)));//文件
            params.put("pn", "hp");
            String url = "https://files.service.example:10000/upload.htm";
            OkHttpUtils.post()
                    .addFile("mFile", name, file)
                    .url(url)
                    .params(params)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Toast.makeText(DistributionActivitiy.this, "上传图像失败.请稍后重试", Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);
                            // Shares the progress dialog field with the submit request, so only
                            // one dialog reference is kept.
                            dialog=HaipaPublic.getInstance().showProgressDialog(dialog,DistributionActivitiy.this,"加载中，请稍后...");
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            if(dialog!=null) {
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onResponse(String response) {
                            UpheadimgData mess=null;
                            try {
                            HttpAnalyze<UpheadimgData> analyze=new HttpAnalyze();
                                mess = analyze.analyze(response, UpheadimgData.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //解析头像地址
                            if(mess!=null&&mess.getCode()==200){
                                // The first entry of the returned list is the stored image path
                                // relative to the file host; loadData is called only when it is
                                // non-null.
                                String headerUris = mess.getData().get(0);
                                if(headerUris!=null){
                                    loadData(headerUris);
                                }
                            }
                        }

                    });




        }
    }

    /**
     * Shows the uploaded image in the cover view and records its relative path in act_data, which
     * is what unlocks submission. It then hides the placeholder icon and text.
     */
    private void loadData(String headerUris) {
        if (headerUris != null && !headerUris.isEmpty()) {
            ImageLoader.getInstance().displayImage("https://files.service.example:10000/"+headerUris, crossBg,HaipaPublic.getInstance().getOptions(null));
            act_data.setActivityPictures(headerUris);
            crossImg.setVisibility(View.GONE);
            crossText.setText("");
        }
    }

    private void showDealTypeChooseDialog() {
        final String[] dealTypes = new String[]{"我收", "我付"};
        Dialog alertDialog = new AlertDialog.Builder(this).
                setItems(dealTypes, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Writes the chosen label, which addData later maps to a type code.
                        dealtype.setText(dealTypes[which]);
                    }
                }).create();
        alertDialog.show();
    }

    private void showTitleChooseDialog() {
        // Sixteen fixed titles; the tapped index selects the text written into dealtitle.
        final String[] titles = new String[]{"约吃饭", "约K歌", "约BBQ", "约咖啡", "约桌球","约旅游"
              ,"约温泉","约游泳","约散步","约运动","约游戏","约泡吧","约钓鱼","约兜风","约电源","约摄影"};
        Dialog alertDialog = new AlertDialog.Builder(this).
                setItems(titles, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dealtitle.setText(titles[which]);
                    }
                }).create();
        alertDialog.show();
    }


    /**
     * Opens a date-and-time wheel limited to the next seven days: the maximum is now plus
     * 7*24*60*60*1000 = 604,800,000 ms. The result is written to dealtime.
     */
    private void picktime() {
        TimePickerDialog tpd = new TimePickerDialog.Builder()
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        // The minute format matches the ":00" suffix that addData appends before
                        // sending.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE);
                        dealTimestamp = millseconds;

                        String date = sdf.format(new Date(millseconds));
                        dealtime.setText(date);
                    }
                })
                .setCancelStringId(getResources().getString(android.R.string.cancel))
                .setSureStringId(getResources().getString(android.R.string.ok))
                .setTitleStringId(getResources().getString(R.string.date_select))
                .setCyclic(false)
                .setMinMillseconds(System.currentTimeMillis())
                .setMaxMillseconds(System.currentTimeMillis() + (7 * 24 * 60 * 60 * 1000L))
                .setThemeColor(getResources().getColor(R.color.colorAccent))
                .setType(Type.ALL)
                .setWheelItemTextSize(18)
                .build();
        tpd.show(getSupportFragmentManager(), TimePickerDialog.class.getName());
    }
}
