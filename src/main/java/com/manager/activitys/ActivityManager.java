/*
 * Tracks open activities on a stack behind a lazily created shared instance, so screens can be
 * closed in bulk. finishAllActivity pops from the top and passes each popped activity to
 * removeActivity, which finishes it. It stops when it meets the requested class.
 */
package com.manager.activitys;

import android.app.Activity;

import com.manager.utils.PLog;

import java.util.Stack;

public class ActivityManager {


    public static ActivityManager instance;
    public Stack<Activity> activitys;

    public ActivityManager(){
        activitys = new Stack<Activity>();
    }

    public static synchronized ActivityManager getInstance(){

        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    /**
     * 增加活动
     * @param ac
     */
    public void addActivity(Activity ac) {
        if (activitys == null) {
            activitys = new Stack<Activity>();
        }
        activitys.add(ac);
    }

    public void removeActivity(Activity ac) {
        if (ac != null) {
            ac.finish();
            activitys.remove(ac);
        }
    }

    /**
     * 依次关闭栈顶的Activity，直到遇到指定类的Activity
     * @param activityClass
     */
    public void finishAllActivity(Class activityClass){
        while (activitys.size()>0) {
            PLog.e("finishAllActivitys:"+activitys.size());
            Activity activity = activitys.pop();
            if (activity == null) {
                break;
            }
            // The match is on the exact runtime class, so a subclass of activityClass is still
            // finished; if no activity matches, every tracked one is finished and the stack ends
            // empty.
            if (activity.getClass().equals(activityClass)) {
                // it stays open, so it stays tracked
                activitys.push(activity);
                break;
            }
            removeActivity(activity);
        }
    }
}
