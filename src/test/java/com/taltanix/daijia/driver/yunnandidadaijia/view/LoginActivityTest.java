/*
 * Exercises LoginActivity and WorkActivity under Robolectric, checking a successful login, an
 * empty or refused login, token expiry and the broadcasts that return the driver to the work
 * screen. Each test builds activities through their full lifecycle with setup(), drives them
 * through their views or broadcasts, and reads the outcome from shadows: the next started intent,
 * the latest dialog and the latest toast. The inherited app and server fields carry the shared
 * preferences and login setup between activities.
 */
package com.taltanix.daijia.driver.yunnandidadaijia.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.taltanix.daijia.driver.yunnandidadaijia.R;
import com.taltanix.daijia.driver.yunnandidadaijia.ServerTest;
import com.taltanix.daijia.driver.yunnandidadaijia.http.ApiService;
import com.taltanix.daijia.driver.yunnandidadaijia.utils.RetrofitUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends ServerTest {

    /**
     * Types into both fields and clicks btn_login; the click only starts the login, so callers
     * poll the returned activity for the later outcome.
     */
    private Activity login(String account, String password) {
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_account)).setText(account);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    private static String next(Activity activity) {
        // getNextStartedActivity takes the next recorded intent from the shadow's queue, so each
        // intent is read once.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void loginStoresTheTokenAndOpensWork() throws Exception {
        final Activity activity = login("13800000000", "123456");
        // The progress dialog must already be showing right after the click, before any reply has
        // been handled.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(WorkActivity.class.getName(), next(activity));
        String token = app.getDriverInfo().employToken;
        // Sends the stored token straight to updateEmployLocation; code 0 shows that the token
        // kept after login is accepted.
        assertEquals(0, RetrofitUtils.createApi(ApiService.class).updateEmployLocation(token, 102.7, 25.0, 0, 0, 0)
                .execute().body().getCode());
        // 已登录时直接进入接单界面
        Activity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A second LoginActivity started while logged in must open WorkActivity during setup
        // alone, with no click.
        assertEquals(WorkActivity.class.getName(), next(again));
    }

    @Test
    public void emptyOrRefusedLoginShowsAMessage() throws Exception {
        // A password of one space must be rejected at once: the toast appears and no dialog is
        // shown, so no request goes out.
        login("13800000000", " ");
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        server.setPassword("13800000000", "123456");
        final Activity activity = login("13800000000", "654321");
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two toasts, because the toast from the blank login earlier in this test is still
                // counted.
                return ShadowToast.shownToastCount() == 2;
            }
        });
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The default is false, so this only confirms that the refused login never set isLogin to
        // true.
        assertFalse(app.getSharedPreferences().getBoolean("isLogin", false));
    }

    @Test
    public void tokenOutOfDateReturnsToLogin() {
        // Marks the driver as logged in before WorkActivity is created.
        app.getSharedPreferences().edit().putBoolean("isLogin", true).apply();
        Activity work = Robolectric.buildActivity(WorkActivity.class).setup().get();
        app.sendBroadcast(new Intent("com.taltanix.daijia.driver.yunnandidadaijia.location.TOKEN_OUT_DATE"));
        // sendBroadcast only queues delivery, so the main looper must be idled before the
        // receiver's effects can be checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        // The default is true here, so the assertion passes only if isLogin was explicitly stored
        // as false.
        assertFalse(app.getSharedPreferences().getBoolean("isLogin", true));
        assertTrue(work.isFinishing());
        assertEquals(LoginActivity.class.getName(), next(work));
    }

    @Test
    public void lostOrGotOrderReturnsToWork() {
        Activity work = Robolectric.buildActivity(WorkActivity.class).setup().get();
        // Each broadcast gets a fresh LoginActivity on top of the same WorkActivity, and the
        // action string serves as the assertion message to show which broadcast failed.
        for (String action : new String[]{BaseActivity.LOSE_WORKCAR, BaseActivity.GET_WORKCAR}) {
            Activity above = Robolectric.buildActivity(LoginActivity.class).setup().get();
            app.sendBroadcast(new Intent(action));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(action, above.isFinishing());
            assertFalse(action, work.isFinishing());
        }
    }
}
