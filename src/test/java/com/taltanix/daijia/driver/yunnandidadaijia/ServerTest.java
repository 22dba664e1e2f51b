/*
 * Base for Robolectric tests that need a server. Before each test it starts a DispatchServer and
 * writes its URL under server_url, which RetrofitUtils reads, and it stops the server afterwards.
 * until polls a condition while draining the main looper, so callbacks posted there can run.
 */
package com.taltanix.daijia.driver.yunnandidadaijia;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import dispatch.DispatchServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 应用的服务器地址指向本机的调度服务器替身
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected final DriverApp app = DriverApp.getInstance();
    protected DispatchServer server;

    @Before
    public void startServer() throws Exception {
        server = new DispatchServer();
        app.getSharedPreferences().edit().putString("server_url", server.url()).apply();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** 等待其他线程（最多10秒），其间执行主线程的消息 */
    protected static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            // Idling the main looper lets Retrofit callbacks, which are posted there, actually run
            // between checks.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
