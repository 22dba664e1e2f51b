/*
 * Work screen with two markers, for no network and for new notices, that can be shown or hidden.
 * On creation it sets the layout, then calls setStateBar and checkGps from the base class.
 */
package com.taltanix.daijia.driver.yunnandidadaijia.view;

import android.os.Bundle;
import android.view.View;

import com.taltanix.daijia.driver.yunnandidadaijia.R;

/**
 * 接单界面
 */
public class WorkActivity extends BaseActivity {

    /**
     * Both are looked up in onCreate and are null before it.
     */
    private View tvNoInternet;
    private View tvNewNotice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work);
        tvNoInternet = findViewById(R.id.tv_no_internet);
        tvNewNotice = findViewById(R.id.tv_new_notice);
        setStateBar();
        checkGps();
    }

    /**
     * 显示无网络提示
     */
    public void showNoInternet() {
        tvNoInternet.setVisibility(View.VISIBLE);
    }

    /**
     * 网络已恢复，隐藏提示
     */
    public void showInternetReconned() {
        tvNoInternet.setVisibility(View.GONE);
    }

    /**
     * 显示新消息标记
     */
    public void refreshNotice() {
        tvNewNotice.setVisibility(View.VISIBLE);
    }
}
