/*
 * Skips straight to WorkActivity when preferences already mark the driver as logged in; otherwise
 * it shows the login form. Login requires both fields to be non-blank, shows a loading dialog and
 * posts the credentials. On code 0 it saves the returned token and the login flag before moving
 * on. Other codes show the server's message, while network failures and empty replies show a
 * no-network toast.
 */
package com.taltanix.daijia.driver.yunnandidadaijia.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.taltanix.daijia.driver.yunnandidadaijia.App;
import com.taltanix.daijia.driver.yunnandidadaijia.R;
import com.taltanix.daijia.driver.yunnandidadaijia.http.ApiService;
import com.taltanix.daijia.driver.yunnandidadaijia.http.EmBaseBody;
import com.taltanix.daijia.driver.yunnandidadaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.yunnandidadaijia.utils.StringUtils;
import com.taltanix.daijia.driver.yunnandidadaijia.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 登录界面，已登录时直接进入接单界面
 */
public class LoginActivity extends BaseActivity {

    private EditText etAccount;
    private EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before setContentView, so a logged-in driver never sees the form and this screen
        // finishes at once.
        if (App.me().getSharedPreferences().getBoolean("isLogin", false)) {
            toWork();
            return;
        }
        setContentView(R.layout.activity_login);
        etAccount = findViewById(R.id.et_account);
        etPassword = findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        // Both values are trimmed, so a password typed with surrounding spaces is sent without
        // them.
        String account = etAccount.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        if (!StringUtils.isNotBlank(account) || !StringUtils.isNotBlank(password)) {
            ToastUtil.showMessage(this, getString(R.string.input_account_password));
            return;
        }
        showLoading(false);
        // The callback runs on the main thread through the executor RetrofitUtils sets, so it can
        // hide the dialog and show toasts directly.
        RetrofitUtils.createApi(ApiService.class).login(account, password).enqueue(new Callback<EmBaseBody>() {
            @Override
            public void onResponse(Call<EmBaseBody> call, Response<EmBaseBody> response) {
                hideLoading();
                EmBaseBody body = response.body();
                if (body == null) {
                    // A null body, as Retrofit gives for an unsuccessful HTTP status, is handled
                    // like a network failure, with t passed as null.
                    onFailure(call, null);
                } else if (body.getCode() == 0) {
                    //保存token和登录状态
                    App.me().getSharedPreferences().edit()
                            .putString("employToken", body.getToken())
                            .putBoolean("isLogin", true)
                            .apply();
                    toWork();
                } else {
                    ToastUtil.showMessage(LoginActivity.this, body.getMessage());
                }
            }

            @Override
            public void onFailure(Call<EmBaseBody> call, Throwable t) {
                hideLoading();
                ToastUtil.showMessage(LoginActivity.this, getString(R.string.no_net));
            }
        });
    }

    private void toWork() {
        startActivity(new Intent(this, WorkActivity.class));
        // Finishing removes the login screen, so Back from the work screen does not return to it.
        finish();
    }
}
