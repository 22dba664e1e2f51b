/*
 * Extends the base application with one text-to-speech engine set to Chinese, a Baidu location
 * client and driver data read from preferences. Each fix the client delivers is kept as the latest
 * location and then starts UploadService with the driver-status action, so uploads follow location
 * updates. exit closes every tracked activity through AppManager.
 */
package com.taltanix.daijia.driver.yunnandidadaijia;

import android.content.Intent;
import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.taltanix.daijia.driver.yunnandidadaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.yunnandidadaijia.service.UploadService;

import java.util.Locale;

/**
 * 司机端Application：共享播放器、语音合成、定位和司机信息
 */
public class DriverApp extends App {

    /**
     * 桌面小部件刷新的广播
     */
    public static final String ACTION_APPWIDGET_UPDATE = "com.taltanix.daijia.driver.yunnandidadaijia.APPWIDGET_UPDATE";

    /**
     * Static and public, so the shared player can be reached from any class without the
     * application instance.
     */
    public static MediaPlayer player;

    private TextToSpeech textToSpeech;

    private LocationClient locationClient;

    private BDLocation mLastBDLocation;

    public static DriverApp getInstance() {
        // Casts whatever App.me holds, so this is null before onCreate and throws if that instance
        // is not a DriverApp.
        return (DriverApp) me();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    textToSpeech.setLanguage(Locale.CHINA);
                }
            }
        });
        //定位，每次定位成功后上传位置
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // The fix is stored before the service starts, so the latest location is already
                // in place when it runs.
                mLastBDLocation = location;
                Intent intent = new Intent(DriverApp.this, UploadService.class);
                intent.setAction(UploadService.ACTION_UPLOAD_DRIVER_STATUS);
                startService(intent);
            }
        });
        locationClient.start();
    }

    /**
     * 语音播报
     */
    public void syntheticVoice(String text) {
        // QUEUE_ADD appends to anything still being spoken instead of cutting it off.
        textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, null);
    }

    public BDLocation getmLastBDLocation() {
        // Null until the first fix arrives.
        return mLastBDLocation;
    }

    /**
     * 登录时保存的司机信息
     */
    public DriverInfo getDriverInfo() {
        DriverInfo info = new DriverInfo();
        // Only the token is filled, and it is null when no login has saved one.
        info.employToken = getSharedPreferences().getString("employToken", null);
        return info;
    }

    public void sendAppWidgetBroadcast() {
        sendBroadcast(new Intent(ACTION_APPWIDGET_UPDATE));
    }

    /**
     * 退出：结束所有界面
     */
    public void exit() {
        AppManager.getAppManager().finishAllActivity();
    }
}
