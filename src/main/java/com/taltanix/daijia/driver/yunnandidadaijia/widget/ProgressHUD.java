/*
 * Dialog that uses the progress_hud layout and sets its text to the given message. show builds,
 * configures and displays one in a single call, then returns it so the caller can dismiss it
 * later.
 */
package com.taltanix.daijia.driver.yunnandidadaijia.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.taltanix.daijia.driver.yunnandidadaijia.R;

/**
 * 加载中提示框：转圈和提示文字
 */
public class ProgressHUD extends Dialog {

    public ProgressHUD(Context context) {
        super(context);
    }

    public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate, boolean cancelable,
                                   OnCancelListener cancelListener) {
        ProgressHUD dialog = new ProgressHUD(context);
        dialog.setContentView(R.layout.progress_hud);
        ((TextView) dialog.findViewById(R.id.message)).setText(message);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
