/*
 * Shows a member's profile from the intent extras and lets the user edit it, then posts the
 * changes to the profile endpoint. A toolbar button switches between view and edit modes. While
 * editing, taps open pickers for sex, birthday, region and avatar, and the name and signature
 * fields become editable. The avatar chain runs camera or gallery, then the system crop into
 * upFile, then a multipart upload; the returned path is kept in net_img_url and sent with the
 * profile. Shared state ties these together: bianjiStatus gates the pickers, locker blocks
 * duplicate submissions, and outFile, upFile and phname carry the photo files across activity
 * results. A successful save posts an "updateprofile" EventBus message and closes the screen.
 */
package com.dallara.haipa.view.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallara.haipa.Public.EventBusMsg;
import com.dallara.haipa.Public.HaipaPublic;
import com.dallara.haipa.R;
import com.dallara.haipa.bean.ModifyProData;
import com.dallara.haipa.bean.UpheadimgData;
import com.dallara.haipa.dialog.AddressSexSelectDialog;
import com.dallara.haipa.module.request.OkhttpRequest;
import com.dallara.haipa.selfview.CircleImageView;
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
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;

//个人信息
public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Avatar view. It is loaded from the file server prefix plus the relative headImg path, and
     * tapping it opens the photo dialog only in edit mode.
     */
    protected ImageView editInfoBtn;//头像

    protected TextView nameBtnLeft;
    /**
     * Editable only while changButtonStatus(true) is in effect; its trimmed text is what
     * confrimModify validates and submits as niceName.
     */
    protected EditText nameBtn;//用户名
    protected TextView sexBtnLeft;
    protected TextView sexBtn;//性别
    protected TextView birthBtnLeft;
    protected TextView birthBtn;//生日
    protected TextView addBtnLeft;
    protected TextView addBtn;//地址
    protected TextView signBtnLeft;
    protected EditText signBtn;//签名
    protected TextView phnumBtnLeft;

    /**
     * Disabled at load, and never re-enabled, because changButtonStatus(true) turns on only the
     * name and signature fields.
     */
    protected EditText phnumBtn;//手机号

    /**
     * Its text, "编辑" or "保存", is what onClick reads to decide whether to enter edit mode or to
     * save, so the label is the real mode switch.
     */
    protected TextView bianjiBtn;//编辑按钮

    /**
     * Gates the avatar, sex, birthday and region pickers in onClick. The name and signature fields
     * are gated by their enabled state instead.
     */
    Boolean bianjiStatus = false;//编辑状态 true 为可编辑状态 false 为不可编辑
    String cityadd;//城市名称
    /**
     * Set only by the region dialog callback. If no region is picked it stays null, and postParam
     * then leaves out cityId.
     */
    private String ctid;//城市id

    private AddressSexSelectDialog dialog;
    private long birthdayTimestamp;

    /*********    头像 start     **********/
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    /**
     * The three request codes must stay distinct: onActivityResult switches on them to chain the
     * camera or gallery into the crop, and the crop into the upload.
     */
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");

    /**
     * Camera output target, created fresh for each capture in showPhotoDialog and read back when
     * PHOTO_REQUEST_TAKEPHOTO returns.
     */
    File outFile;
    String phname;
    /**
     * Crop output file under the HaiPa folder, named by phname. postFile uploads it after
     * PHOTO_REQUEST_CUT returns RESULT_OK.
     */
    private File upFile;
    private String img_url = "";
    /********* 头像 end *********/

    String headimg_url;
    /**
     * These hold the raw intent extras read in onCreate. They only seed the views; submission
     * reads the views, not these fields.
     */
    String niceName;
    String birthday, mebersex, signame;
    String tempname;//临时名字
    String telphone;

    /**
     * The order matters: saved file state is restored first, then the layout is set, then views
     * are bound in initView, and only then are the extras written into those views.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera and the crop write to these files while another app is in front, which may
        // recreate this screen.
        if (savedInstanceState != null) {
            // getSerializable returns null when the key is absent, so a screen recreated before
            // any photo was taken keeps outFile and upFile null.
            outFile = (File) savedInstanceState.getSerializable("outFile");
            upFile = (File) savedInstanceState.getSerializable("upFile");
            phname = savedInstanceState.getString("phname");
        }
        // Must precede every findViewById call below, including the toolbar lookup and initView.
        super.setContentView(R.layout.activity_personal_info);

        /*************titletoolbar***************/
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar's modifypass view is reused as the edit/save toggle, and its click is routed
        // to this activity's onClick.
        bianjiBtn = toolbar.findViewById(R.id.modifypass);
        bianjiBtn.setOnClickListener(this);
        bianjiBtn.setText("编辑");
        //下划线
        bianjiBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // setFlags replaced every paint flag with underline alone, so anti-aliasing has to be
        // switched back on afterwards. onClick repeats the same pair on each toggle.
        bianjiBtn.getPaint().setAntiAlias(true);
        //下划线完成
        toolbar.setTitle("");
        ((TextView) toolbar.findViewById(R.id.toolbar_title))
                .setText("个人资料");   //设置标题
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();

                }
            });
        }
        // Shows the up arrow. Its click is handled by the navigation listener above, which simply
        // finishes without saving.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);

        }
        /*************titletoolbar***************/
        initView();
        /********加载数据************/
        Intent intent = getIntent();
        // Extras are matched by exact key, so keys such as memberBrith and mebmerSex must stay
        // spelled as the caller sends them.
        niceName = intent.getStringExtra("niceName");

        //头像
        headimg_url = intent.getStringExtra("headImg");

        birthday = intent.getStringExtra("memberBrith");

        cityadd = intent.getStringExtra("cityName");

        signame = intent.getStringExtra("memberAutograph");

        mebersex = intent.getStringExtra("mebmerSex");
        telphone = intent.getStringExtra("memberPhone");
        try {
            // The relative avatar path is appended to the file server prefix. loadData uses the
            // same prefix for a newly uploaded image.
            ImageLoader.getInstance().displayImage("https://files.example:10000/" + headimg_url, editInfoBtn, HaipaPublic.getInstance().getOptions(null));

            nameBtn.setText(niceName);
            // The birthday extra goes through timeStamptoDate before display. The later submission
            // sends whatever text birthBtn shows, not this extra.
            birthBtn.setText(HaipaPublic.getInstance().timeStamptoDate(birthday));
            addBtn.setText(cityadd);
            signBtn.setText(signame);
            // A missing or non-numeric sex extra makes parseInt throw, and the catch below then
            // skips the phone text but still locks the fields. Values other than 0 or 1 leave the
            // sex text empty.
            if (Integer.parseInt(mebersex) == 0) {
                sexBtn.setText("女");
            }
            if (Integer.parseInt(mebersex) == 1) {
                sexBtn.setText("男");

            }
            phnumBtn.setText(telphone);
            //禁用
            changButtonStatus(false);

        } catch (Exception ex) {
            changButtonStatus(false);
        }

        /********加载数据************/


    }

    //设置可点击还是禁止点击
    private void changButtonStatus(boolean status) {
        // true enables only name and signature. false also disables the phone field, so the phone
        // stays locked in both modes.
        if (status == true) {
            nameBtn.setEnabled(true);
            signBtn.setEnabled(true);

        } else {
            nameBtn.setEnabled(false);
            signBtn.setEnabled(false);
            phnumBtn.setEnabled(false);

        }
    }
    /*===========================================================*/

    //确认修改
    private void confrimModify() {
        // Checks run in order: name, address, birthday, sex. The first empty one shows a toast and
        // nothing is posted. The signature may be empty.
        if (TextUtils.isEmpty(nameBtn.getText().toString().trim())) {
            Toast.show(this, "用户名不能为空");
        } else if (TextUtils.isEmpty(addBtn.getText().toString().trim())) {
            Toast.show(this, "地址不能为空");
        } else if (TextUtils.isEmpty(birthBtn.getText().toString().trim())) {
            Toast.show(this, "生日不能为空");
        } else if (TextUtils.isEmpty(sexBtn.getText().toString().trim())) {
            Toast.show(this, "性别不能为空");
        } else {
            // Reverses the load mapping: "女" becomes "0", and anything else, in practice "男",
            // becomes "1". For example, choosing 女 in the dialog submits mebmerSex=0.
            String sex;
            if (sexBtn.getText().toString().trim().equals("女")) {
                sex = "0";
            } else {
                sex = "1";
            }

            //执行修改
            if (locker == false) {
                locker = true;
                // net_img_url is empty unless an avatar upload succeeded on this screen, and
                // postParam then omits headImg.
                postParam(net_img_url, nameBtn.getText().toString().trim()
                        , birthBtn.getText().toString().trim(), sex
                        , signBtn.getText().toString().trim(), ctid);
            } else {
                Toast.show(this, "正在提交数据，请勿重复点击");
            }

        }
    }

    @Override
    public void onClick(View v) {
        // On "编辑" the screen enters edit mode. On any other text ("保存") it leaves edit mode and
        // submits. If validation then fails, the fields are already locked again, so the user must
        // tap edit to correct them.
        if (v.getId() == R.id.modifypass) { //编辑 可编辑
            if (bianjiBtn.getText().toString().trim().equals("编辑")) {
                bianjiBtn.setText("保存");
                //下划线
                bianjiBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                bianjiBtn.getPaint().setAntiAlias(true);
                //下划线完成
                bianjiStatus = true;
                changButtonStatus(true);


            } else {
                bianjiStatus = false;
                bianjiBtn.setText("编辑");
                //下划线
                bianjiBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                bianjiBtn.getPaint().setAntiAlias(true);
                //下划线完成
                changButtonStatus(false);
                confrimModify();
            }

        } else if (v.getId() == R.id.edit_info_btn) { //头像
            // The avatar only responds in edit mode. Outside it the tap does nothing.
            if (bianjiStatus) {
                showPhotoDialog();
            }


        } else if (v.getId() == R.id.name_btn_left || v.getId() == R.id.name_btn) { //昵称

        } else if (v.getId() == R.id.sex_btn_left) { //性别
            // The sex label and the sex value both open the same chooser, each gated by edit mode.
            if (bianjiStatus) {
                showSexChooseDialog();
            }


        } else if (v.getId() == R.id.sex_btn) {
            if (bianjiStatus) {
                showSexChooseDialog();
            }


        } else if (v.getId() == R.id.birth_btn_left) { //生日
            if (bianjiStatus) {
                showTimePicker();
            }


        } else if (v.getId() == R.id.birth_btn) {
            if (bianjiStatus) {
                showTimePicker();
            }


        } else if (v.getId() == R.id.phnum_btn_left || v.getId() == R.id.phnum_btn) { //手机号

        } else if (v.getId() == R.id.add_btn_left) { //地区

            if (bianjiStatus) {
                // A new dialog is built on every tap. Its callback writes the chosen name into
                // addBtn and the id into ctid, which postParam sends as cityId. topCityId is
                // ignored.
                dialog = new AddressSexSelectDialog(this, "区域", 2);
                dialog.show();
                dialog.setOnMyDialogListener(new AddressSexSelectDialog.MyCourseDialogListener() {

                    @Override
                    public void back(String name, String cityid, String topCityId) {
                        addBtn.setText(name);
                        ctid = cityid;
                    }
                });

            }


        } else if (v.getId() == R.id.add_btn) {
            if (bianjiStatus) {
                dialog = new AddressSexSelectDialog(this, "区域", 2);
                dialog.show();
                dialog.setOnMyDialogListener(new AddressSexSelectDialog.MyCourseDialogListener() {

                    @Override
                    public void back(String name, String cityid, String topCityId) {
                        addBtn.setText(name);
                        ctid = cityid;
                    }
                });

            }


        } else if (v.getId() == R.id.sign_btn_left) { //个性签名


        } else if (v.getId() == R.id.sign_btn) {


        }

    }

    /*===========================================================*/

    private void initView() {

        // Each label and value view gets this activity as its click listener, so onClick
        // dispatches purely by view id. This must run after setContentView.
        editInfoBtn = findViewById(R.id.edit_info_btn);
        editInfoBtn.setOnClickListener(this);

        nameBtnLeft = findViewById(R.id.name_btn_left);
        nameBtnLeft.setOnClickListener(this);
        nameBtn = findViewById(R.id.name_btn);
        nameBtn.setOnClickListener(this);

        sexBtnLeft = findViewById(R.id.sex_btn_left);
        sexBtnLeft.setOnClickListener(this);
        sexBtn = findViewById(R.id.sex_btn);
        sexBtn.setOnClickListener(this);

        birthBtnLeft = findViewById(R.id.birth_btn_left);
        birthBtnLeft.setOnClickListener(this);
        birthBtn = findViewById(R.id.birth_btn);
        birthBtn.setOnClickListener(this);

        phnumBtnLeft = findViewById(R.id.phnum_btn_left);
        phnumBtnLeft.setOnClickListener(this);
        phnumBtn = findViewById(R.id.phnum_btn);
        phnumBtn.setOnClickListener(this);

        addBtnLeft = findViewById(R.id.add_btn_left);
        addBtnLeft.setOnClickListener(this);
        addBtn = findViewById(R.id.add_btn);
        addBtn.setOnClickListener(this);

        signBtnLeft = findViewById(R.id.sign_btn_left);
        signBtnLeft.setOnClickListener(this);
        signBtn = findViewById(R.id.sign_btn);
        signBtn.setOnClickListener(this);

    }

    /* ============ 出生年月日 ============= */

    /*
        底部上时间滚轮
     */
    private void showTimePicker() {
        // The picker shows year, month and day wheels only. Its callback receives the chosen
        // moment in milliseconds.
        TimePickerDialog tpd = new TimePickerDialog.Builder()
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        // Formats the picked moment in the device time zone, so the 3rd of May
                        // 1990 appears as 1990-05-03 in birthBtn, and that text is what gets
                        // submitted.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
                        birthdayTimestamp = millseconds;
                        String date = sdf.format(millseconds);
                        birthBtn.setText(date);
                    }
                })
                .setCancelStringId(getResources().getString(android.R.string.cancel))
                .setSureStringId(getResources().getString(android.R.string.ok))
                .setTitleStringId(getResources().getString(R.string.date_select))
                .setCyclic(false)
                .setThemeColor(getResources().getColor(R.color.colorAccent))
                .setType(Type.YEAR_MONTH_DAY)
                .setMinMillseconds(7200)
                .setWheelItemTextSize(20)
                .build();
        // The dialog is shown through the support fragment manager, using its class name as the
        // fragment tag.
        tpd.show(getSupportFragmentManager(), TimePickerDialog.class.getName());
    }

    /*============性别============*/
    private void showSexChooseDialog() {
        // The list index maps straight to the label: which=0 gives "男" and which=1 gives "女". This
        // is the opposite of the numeric codes, where 0 means 女.
        final String[] sexOptions = new String[]{"男", "女"};
        AlertDialog.Builder alertDialog;
        Dialog dialog;
        alertDialog = new AlertDialog.Builder(this, R.style.Theme_Dialog_Alert);
        alertDialog
                .setTitle("请选择你的性别？")
                .setItems(sexOptions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sexBtn.setText(sexOptions[which]);
                    }
                });
        dialog = alertDialog.create();
        dialog.show();
    }

    /*============头像============*/
    private void showPhotoDialog() {
        // Inflates the chooser into a centered, animated dialog that can be dismissed by touching
        // outside. Each option dismisses it before starting the next activity.
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.photo_choose_dialog, null);
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        window.setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        ImageButton close = dialogView.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView album = dialogView.findViewById(R.id.album);
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                //相册
                Intent intent = new Intent(Intent.ACTION_PICK);
                // Picks from the shared image store. The chosen image's Uri comes back in
                // data.getData() and is passed on to the crop.
                intent.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, PHOTO_REQUEST_GALLERY);// 采用ForResult打开
            }
        });

        TextView photograph = dialogView.findViewById(R.id.photograph);
        photograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                //照相
                String state = Environment.getExternalStorageState();
                // Capture starts only when external storage is mounted. Otherwise it just prints a
                // message and no activity is launched.
                if (state.equals(Environment.MEDIA_MOUNTED)) {

                    File path = Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    if (!path.exists()) {
                        path.mkdirs();
                    }
                    // The millisecond timestamp gives a new file name for each capture. outFile
                    // must survive until onActivityResult handles PHOTO_REQUEST_TAKEPHOTO.
                    outFile = new File(path, System.currentTimeMillis() + ".jpg");
                    Intent intent = new Intent(
                            android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    // With EXTRA_OUTPUT set, the camera writes the full image to outFile rather
                    // than returning it in the result intent.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
                    intent.putExtra("android.intent.extra.videoQuality", 1);
                    // The camera writes to outFile, which onActivityResult reads back.
                    startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
                } else {
                    System.out.println("请确认已经插入SD卡");
                }
            }
        });


    }

    /**
     * 调用系统裁切图文方法
     */

    private void startPhotoZoom(Uri uri, int size) {
        // Asks the system crop activity for a square image: aspect 1:1 and output size by size.
        // The caller passes 350, which gives 350x350.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);

        // The name is built from the current time plus ".jpg". The same phname is later used as
        // the upload file name.
        phname = DateFormat.format("yyyyMMdd_hhmmss",
                Calendar.getInstance(Locale.CHINESE)) + ".jpg";// 格式化时间
        upFile = new File(Environment.getExternalStorageDirectory()
                + "/HaiPa/", phname);

        // Creates the HaiPa folder so the crop activity has somewhere to write upFile.
        File out = new File(Environment.getExternalStorageDirectory()
                + "/HaiPa/");
        if (!out.exists()) {
            out.mkdirs();
        }

        System.out.println("文件是否存在-------------------------------------->" + upFile.exists());
        // Removes any earlier file with the same name, so the exists() check in postFile reflects
        // only the new crop.
        if (upFile.exists()) {
            /* 如果文件存在则删除 */
            upFile.delete();
        }
        intent.putExtra("output", Uri.fromFile(upFile));
        intent.putExtra("outputFormat", "jpg");

        // The cropped image is written to upFile; postFile uploads it when the result comes back.
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys must match the ones read back in onCreate, or the photo chain loses its files
        // after the screen is recreated.
        outState.putSerializable("outFile", outFile);
        outState.putSerializable("upFile", upFile);
        outState.putString("phname", phname);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Camera and gallery results both feed startPhotoZoom, and the crop result feeds postFile,
        // so each request code is one step in the chain.
        switch (requestCode) {


            case PHOTO_REQUEST_TAKEPHOTO:
                // 照相
                if (resultCode == RESULT_OK) {
                    // The captured file is cropped to a 350-pixel square. A cancel or a failure
                    // stops the chain here.
                    startPhotoZoom(Uri.fromFile(outFile), 350);
                } else if (resultCode == RESULT_CANCELED) {
                    // 用户取消了图像捕获

                } else {
                    // 图像捕获失败，拍照失败

                    System.out.println("拍照失败");
                }
                break;
            case PHOTO_REQUEST_GALLERY:
                // 相册
                if (data != null) {
                    // A cancelled pick returns null data, so no crop starts. The result code
                    // itself is not checked in this case.
                    startPhotoZoom(data.getData(), 350);// 开始对图片进行裁剪处理
                }
                break;
            case PHOTO_REQUEST_CUT:


                // Only a successful crop uploads upFile. Otherwise the avatar stays as it was.
                if (resultCode == RESULT_OK)
                    postFile(upFile, phname);
                break;
            default:
                break;

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the file as multipart part "mFile", along with form fields f1 and pn. A success
     * response is parsed, and its first data entry becomes the new avatar path.
     */
    public void postFile(File file, String fileName) {
        // If the crop produced no file, nothing is uploaded and only a toast is shown.
        if (!file.exists()) {
            Toast.makeText(PersonalInfoActivity.this, "文件不存在，请修改文件路径", Toast.LENGTH_SHORT).show();
            return;
        } else {

            Map<String, String> params = new HashMap<>();
            params.put("f1", Uri.fromFile(file) + "");
            params.put("pn", "hp");
            String url = "https://files.example:10000/upload.htm";
            OkHttpUtils.post()
                    .addFile("mFile", fileName, file)
                    .url(url)
                    .params(params)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // A failed upload leaves net_img_url unchanged, so the profile can
                            // still be saved without a new avatar.
                            Toast.makeText(PersonalInfoActivity.this, "上传头像失败.请稍后重试", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response) {
                            // 返回头像url地址  修改个人信息时进行提交

                            UpheadimgData mess = null;
                            try {
                                // A response that cannot be parsed leaves mess null and is dropped
                                // without any message.
                                mess = new HttpAnalyze().analyze(response, UpheadimgData.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (mess != null && mess.getCode() == 200) {
                                // Only the first element of the data list is used as the uploaded
                                // path.
                                String headerUris = mess.getData().get(0);
                                //解析data为数组，该数组仅一个元素的情况下
                                loadData(headerUris);
                            }
                        }
                    });
        }
    }

    /**
     * An empty or null path is ignored. Otherwise the view shows the new image and net_img_url
     * records the path for the next submission.
     */
    private void loadData(String headerUris) {
        if (headerUris != null && !headerUris.isEmpty()) {
            //更新
            ImageLoader.getInstance().displayImage("https://files.example:10000/" + headerUris, editInfoBtn, HaipaPublic.getInstance().getOptions(null));
            net_img_url = headerUris;
        }


    }

    /*============完善资料提交============*/

    private String net_img_url = "";

    /**
     * Guards against duplicate submissions. It is set in confrimModify and cleared in both of
     * postParam's callbacks.
     */
    boolean locker = false;

    /**
     * Builds the form: memberId comes from MyDate.getId; headImg is added only when an upload
     * succeeded; cityId is added only when a region was picked; name, birthday, sex and signature
     * are always sent.
     */
    private void postParam(String headimg_url, String nick_name, String bir_date, String memSex, String gxqm, String cityid) {

        Map<String, String> params = new HashMap<>();
        if (net_img_url.equals("") == false) {
            params.put("headImg", headimg_url);
        }
        params.put("memberId", MyDate.getId(this));
        params.put("niceName", nick_name);

        params.put("memberBrith", bir_date);

        params.put("mebmerSex", memSex);


        params.put("memberAutograph", gxqm);
        if (!TextUtils.isEmpty(cityid)) {
            params.put("cityId", cityid);

        }

        // Posts the form to the profile modify endpoint, and the callbacks below handle the reply.
        OkhttpRequest.PostNow(PersonalInfoActivity.this, "https://api.example:8880/api/person/modifypersonals.json", "a", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                //失败
                locker = false;
            }

            @Override
            public void onResponse(String result) {
                //个人信息提交返回成功
                ModifyProData response = null;
                try {
                    response = new HttpAnalyze().analyze(result, ModifyProData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (response != null) {
                    if (response.getCode() == 200) {
                        // Lets other subscribers refresh the profile, then shows success and
                        // closes this screen.
                        EventBus.getDefault().post(new EventBusMsg("updateprofile"));

                        Toast.show(PersonalInfoActivity.this, "修改成功");
                        finish();
                    } else {
                        // A non-200 code shows the server message and keeps the user on this
                        // screen.
                        Toast.show(PersonalInfoActivity.this, response.getMsg());
                    }
                }

                // Runs for every response, including one that could not be parsed, so a later save
                // is possible again.
                locker = false;
            }
        });
    }


    /*=============完善资料提交================*/
}
