/*
 * Shows a toast immediately, and the two-argument form uses the short duration.
 */
package com.taltanix.daijia.driver.yunnandidadaijia.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast提示
 */
public class ToastUtil {

    public static void showMessage(Context context, String msg) {
        showMessage(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showMessage(Context context, String msg, int duration) {
        // Toast needs a thread with a looper, normally the main thread.
        Toast.makeText(context, msg, duration).show();
    }
}
