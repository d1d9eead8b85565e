/*
 * Runs once per process start to set up shared services. It stores itself in two static fields,
 * sets the HTTP helper's connect timeout to 10,000 ms and configures Universal Image Loader, then
 * initialises RongIM, JPush and Pgyer crash reporting, in that order.
 */
package com.dallara.haipa.application;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.pgyersdk.crash.PgyCrashManager;
import com.zhy.http.okhttp.OkHttpUtils;

import io.rong.imkit.RongIM;

import java.util.concurrent.TimeUnit;

public class HaipaApplication extends MultiDexApplication {
    private static HaipaApplication instance;
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Both statics stay null until this line runs, so code that reads them before onCreate
        // gets null.
        context = this;
        instance = this;
        //设置okhttputil连接超时
        OkHttpUtils.getInstance(this).setConnectTimeout(10000, TimeUnit.MILLISECONDS);
        //初始化ImageLoader
        initImageLoader(getApplicationContext());
        //初始化融云
        RongIM.init(this);
        //注册极光
        JPushInterface.init(this);
        /** 注册蒲公英 **/
        PgyCrashManager.register(this);
    }

    /**
     * 初始化ImageLoader
     * @param context
     */
    public static void initImageLoader(Context context) {

        // Three loader threads at Java priority 3, below the normal 5; one cached size per image
        // in memory; a disk cache of 100 * 1024 * 1024 = 104,857,600 bytes; the newest request
        // served first; and a downloader with a 30 s connect and 120 s read timeout.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPoolSize(3)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(100 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .imageDownloader(
                        new BaseImageDownloader(context,30 * 1000, 120 * 1000))
                .build();
        ImageLoader.getInstance().init(config);
    }
}
