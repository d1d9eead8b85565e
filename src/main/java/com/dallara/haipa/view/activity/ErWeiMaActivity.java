/*
 * Shows a QR code that encodes the transaction id passed in by the launching intent, next to a
 * count line built from the total and responded person extras. onCreate reads the extras, wires
 * the toolbar, hides the button and registers with EventBus. onResume renders the QR bitmap at a
 * size derived from the screen. An EventBus "beenscanfinsh" message closes the screen, and any
 * encoding failure shows a dialog that also ends it.
 */
package com.dallara.haipa.view.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallara.haipa.Public.EventBusMsg;
import com.dallara.haipa.R;
import com.dallara.haipa.view.BaseActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.client.android.FinishListener;
import com.google.zxing.client.android.encode.EncodeActivity;
import com.google.zxing.client.android.encode.QRCodeEncoder;

import cz.msebera.android.httpclient.util.TextUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ErWeiMaActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = EncodeActivity.class.getSimpleName();
    /**
     * Rebuilt on every onResume and set back to null whenever encoding fails.
     */
    public QRCodeEncoder qrCodeEncoder;
    /**
     * transID is the QR payload; rspper and totalper hold the decimal strings of the int extras,
     * which are "0" when the extras are absent.
     */
    String transID,rspper,totalper;
    ImageView ewm;
    int transType,jType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_er_wei_ma);
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        transID = intent.getStringExtra("id");
        String transactionType = intent.getStringExtra("transactionType");
        // When the extra is absent or empty, transType keeps its default of 0; a non-numeric value
        // makes parseInt throw.
        if (!TextUtils.isEmpty(transactionType))
            transType = Integer.parseInt(transactionType);
        totalper = intent.getIntExtra("totalPer", 0) + "";
        rspper = intent.getIntExtra("rspPer", 0) + "";
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");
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
        Button button = findViewById(R.id.button);
        button.setOnClickListener(this);
        button.setVisibility(View.GONE);

        ewm = findViewById(R.id.ewm);
        TextView personnum = findViewById(R.id.person_num);
        // For example, totalper "10" and rspper "3" give the text "10/3人赴约".
        String text = totalper+"/"+rspper+"人赴约";
        // The red span runs from index 0 of text for as many characters as rspper has, so with the
        // example above end is 1.
        int end = rspper.length();// 着色的结束位置
        if (text != null) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            // 设置字体颜色
            ssb.setSpan(new ForegroundColorSpan(Color.RED), 0, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            personnum.setText(ssb);
        }


    }
    @Subscribe
    public void onEventMainThread(EventBusMsg event){
        if(event.getMsg().equals("beenscanfinsh")){
            finish();
        }
    }
    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate, so the bus stops holding this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();

        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        int height = point.y;

        // The QR side is seven eighths of the shorter screen edge in integer math; for example, a
        // 1080x1920 display gives 1080 * 7 / 8 = 945 pixels.
        int smallerDimension = width < height  ? width : height;
        smallerDimension = smallerDimension * 7 / 8;
        // This intent is never started; it only carries the text payload and QR format that
        // QRCodeEncoder reads its settings from.
        Intent intent = new Intent();
        intent.putExtra("ENCODE_TYPE", "TEXT_TYPE");
        intent.putExtra("ENCODE_DATA", transID);
        intent.putExtra("ENCODE_FORMAT", BarcodeFormat.QR_CODE.toString());
        try {
            qrCodeEncoder = new QRCodeEncoder(this, intent, smallerDimension, false);
        } catch (WriterException e) {
            Log.w(TAG, "Could not encode barcode", e);
            showErrorMessage("生成二维码失败");
            qrCodeEncoder = null;
            return;
        }

        try {
            Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();
            // A null bitmap is handled the same way as a thrown WriterException: log it, show the
            // error dialog and drop the encoder.
            if (bitmap == null) {
                Log.w(TAG, "Could not encode barcode");
                showErrorMessage("生成二维码失败");
                qrCodeEncoder = null;
                return;
            }
            ewm.setImageBitmap(bitmap);
        } catch (WriterException e) {
            Log.w(TAG, "Could not encode barcode", e);
            showErrorMessage("生成二维码失败");
            qrCodeEncoder = null;
        }



    }

    /**
     * Opens WhichInDetailActivity with the transaction id and type, and passes senderId under the
     * "getJytype" key.
     */
    private void start(Context context, String transID, String jiTransactionType
            ,String senderId)
    {
        Intent intent = new Intent(context,WhichInDetailActivity.class);
        intent.putExtra("transactionType", jiTransactionType);
        intent.putExtra("id", transID);
        intent.putExtra("getJytype", senderId);
        context.startActivity(intent);
    }


    /**
     * Both the OK button and cancelling the dialog go through zxing's FinishListener, which
     * finishes this activity, so every encoding failure ends the screen.
     */
    private void showErrorMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.button_ok, new FinishListener(this));
        builder.setOnCancelListener(new FinishListener(this));
        builder.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button:
                // transType is passed as its decimal string, with an empty sender id.
                start(this,transID,transType+"","");
                break;


        }
    }
}
