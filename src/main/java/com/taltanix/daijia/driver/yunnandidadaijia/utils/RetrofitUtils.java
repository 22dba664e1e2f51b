/*
 * Builds a new Retrofit client on every call and reads the base URL from preferences at that
 * moment, so a changed server address takes effect for the next API created.
 */
package com.taltanix.daijia.driver.yunnandidadaijia.utils;

import android.os.Handler;
import android.os.Looper;

import com.taltanix.daijia.driver.yunnandidadaijia.App;
import com.taltanix.daijia.driver.yunnandidadaijia.R;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 创建接口：服务器地址取自配置"server_url"，默认为字符串资源server_url；回调在主线程执行
 */
public class RetrofitUtils {

    public static <T> T createApi(Class<T> clazz) {
        String baseUrl = App.me().getSharedPreferences().getString("server_url", App.me().getString(R.string.server_url));
        // Posting to the main looper's handler makes every enqueue callback run on the UI thread,
        // where activities can touch views.
        final Handler handler = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        handler.post(command);
                    }
                })
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(clazz);
    }
}
