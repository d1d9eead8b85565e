/*
 * Lets the user choose which of nine album slots to keep, add new pictures from the gallery or
 * camera after a square crop, and upload them one at a time before saving the album to the
 * profile. onCreate fills the slots from intent extras. Taps toggle a slot's selection, and
 * checkButtonStatus copies every slot's selected state into imgselectedmap and its check mark.
 * Each cropped file goes into the first free slot and is queued in mDatalist. The confirm button
 * starts a Handler-driven chain: requestUploadImage sends one file, postParam writes the returned
 * path into map and saves all nine slots, and each callback advances position and posts message 1
 * again until the queue is done.
 */
package com.dallara.haipa.view.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallara.haipa.Public.EventBusMsg;
import com.dallara.haipa.Public.HaipaPublic;
import com.dallara.haipa.R;
import com.dallara.haipa.bean.ModifyProData;
import com.dallara.haipa.bean.SelectImgData;
import com.dallara.haipa.bean.UpheadimgData;
import com.dallara.haipa.module.request.OkhttpRequest;
import com.dallara.haipa.util.HttpAnalyze;
import com.dallara.haipa.util.MyDate;
import com.dallara.haipa.view.BaseActivity;
import com.dallara.util.Toast;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import cz.msebera.android.httpclient.util.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the single click listener for the nine slot images, the add button and the confirm
 * button; onClick tells them apart by view id.
 */
public class SelectPhotoActivity extends BaseActivity implements View.OnClickListener {
    /* 请求识别码 */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;//拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");

    /**
     * The nine slot images. A slot's selected state, not whether it shows a picture, decides
     * whether postParam sends its path or an empty string.
     */
    protected ImageView img1;
    protected ImageView img2;
    protected ImageView img3;
    protected ImageView img4;
    protected ImageView img5;
    protected ImageView img6;
    protected ImageView img7;
    protected ImageView img8;
    protected ImageView img9;
    /**
     * Check-mark overlays, shown or hidden by checkButtonStatus to match the selected state of the
     * slot with the same number.
     */
    protected ImageView check1;
    protected ImageView check2;
    protected ImageView check3;
    protected ImageView check4;
    protected ImageView check5;
    protected ImageView check6;
    protected ImageView check7;
    protected ImageView check8;
    protected ImageView check9;
    protected RelativeLayout inc;
    /**
     * Confirm button. After each crop its label shows the queue size, for example 2/9 after two
     * pictures have been added.
     */
    protected Button upPhoto;
    protected ImageView add_img;

    /**
     * Server-relative paths read from the starting intent, null or empty for a slot with no
     * picture; onCreate displays each by prefixing the file host's base address.
     */
    String img_1;
    String img_2;
    String img_3;
    String img_4;
    String img_5;
    String img_6;
    String img_7;
    String img_8;
    String img_9;
    /**
     * Camera output file. It is created before the capture starts and read back in
     * onActivityResult, which is why it is kept across recreation.
     */
    File outFile;

    int POSITON_IMGVIEW;

    /**
     * Crop output file. Together with name it identifies the picture that onActivityResult queues
     * once a crop succeeds.
     */
    private File upFile;
    /**
     * Progress dialog for the upload chain, shown on each message 1 and dismissed when the queue
     * is finished.
     */
    ProgressDialog dialog;
    Handler mHandler;
    /**
     * True from the start of an upload chain until its end, so a second tap on the confirm button
     * only shows a toast instead of starting a parallel chain.
     */
    boolean locker = false;
    /**
     * Index into mDatalist of the upload in progress. Every outcome of requestUploadImage or
     * postParam increments it exactly once, and the end of the chain resets it to 0.
     */
    int position = 0;
    /**
     * Number of queued pictures whose upload or save failed, reported in the toast at the end of
     * the chain.
     */
    int failures = 0;
    /**
     * File name of the latest crop, passed with upFile when the picture is queued and used as the
     * multipart file name on upload.
     */
    String name;
    private String img_url = "";
    /**
     * Queue of cropped pictures awaiting upload, in the order they were added, each tagged with
     * its slot number from 1 to 9.
     */
    private List<SelectImgData> mDatalist = new ArrayList<>();
    /**
     * Slot key (photoAlbum1 to photoAlbum9) to server path. onCreate sets all nine keys, using an
     * empty string for a slot without a path, and postParam replaces a slot's value after that
     * slot's upload.
     */
    private HashMap<String, String> map = new HashMap<>();
    /**
     * Slot key to 1 when the slot is selected and 0 otherwise. postParam unboxes each value, so
     * all nine keys must be present before the first save; checkButtonStatus sets all nine.
     */
    private HashMap<String, Integer> imgselectedmap = new HashMap<>();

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
        super.setContentView(R.layout.activity_select_photo);
        // The default title is cleared and the text goes into the custom title view inside the
        // toolbar; the navigation button closes the screen without saving anything.
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");
            ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText("我的相册");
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
        // Must run before the extras are applied, because the slot views it looks up are used
        // right below.
        initView();
        Intent intent = getIntent();
        img_1 = intent.getStringExtra("img_1");
        img_2 = intent.getStringExtra("img_2");
        img_3 = intent.getStringExtra("img_3");
        img_4 = intent.getStringExtra("img_4");
        img_5 = intent.getStringExtra("img_5");
        img_6 = intent.getStringExtra("img_6");
        img_7 = intent.getStringExtra("img_7");
        img_8 = intent.getStringExtra("img_8");
        img_9 = intent.getStringExtra("img_9");
        // A non-empty extra preselects the slot, records its path in map and loads the remote
        // image. An empty or missing one stores an empty string, so map holds a value for every
        // key.
        if (!TextUtils.isEmpty(img_1)) {
            img1.setSelected(true);
            map.put("photoAlbum1", img_1);
            ImageLoader.getInstance().displayImage("https://file.host.example:10000/" + img_1, img1, HaipaPublic.getInstance().getOptions(null));
        } else {
            map.put("photoAlbum1", "");
        }
        if (!TextUtils.isEmpty(img_2)) {
            img2.setSelected(true);
            map.put("photoAlbum2", img_2);
            ImageLoader.getInstance().displayImage("https://file.host.example:10000/" + img_2, img2, HaipaPublic.getInstance().getOptions(null));
        } else {
            map.put("photoAlbum2", "");
        }
        if (!TextUtils.isEmpty(img_3)) {
            img3.setSelected(true);
            map.put("photoAlbum3", img_3);
            ImageLoader.getInstance().displayImage("https://file.host.example:10000/" + img_3, img3, HaipaPublic.getInstance().getOptions(null));
        } else {
            map.put("photoAlbum3", "");
        }
        if (!TextUtils.isEmpty(img_4)) {
            img4.setSelected(true);
            map.put("photoAlbum4", img_4);
            ImageLoader.getInstance().displayImage("https://file.host.example:10000/" + img_4, img4, HaipaPublic.getInstance().getOptions(null));
        } else {
            map.put("photoAlbum4", "");
        }
        if (!TextUtils.isEmpty(img_5)) {
            img5.setSelected(true);
            map.put("photoAlbum5", img_5);
            ImageLoader.getInstance().displayImage("https://file.host.example:10000/" + img_5, img5, HaipaPublic.getInstance().getOptions(null));
        } else {
            map.put("photoAlbum5", "");
        }
        if (!TextUtils.isEmpty(img_6)) {
            img6.setSelected(true);
            map.put("photoAlbum6", img_6);
            ImageLoader.getInstance().displayImage("https://file.host.example:10000/" + img_6, img6, HaipaPublic.getInstance().getOptions(null));
        } else {
            map.put("photoAlbum6", "");
        }
        if (!TextUtils.isEmpty(img_7)) {
            img7.setSelected(true);
            map.put("photoAlbum7", img_7);
            ImageLoader.getInstance().displayImage("https://file.host.example:10000/" + img_7, img7, HaipaPublic.getInstance().getOptions(null));
        } else {
            map.put("photoAlbum7", "");
        }
        if (!TextUtils.isEmpty(img_8)) {
            img8.setSelected(true);
            map.put("photoAlbum8", img_8);
            ImageLoader.getInstance().displayImage("https://file.host.example:10000/" + img_8, img8, HaipaPublic.getInstance().getOptions(null));
        } else {
            map.put("photoAlbum8", "");
        }
        if (!TextUtils.isEmpty(img_9)) {
            img9.setSelected(true);
            map.put("photoAlbum9", img_9);
            ImageLoader.getInstance().displayImage("https://file.host.example:10000/" + img_9, img9, HaipaPublic.getInstance().getOptions(null));
        } else {
            map.put("photoAlbum9", "");
        }

        // Builds imgselectedmap and the check marks from the preselected slots. Without this call
        // postParam would find no entries to unbox.
        checkButtonStatus();
        // Drives the upload chain on the main thread. Message 1 uploads mDatalist[position]; once
        // position reaches the end it closes the dialog, reports, notifies and finishes. The
        // network callbacks post message 1 again instead of looping, so only one request is in
        // flight at a time.
        mHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case 1:
                        dialog = HaipaPublic.getInstance().showProgressDialog(dialog, SelectPhotoActivity.this, "图片上传中...");
                        if (position < mDatalist.size()) {
                            //按循序上传图片

                            requestUploadImage(new File(mDatalist.get(position).getFile()), mDatalist.get(position).getName());
                        } else {
                            // End of chain. For example, with 3 pictures and one failed upload,
                            // failures is 1 and the toast reports one failure.
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            locker = false;
                            mDatalist.clear();
                            position = 0;
                            if (failures == 0) {
                                Toast.show(SelectPhotoActivity.this, "图片上传成功");
                            } else {
                                Toast.show(SelectPhotoActivity.this, "你有" + failures + "张图片上传失败");
                            }
                            // Posts a PhotoUpdate event on the default EventBus so any subscriber
                            // can refresh, and only then closes this screen.
                            EventBus.getDefault().post(new EventBusMsg("PhotoUpdate"));
                            SelectPhotoActivity.this.finish();
                        }
                        break;

                    default:
                        break;
                }


            }

            ;
        };

    }

    @Override
    public void onClick(View view) {
        // Tapping a slot toggles its selected state and refreshes imgselectedmap. A deselected
        // slot is sent as an empty string in the next save even though map still holds its path.
        if (view.getId() == R.id.img1) {
            if (img1.isSelected()) {
                img1.setSelected(false);
            } else img1.setSelected(true);
            checkButtonStatus();
        } else if (view.getId() == R.id.img2) {
            if (img2.isSelected()) {
                img2.setSelected(false);
            } else img2.setSelected(true);
            checkButtonStatus();
        } else if (view.getId() == R.id.img3) {
            if (img3.isSelected()) {
                img3.setSelected(false);
            } else img3.setSelected(true);
            checkButtonStatus();
        } else if (view.getId() == R.id.img4) {
            if (img4.isSelected()) {
                img4.setSelected(false);
            } else img4.setSelected(true);
            checkButtonStatus();
        } else if (view.getId() == R.id.img5) {
            if (img5.isSelected()) {
                img5.setSelected(false);
            } else img5.setSelected(true);
            checkButtonStatus();
        } else if (view.getId() == R.id.img6) {
            if (img6.isSelected()) {
                img6.setSelected(false);
            } else img6.setSelected(true);
            checkButtonStatus();
        } else if (view.getId() == R.id.img7) {
            if (img7.isSelected()) {
                img7.setSelected(false);
            } else img7.setSelected(true);
            checkButtonStatus();
        } else if (view.getId() == R.id.img8) {
            if (img8.isSelected()) {
                img8.setSelected(false);
            } else img8.setSelected(true);
            checkButtonStatus();
        } else if (view.getId() == R.id.img9) {
            if (img9.isSelected()) {
                img9.setSelected(false);
            } else img9.setSelected(true);
            checkButtonStatus();
        } else if (view.getId() == R.id.add_card) {
            // With nothing new to upload, the selection is saved once directly. That request's
            // callback posts message 1, which finds position past the empty list and ends the
            // screen.
            if (mDatalist == null || mDatalist.size() == 0) {
                checkButtonStatus();
                postParam("", 0);
            } else {
                // Guards against a second chain. The check runs only for a non-empty queue, and
                // locker stays set until message 1 reaches the end of mDatalist.
                if (!locker) {
                    locker = true;
                    checkButtonStatus();
                    // Posting instead of calling requestUploadImage directly lets message 1 show
                    // the progress dialog and start from position, which is 0 before any chain has
                    // run.
                    Message msg = new Message();
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                } else {
                    Toast.show(SelectPhotoActivity.this, "正在上传图片，请不要重复点击");
                }
            }

        } else if (view.getId() == R.id.add_img_2) {
            // Opens the gallery/camera chooser. The result comes back later through
            // onActivityResult, not here.
            showPhotoDialog();
        }
    }

    /**
     * Looks up every slot image, check mark, the add button and the confirm button, and registers
     * this activity as click listener for all of them except the check marks.
     */
    private void initView() {
        add_img = findViewById(R.id.add_img_2);
        add_img.setOnClickListener(this);
        check1 = findViewById(R.id.check1);
        img1 = findViewById(R.id.img1);
        img1.setOnClickListener(this);
        check2 = findViewById(R.id.check2);
        img2 = findViewById(R.id.img2);
        img2.setOnClickListener(this);
        check3 = findViewById(R.id.check3);
        img3 = findViewById(R.id.img3);
        img3.setOnClickListener(this);
        check4 = findViewById(R.id.check4);
        img4 = findViewById(R.id.img4);
        img4.setOnClickListener(this);
        check5 = findViewById(R.id.check5);
        img5 = findViewById(R.id.img5);
        img5.setOnClickListener(this);
        check6 = findViewById(R.id.check6);
        img6 = findViewById(R.id.img6);
        img6.setOnClickListener(this);
        check7 = findViewById(R.id.check7);
        img7 = findViewById(R.id.img7);
        img7.setOnClickListener(this);
        check8 = findViewById(R.id.check8);
        img8 = findViewById(R.id.img8);
        img8.setOnClickListener(this);
        check9 = findViewById(R.id.check9);
        img9 = findViewById(R.id.img9);
        img9.setOnClickListener(this);
        upPhoto = findViewById(R.id.add_card);
        upPhoto.setOnClickListener(this);
    }

    /**
     * Derives both the selection map and the check-mark visibility from each slot's selected
     * state, so the two cannot disagree. For example, with slot 3 selected, photoAlbum3 maps to 1
     * and check3 is visible.
     */
    private void checkButtonStatus() {
        if (img1.isSelected()) {
            imgselectedmap.put("photoAlbum1", 1);
            check1.setVisibility(View.VISIBLE);
        } else {
            imgselectedmap.put("photoAlbum1", 0);
            check1.setVisibility(View.GONE);
        }
        if (img2.isSelected()) {
            imgselectedmap.put("photoAlbum2", 1);
            check2.setVisibility(View.VISIBLE);
        } else {
            imgselectedmap.put("photoAlbum2", 0);
            check2.setVisibility(View.GONE);
        }
        if (img3.isSelected()) {
            imgselectedmap.put("photoAlbum3", 1);
            check3.setVisibility(View.VISIBLE);
        } else {
            imgselectedmap.put("photoAlbum3", 0);
            check3.setVisibility(View.GONE);
        }
        if (img4.isSelected()) {

            imgselectedmap.put("photoAlbum4", 1);
            check4.setVisibility(View.VISIBLE);
        } else {
            imgselectedmap.put("photoAlbum4", 0);
            check4.setVisibility(View.GONE);
        }
        if (img5.isSelected()) {
            imgselectedmap.put("photoAlbum5", 1);
            check5.setVisibility(View.VISIBLE);
        } else {
            imgselectedmap.put("photoAlbum5", 0);
            check5.setVisibility(View.GONE);
        }
        if (img6.isSelected()) {
            imgselectedmap.put("photoAlbum6", 1);
            check6.setVisibility(View.VISIBLE);
        } else {
            imgselectedmap.put("photoAlbum6", 0);
            check6.setVisibility(View.GONE);
        }
        if (img7.isSelected()) {
            imgselectedmap.put("photoAlbum7", 1);
            check7.setVisibility(View.VISIBLE);
        } else {
            imgselectedmap.put("photoAlbum7", 0);
            check7.setVisibility(View.GONE);
        }
        if (img8.isSelected()) {
            imgselectedmap.put("photoAlbum8", 1);
            check8.setVisibility(View.VISIBLE);
        } else {
            imgselectedmap.put("photoAlbum8", 0);
            check8.setVisibility(View.GONE);
        }
        if (img9.isSelected()) {
            imgselectedmap.put("photoAlbum9", 1);
            check9.setVisibility(View.VISIBLE);
        } else {
            imgselectedmap.put("photoAlbum9", 0);
            check9.setVisibility(View.GONE);
        }
    }

    /**
     * Places a cropped file in the lowest-numbered unselected slot, queues it with that slot
     * number, shows the local file there and marks the slot selected. Example: with slots 1 and 2
     * selected and 3 free, the picture goes to slot 3 with position 3. When all nine slots are
     * selected, no branch runs and nothing is queued.
     */
    private void findImgviewLocation(String file, String imgName) {
        SelectImgData temp = new SelectImgData();
        if (!img1.isSelected()) {
            temp.setFile(file);
            temp.setName(imgName);
            temp.setImg(img1);
            temp.setPostion(1);
            mDatalist.add(temp);
            ImageLoader.getInstance().displayImage("file://" + file, img1);
            // Marking the slot selected makes the next picture skip it, and it also means the
            // slot's value is sent on save.
            img1.setSelected(true);
            checkButtonStatus();
        } else if (!img2.isSelected()) {
            temp.setFile(file);
            temp.setName(imgName);
            temp.setImg(img2);
            temp.setPostion(2);
            mDatalist.add(temp);
            ImageLoader.getInstance().displayImage("file://" + file, img2);
            img2.setSelected(true);
            checkButtonStatus();
        } else if (!img3.isSelected()) {
            temp.setFile(file);
            temp.setName(imgName);
            temp.setImg(img3);
            temp.setPostion(3);
            mDatalist.add(temp);
            ImageLoader.getInstance().displayImage("file://" + file, img3);
            img3.setSelected(true);
            checkButtonStatus();
        } else if (!img4.isSelected()) {
            temp.setFile(file);
            temp.setName(imgName);
            temp.setImg(img4);
            temp.setPostion(4);
            mDatalist.add(temp);
            ImageLoader.getInstance().displayImage("file://" + file, img4);
            img4.setSelected(true);
            checkButtonStatus();
        } else if (!img5.isSelected()) {
            temp.setFile(file);
            temp.setName(imgName);
            temp.setImg(img5);
            temp.setPostion(5);
            mDatalist.add(temp);
            ImageLoader.getInstance().displayImage("file://" + file, img5);
            img5.setSelected(true);
            checkButtonStatus();
        } else if (!img6.isSelected()) {
            temp.setFile(file);
            temp.setName(imgName);
            temp.setImg(img6);
            temp.setPostion(6);
            mDatalist.add(temp);
            ImageLoader.getInstance().displayImage("file://" + file, img6);
            img6.setSelected(true);
            checkButtonStatus();
        } else if (!img7.isSelected()) {
            temp.setFile(file);
            temp.setName(imgName);
            temp.setImg(img7);
            temp.setPostion(7);
            mDatalist.add(temp);
            ImageLoader.getInstance().displayImage("file://" + file, img7);
            img7.setSelected(true);
            checkButtonStatus();
        } else if (!img8.isSelected()) {
            temp.setFile(file);
            temp.setName(imgName);
            temp.setImg(img8);
            temp.setPostion(8);
            mDatalist.add(temp);
            ImageLoader.getInstance().displayImage("file://" + file, img8);
            img8.setSelected(true);
            checkButtonStatus();
        } else if (!img9.isSelected()) {
            temp.setFile(file);
            temp.setName(imgName);
            temp.setImg(img9);
            temp.setPostion(9);
            mDatalist.add(temp);
            ImageLoader.getInstance().displayImage("file://" + file, img9);
            img9.setSelected(true);
            checkButtonStatus();
        }
    }

    /**
     * Shows a centered chooser with close, gallery and camera options; each option dismisses the
     * chooser before starting anything.
     */
    private void showPhotoDialog() {
        View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        // This local dialog shadows the progress-dialog field, so the listeners below close only
        // the chooser.
        Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        // 设置显示位置
        window.setGravity(Gravity.CENTER);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        ImageButton close = view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView album = view.findViewById(R.id.album);
        album.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                // ACTION_PICK on the external images collection lets the user choose an existing
                // picture. Its content URI comes back under PHOTO_REQUEST_GALLERY and goes
                // straight to the crop.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
            }

        });
        TextView photograph = view.findViewById(R.id.photograph);
        photograph.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();

                //先验证手机是否有sdcard
                String status = Environment.getExternalStorageState();
                if (status.equals(Environment.MEDIA_MOUNTED)) {
                    //创建一个文件夹
                    String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();

                    File file = new File(path);
                    if (!file.exists()) {
                        //创建文件夹
                        file.mkdirs();
                    }
                    //在该文件夹下创建图片
                    outFile = new File(file, System.currentTimeMillis() + ".jpg");

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // EXTRA_OUTPUT makes the camera write the full image to outFile.
                    // onActivityResult therefore reads the file and ignores the returned intent.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                    startActivityForResult(intent, SelectPhotoActivity.PHOTO_REQUEST_TAKEPHOTO);
                } else {
                    // Without mounted external storage only a console line is printed and no
                    // capture starts.
                    System.out.println("请确认已经插入SD卡");
                }
            }

        });

    }




    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    private void startPhotoZoom(Uri uri, int size) {
        // Starts the system crop action with a 1:1 aspect ratio. size sets both output width and
        // height, so the 1200 used by onActivityResult yields a 1200 by 1200 picture.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        // 设置裁剪
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        // The name uses a 12-hour hour field (hh) and whole seconds, so two crops in the same
        // second get the same name.
        name = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINESE)) + ".jpg";


        // Crops are written to a HaiPa folder on external storage; the folder is created below
        // when it is missing.
        upFile = new File(Environment.getExternalStorageDirectory() + "/HaiPa/", name);


        File file = new File(Environment.getExternalStorageDirectory() + "/HaiPa/");
        if (!file.exists()) {//如果文件夹不存在

            file.mkdirs();//创建文件夹
        }
        System.out.println("文件是否存在-------------------------------------->" + upFile.exists());
        // Any existing file with this name is removed first, so the crop writes a fresh file.
        if (upFile.exists()) {
            upFile.delete();
        }
        // The crop writes its result to upFile. onActivityResult then reads that path, not the
        // returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(upFile));
        intent.putExtra("outputFormat", "jpg");
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("outFile", outFile);
        outState.putSerializable("upFile", upFile);
        outState.putString("name", name);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Chains the steps. A capture or a gallery pick leads to a 1200-pixel square crop, and a
        // successful crop queues upFile under name.
        switch (requestCode) {
            case PHOTO_REQUEST_TAKEPHOTO:
                // On success the crop starts from outFile's URI. A cancelled capture is ignored
                // silently, and any other result only prints a console line.
                if (resultCode == RESULT_OK) {
                    Uri uri = Uri.fromFile(outFile);
                    startPhotoZoom(uri, 1200);
                } else if (resultCode != RESULT_CANCELED) {
                    System.out.println("拍照失败");
                }
                break;
            case PHOTO_REQUEST_GALLERY:
                // A result without data starts no crop. Otherwise the picked image's URI is passed
                // straight to the crop.
                if (data != null) {
                    startPhotoZoom(data.getData(), 1200);
                }
                break;

            case PHOTO_REQUEST_CUT:
                if (resultCode == RESULT_OK) {
                    findImgviewLocation(upFile.getAbsolutePath(), name);
                    // Refreshes the count on the confirm button after queueing. If all slots were
                    // already full, the count stays the same.
                    upPhoto.setText(mDatalist.size() + "/9确认上传");
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 异步上传图片文件
     * @param file 图片文件
     */
    private void requestUploadImage(File file, String name) {

        // Uploads one file. Failed outcomes, a missing file among them, advance position and post
        // message 1 again; a successful upload hands over to postParam for the profile save, which
        // advances the chain itself.
        if (!file.exists()) {
            Toast.makeText(this, "文件不存在，请修改文件路径", Toast.LENGTH_SHORT).show();
            failures = failures + 1;
            position = position + 1;
            Message msg = new Message();
            msg.what = 1;
            mHandler.sendMessage(msg);
            return;
        }
        // f1 carries the local file's URI as text and pn a fixed value. The file itself goes in
        // the multipart field mFile under the given name.
        Map<String, String> params = new HashMap<>();
        params.put("f1", String.valueOf(Uri.fromFile(file)));
        params.put("pn", "hp");

        String url = "https://file.host.example:10000/upload.htm";
        OkHttpUtils.post().addFile("mFile", name, file).url(url).params(params).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                failures = failures + 1;
                position = position + 1;
                Message msg = new Message();
                msg.what = 1;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(String response) {
                {
                    UpheadimgData mess = null;
                    try {
                        // A reply that fails to parse leaves mess null, which falls through to the
                        // failure branch below.
                        mess = new HttpAnalyze().analyze(response, UpheadimgData.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Success needs a parsed reply with code 200 and a non-null first data entry.
                    // That entry is the stored server path, which is handed to postParam with del
                    // 1.
                    if (mess != null && mess.getCode() == 200) {
                        String headerUris = mess.getData().get(0);
                        if (headerUris != null) {
                            postParam(headerUris, 1);
                        } else {
                            failures = failures + 1;
                            position = position + 1;
                            Message msg = new Message();
                            msg.what = 1;
                            mHandler.sendMessage(msg);
                        }
                    } else {
                        failures = failures + 1;
                        position = position + 1;
                        Message msg = new Message();
                        msg.what = 1;
                        mHandler.sendMessage(msg);
                    }
                }
            }
        });
    }

    /**
     * Saves all nine slots in one request. With del nonzero, path first replaces the value of
     * mDatalist[position]'s slot, so position must not have advanced before this call. With del 0,
     * only the current selection is sent.
     */
    private void postParam(String path, int del) {
        // A nonzero del puts path into the slot recorded on the current queue entry; for example,
        // an entry with position 4 updates photoAlbum4.
        if (del != 0) {
            switch (mDatalist.get(position).getPostion()) {
                case 1:
                    map.put("photoAlbum1", path);
                    break;
                case 2:
                    map.put("photoAlbum2", path);
                    break;
                case 3:
                    map.put("photoAlbum3", path);
                    break;
                case 4:
                    map.put("photoAlbum4", path);
                    break;
                case 5:
                    map.put("photoAlbum5", path);
                    break;
                case 6:
                    map.put("photoAlbum6", path);
                    break;
                case 7:
                    map.put("photoAlbum7", path);
                    break;
                case 8:
                    map.put("photoAlbum8", path);
                    break;
                case 9:
                    map.put("photoAlbum9", path);
                    break;
            }
        }
        // Sends memberId plus all nine slots. A deselected slot goes as an empty string, and a
        // selected one as its map value; for a slot whose new picture is still waiting in the
        // queue, that value is its earlier path or empty.
        Map<String, String> params = new HashMap<>();
        params.put("memberId", MyDate.getId(SelectPhotoActivity.this));
        if (imgselectedmap.get("photoAlbum1") != 0) {
            params.put("photoAlbum1", map.get("photoAlbum1"));
        } else {
            params.put("photoAlbum1", "");
        }
        if (imgselectedmap.get("photoAlbum2") != 0) {
            params.put("photoAlbum2", map.get("photoAlbum2"));
        } else {
            params.put("photoAlbum2", "");
        }
        if (imgselectedmap.get("photoAlbum3") != 0) {

            params.put("photoAlbum3", map.get("photoAlbum3"));
        } else {
            params.put("photoAlbum3", "");
        }
        if (imgselectedmap.get("photoAlbum4") != 0) {
            params.put("photoAlbum4", map.get("photoAlbum4"));
        } else {
            params.put("photoAlbum4", "");
        }
        if (imgselectedmap.get("photoAlbum5") != 0) {

            params.put("photoAlbum5", map.get("photoAlbum5"));
        } else {
            params.put("photoAlbum5", "");
        }
        if (imgselectedmap.get("photoAlbum6") != 0) {
            params.put("photoAlbum6", map.get("photoAlbum6"));
        } else {
            params.put("photoAlbum6", "");
        }
        if (imgselectedmap.get("photoAlbum7") != 0) {

            params.put("photoAlbum7", map.get("photoAlbum7"));
        } else {
            params.put("photoAlbum7", "");
        }
        if (imgselectedmap.get("photoAlbum8") != 0) {
            params.put("photoAlbum8", map.get("photoAlbum8"));
        } else {
            params.put("photoAlbum8", "");
        }
        if (imgselectedmap.get("photoAlbum9") != 0) {
            params.put("photoAlbum9", map.get("photoAlbum9"));
        } else {
            params.put("photoAlbum9", "");
        }
        // Both outcomes advance the chain; only an error or a non-200 reply adds to failures.
        OkhttpRequest.PostNow(SelectPhotoActivity.this, "https://api.host.example:8880/api/person/modifypersonals.json", "a", params, new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                failures = failures + 1;
                position = position + 1;
                Message msg = new Message();
                msg.what = 1;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(String result) {
                ModifyProData response = null;
                try {
                    // A reply that fails to parse leaves response null and is counted as a failure
                    // below.
                    response = new HttpAnalyze().analyze(result, ModifyProData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (response != null && response.getCode() == 200) {
                    // On success only position advances, so the next message 1 uploads the
                    // following queue entry or ends the chain.
                    position = position + 1;
                    Message msg = new Message();
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                } else {
                    failures = failures + 1;
                    position = position + 1;
                    Message msg = new Message();
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }




    private void loadData(String headerUris) {
        if (headerUris == null || headerUris.isEmpty()) {
            return;
        }


    }

}
