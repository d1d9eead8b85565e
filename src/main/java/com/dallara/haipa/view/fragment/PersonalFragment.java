/*
 * Shows the signed-in member's own profile screen. It posts the member id to a profile endpoint,
 * then fills the name, age, sex icon, rating, a six-axis score chart, avatar, background and up to
 * nine album photos from the reply. It keeps the text values it later passes as extras to the
 * profile, wallet, photo and zoom screens it launches. Pull-to-refresh and a fixed set of EventBus
 * messages both rerun that same request. Tapping the avatar or background starts a chain that runs
 * step by step: gallery or camera, then a system crop, then a multipart upload, then showing the
 * image and saving the returned path to the profile. The field isHeadimg, set on the tap, decides
 * at every step of that chain whether the avatar or the background is the target.
 */
package com.dallara.haipa.view.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dallara.haipa.Public.EventBusMsg;
import com.dallara.haipa.Public.HaipaPublic;
import com.dallara.haipa.R;
import com.dallara.haipa.bean.ModifyProData;
import com.dallara.haipa.bean.PersonalDataBean;
import com.dallara.haipa.bean.UpheadimgData;
import com.dallara.haipa.module.request.OkhttpRequest;
import com.dallara.haipa.util.BaseResponse;
import com.dallara.haipa.util.HttpAnalyze;
import com.dallara.haipa.util.MyDate;
import com.dallara.haipa.view.activity.PersonalInfoActivity;
import com.dallara.haipa.view.activity.SelectPhotoActivity;
import com.dallara.haipa.view.activity.SettingActivity;
import com.dallara.haipa.view.activity.WalletActivity;
import com.dallara.haipa.view.activity.ZoomMainActivity;
import com.dallara.util.Toast;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.google.gson.reflect.TypeToken;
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

import me.xiaopan.swsv.CircularLayout;
import me.xiaopan.swsv.SpiderWebScoreView;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PersonalFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Shared instance that getInstance hands out and onDestroy clears, but only when it is this
     * same object; onEventMainThread also checks it before refreshing.
     */
    private static PersonalFragment instance;
    /**
     * Wraps one float so setup can take the six chart values as varargs; assembleScoreArray
     * unpacks them back into a float array in the same order.
     */
    public static class Score {
        public float score;
        public Score(float score) {
            this.score = score;
        }
    }
    int width;
    /**
     * Chart values copied from the reply's comment scores, with index i matching titles[i]: index
     * 0 pairs with 气质 and index 5 with 幽默.
     */
    float[] percents=new float[6];
    /**
     * Read again much later, in startPhotoZoom, onActivityResult, loadData and postParam, so the
     * value at each of those moments decides which image is cropped, shown and saved.
     */
    Boolean isHeadimg = false;  //设置头像还是背景图, true:头像, false:背景图

    SpiderWebScoreView spiderWebScoreView;
    CircularLayout circularLayout;
    /**
     * Axis labels, added to circularLayout in this order by setup; reordering them without
     * reordering percents would put labels against the wrong scores.
     */
    String [] titles={"气质","经济","性格","谈吐","颜值","幽默"};

    ImageView usrbg;
    LinearLayout wallRel;       //钱包
    LinearLayout profileRel;    //编辑个人资料
    TextView walletBtn;         //钱包
    TextView name;              //名字
    TextView age;               //年龄
    ImageView head_img;         //头像
    RatingBar rate;             //评价

    /**
     * These text fields are copied from the last successful reply and passed as extras by onClick;
     * until the first reply arrives they are null, so an early tap sends null extras.
     */
    String signame;              //个性签名
    String tempname;             //当前时间yyyyMMdd_hhmmss文件名
    String birthday;            //生日
    String mebersex;            //性别
    String telphone;            //电话号码
    String headimg_url;         //头像地址
    String cash;                //账户金额
    String cityadd;             //居住地址
    String niceName;            //名字


    LinearLayout ph1;           //照片1
    ImageView img1;
    ImageView img2;
    ImageView img3;
    ImageView img4;
    ImageView img5;
    ImageView img6;
    ImageView img7;
    ImageView img8;
    ImageView img9;
    ImageView seximg;           //性别
    /**
     * Album paths relative to the file host; an empty or null path hides the matching ImageView in
     * getData.
     */
    String img_1,img_2,img_3,img_4,img_5,img_6,img_7,img_8,img_9;

    private ScrollView mPullRefreshScrollView;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private String img_url = "";
    private List<PersonalDataBean> mDatalist = new ArrayList<>();

    /**
     * Request codes that onActivityResult uses to tell the camera, gallery and crop results apart.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    /**
     * Set just before the camera is launched; onActivityResult reads it to crop the photo the
     * camera wrote there.
     */
    File outFile;
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    /**
     * Crop output target created in startPhotoZoom; the crop result uploads this file under the
     * name held in tempname.
     */
    private File upFile;

    ImageButton stttingBtn;
    RelativeLayout photoRel;
    TextView setBtn;
    LinearLayout setRel;
    TextView hk_btn;

    /**
     * Creates the instance lazily on the first call and returns the same one until onDestroy
     * clears it.
     */
    public static PersonalFragment getInstance() {
        if (instance == null) {
            instance = new PersonalFragment();
        }
        return instance;
    }

    /**
     * Registers here and unregisters in onDestroy, so the subscription lasts for the fragment's
     * whole life, not only while its view exists.
     */
    @Nullable
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册事件
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_personal, container, false);
    }

    /**
     * Binds views, wires pull-to-refresh to getData and loads once right away; initView must run
     * before getData because the reply handler writes into the views it binds.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ptrClassicFrameLayout = view.findViewById(R.id.test_recycler_view_frame);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ImageButton set_btn=toolbar.findViewById(R.id.sttting_btn);
        set_btn.setOnClickListener(this);

        spiderWebScoreView = view.findViewById(R.id.spiderWeb);
        circularLayout = view.findViewById(R.id.circular);

        initView(view);

        // A pull calls getData, and onAfter in that request's callback ends the refresh animation.
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData();
            }
        });

        // Only pull-down refresh is used; the profile is a single page with nothing more to load.
        ptrClassicFrameLayout.setLoadMoreEnable(false);
        getData();
    }
    /**
     * Sets the chart scores and rebuilds the label ring: removeAllViews runs first so that
     * repeated refreshes don't stack duplicate labels, then one inflated TextView per title is
     * added in title order.
     */
    private void setup(SpiderWebScoreView spiderWebScoreView, CircularLayout circularLayout, String [] titles, Score... scores){
        spiderWebScoreView.setScores(10f, assembleScoreArray(scores));
        circularLayout.removeAllViews();
        String temptitle;
        TextView scoreTextView;
        for(int i=0;i<titles.length;i++){
            temptitle=titles[i];
            scoreTextView = (TextView)LayoutInflater.from(getActivity()).inflate(R.layout.score, circularLayout, false);
            scoreTextView.setText(temptitle);
            circularLayout.addView(scoreTextView);
        }
    }
    /**
     * Copies each Score's value into a new array of the same length; an empty argument list gives
     * an empty array.
     */
    private float[] assembleScoreArray(Score... scores) {
        float[] scoreArray = new float[scores.length];
        for (int w = 0; w < scores.length; w++) {
            scoreArray[w] = scores[w].score;
        }
        return scoreArray;
    }
    @Subscribe
    public void onEventMainThread(EventBusMsg event) {
        // Only these seven message strings trigger a reload; any other message is ignored.
        if (event.getMsg().equals("relasepayfinsh") || event.getMsg().equals("rsppayfinsh") || event.getMsg().equals("clickperson") || event.getMsg().equals("withdraw") || event.getMsg().equals("updateprofile") || event.getMsg().equals("Login") || event.getMsg().equals("PhotoUpdate")) {
            if(instance != null) {
                // After a 20 ms delay it starts the pull-to-refresh as if the user had pulled,
                // which reaches getData through the handler set in onViewCreated.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrClassicFrameLayout.autoRefresh(true);
                    }
                }, 20);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The screen that held this fragment is gone; the next one gets its own.
        if (instance == this) {
            instance = null;
        }
        //解注册
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Binds every view that the reply handler and onClick use and routes their clicks to this
     * fragment's onClick; setBtn is bound but gets no listener here.
     */
    private void initView(View rootView){
        TextView editInfoBtn=rootView.findViewById(R.id.edit_info_btn);
        editInfoBtn.setOnClickListener(this);

        walletBtn=rootView.findViewById(R.id.wallet_btn);
        walletBtn.setOnClickListener(this);

        name=rootView.findViewById(R.id.name);
        age=rootView.findViewById(R.id.age);
        head_img=rootView.findViewById(R.id.head_img);
        head_img.setOnClickListener(this);
        rate=rootView.findViewById(R.id.rate);

        profileRel=rootView.findViewById(R.id.profile_rel);
        profileRel.setOnClickListener(this);
        wallRel=rootView.findViewById(R.id.wall_rel);
        wallRel.setOnClickListener(this);

        ph1=rootView.findViewById(R.id.ph1);

        img1=rootView.findViewById(R.id.img1);
        img2=rootView.findViewById(R.id.img2);
        img3=rootView.findViewById(R.id.img3);
        img4=rootView.findViewById(R.id.img4);
        img5=rootView.findViewById(R.id.img5);
        img6=rootView.findViewById(R.id.img6);
        img7=rootView.findViewById(R.id.img7);
        img8=rootView.findViewById(R.id.img8);
        img9=rootView.findViewById(R.id.img9);

        usrbg=rootView.findViewById(R.id.usr_bg);
        usrbg.setOnClickListener(this);

        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
        img3.setOnClickListener(this);
        img4.setOnClickListener(this);
        img5.setOnClickListener(this);
        img6.setOnClickListener(this);
        img7.setOnClickListener(this);
        img8.setOnClickListener(this);
        img9.setOnClickListener(this);

        photoRel=rootView.findViewById(R.id.photo_rel);
        photoRel.setOnClickListener(this);

        setBtn=rootView.findViewById(R.id.set_btn);
        setRel=rootView.findViewById(R.id.set_rel);
        setRel.setOnClickListener(this);
        seximg=rootView.findViewById(R.id.sex_img);
        hk_btn=rootView.findViewById(R.id.hk_btn);
        hk_btn.setOnClickListener(this);
    }

    /**
     * 请求数据
     */
    private void getData() {
        // The only parameter is the member id that MyDate stores for this device's user.
        final Map<String,String> params = new HashMap<String,String>();
        params.put("memberId", MyDate.getId(getActivity()));
        // A reply with code 200 has its fields copied and the views filled; a parse failure or any
        // other code leaves the screen as it was, and onError does nothing, so a failed request
        // keeps the previous data on screen.
        OkhttpRequest.PostNow(getActivity(), "https://api.example:8880/api/person/getpersonals.json", "a", params, new StringCallback() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Stops the pull-to-refresh indicator once the request is over.
                ptrClassicFrameLayout.refreshComplete();
            }

            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String result) {
                BaseResponse<PersonalDataBean> response = null;
                try {
                    response = new HttpAnalyze().analyze(result, new TypeToken<BaseResponse<PersonalDataBean>>() {
                    }.getType());
                }catch (Exception e){e.printStackTrace();}

                if (response != null && response.getCode() == 200) {
                    // Avatar and album paths go into fields, not only onto the views, because
                    // onClick later passes them to other screens.
                    headimg_url=response.getData().getHeadImg();
                    //照片
                    img_1=response.getData().getPhotoAlbum1();
                    img_2=response.getData().getPhotoAlbum2();
                    img_3=response.getData().getPhotoAlbum3();
                    img_4=response.getData().getPhotoAlbum4();
                    img_5=response.getData().getPhotoAlbum5();
                    img_6=response.getData().getPhotoAlbum6();
                    img_7=response.getData().getPhotoAlbum7();
                    img_8=response.getData().getPhotoAlbum8();
                    img_9=response.getData().getPhotoAlbum9();

                    //背景图
                    String mapImg=response.getData().getMapImg();
                    // Saves the account amount as a string through MyDate before it is formatted
                    // for display.
                    MyDate.setYuen(getActivity(), "" + response.getData().getCashaccount());
                    //金额
                    if(TextUtils.isEmpty("" + response.getData().getCashaccount()) || response.getData().getCashaccount()<0) {
                        cash = "0元";
                    }else {
                        cash = response.getData().getCashaccount()+"元";
                    }
                    // end leaves out the last character, so the red span covers only the number:
                    // "12.5元" has length 5, end is 4, and span 0..4 colours "12.5".
                    int end = cash.length()-1;
                    if(cash!=null){
                        SpannableStringBuilder style=new SpannableStringBuilder(cash);
                        //设置文字颜色
                        style.setSpan(new ForegroundColorSpan(Color.RED),0,end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        walletBtn.setText(style);
                    }
                    //生日
                    birthday=""+response.getData().getMemberBrith();
                    //计算年龄
                    Long time= System.currentTimeMillis()-response.getData().getMemberBrith();
                    // Age is the whole number of 365-day years since the birth timestamp in
                    // milliseconds, with leap days ignored; a birth 7300 days ago gives 7300/365 =
                    // 20, shown as " 20岁".
                    Long year=time/1000/60/60/24/365;
                    String text=String.valueOf(year);
                    age.setText(" "+text+"岁");

                    // A sex value of 0 shows the woman icon; any other value shows the man icon.
                    if(response.getData().getMebmerSex()==0){
                        seximg.setImageResource(R.mipmap.woman);
                    }else {
                        seximg.setImageResource(R.mipmap.man);
                    }
                    telphone=response.getData().getMemberPhone();
                    MyDate.setPhonenum(getActivity(),telphone);

                    // The city text joins the P3, P2 and P1 names in that order with single
                    // spaces, and goes to the profile screen as cityName.
                    cityadd=response.getData().getP3Name()+" "+response.getData().getP2Name()+" "+response.getData().getP1Name();
                    //个性签名
                    signame=response.getData().getMemberAutograph();
                    mebersex=""+response.getData().getMebmerSex();
                    niceName=response.getData().getNiceName();
                    //名字
                    name.setText(response.getData().getNiceName());

                    rate.setRating(response.getData().getComm());

                    // The six comment scores go into percents in the same order as titles, then
                    // are wrapped as Score objects for setup.
                    percents[0]=response.getData().getComment1().getTemperament();
                    percents[1]=response.getData().getComment1().getEconomics();
                    percents[2]=response.getData().getComment1().getCharacterfs();
                    percents[3]=response.getData().getComment1().getConversation();
                    percents[4]=response.getData().getComment1().getFacescore();
                    percents[5]=response.getData().getComment1().getHumor();
                    Score scores[]={
                            new Score(percents[0]),
                            new Score(percents[1]),
                            new Score(percents[2]),
                            new Score(percents[3]),
                            new Score(percents[4]),
                            new Score(percents[5]),
                    };
                    setup(spiderWebScoreView,circularLayout,titles,scores);

                    // The avatar loads only when its path is non-empty; otherwise the ImageView
                    // keeps whatever it already showed. Every image path is prefixed with the file
                    // host.
                    if(!TextUtils.isEmpty(headimg_url)) {
                        ImageLoader.getInstance().displayImage("https://files.example:10000/" + headimg_url, head_img, HaipaPublic.getInstance().getOptions(R.mipmap.camera_icon));
                    }
                    //显示照片
                    if(!TextUtils.isEmpty(img_1)){
                        img1.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage("https://files.example:10000/"+img_1, img1, HaipaPublic.getInstance().getOptions(null));
                    }else {
                        img1.setVisibility(View.GONE);
                    }
                    if(!TextUtils.isEmpty(img_2)){
                        img2.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage("https://files.example:10000/"+img_2, img2, HaipaPublic.getInstance().getOptions(null));
                    }else {
                        img2.setVisibility(View.GONE);
                    }
                    if(!TextUtils.isEmpty(img_3)){
                        img3.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage("https://files.example:10000/"+img_3, img3, HaipaPublic.getInstance().getOptions(null));
                    }else {
                        img3.setVisibility(View.GONE);
                    }
                    if(!TextUtils.isEmpty(img_4)){
                        img4.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage("https://files.example:10000/"+img_4, img4, HaipaPublic.getInstance().getOptions(null));
                    }else {
                        img4.setVisibility(View.GONE);
                    }
                    if(!TextUtils.isEmpty(img_5)){
                        img5.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage("https://files.example:10000/"+img_5, img5, HaipaPublic.getInstance().getOptions(null));
                    }else {
                        img5.setVisibility(View.GONE);
                    }
                    if(!TextUtils.isEmpty(img_6)){
                        img6.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage("https://files.example:10000/"+img_6, img6, HaipaPublic.getInstance().getOptions(null));
                    }else {
                        img6.setVisibility(View.GONE);
                    }
                    if(!TextUtils.isEmpty(img_7)){
                        img7.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage("https://files.example:10000/"+img_7, img7, HaipaPublic.getInstance().getOptions(null));
                    }else {
                        img7.setVisibility(View.GONE);
                    }
                    if(!TextUtils.isEmpty(img_8)){
                        img8.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage("https://files.example:10000/"+img_8, img8, HaipaPublic.getInstance().getOptions(null));
                    }else {
                        img8.setVisibility(View.GONE);
                    }
                    if(!TextUtils.isEmpty(img_9)){
                        img9.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage("https://files.example:10000/"+img_9, img9, HaipaPublic.getInstance().getOptions(null));
                    }else {
                        img9.setVisibility(View.GONE);
                    }
                    // The background loads only when mapImg is present; otherwise the previous
                    // image stays.
                    if(!TextUtils.isEmpty(mapImg)){
                        ImageLoader.getInstance().displayImage("https://files.example:10000/"+mapImg, usrbg, HaipaPublic.getInstance().getOptions(R.mipmap.hk));
                    }
                }
            }
        });
    }

    /**
     * Opens the wallet with the formatted cash text, for example "12.5元", and the avatar path as
     * extras.
     */
    public static void start(Context context,String cash,String headurl) {
        Intent starter = new Intent(context, WalletActivity.class);
        starter.putExtra("cash", cash);
        starter.putExtra("headurl",headurl);
        context.startActivity(starter);
    }

    /**
     * Packs the profile fields under these extra keys; the birthday and sex arrive here already
     * turned into strings by getData.
     */
    public static void startPersonProfile(Context context,String headImg,String niceName, String memberBrith, String cityName, String memberAutograph,
                                           String mebmerSex,String memberPhone) {
        Intent starter = new Intent(context, PersonalInfoActivity.class);
        starter.putExtra("headImg", headImg);
        starter.putExtra("memberBrith", memberBrith);
        starter.putExtra("cityName", cityName);
        starter.putExtra("memberAutograph", memberAutograph);
        starter.putExtra("mebmerSex",mebmerSex);
        starter.putExtra("memberPhone",memberPhone);
        starter.putExtra("niceName",niceName);
        context.startActivity(starter);
    }

    /**
     * Passes all nine album paths, null ones included, to the photo screen under keys img_1 to
     * img_9.
     */
    public static void startSelectPhoto(Context context, String img_1, String img_2, String img_3, String img_4, String img_5,
                                        String img_6, String img_7, String img_8,String img_9){
        Intent starter = new Intent(context, SelectPhotoActivity.class);
        starter.putExtra("img_1", img_1);
        starter.putExtra("img_2", img_2);
        starter.putExtra("img_3", img_3);
        starter.putExtra("img_4", img_4);
        starter.putExtra("img_5", img_5);
        starter.putExtra("img_6", img_6);
        starter.putExtra("img_7", img_7);
        starter.putExtra("img_8", img_8);
        starter.putExtra("img_9", img_9);
        context.startActivity(starter);
    }

    /**
     * edit_info_btn, hk_btn and profile_rel open the same profile screen, while wallet_btn and
     * wall_rel both open the wallet. The avatar and background taps set isHeadimg before the
     * chooser opens so that the later crop and upload know which image they are for.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.edit_info_btn:
            case R.id.hk_btn:
                startPersonProfile(getActivity(),headimg_url,niceName,birthday,cityadd,signame,mebersex,telphone);
                break;
            case R.id.wallet_btn:
                start(getActivity(),cash,headimg_url);
                break;
            case R.id.usr_bg:
                isHeadimg = false;  //设置背景
                showPhotoDialog();
                break;
            case R.id.head_img:
                isHeadimg = true;  //设置头像
                showPhotoDialog();
                break;
            case R.id.profile_rel:
                startPersonProfile(getActivity(),headimg_url,niceName,birthday,cityadd,signame,mebersex,telphone);
                break;
            case R.id.wall_rel:
                start(getActivity(),cash,headimg_url);
                break;
            case R.id.photo_rel:
                startSelectPhoto(getActivity(),img_1,img_2,img_3,img_4,img_5,img_6,img_7,img_8,img_9);
                break;
            case R.id.sttting_btn:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            // Every album slot sends the same nine paths, with no index for the tapped image.
            case R.id.img1:
                startLargeImg(getActivity(),img_1,img_2,img_3,img_4,img_5,img_6,img_7,img_8,img_9);
                break;
            case R.id.img2:
                startLargeImg(getActivity(),img_1,img_2,img_3,img_4,img_5,img_6,img_7,img_8,img_9);
                break;
            case R.id.img3:
                startLargeImg(getActivity(),img_1,img_2,img_3,img_4,img_5,img_6,img_7,img_8,img_9);
                break;
            case R.id.img4:
                startLargeImg(getActivity(),img_1,img_2,img_3,img_4,img_5,img_6,img_7,img_8,img_9);
                break;
            case R.id.img5:
                startLargeImg(getActivity(),img_1,img_2,img_3,img_4,img_5,img_6,img_7,img_8,img_9);
                break;
            case R.id.img6:
                startLargeImg(getActivity(),img_1,img_2,img_3,img_4,img_5,img_6,img_7,img_8,img_9);
                break;
            case R.id.img7:
                startLargeImg(getActivity(),img_1,img_2,img_3,img_4,img_5,img_6,img_7,img_8,img_9);
                break;
            case R.id.img8:
                startLargeImg(getActivity(),img_1,img_2,img_3,img_4,img_5,img_6,img_7,img_8,img_9);
                break;
            case R.id.img9:
                startLargeImg(getActivity(),img_1,img_2,img_3,img_4,img_5,img_6,img_7,img_8,img_9);
                break;
            default:break;
        }
    }

    /**
     * Sends the nine album paths to the zoom screen under keys url1 to url9, nulls included.
     */
    public static void startLargeImg(Context context,String img_1,String img_2,String img_3,String img_4,String img_5,String img_6,String img_7,String img_8,String img_9){
        Intent starter = new Intent(context, ZoomMainActivity.class);
        starter.putExtra("url1", img_1);
        starter.putExtra("url2", img_2);
        starter.putExtra("url3", img_3);
        starter.putExtra("url4", img_4);
        starter.putExtra("url5", img_5);
        starter.putExtra("url6", img_6);
        starter.putExtra("url7", img_7);
        starter.putExtra("url8", img_8);
        starter.putExtra("url9", img_9);
        context.startActivity(starter);
    }

    /**
     * Builds a centred dialog with close, album and camera choices; each choice dismisses the
     * dialog before acting, and tapping outside it also cancels.
     */
    private void showPhotoDialog(){
        View view=getActivity().getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        final Dialog dialog = new Dialog(getActivity(), R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        window.setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        ImageButton close=view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView album=view.findViewById(R.id.album);
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Picks from external images; the result comes back to onActivityResult under
                // PHOTO_REQUEST_GALLERY.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
            }
        });
        TextView photograph=view.findViewById(R.id.photograph);
        photograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The camera opens only when external storage is mounted; otherwise a message is
                // printed to standard output and nothing else happens.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 判断是否有SD卡
                    File outDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);// 文件夹
                    if (!outDir.exists()) {
                        outDir.mkdirs();
                    }
                    // The timestamped file in the public Pictures folder is stored in outFile
                    // before launch, because the camera result carries no path and
                    // onActivityResult needs it to start the crop.
                    outFile = new File(outDir, System.currentTimeMillis()
                            + ".jpg");// new一个文件对象用来保存图片
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 照相
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));// 指定输出文件
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                    startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);// 启动拍照活动
                } else {
                    System.out.println("请确认已经插入SD卡");
                }

            }
        });
    }
    /**
     * 图片裁剪
     *
     * @param uri
     * @param size
     */
    private void startPhotoZoom(Uri uri, int size) {
        // Background crops use 3:2 with outputY = size*2/3, so 1200 gives 1200×800; avatar crops
        // are 1:1 at size×size, so 350 gives 350×350.
        Intent intent = new Intent("com.android.camera.action.CROP"); // 剪裁
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        if (!isHeadimg) {
            intent.putExtra("aspectX", 3);
            intent.putExtra("aspectY", 2);
            intent.putExtra("outputX", size);
            intent.putExtra("outputY", size*2/3);
        } else {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", size);
            intent.putExtra("outputY", size);
        }
        // The output name comes from the current time, inside a HaiPa folder that is created if
        // missing.
        tempname = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINESE)) + ".jpg";
        upFile = new File(Environment.getExternalStorageDirectory() + "/HaiPa/", tempname);
        File file=new File(Environment.getExternalStorageDirectory() + "/HaiPa/");
        if(!file.exists()){
            file.mkdirs();
        }
        System.out.println("文件是否存在-------------------------------------->"+upFile.exists());
        // Any existing file with that name is deleted first, so that the exists() check in
        // requestUploadImage reflects only what the crop wrote.
        if (upFile.exists()) {
            upFile.delete();
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri .fromFile(upFile));
        intent.putExtra("outputFormat", "jpg");// 返回格式
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery results need non-null data and camera results need RESULT_OK; both start the
        // crop at 1200 for the background or 350 for the avatar. The crop result uploads upFile
        // without checking resultCode, and requestUploadImage's existence check is what stops the
        // upload when no file was written.
        switch (requestCode) {
            // 如果是直接从相册获取
            case PHOTO_REQUEST_GALLERY:
                if (data != null) {
                    if (!isHeadimg) {
                        // 启动图片剪辑
                        startPhotoZoom(data.getData(), 1200);
                    } else {
                        startPhotoZoom(data.getData(), 350);
                    }
                }
                break;
            // 如果是调用相机拍照时
            case PHOTO_REQUEST_TAKEPHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    // A cancelled camera does nothing; any other non-OK code only prints a
                    // message.
                    if (!isHeadimg) {
                        // 启动图片剪辑
                        startPhotoZoom(Uri.fromFile(outFile),1200);
                    } else {
                        startPhotoZoom(Uri.fromFile(outFile), 350);
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                } else {
                    System.out.println("拍照失败");
                }
                break;
            // 取得裁剪后的图片
            case PHOTO_REQUEST_CUT:
                //上传到服务器
                requestUploadImage(upFile, tempname);
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * If the file is missing, a toast is shown and no request is sent. Otherwise the file is
     * posted as multipart field mFile under the given name, together with f1 (the file's URI
     * string) and pn.
     */
    private void requestUploadImage(File file,String name){
        if(!file.exists()){
            Toast.makeText(getActivity(),"文件不存在，请修改文件路径",Toast.LENGTH_SHORT).show();
        }else{
            Map<String,String> params=new HashMap<String,String>();
            params.put("f1", String.valueOf(Uri.fromFile(file)));
            params.put("pn", "hp");
            String url="https://files.example:10000/upload.htm";
            OkHttpUtils.post()
                    .addFile("mFile", name, file)
                    .url(url).params(params).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    // An upload failure only shows a toast; the displayed image and the profile
                    // stay unchanged.
                    Toast.makeText(getActivity(),"上传图片失败.请稍后重试",Toast.LENGTH_SHORT).show();
                }
                @Override
                public void onResponse(String response) {
                    UpheadimgData mess = null;
                    try{
                        mess = new HttpAnalyze().analyze(response, UpheadimgData.class);
                    }catch (Exception e){e.printStackTrace();}
                    if(mess != null && mess.getCode() == 200){
                        // Only the first entry of the reply's data list is used as the stored
                        // path.
                        String headerUris=mess.getData().get(0);
                        if (headerUris != null) {
                            loadData(headerUris);
                        }
                    }
                }
            });
        }
    }

    /**
     * Ignores a null or empty path. Otherwise it shows the uploaded image at once in the
     * background or avatar view, chosen by isHeadimg at this moment, and then saves the path to
     * the profile through postParam.
     */
    private void loadData(String headerUris) {
        if (headerUris!=null&&!headerUris.isEmpty()) {
            if (!isHeadimg) {
                ImageLoader.getInstance().displayImage("https://files.example:10000/" + headerUris, usrbg, HaipaPublic.getInstance().getOptions(R.mipmap.hk));
            } else {
                ImageLoader.getInstance().displayImage("https://files.example:10000/" + headerUris, head_img, HaipaPublic.getInstance().getOptions(R.mipmap.camera_icon));
            }
            postParam(headerUris);
        }
    }

    /**
     * Sends the member id and exactly one of mapImg or headImg, picked by isHeadimg, so a single
     * call updates only one of the two images.
     */
    private void postParam(String path) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("memberId", MyDate.getId(getActivity()));
        if (!isHeadimg) {
            params.put("mapImg", path);
        } else {
            params.put("headImg",path);
        }
        OkhttpRequest.PostNow(getActivity(), "https://api.example:8880/api/person/modifypersonals.json", "a", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String result) {
                ModifyProData response = null;
                try {
                    response = new HttpAnalyze().analyze(result, ModifyProData.class);
                }catch (Exception e){e.printStackTrace();}
                if (response != null && response.getCode() == 200) {
                }
            }
        });
    }


}
