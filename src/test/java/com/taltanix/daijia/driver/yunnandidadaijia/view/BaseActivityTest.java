/*
 * Robolectric tests of BaseActivity behaviour as seen through a WorkActivity. They cover
 * broadcasts for push failure, network loss and recovery, new notices, location failure and forced
 * offline. They also cover the loading dialog, the translucent status bar, back handling and the
 * GPS and WiFi checks. broadcast idles the main looper so receivers run before the assertions.
 */
package com.taltanix.daijia.driver.yunnandidadaijia.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.taltanix.daijia.driver.yunnandidadaijia.DriverApp;
import com.taltanix.daijia.driver.yunnandidadaijia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    private final DriverApp app = DriverApp.getInstance();
    private ActivityController<WorkActivity> controller;
    private WorkActivity work;

    @Before
    public void setUp() {
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        controller = Robolectric.buildActivity(WorkActivity.class).setup();
        work = controller.get();
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Receivers run on the main looper, so it must be idled before their effects are checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message(Dialog dialog) {
        // Reads a standard AlertDialog's message through android.R.id.message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void pushFailureOffersARestart() {
        // A push failure shows a dialog whose positive button reopens the app at LoginActivity.
        broadcast(new Intent(BaseActivity.RECONNECTED_GETUI));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("推送服务异常，请重启软件后再使用", message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent restart = shadowOf(work).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), restart.getComponent().getClassName());
        // CLEAR_TASK being set shows the old back stack is dropped on restart.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void networkStateShowsOneDialogAndTheLine() {
        View line = work.findViewById(R.id.tv_no_internet);
        assertEquals(View.GONE, line.getVisibility());
        // flag 0 means disconnected, and it is sent twice to check that only one dialog appears.
        broadcast(new Intent(BaseActivity.RECONNECTED_NET).putExtra("flag", 0));
        broadcast(new Intent(BaseActivity.RECONNECTED_NET).putExtra("flag", 0));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("网络连接已断开，请检查网络设置", message(ShadowDialog.getLatestDialog()));
        assertEquals(View.VISIBLE, line.getVisibility());
        // flag 1 means reconnected and hides the line again.
        broadcast(new Intent(BaseActivity.RECONNECTED_NET).putExtra("flag", 1));
        assertEquals(View.GONE, line.getVisibility());
    }

    @Test
    public void noticeOfflineAndLocationFailure() {
        assertEquals(View.GONE, work.findViewById(R.id.tv_new_notice).getVisibility());
        broadcast(new Intent(BaseActivity.NEW_NOTICE));
        assertEquals(View.VISIBLE, work.findViewById(R.id.tv_new_notice).getVisibility());
        broadcast(new Intent(BaseActivity.LOC_FAILED));
        assertEquals("定位失败，请检查定位权限", ShadowToast.getTextOfLatestToast());
        broadcast(new Intent(BaseActivity.FORCE_OFFLINE));
        // Index 3 expects the widget update to follow the three broadcasts this test sent.
        assertEquals(DriverApp.ACTION_APPWIDGET_UPDATE, shadowOf(app).getBroadcastIntents().get(3).getAction());
        // Forced offline also finishes the screen.
        assertTrue(work.isFinishing());
    }

    @Test
    public void loadingDialogIsHiddenAndStoppedScreenHearsNothing() {
        work.showLoading(false);
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog uses the progress_hud layout, so its text is read through
        // R.id.message.
        assertEquals("请稍候…", ((TextView) loading.findViewById(R.id.message)).getText().toString());
        work.hideLoading();
        assertFalse(loading.isShowing());
        work.showLoading(true);
        // Stopping the screen hides the open loading dialog and stops broadcast handling, so the
        // later notice leaves the marker hidden.
        controller.pause().stop();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        broadcast(new Intent(BaseActivity.NEW_NOTICE));
        assertEquals(View.GONE, work.findViewById(R.id.tv_new_notice).getVisibility());
        // setStateBar, called from onCreate, has made the status bar translucent.
        assertTrue((work.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);
        // backAction works with a null view and finishes the screen.
        work.backAction(null);
        assertTrue(work.isFinishing());
    }

    @Test
    public void checkGpsWarnsOfEachMissingPart() {
        // With WiFi on and GPS present and enabled, checkGps passes without any dialog.
        assertTrue(work.checkGps());
        assertNull(ShadowDialog.getLatestDialog());
        ShadowLocationManager location = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // With both off, it shows a WiFi toast and a GPS dialog and returns false.
        assertFalse(work.checkGps());
        assertEquals("WiFi已关闭，打开WiFi可提高定位精度", ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("请打开GPS定位", message(dialog));
        // The negative button opens the location source settings.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(work).getNextStartedActivity().getAction());
        // With the GPS provider removed, the check reports that there is no GPS hardware instead.
        location.removeProvider(LocationManager.GPS_PROVIDER);
        work.checkGps();
        assertTrue(ShadowToast.showedToast("该手机没有GPS功能"));
    }
}
