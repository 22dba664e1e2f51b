/*
 * Keeps a repeating one-minute timer between a START_JISHI and a STOP_JISHI intent and sends the
 * BROAD1MIN broadcast on each tick for receivers elsewhere in the app.
 */
package com.taltanix.daijia.driver.yunnandidadaijia.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 计时服务
 */
public class TimeKeepingService extends Service {

    public static final String STOP_JISHI = "com.taltanix.daijia.driver.yunnandidadaijia.service.STOP_JISHI";

    public static final String START_JISHI = "com.taltanix.daijia.driver.yunnandidadaijia.service.START_JISHI";

    public static final String BROAD1MIN = "com.taltanix.daijia.driver.yunnandidadaijia.service.BROAD1MIN";

    private Timer timer;

    private TimerTask timerTask;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null){
            String action = intent.getAction();
            if (action.equals(START_JISHI)){

                // A repeated start while the timer exists is ignored, so ticks keep their original
                // schedule and are never doubled.
                if (timer==null){
                    timer = new Timer();
                    timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            broad1Min();
                        }
                    };

                    // The first tick comes 60 seconds after start, so a stop within the first
                    // minute produces no broadcast; ticks run on the Timer's own background
                    // thread.
                    timer.schedule(timerTask,1000 * 60,1000 * 60); //每60s调用一次
                }
            }else if (action.equals(STOP_JISHI)){

                if (timer != null){
                    // A cancelled Timer cannot be scheduled again, so the field is cleared and the
                    // next start builds a fresh one.
                    timer.cancel();
                    timer = null;
                }

                stopSelf();
            }
            // After a sticky restart the intent is null, so the else branch runs and no timer is
            // started.
            return START_STICKY;
        }else {
            return START_NOT_STICKY;
        }
    }

    private void broad1Min(){
        Intent intent = new Intent();
        intent.setAction(BROAD1MIN);
        sendBroadcast(intent);
    }

}
