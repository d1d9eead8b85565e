/*
 * Collects a new user's nickname, area, birthday, gender and an optional avatar, and once the four
 * text fields are filled it passes them to SignInActivity as intent extras. The avatar goes
 * through several steps. The photo dialog starts the camera, which writes to outFile, or the
 * gallery. onActivityResult sends either image to the system crop, which writes upFile. postFile
 * then uploads that file, and on success loadData shows the image, keeps the returned path in
 * img_url and postParam sends it to the profile endpoint. outFile, upFile and phname are shared
 * between the methods that launch intents and onActivityResult, so onSaveInstanceState stores them
 * for onCreate to restore.
 */
package com.dallara.haipa.view.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallara.haipa.Public.HaipaPublic;
import com.dallara.haipa.R;
import com.dallara.haipa.application.ActivityFinsh;
import com.dallara.haipa.bean.ModifyProData;
import com.dallara.haipa.bean.UpheadimgData;
import com.dallara.haipa.dialog.AddressSexSelectDialog;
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
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

/**
 * Registration profile screen; it handles clicks from the address, birthday, gender and avatar
 * views itself.
 */
public class FillInInfoActivity extends BaseActivity implements View.OnClickListener {
    private Button addressBtn; // 地址
    private Button birthdayBtn; // 生日
    /**
     * Holds the picked birthday in epoch milliseconds; the text sent on is the formatted value on
     * birthdayBtn.
     */
    private long birthdayTimestamp;
    private Button genderBtn; // 性别
    private ImageView headerImg; // 头像
    private EditText name;
    private ImageView updateimg; // 头像
    private TextView textadd; // 头像
    /**
     * City id chosen in the area dialog and sent as the "add" extra; it is null until a region has
     * been picked.
     */
    private String ctid;
    /**
     * Server-relative avatar path set by loadData; it stays "" when no upload succeeded, so the
     * "img" extra is then empty.
     */
    private String img_url = "";
    /**
     * These request codes let onActivityResult tell the camera, gallery and crop results apart;
     * each must be distinct.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    /**
     * Holds the most recently built area dialog; a new one replaces it on each address click.
     */
    private AddressSexSelectDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera and the crop write to these files while another app is in front, which may
        // recreate this screen.
        if (savedInstanceState != null) {
            // The keys must match the ones written in onSaveInstanceState, or the files are lost
            // after recreation.
            outFile = (File) savedInstanceState.getSerializable("outFile");
            upFile = (File) savedInstanceState.getSerializable("upFile");
            phname = savedInstanceState.getString("phname");
        }
        setContentView(R.layout.activity_fill_in_info);
        // Registers this screen in the shared ActivityFinsh list; onDestroy removes it, so the two
        // calls must stay paired.
        ActivityFinsh.getInstance().addActivity(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            // An empty title leaves only the custom toolbar_title text visible.
            toolbar.setTitle("");
            ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText("用户注册");
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        initWidget();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ActivityFinsh.getInstance().removeActivity(this);
    }

    // 获取部件
    private void initWidget() {
        addressBtn = findViewById(R.id.address_button);
        if (addressBtn != null) {
            addressBtn.setOnClickListener(this);
        }

        birthdayBtn = findViewById(R.id.birthday_button);
        if (birthdayBtn != null) {
            birthdayBtn.setOnClickListener(this);
        }

        genderBtn = findViewById(R.id.gender_button);
        if (genderBtn != null) {
            genderBtn.setOnClickListener(this);
        }
        headerImg = findViewById(R.id.header_image);
        if (headerImg != null) {
            headerImg.setOnClickListener(this);
        }
        name = findViewById(R.id.nickname_input_edit_text);
        updateimg = findViewById(R.id.updateimg);
        textadd = findViewById(R.id.text_add);
    }

    // 注册
    public void onNextClick(View v) {
        // Fields are checked in order and the first empty one shows its toast and stops; trimming
        // makes whitespace-only input count as empty.
        if (TextUtils.isEmpty(name.getText().toString().trim())) {
            Toast.show(this, "用户名不能为空");
        } else if (TextUtils.isEmpty(addressBtn.getText().toString().trim())) {
            Toast.show(this, "地址不能为空");
        } else if (TextUtils.isEmpty(birthdayBtn.getText().toString().trim())) {
            Toast.show(this, "生日不能为空");
        } else if (TextUtils.isEmpty(genderBtn.getText().toString().trim())) {
            Toast.show(this, "性别不能为空");
        } else {
            // The extra keys "img", "add", "birthday", "name" and "sex" are what SignInActivity
            // receives; the gender is sent as its displayed label.
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), SignInActivity.class);
            intent.putExtra("img", img_url);
            intent.putExtra("add", ctid);
            intent.putExtra("birthday", birthdayBtn.getText().toString().trim());
            intent.putExtra("name", name.getText().toString().trim());
            intent.putExtra("sex", genderBtn.getText().toString().trim());
            startActivity(intent);
        }

    }

    // 性别选择框
    private void showSexChooseDialog() {
        // The dialog's which index points into this array, so the button shows the chosen label,
        // for example index 1 gives "女".
        final String[] sexOptions = new String[]{"男", "女"};
        final Dialog alertDialog = new AlertDialog.Builder(this, R.style.Theme_Dialog_Alert).setItems(sexOptions, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                genderBtn.setText(sexOptions[which]);
            }
        }).create();
        alertDialog.show();
    }

    // 时间选择器
    private void showTimePicker() {
        TimePickerDialog tpd = new TimePickerDialog.Builder()
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        // Formats in the device's default time zone as zero-padded year-month-day;
                        // Locale.CHINA affects symbols only, not the zone.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                        birthdayTimestamp = millseconds;
                        String date = sdf.format(millseconds);
                        birthdayBtn.setText(date);
                    }
                }).setCancelStringId(getResources().getString(android.R.string.cancel))
                .setSureStringId(getResources().getString(android.R.string.ok))
                .setTitleStringId(getResources().getString(R.string.date_select))
                .setCyclic(false)
                .setThemeColor(getResources().getColor(R.color.colorAccent))
                .setType(Type.YEAR_MONTH_DAY)
                .setMinMillseconds(7200)
                .setWheelItemTextSize(20)
                .build();
        tpd.show(getSupportFragmentManager(), TimePickerDialog.class.getName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gender_button:
                showSexChooseDialog();
                break;
            case R.id.birthday_button:
                showTimePicker();
                break;
            case R.id.header_image:
                showPhotoDialog();
                break;
            case R.id.address_button:
                // A fresh dialog is built per click; its callback writes the display name to the
                // button and the city id to ctid, and topCityId is ignored.
                dialog = new AddressSexSelectDialog(this, "区域", 2);
                dialog.show();
                dialog.setOnMyDialogListener(new AddressSexSelectDialog.MyCourseDialogListener() {
                    @Override
                    public void back(String name, String cityid, String topCityId) {
                        addressBtn.setText(name);
                        ctid = cityid;
                    }
                });

                break;
            default:
                break;
        }
    }

    //选择头像对话框
    private void showPhotoDialog() {
        // The chooser is inflated anew each time; each option dismisses it before launching its
        // intent.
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
                // ACTION_PICK on the external images collection returns the chosen image's Uri in
                // the result data, which onActivityResult reads.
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
                // The camera is offered only while external storage is mounted; otherwise the
                // message goes only to standard output and the user sees nothing.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    File dirFile = Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    if (!dirFile.exists()) {
                        dirFile.mkdirs();
                    }
                    // A millisecond timestamp names the capture file, and outFile is assigned
                    // before launch because onActivityResult reads the photo from this file rather
                    // than from the returned data.
                    outFile = new File(dirFile, System.currentTimeMillis()
                            + ".jpg");
                    Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(outFile));
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                    startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
                } else {
                    System.out.println("请确认已经插入SD卡");
                }

            }
        });

    }

    /**
     * Target file for the camera capture; it is package-private and saved across recreation.
     */
    File outFile;
    /**
     * Target file for the crop output, which postFile later uploads.
     */
    private File upFile;

    // 系统自带的裁剪图片方法
    private void startPhotoZoom(Uri uri, int size) {
        // Starts the system crop with a 1:1 frame and a size-by-size output; callers pass 350,
        // giving a 350×350 image.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); // 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size); // 输出图片大小
        intent.putExtra("outputY", size);

        // The name comes from the current time to the second using the pattern yyyyMMdd_hhmmss
        // plus ".jpg", and it is reused as the multipart file name in postFile.
        phname = DateFormat.format("yyyyMMdd_hhmmss",
                Calendar.getInstance(Locale.CHINESE))
                + ".jpg";
        upFile = new File(Environment.getExternalStorageDirectory() + "/HaiPa/",
                phname);
        // Creates the HaiPa folder before the crop tries to write into it.
        File parent = new File(Environment.getExternalStorageDirectory() + "/HaiPa/");
        if (!parent.exists()) {
            parent.mkdirs();
        }

        System.out.println("\u6587\u4ef6\u662f\u5426\u5b58\u5728-------------------------------------->"
                + upFile.exists());
        // Removes any earlier file with the same name so that postFile's existence check reflects
        // only this crop's output.
        if (upFile.exists()) {
            upFile.delete();
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(upFile));
        intent.putExtra("outputFormat", "jpg");
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * Crop output file name, kept alongside upFile so the upload can use it after a result or
     * recreation.
     */
    String phname;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the state that onCreate restores when the system recreates the screen while the
        // camera or crop is in front.
        outState.putSerializable("outFile", outFile);
        outState.putSerializable("upFile", upFile);
        outState.putString("phname", phname);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PHOTO_REQUEST_TAKEPHOTO:
                if (resultCode == RESULT_OK) {
                    // The camera wrote to outFile through EXTRA_OUTPUT, so the crop starts from
                    // that file; a cancel is silent and other codes only log.
                    startPhotoZoom(Uri.fromFile(outFile), 350);
                } else {
                    if (resultCode != RESULT_CANCELED)
                        System.out.println("拍照失败");
                }
                break;
            case PHOTO_REQUEST_GALLERY:
                // Only the presence of data is checked here; the picked image's Uri goes straight
                // to the crop.
                if (data != null)
                    startPhotoZoom(data.getData(), 350); // 输出图片大小
                break;
            case PHOTO_REQUEST_CUT:
                // A successful crop uploads upFile under the name phname that startPhotoZoom
                // chose.
                if (resultCode == RESULT_OK)
                    postFile(upFile, phname);
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stops with a toast if the crop produced no file. Otherwise it sends a multipart POST with
     * the file in field "mFile", plus the file Uri string as "f1" and "hp" as "pn".
     */
    public void postFile(File upFile, String phname) {
        if (!upFile.exists()) {
            Toast.makeText(this, "文件不存在，请修改文件路径", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("f1", String.valueOf(Uri.fromFile(upFile)));
        params.put("pn", "hp");
        String url = "https://upload.example:10000/upload.htm";
        OkHttpUtils.post().addFile("mFile", phname, upFile).url(url).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Toast.makeText(FillInInfoActivity.this, "上传头像失败.请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                // A parse failure leaves mess null, which falls into the failure toast below along
                // with any code other than 200.
                UpheadimgData mess = null;
                try {
                    mess = new HttpAnalyze().analyze(response, UpheadimgData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mess != null && mess.getCode() == 200) {
                    // On success the first element of data is the uploaded path, relative to the
                    // upload host.
                    String headerUris = mess.getData().get(0);
                    loadData(headerUris);
                } else {
                    Toast.makeText(FillInInfoActivity.this, "上传头像失败.请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void loadData(String headerUris) {
        // A null or empty path is ignored. Otherwise the host prefix is joined to the path for
        // display, the "add" placeholder views are hidden, and the path is recorded and sent to
        // the profile.
        if (headerUris != null && !headerUris.isEmpty()) {
            ImageLoader.getInstance().displayImage("https://upload.example:10000/" + headerUris, headerImg, HaipaPublic.getInstance().getOptions(null));
            img_url = headerUris;
            updateimg.setVisibility(View.INVISIBLE);
            textadd.setVisibility(View.INVISIBLE);
            postParam(headerUris);

        }

    }

    /**
     * Sends the member id from MyDate.getId together with the new avatar path as headImg to the
     * profile-modify endpoint.
     */
    private void postParam(String path) {

        Map<String, String> params = new HashMap<>();

        params.put("memberId", MyDate.getId(this));
        params.put("headImg", path);
        OkhttpRequest.PostNow(this, "https://service.example:8880/api/person/modifypersonals.json", "a", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String result) {

                ModifyProData response = null;
                try {
                    response = new HttpAnalyze().analyze(result, ModifyProData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (response != null && response.getCode() == 200) {
                }
            }
        });
    }
}
