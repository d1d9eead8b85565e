/*
 * Static and singleton helpers for screen-unit conversion, timestamp formatting and relative-time
 * text, decimal rounding, Universal Image Loader display options and progress dialogs. The time
 * helpers take epoch milliseconds, as a String or a Long, and format them in the device's default
 * time zone. The image option builders are instance methods reached through getInstance(), while
 * the other helpers are static.
 */
package com.dallara.haipa.Public;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HaipaPublic {

    private static HaipaPublic instance = null;
    private static TypedValue mTmpValue = new TypedValue();
    /**
     * Approximate spans used by getTimeFormatText: a "year" is 12 × 31 days and a "month" is 31
     * days, so the labels are estimates rather than calendar differences.
     */
    private static final long year = 12 * 31 * 24 * 60 * 60 * 1000L;
    private static final long month = 31 * 24 * 60 * 60 * 1000L;
    private static final long day = 24 * 60 * 60 * 1000L;
    private static final long hour = 60 * 60 * 1000L;
    private static final long minute = 60 * 1000L;

    private HaipaPublic() {

    }

    public static HaipaPublic getInstance() {
        if (instance == null) {
            instance = new HaipaPublic();
        }
        return instance;
    }

    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
        // example, 10dp at density 1.5 gives 15.5, which becomes 15.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Resolves a resource value, following references, and reads its data field as a complex unit
     * value. The result is truncated to an int, and the unit is not converted.
     */
    public static int getXmlDef(Context context, int id) {
        // The single static TypedValue is reused by every call, so the lock keeps concurrent
        // callers from overwriting each other's value.
        synchronized (mTmpValue) {
            TypedValue value = mTmpValue;
            context.getResources().getValue(id, value, true);
            return (int) TypedValue.complexToFloat(value.data);
        }
    }

    // 将时间戳转为字符串
    @SuppressLint("SimpleDateFormat")
    public static String timeStamp2DateNoYear(String millis) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
        // Long.parseLong throws NumberFormatException when the string is not a plain integer.
        return sdf.format(new Date(Long.parseLong(millis)));
    }

    // 将时间戳转为字符串
    @SuppressLint("SimpleDateFormat")
    public static String timeStamp2Date(String millis) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        return sdf.format(new Date(Long.parseLong(millis)));
    }

    // 将时间戳转为字符串
    public static String timeStamptoDate(String millis) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date(Long.parseLong(millis)));
    }

    public static String timeStamptoAge(Long millis) {//时间戳转换成年龄
        Long now= System.currentTimeMillis();
        // Counts whole 365-day periods and ignores leap days. For example, 10,000 days gives 27
        // years (9,855 days), with the rest dropped.
        long agelong=(now-millis)/1000/60/60/24/365;
        return String.valueOf(agelong);
    }
    public static boolean containsString(String a, String b) {

        return a.contains(b);

    }

    public static String timeStamptoNow(Long millis) {//时间戳转换成距今分钟数
        String min = "0";
        Long now= System.currentTimeMillis();
        // The result is whole minutes, truncated. A future or just-now timestamp (0 minutes or
        // fewer) is returned as "0".
        long agelong=(now-millis)/1000/60;
        if(agelong>0){
            min= String.valueOf(agelong);
        }
        return min;
    }

    public static int getDiffDay(String dateStr) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = format.parse(dateStr);
        int i;
        if (date == null) {
            i = -1;
        } else {
            // Division truncates toward zero and uses the current time of day. So "tomorrow"
            // parsed as midnight is usually less than 24 hours away and gives 0, and past dates
            // give 0 or negative values.
            long tempdifday = (date.getTime() - (new Date()).getTime()) / (1000 * 60 * 60 * 24);
            i = (int) tempdifday;
        }
        return i;
    }

    public static String getTimeFormatText(Long millis) throws ParseException {
        // Formatting and then re-parsing drops the milliseconds, so date is millis rounded down to
        // the whole second.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String d = format.format(millis);
        Date date = format.parse(d);

        if (date == null) return null;
        String strFormat = null;
        long diff = new Date().getTime() - date.getTime();
        long r = 0;
        // The bucket boundaries are strict. A diff of exactly one hour fails "> hour" and shows
        // "60分钟前", and anything up to one minute shows "刚刚".
        if (diff > year) {
            r = (diff / year);
            strFormat = r + "年前";
        } else if (diff > month) {
            r = (diff / month);
            strFormat = r + "月前";
        } else if (diff > day) {
            r = (diff / day);
            strFormat = r + "天前";
        } else if (diff > hour) {
            r = (diff / hour);
            strFormat = r + "小时前";
        } else if (diff > minute) {
            r = (diff / minute);
            strFormat = r + "分钟前";
        } else {
            strFormat="刚刚";
        }

        return strFormat;

    }

    public static double cutNumber(double f, int len) { //len为保留的小数位数，四舍五入

        // new BigDecimal(double) keeps the exact binary value, so a number stored just below a .5
        // boundary rounds down. For example, 2.675 with len 2 gives 2.67.
        BigDecimal bigDecimal = new BigDecimal(f).
                setScale(len, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.doubleValue();

    }

    /**
     * Caches on disk only, decodes as RGB_565 and draws the bitmap with corners of radius 20.
     */
    public DisplayImageOptions getOptionsRoundimg() {

        DisplayImageOptions options = new DisplayImageOptions.Builder().
                cacheInMemory(false).cacheOnDisk(true).
                imageScaleType(ImageScaleType.IN_SAMPLE_INT).
                bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(0).
                resetViewBeforeLoading(true).displayer(new RoundedBitmapDisplayer(20)).build();
        return options;

    }

    public DisplayImageOptions getOptions(Integer default_img) {

        DisplayImageOptions options;

        // With a resource id, the same image is shown while loading, for an empty URI and on
        // failure. With null, no placeholder is set, and neither branch caches anything.
        if (default_img != null) {
            options = new DisplayImageOptions.Builder().
                    showImageOnLoading(default_img).
                    showImageForEmptyUri(default_img).
                    showImageOnFail(default_img).cacheInMemory(false).cacheOnDisk(false).
                    imageScaleType(ImageScaleType.IN_SAMPLE_INT).
                    bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(0).
                    resetViewBeforeLoading(true).build();
        } else {
            options = new DisplayImageOptions.Builder().
                    cacheInMemory(false).cacheOnDisk(false).
                    imageScaleType(ImageScaleType.IN_SAMPLE_INT).
                    bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(0).
                    resetViewBeforeLoading(true).build();

        }
        return options;
    }

    /**
     * Reuses the passed dialog if there is one, otherwise creates one with the holo light theme.
     * Callers should keep the returned reference so that later calls update the same dialog
     * instead of stacking new ones.
     */
    public static ProgressDialog showProgressDialog(ProgressDialog progressDialog, Context context, String keyWord) {
        if (progressDialog == null) {
            progressDialog =
                    new ProgressDialog(context, AlertDialog.THEME_HOLO_LIGHT);
        }
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(keyWord);
        progressDialog.show();
        // Applied last, after show(), so that touching outside the dialog dismisses it.
        progressDialog.setCanceledOnTouchOutside(true);
        return progressDialog;
    }




}
