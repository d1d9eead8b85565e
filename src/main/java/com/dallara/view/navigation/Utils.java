/*
 * Creates the clickable item views for the navigation bars and reports clicks to a
 * NavigationSelectListener. buildItem stacks an image over an optional label in a vertical
 * LinearLayout, tags the image, label and container from the fixed strings below according to
 * nowpos, and then advances nowpos. The item built at nowpos 3 also gets a hidden red badge
 * aligned to its image's top-right corner. measureScreen supplies the density used to scale
 * paddings.
 */
package com.dallara.view.navigation;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallara.view.R;

/**
 * Builds navigation items. It tags their views using a static counter that persists across calls
 * until a bar resets it.
 */
class Utils {

    //通过下面的标志位单独设置图标
    static int nowpos=0;
    /**
     * Tags by kind: labels "10" to "14", the badge "15", images "0" to "4" and containers "20" to
     * "24". The last digit matches the nowpos the view was built at, so each tagged view in a bar
     * has a distinct tag.
     */
    static String tv_tag0="10";
    static String tv_tag1="11";
    static String tv_tag2="12";
    static String tv_tag3="13";
    static String tv_tag4="14";
    static String tv_tag5="15";
    static String img_tag0="0";
    static String img_tag1="1";
    static String img_tag2="2";
    static String img_tag3="3";
    static String img_tag4="4";
    static String line_tag0="20";
    static String line_tag1="21";
    static String line_tag2="22";
    static String line_tag3="23";
    static String line_tag4="24";

    /**
     * Forwards a click on an item's container to the listener, with the position and container
     * captured when the item was built.
     */
    private static class ClickListener implements View.OnClickListener{

        private NavigationSelectListener navigationSelectListener;
        /**
         * Holds the position argument given to buildItem, not a view tag and not nowpos.
         */
        private int tag;
        private LinearLayout line;

        public ClickListener(NavigationSelectListener navigationSelectListener, int tag
                ,LinearLayout line) {
            this.navigationSelectListener = navigationSelectListener;
            this.tag = tag;
            this.line = line;
        }

        @Override
        public void onClick(View v) {
            // Perform action on click
            navigationSelectListener.onClick(tag, line);

        }
    }

    /**
     * Each call advances nowpos; BottomNavigationView resets it. A sixth or later item gets no
     * tags. A resId of 0 leaves the image empty. stringId is used as literal text, and null or empty
     * skips the label.
     */
    static LinearLayout buildItem(NavigationSelectListener navigationSelectListener, int position, Context context,
                                  @DrawableRes int resId,
                                  @Nullable @StringRes String stringId){
        LinearLayout line = new LinearLayout(context);
        line.setOrientation(LinearLayout.VERTICAL);

        ImageView imageView = new ImageView(context);
        // The image view is created even without a resource, so the slot keeps the same structure
        // as the others.
        if (resId != 0) {
            imageView.setImageResource(resId);
        }
        imageView.setBackgroundColor(Color.TRANSPARENT);
        //设置Tag用在Image
        if(nowpos==0){
            imageView.setTag(img_tag0);
        }
        if(nowpos==1){
            imageView.setTag(img_tag1);
        }
        if(nowpos==2){
            imageView.setTag(img_tag2);
        }
        if(nowpos==3){
            imageView.setTag(img_tag3);
        }
        if(nowpos==4){
            imageView.setTag(img_tag4);
        }
        imageView.setClickable(false);
        imageView.setFocusable(true);
        // At nowpos 3 the image goes into the badge RelativeLayout below instead of straight into
        // line, so it is added exactly once.
        if (nowpos != 3) {
            line.addView(imageView);
        }

        if (nowpos == 3) {
            // The ids only need to be distinct inside rlayout, where the badge's ALIGN_TOP and
            // ALIGN_RIGHT rules refer to the image by id.
            int imageViewID = 10002;
            RelativeLayout.LayoutParams rl_lpara1;
            RelativeLayout.LayoutParams rl_lpara2;
            RelativeLayout rlayout = new RelativeLayout(context);
            rlayout.setGravity(Gravity.CENTER);

            imageView.setId(imageViewID);
            rl_lpara1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlayout.addView(imageView, rl_lpara1);

            int textViewID = 10001;
            TextView tv_unread = new TextView(context);
            tv_unread.setId(textViewID);
            tv_unread.setGravity(Gravity.CENTER);
            tv_unread.setTextColor(Color.RED);
            tv_unread.setPadding(10, 10, 10, 10);
            tv_unread.setTextSize(10);
            tv_unread.setTag(tv_tag5);
            // INVISIBLE rather than GONE keeps the badge's space in the layout while it is hidden.
            tv_unread.setVisibility(View.INVISIBLE);

            rl_lpara2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            rl_lpara2.addRule(RelativeLayout.ALIGN_TOP, imageViewID);
            rl_lpara2.addRule(RelativeLayout.ALIGN_RIGHT, imageViewID);
            rlayout.addView(tv_unread, rl_lpara2);
            line.addView(rlayout);
        }


        if (!TextUtils.isEmpty(stringId)) {
            TextView textView = new TextView(context);
            textView.setText(stringId);
            textView.setGravity(Gravity.CENTER);
            int dpi = Utils.measureScreen(context)[2];
            // The density ratio is truncated here too: 320 dpi gives 2*4 = 8 px of top padding,
            // and 240 dpi gives 4 px.
            textView.setPadding(0, dpi / 160 * 4, 0, 0);
            textView.setTextColor(context.getResources().getColor(R.color.bottom_navigation_item));
            //设置Tag用于TextView
            if(nowpos==0){
                textView.setTag(tv_tag0);
            }
            if(nowpos==1){
                textView.setTag(tv_tag1);
            }
            if(nowpos==2){
                textView.setTag(tv_tag2);
            }
            if(nowpos==3){
                textView.setTag(tv_tag3);
            }
            if(nowpos==4){
                textView.setTag(tv_tag4);
            }
            line.addView(textView);
        }

        //用于设置背景的Tag
        if(nowpos==0){
            line.setTag(line_tag0);
        }
        if(nowpos==1){
            line.setTag(line_tag1);
        }
        if(nowpos==2){
            line.setTag(line_tag2);
        }
        if(nowpos==3){
            line.setTag(line_tag3);
        }
        if(nowpos==4){
            line.setTag(line_tag4);
        }
        // The click reports position, not nowpos, so the release item built at nowpos 5 still
        // reports 2.
        line.setOnClickListener(new ClickListener(navigationSelectListener,position,line));
        // Advanced only after all tagging, so this item's image, label and container share one
        // index.
        nowpos++;
        return line;
    }

    /**
     * Returns {widthPixels, heightPixels, densityDpi}; the callers shown use only index 2.
     */
    static int[] measureScreen(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int[] params = new int[3];
        params[0] = metrics.widthPixels;
        params[1] = metrics.heightPixels;
        params[2] = metrics.densityDpi;
        return params;
    }
}
