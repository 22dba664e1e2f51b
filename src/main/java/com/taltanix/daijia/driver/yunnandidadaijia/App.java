/*
 * Stores the running Application in a static field at onCreate and opens the private "driver"
 * preferences file that the rest of the app shares.
 */
package com.taltanix.daijia.driver.yunnandidadaijia;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Application基类：保存当前实例，提供应用唯一的配置文件（登录状态、司机token、服务器地址）
 */
public class App extends Application {

    private static App me;

    /**
     * Null until onCreate has run.
     */
    public static App me() {
        return me;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        me = this;
    }

    public SharedPreferences getSharedPreferences() {
        return getSharedPreferences("driver", Context.MODE_PRIVATE);
    }
}
