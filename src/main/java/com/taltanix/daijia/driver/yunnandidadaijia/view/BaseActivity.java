/*
 * Base screen for the driver app: each instance joins the AppManager stack on creation and, only
 * while visible (onStart to onStop), listens for eight in-app broadcast actions. Each receiver
 * reacts on the current screen by showing a dialog or toast, calling WorkActivity methods, or
 * asking AppManager to close screens. The private show flag is shared across no-network broadcasts
 * so repeated ones do not stack dialogs. Subclasses also get a loading HUD, a translucent status
 * bar helper, a GPS check and a back handler.
 */
package com.taltanix.daijia.driver.yunnandidadaijia.view;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.taltanix.daijia.driver.yunnandidadaijia.App;
import com.taltanix.daijia.driver.yunnandidadaijia.AppManager;
import com.taltanix.daijia.driver.yunnandidadaijia.DriverApp;
import com.taltanix.daijia.driver.yunnandidadaijia.R;
import com.taltanix.daijia.driver.yunnandidadaijia.utils.PhoneFunc;
import com.taltanix.daijia.driver.yunnandidadaijia.utils.StringUtils;
import com.taltanix.daijia.driver.yunnandidadaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.yunnandidadaijia.utils.Utils;
import com.taltanix.daijia.driver.yunnandidadaijia.widget.ProgressHUD;

/**
 * 封装activity：管理activity堆栈、注册各类广播（推送异常、网络异常、token过期等）和显示进度对话框
 */

public abstract class BaseActivity extends AppCompatActivity {
    protected GetuiBroadcastReceiver getuiBroadcastReceiver;// 个推广播接收者对象
    protected NetBroadcastReceiver netBroadcastReceiver; // 网络广播接收者对象
    protected TokenOutDateReceiver tokenOutDateReceiver;//token过期的广播
    protected NewNoticeReceiver noticeReceiver;//有新消息的广播
    protected ForceOfflineReceiver offlineReceiver;//强制离线的广播
    protected LoseWorkcarReceiver loseWorkcarReceiver;//被抢单或被派单广播
    protected GetWorkReceiver getWorkReceiver;//拿到订单的广播
    protected LocFailReceiver locFailReceiver;//定位失败的广播

    protected ProgressHUD progressHUD;
    /**
     * True while the no-network dialog is open; set when it is shown and cleared by its OK button
     * or by cancelling it.
     */
    private boolean show = false;

    /**
     * 推送异常的广播标志，收到后提示重启软件
     */
    public static final String RECONNECTED_GETUI = "com.taltanix.daijia.driver.yunnandidadaijia.view.RECONNECTED_GETUI";
    /**
     * 网络广播接收者的广播标志，标记网络连接状态
     */
    public static final String RECONNECTED_NET = "com.taltanix.daijia.driver.yunnandidadaijia.view.RECONNECTED_NET";
    /**
     * 新消息的广播标志
     */
    public static final String NEW_NOTICE = "com.taltanix.daijia.driver.yunnandidadaijia.view.NEW_NOTICE";
    /**
     * 强制下线的广播标志
     */
    public static final String FORCE_OFFLINE = "com.taltanix.daijia.driver.yunnandidadaijia.view.FORCE_OFFLINE";
    /**
     * 失去订单（被抢单或被派单）的广播标志
     */
    public static final String LOSE_WORKCAR = "com.taltanix.daijia.driver.yunnandidadaijia.view.LOSE_WORKCAR";
    /**
     * 拿到订单（没被抢单或被排单）的广播标志
     */
    public static final String GET_WORKCAR = "com.taltanix.daijia.driver.yunnandidadaijia.view.GET_WORKCAR";
    /**
     * 定位失败的广播
     */
    public static final String LOC_FAILED = "com.taltanix.daijia.driver.yunnandidadaijia.view.LOC_FAILED";
    /**
     * 有未支付订单的广播
     */
    public static final String HAVE_ORDER_PAY = "com.taltanix.daijia.driver.yunnandidadaijia.view.HAVE_ORDER_PAY";

    /**
     * Stacking every screen in AppManager is what lets the receivers below close all screens or
     * selected ones from any activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 添加Activity到堆栈
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onStart() {
        // Receivers are created anew on every start and kept in fields, because onStop must
        // unregister exactly these instances before the next onStart replaces them.
        super.onStart();
        getuiBroadcastReceiver = new GetuiBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(RECONNECTED_GETUI);
        registerReceiver(getuiBroadcastReceiver, intentFilter);

        netBroadcastReceiver = new NetBroadcastReceiver();
        IntentFilter netFilter = new IntentFilter(RECONNECTED_NET);
        registerReceiver(netBroadcastReceiver, netFilter);

        tokenOutDateReceiver = new TokenOutDateReceiver();
        // This action is a literal from the location package, not one of the constants below, so
        // the sender must use exactly this string.
        IntentFilter tokenFilter = new IntentFilter("com.taltanix.daijia.driver.yunnandidadaijia.location.TOKEN_OUT_DATE");
        registerReceiver(tokenOutDateReceiver, tokenFilter);

        noticeReceiver = new NewNoticeReceiver();
        IntentFilter noticeFilter = new IntentFilter(NEW_NOTICE);
        registerReceiver(noticeReceiver, noticeFilter);

        offlineReceiver = new ForceOfflineReceiver();
        IntentFilter offlineFilter = new IntentFilter(FORCE_OFFLINE);
        registerReceiver(offlineReceiver, offlineFilter);

        loseWorkcarReceiver = new LoseWorkcarReceiver();
        IntentFilter loseWorkFilter = new IntentFilter(LOSE_WORKCAR);
        registerReceiver(loseWorkcarReceiver, loseWorkFilter);

        getWorkReceiver = new GetWorkReceiver();
        IntentFilter getWorkFilter = new IntentFilter(GET_WORKCAR);
        registerReceiver(getWorkReceiver, getWorkFilter);

        locFailReceiver = new LocFailReceiver();
        IntentFilter locFailedFilter = new IntentFilter(LOC_FAILED);
        registerReceiver(locFailReceiver, locFailedFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with JPushInterface.onPause in onPause, so the push library sees each resume and
        // pause of every screen.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    /**
     * 停止生命周期
     */
    @Override
    protected void onStop() {
        // 注销推送异常的广播
        unregisterReceiver(getuiBroadcastReceiver);
        // 注销网络的广播
        unregisterReceiver(netBroadcastReceiver);
        // All eight receivers are unregistered here; unregistering one that was never registered
        // throws IllegalArgumentException, so this relies on onStart having registered every
        // field.
        unregisterReceiver(tokenOutDateReceiver);
        unregisterReceiver(noticeReceiver);
        unregisterReceiver(offlineReceiver);
        unregisterReceiver(loseWorkcarReceiver);
        unregisterReceiver(getWorkReceiver);
        unregisterReceiver(locFailReceiver);
        super.onStop();
        // Closes any loading HUD so it does not stay up after the screen leaves view.
        hideLoading();
    }

    // 获取到广播，提示重启软件
    class GetuiBroadcastReceiver extends BroadcastReceiver {

        /**
         * Offers a restart: OK calls Utils.restartApplication, while cancel has a null listener
         * and only closes the dialog.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // 弹窗提示，需要重启软件才能再使用。
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(StringUtils.getString(BaseActivity.this, R.string.hint));
            builder.setMessage(StringUtils.getString(BaseActivity.this, R.string.yi_chang));
            builder.setPositiveButton(StringUtils.getString(BaseActivity.this, R.string.ok), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Utils.restartApplication(BaseActivity.this);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(StringUtils.getString(BaseActivity.this, R.string.cancel), null);
            builder.show();
        }
    }

    // 广播接收者，接收到网络变化之后提示并刷新网络状态
    class NetBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without a flag extra reads as 0 and is treated as no network.
            int flag = intent.getIntExtra("flag", 0); // 0：无网 其他：有网
            // Example: two no-network broadcasts in a row; the first sets show and opens the
            // dialog, the second skips the dialog but still updates WorkActivity below.
            if (!show) {
                if (flag == 0) {
                    show = true;
                    AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
                    builder.setTitle(StringUtils.getString(BaseActivity.this, R.string.hint));
                    builder.setMessage(StringUtils.getString(BaseActivity.this, R.string.no_net));
                    builder.setPositiveButton(StringUtils.getString(BaseActivity.this, R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            show = false;
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            show = false;
                        }
                    }).show();
                }
            }

            // 网络状态
            if (BaseActivity.this instanceof WorkActivity) {
                // Runs whether or not a dialog was shown, so WorkActivity's indicator follows
                // every broadcast, including reconnects (any non-zero flag).
                WorkActivity activity = (WorkActivity) BaseActivity.this;
                if (flag == 0) { // 0：无网 其他：有网
                    activity.showNoInternet();
                } else {
                    activity.showInternetReconned();
                }
            }
        }
    }

    class TokenOutDateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // On token expiry: toast, clear the isLogin flag (apply writes it asynchronously),
            // close every stacked screen, then open login.
            ToastUtil.showMessage(context, getResources().getString(R.string.login_out_date));
            SharedPreferences.Editor editor = App.me().getSharedPreferences().edit();
            editor.putBoolean("isLogin", false);
            editor.apply();
            AppManager.getAppManager().finishAllActivity();
            Intent toLogin = new Intent();
            toLogin.setClass(BaseActivity.this, LoginActivity.class);
            // Login is started after finishAllActivity, so the new screen is not among those
            // closed.
            startActivity(toLogin);
        }
    }


    class NewNoticeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only WorkActivity refreshes its notices; other screens ignore this broadcast.
            if (BaseActivity.this instanceof WorkActivity) {
                WorkActivity activity = (WorkActivity) BaseActivity.this;
                activity.refreshNotice();
            }
        }
    }


    class ForceOfflineReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The widget broadcast is sent before exit.
            DriverApp.getInstance().sendAppWidgetBroadcast();
            DriverApp.getInstance().exit();
        }
    }

    class LoseWorkcarReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Which screens are closed is decided by AppManager.finishWaiting; this screen only
            // forwards the event.
            AppManager.getAppManager().finishWaiting();
        }
    }

    class GetWorkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Delegates to AppManager.finishWorkCarLineBookingWork.
            AppManager.getAppManager().finishWorkCarLineBookingWork();
        }
    }

    class LocFailReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ToastUtil.showMessage(context, context.getString(R.string.lc_failed));
        }
    }

    /**
     * 显示加载中提示框
     */
    public void showLoading(boolean cancel) {
        // Each call builds a new HUD and overwrites the field, so hideLoading dismisses only the
        // most recent one; cancel is passed through to ProgressHUD.show.
        progressHUD = ProgressHUD.show(this, StringUtils.getString(this, R.string.wait), false, cancel, null);
    }

    /**
     * 隐藏加载中提示框
     */
    public void hideLoading() {
        // The null check covers hideLoading before any showLoading, as in onStop on a screen that
        // never loaded.
        if (progressHUD != null && progressHUD.isShowing()) {
            progressHUD.dismiss();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void setStateBar() {
        // Below Lollipop nothing happens. Call this after setContentView: the content view's first
        // child is given fitsSystemWindows so it is padded below the translucent status bar, and
        // if there is no child only the flag is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //获取第一个组件
            ViewGroup mContentView = findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                ViewCompat.setFitsSystemWindows(mChildView, true);
            }
        }
    }

    /**
     * Returns false only when GPS is switched off; a phone without GPS or with Wi-Fi off gets just
     * a long toast. Example: Wi-Fi off, GPS on gives a toast and true; GPS off gives the dialog
     * and false.
     */
    protected boolean checkGps() {
        boolean failed = false;
        if (!PhoneFunc.hasGps(this)) {
            ToastUtil.showMessage(this, getResources().getString(R.string.no_gps), Toast.LENGTH_LONG);
        }

        if (!PhoneFunc.checkWifi(this)) {
            ToastUtil.showMessage(this, getResources().getString(R.string.closed_wifi), Toast.LENGTH_LONG);
        }
        if (!PhoneFunc.isGPSEnable(this)) {
            failed = true;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.hint));
            builder.setMessage(getResources().getString(R.string.please_open_gps));
            DialogInterface.OnClickListener lis = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // The GPS state is checked again at click time; if the user has turned it on
                    // meanwhile, the dialog just closes.
                    if (!PhoneFunc.isGPSEnable(BaseActivity.this)) {
                        // ZTE机型只提示，其他机型跳转到定位设置页面
                        try {
                            // ZTE phones only get a toast; others open the location settings
                            // screen. The catch falls back to the same toast, for example when no
                            // activity handles the settings intent.
                            if ("ZTE".equalsIgnoreCase(Build.MANUFACTURER)) {
                                ToastUtil.showMessage(BaseActivity.this, getResources().getString(R.string.please_open_gps));
                            } else {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            ToastUtil.showMessage(BaseActivity.this, getResources().getString(R.string.please_open_gps));
                        }

                    } else {
                        dialog.dismiss();
                    }
                }
            };
            // The single button is registered as the negative button but labelled OK.
            builder.setNegativeButton(getResources().getString(R.string.ok), lis);
            builder.show();
        }
        // The result reflects GPS state when the method was called, not after the user acts in the
        // dialog, so callers must call again to see a change.
        return !failed;
    }

    /**
     * A public method taking a View fits the layout onClick attribute, so back buttons can be
     * bound to it in XML.
     */
    public void backAction(View v) {
        finish();
    }
}
