/*
 * Handles ACTION_UPLOAD_DRIVER_STATUS requests one at a time on the IntentService worker thread.
 * Each request turns push back on if it is off, then sends the driver's last known location to the
 * server. The location comes from DriverApp's cached BDLocation and the token from its driver
 * info. The HTTP call is enqueued, so its result arrives after onHandleIntent has returned, and
 * nothing is done with it.
 */
package com.taltanix.daijia.driver.yunnandidadaijia.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.android.common.logging.Log;
import com.baidu.location.BDLocation;
import com.taltanix.daijia.driver.yunnandidadaijia.DriverApp;
import com.taltanix.daijia.driver.yunnandidadaijia.http.ApiService;
import com.taltanix.daijia.driver.yunnandidadaijia.http.EmBaseBody;
import com.taltanix.daijia.driver.yunnandidadaijia.utils.CrashHandler;
import com.taltanix.daijia.driver.yunnandidadaijia.utils.RetrofitUtils;
import com.igexin.sdk.PushManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadService extends IntentService {

    public static final String ACTION_UPLOAD_DRIVER_STATUS = "com.taltanix.daijia.driver.yunnandidadaijia.ACTION_UPLOAD_DRIVER_STATUS";

    private DriverApp mApp;


    public UploadService() {
        // The string names the worker thread that runs onHandleIntent.
        super("EMUploadService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // uploadPositionData reads the cached location through mApp, so it must be set before any
        // intent is handled.
        mApp = (DriverApp) getApplication();
        //初始化保存异常日志
        new CrashHandler(mApp);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && intent.getAction() != null) {
            String gotAction = intent.getAction();
            if (ACTION_UPLOAD_DRIVER_STATUS.equals(gotAction)) {
                //如果没有打开开关,重新打开
                if (!PushManager.getInstance().isPushTurnedOn(this)) {
                    // Push is checked and re-enabled on every upload request, not only once.
                    PushManager.getInstance().turnOnPush(this);
                }
                //开始上传
                uploadPositionData();
            }
        }
    }

    /**
     * 上传用户位置信息
     */
    private void uploadPositionData() {
            Log.e("em", "startUploadPosition");

        // Any exception while building the API, reading the location or driver info, or enqueueing
        // is logged and that upload is dropped.
        try {
            ApiService apiService = RetrofitUtils.createApi(ApiService.class);
            BDLocation locationInfo = mApp.getmLastBDLocation();
            // With no cached location nothing is sent.
            if (locationInfo != null) {
                Double lat = locationInfo.getLatitude();
                Double lng = locationInfo.getLongitude();
                double speed = locationInfo.getSpeed();
                double altitude = locationInfo.getAltitude();
                double direction = locationInfo.getDirection();

                // The code treats Double.MIN_VALUE as an altitude with no value and sends 0
                // instead.
                if (altitude==Double.MIN_VALUE){
                    altitude = 0;
                }
                Log.e("altitude","altitude--->"+altitude);
                // The arguments are passed as token, longitude, latitude, speed, direction,
                // altitude, in that order.
                apiService.updateEmployLocation(DriverApp.getInstance().getDriverInfo().employToken, lng, lat, speed, direction ,altitude)
                    .enqueue(new Callback<EmBaseBody>() {
                        @Override
                        public void onResponse(Call<EmBaseBody> call, Response<EmBaseBody> response) {
                            // Any status other than 200 is routed to onFailure with null
                            // arguments; neither outcome retries or changes state.
                            if (response.code() != 200) {
                                onFailure(null, null);
                            } else {
                                EmBaseBody body = response.body();
                                if (body.getCode() == 0) {
                                    //成功
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<EmBaseBody> call, Throwable t) {
                            //失败
                        }
                    });
            }
        }catch (Exception e){
            Log.e("uploadPos","uploadPos throw exception:"+e.toString());
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
