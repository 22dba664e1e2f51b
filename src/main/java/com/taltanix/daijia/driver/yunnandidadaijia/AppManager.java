/*
 * Tracks activities in the order they were added on one process-wide stack, so they can all be
 * closed at once or trimmed back to the topmost live work screen. finishAllActivity finishes and
 * empties everything. Both finishWaiting and finishWorkCarLineBookingWork pop and finish only what
 * lies above the last unfinished WorkActivity.
 */
package com.taltanix.daijia.driver.yunnandidadaijia;

import android.app.Activity;

import com.taltanix.daijia.driver.yunnandidadaijia.view.WorkActivity;

import java.util.Stack;

/**
 * Activity堆栈管理
 */
public class AppManager {

    private static AppManager instance;

    private final Stack<Activity> activityStack = new Stack<Activity>();

    /**
     * Lazily creates the single instance, and synchronized keeps two threads from each creating
     * one.
     */
    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        for (Activity activity : activityStack) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    /**
     * 失去订单：回到接单界面
     */
    public void finishWaiting() {
        finishAboveWork();
    }

    /**
     * 拿到订单：回到接单界面
     */
    public void finishWorkCarLineBookingWork() {
        finishAboveWork();
    }

    /**
     * 结束接单界面之上的所有Activity，没有接单界面时不结束任何Activity
     */
    private void finishAboveWork() {
        int work = -1;
        for (int i = 0; i < activityStack.size(); i++) {
            // The loop does not stop at the first match, so the highest index wins: in [Login,
            // Work, Work, Detail] work ends as 2.
            if (activityStack.get(i) instanceof WorkActivity && !activityStack.get(i).isFinishing()) {
                work = i;
            }
        }
        if (work < 0) {
            return;
        }
        // Example: with work at index 1 in a stack of 4, this pops indices 3 and 2 and leaves size
        // 2.
        while (activityStack.size() > work + 1) {
            Activity activity = activityStack.pop();
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
