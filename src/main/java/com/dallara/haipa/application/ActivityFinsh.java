/*
 * Keeps two separate lists of open activities, a registered list and a history list, so either
 * group can be closed in one call that runs finish on each member. The one shared holder comes
 * from getInstance, which builds it on first use.
 */
package com.dallara.haipa.application;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

public class ActivityFinsh extends Application {
    private List<Activity> activityregList = new LinkedList<Activity>();
    private List<Activity> activityHistoryList = new LinkedList<Activity>();
    private static ActivityFinsh instance;

    private ActivityFinsh() { }

    public static ActivityFinsh getInstance() {
        if(instance == null) {
            instance = new ActivityFinsh();
        }
        return instance;
    }

    // 添加Activity到容器中
    public void addActivity(Activity activity)  {
        activityregList.add(activity);
    }

    public void removeActivity(Activity activity){
        activityregList.remove(activity);
    }


    // 添加Activity到容器中
    public void addHistoryActivity(Activity activity)  {
        activityHistoryList.add(activity);
    }

    public void removeHistoryActivity(Activity activity){
        activityHistoryList.remove(activity);
    }

    // 遍历所有Activity并finish
    public void cleanAllHistoryActivity(){
        // Finishing does not empty the list, the same as in cleanAllActivity, so each entry stays
        // until removeHistoryActivity is called for it.
        for(Activity activity:activityHistoryList) {
            activity.finish();
        }
    }

    // 遍历所有Activity并finish
    public void cleanAllActivity(){
        for(Activity activity:activityregList){
            activity.finish();
        }
    }
}
