/*
 * show() builds the dialog body. Age ticks are kept in the AgeBeans, and price ticks in the boxes
 * built by the latest show(). On 确定, the radio groups become codes, and send() turns the ticked
 * labels into number pairs, packs them into a MainRequestFilterBean and broadcasts it inside the
 * app. show() must run before send(), which reads priceChecks.
 */
package com.dallara.haipa.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.dallara.haipa.R;
import com.dallara.haipa.bean.AgeBean;
import com.dallara.haipa.bean.MainRequestFilterBean;
import com.dallara.haipa.bean.PriceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选 of the nearby list: deal type, the publisher's sex, age ranges and per-person price ranges.
 * Confirm sends the choice to LeftFragment as the local broadcast
 * "android.intent.action.CART_BROADCAST" with a MainRequestFilterBean under "params". A range is
 * sent as its start and end (end 0 when not chosen); type 0 and sex -1 mean any.
 */
public class NearbyFilterDialog {

    /**
     * Sender and receiver must use this exact string, since LocalBroadcastManager matches
     * receivers by the Intent's action.
     */
    public static final String ACTION = "android.intent.action.CART_BROADCAST";

    private Context context;
    /**
     * The labels feed bounds(), so each label must hold two whole numbers joined by a hyphen. Each
     * index must be 1 to 4 to fit the eight-slot arrays in send().
     */
    private List<AgeBean> ages = new ArrayList<AgeBean>();
    private List<PriceBean> prices = new ArrayList<PriceBean>();
    /**
     * Kept in the same order as prices, since send() pairs the two lists by position.
     */
    private List<CheckBox> priceChecks = new ArrayList<CheckBox>();

    public NearbyFilterDialog(Context context) {
        this.context = context;
        ages.add(new AgeBean("18-25岁", 1));
        ages.add(new AgeBean("26-30岁", 2));
        ages.add(new AgeBean("31-35岁", 3));
        ages.add(new AgeBean("36-45岁", 4));
        prices.add(new PriceBean("0-50元", 1));
        prices.add(new PriceBean("50-100元", 2));
        prices.add(new PriceBean("100-200元", 3));
        prices.add(new PriceBean("200-1000元", 4));
    }

    public void show() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_nearby_filter, null);
        final RadioGroup type = view.findViewById(R.id.filter_type);
        final RadioGroup sex = view.findViewById(R.id.filter_sex);
        LinearLayout ageBox = view.findViewById(R.id.filter_ages);
        for (final AgeBean age : ages) {
            CheckBox check = new CheckBox(context);
            check.setText(age.getAgeRange());
            // The listener below writes each tick back into its AgeBean, so showing the same
            // instance again starts with the earlier age choice.
            check.setChecked(age.getChecked());
            check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    age.setChecked(checked);
                }
            });
            ageBox.addView(check);
        }
        LinearLayout priceBox = view.findViewById(R.id.filter_prices);
        // Cleared first so that a second show() leaves only its own boxes, matching prices one for
        // one.
        priceChecks.clear();
        for (PriceBean price : prices) {
            CheckBox check = new CheckBox(context);
            check.setText(price.getPriceRange());
            priceBox.addView(check);
            priceChecks.add(check);
        }
        new AlertDialog.Builder(context)
                .setTitle("筛选")
                .setView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A group with nothing ticked reports -1 from getCheckedRadioButtonId,
                        // which matches no branch and keeps the default 0.
                        int dealType = 0;
                        if (type.getCheckedRadioButtonId() == R.id.filter_type_receive) {
                            dealType = 1;
                        } else if (type.getCheckedRadioButtonId() == R.id.filter_type_pay) {
                            dealType = 2;
                        }
                        // Male gives 1 and female 0; with no choice the value stays -1.
                        int gender = -1;
                        if (sex.getCheckedRadioButtonId() == R.id.filter_sex_male) {
                            gender = 1;
                        } else if (sex.getCheckedRadioButtonId() == R.id.filter_sex_female) {
                            gender = 0;
                        }
                        // Runs only when 确定 is pressed. 取消 has no listener, so it just closes the
                        // dialog.
                        send(dealType, gender);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void send(int dealType, int gender) {
        // start and end of range N at [2N-2] and [2N-1]; an unchosen range stays 0..0
        int[] age = new int[8];
        for (AgeBean bean : ages) {
            if (bean.getChecked()) {
                String[] ends = bounds(bean.getAgeRange());
                // For example, ticking 26-30岁 (index 2) sets age[2] to 26 and age[3] to 30.
                age[bean.getIndex() * 2 - 2] = Integer.parseInt(ends[0]);
                age[bean.getIndex() * 2 - 1] = Integer.parseInt(ends[1]);
            }
        }
        double[] price = new double[8];
        for (int i = 0; i < prices.size(); i++) {
            if (priceChecks.get(i).isChecked()) {
                PriceBean bean = prices.get(i);
                String[] ends = bounds(bean.getPriceRange());
                // For example, ticking 200-1000元 (index 4) sets price[6] to 200.0 and price[7] to
                // 1000.0.
                price[bean.getIndex() * 2 - 2] = Double.parseDouble(ends[0]);
                price[bean.getIndex() * 2 - 1] = Double.parseDouble(ends[1]);
            }
        }
        // The eight age values and eight price values go in slot order. The other literal
        // arguments are the same on every send.
        MainRequestFilterBean filter = new MainRequestFilterBean(0, dealType,
                age[0], age[1], age[2], age[3], age[4], age[5], age[6], age[7], gender, "",
                price[0], price[1], price[2], price[3], price[4], price[5], price[6], price[7], 1, 10);
        Intent intent = new Intent(ACTION);
        intent.putExtra("params", filter);
        // Reaches only receivers registered with LocalBroadcastManager in this process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /** "18-25岁" gives {"18", "25"}. */
    private static String[] bounds(String range) {
        // Every character other than digits and hyphens is removed first, so "0-50元" becomes
        // "0-50" and splits into {"0", "50"}. A label without a hyphen would give a single
        // element, and send() would then throw on ends[1].
        return range.replaceAll("[^0-9-]", "").split("-");
    }
}
