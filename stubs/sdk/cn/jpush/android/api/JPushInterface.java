/*
 * Stand-in for JPush's JPushInterface (its SDK is served by no registry here): the page statistics
 * calls do nothing.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
