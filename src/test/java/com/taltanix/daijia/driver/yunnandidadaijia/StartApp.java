/*
 * Runs as a JUnit test so Robolectric can host the app. start opens the launcher activity; when an
 * account is given it fills and submits the login form, waits for the next started activity and
 * opens that too. open builds each activity from its intent, and print walks its view tree.
 */
package com.taltanix.daijia.driver.yunnandidadaijia;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * 启动应用（不是测试）：Robolectric作为宿主，从清单的启动界面打开应用，服务器地址指向本机的调度服务器替身，
 * 打印界面上显示的文字；给出-Daccount和-Dpassword时先登录，再打印之后打开的界面。
 */
public class StartApp extends ServerTest {

    @Test
    public void start() throws Exception {
        final Activity screen = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Only the account property decides whether to log in.
        if (System.getProperty("account") != null) {
            ((EditText) screen.findViewById(R.id.et_account)).setText(System.getProperty("account"));
            ((EditText) screen.findViewById(R.id.et_password)).setText(System.getProperty("password"));
            screen.findViewById(R.id.btn_login).performClick();
            until(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Login runs on another thread, and the started intent appears only after its
                    // callback runs on the main looper that until drains.
                    return shadowOf(screen).peekNextStartedActivity() != null;
                }
            });
            open(shadowOf(screen).getNextStartedActivity());
        }
    }

    private static Activity open(Intent intent) throws Exception {
        // The intent names its component, so the class is resolved by name and any activity can be
        // opened.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, postCreate, resume and visible, so the layout is inflated and
        // shown before printing.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("== " + type.getSimpleName());
        print(activity.getWindow().getDecorView());
        return activity;
    }

    private static void print(View view) {
        // isShown skips hidden views and views under hidden parents.
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            // An empty field prints its hint instead, so an empty account box shows its
            // placeholder text.
            System.out.println(view.getClass().getSimpleName() + ": " + (text.length() > 0 ? text.getText() : text.getHint()));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
