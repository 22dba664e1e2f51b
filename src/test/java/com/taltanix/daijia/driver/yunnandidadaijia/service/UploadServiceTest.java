/*
 * Tests against the local DispatchServer that each location fix leads to one upload carrying the
 * driver's token, and that nothing is sent before any fix. A third test checks that an uncaught
 * exception after two UploadService creations leaves its stack trace in crash.log once.
 * fixAndUpload simulates a GPS fix, runs the UploadService start request that follows and waits
 * until the server has recorded the expected number of uploads.
 */
package com.taltanix.daijia.driver.yunnandidadaijia.service;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.igexin.sdk.PushManager;
import com.taltanix.daijia.driver.yunnandidadaijia.ServerTest;
import com.taltanix.daijia.driver.yunnandidadaijia.http.ApiService;
import com.taltanix.daijia.driver.yunnandidadaijia.utils.RetrofitUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class UploadServiceTest extends ServerTest {

    private void fixAndUpload(double lng, double altitude, final int recorded) throws Exception {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(lng);
        location.setLatitude(25.04);
        location.setAltitude(altitude);
        location.setSpeed(8);
        location.setBearing(90);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Idling the main looper delivers the fix and records the resulting service start, which
        // getNextStartedService returns.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric only records startService calls, so the recorded intent is replayed into a
        // real service instance.
        Robolectric.buildService(UploadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // recorded is the server's running total, so the second call waits for 2, not 1.
                return server.locations.size() == recorded;
            }
        });
    }

    @Test
    public void eachFixIsUploadedWithTheDriversToken() throws Exception {
        // Logs in against the server to get a token it accepts, then stores the token where
        // getDriverInfo reads it.
        String token = RetrofitUtils.createApi(ApiService.class).login("13800000000", "123456").execute().body().getToken();
        app.getSharedPreferences().edit().putString("employToken", token).apply();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        fixAndUpload(102.71, 1890, 1);
        // Double.MIN_VALUE is the smallest positive double, and the test expects the server to
        // record it as 0.0.
        fixAndUpload(102.72, Double.MIN_VALUE, 2);
        Map<String, String> first = server.locations.get(0);
        assertEquals(token, first.get("token"));
        assertEquals("102.71", first.get("lng"));
        assertEquals("25.04", first.get("lat"));
        // Speed 8 and bearing 90 arrive as speed and direction, each formatted as a double,
        // alongside the altitude.
        assertEquals("8.0 90.0 1890.0", first.get("speed") + " " + first.get("direction") + " " + first.get("altitude"));
        assertEquals("102.72 0.0", server.locations.get(1).get("lng") + " " + server.locations.get(1).get("altitude"));
        // The upload path is also expected to have turned push on.
        assertTrue(PushManager.getInstance().isPushTurnedOn(app));
    }

    @Test
    public void withoutAFixNothingIsSent() throws Exception {
        assertNull(app.getmLastBDLocation());
        Robolectric.buildService(UploadService.class, new Intent(UploadService.ACTION_UPLOAD_DRIVER_STATUS)).create().startCommand(0, 1);
        // With nothing expected to happen there is no event to poll for, so the test waits a fixed
        // second.
        Thread.sleep(1000);
        assertTrue(server.locations.isEmpty());
    }

    @Test
    public void uncaughtExceptionLeavesItsStackTraceOnce() throws Exception {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Two creations, so the second handler must chain past the first for the trace to appear
        // only once.
        Robolectric.buildService(UploadService.class).create();
        Robolectric.buildService(UploadService.class).create();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("crash");
            }
        });
        thread.start();
        thread.join();
        // Restores the original handler so later tests do not log through this one.
        Thread.setDefaultUncaughtExceptionHandler(previous);
        String log = new Scanner(new File(app.getFilesDir(), "crash.log")).useDelimiter("\\Z").next();
        assertTrue(log.startsWith("java.lang.IllegalStateException: crash"));
        // The word crash appears only once, so the trace was written once.
        assertEquals(log.indexOf("crash"), log.lastIndexOf("crash"));
    }
}
