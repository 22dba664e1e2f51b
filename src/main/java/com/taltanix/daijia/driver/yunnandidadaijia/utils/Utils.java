/*
 * Static device helpers for vibration, the ringer mode and reopening the app's launch screen.
 */
package com.taltanix.daijia.driver.yunnandidadaijia.utils;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Vibrator;

import com.taltanix.daijia.driver.yunnandidadaijia.DriverApp;

/**
 * 工具类
 */
public class Utils {

    /**
     * 震动
     * @param repeat 是否重复
     */
    public static void vibrate(Context context, boolean repeat) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern waits 0 ms, vibrates 500, pauses 300 and vibrates 500. Repeat index 0 loops
        // the whole pattern until cancelled, and -1 plays it once.
        vibrator.vibrate(new long[]{0, 500, 300, 500}, repeat ? 0 : -1);
    }

    /**
     * 是否响铃：静音和震动模式下不响铃
     */
    public static boolean canVoice() {
        AudioManager am = (AudioManager) DriverApp.getInstance().getSystemService(Context.AUDIO_SERVICE);
        return am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }

    /**
     * 在新任务中重新打开启动页，清除原来的任务
     */
    public static void restartApplication(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // CLEAR_TASK takes effect only together with NEW_TASK, and together they drop the old back
        // stack before the launch screen opens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
