/*
 * Signs a user in with a name and password. onClick checks both fields locally, then sends them to
 * the server. On success the user's fields go into MyApplication's static state and, through
 * Util.saveLogin, into the login preferences that MyApplication restores at the next start; then
 * the screen closes. On a refusal the server's message is shown as a toast.
 */
package com.valvanex.ccwan.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.valvanex.ccwan.R;
import com.valvanex.ccwan.domain.LoginResult;
import com.valvanex.ccwan.network.NetWork;
import com.valvanex.ccwan.network.OkHttpClientManager;
import com.valvanex.ccwan.util.MyApplication;
import com.valvanex.ccwan.util.Util;

import okhttp3.Request;

/**
 * 登录: the server checks the user name and password; a success is kept with Util.saveLogin.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText etUsername, etPassword;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initTitle("登录");
        etUsername = (EditText) findViewById(R.id.login_username);
        etPassword = (EditText) findViewById(R.id.login_password);
        findViewById(R.id.login_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String username = etUsername.getText().toString().trim();
        // The name is trimmed but the password is sent as typed, so spaces in it count.
        String password = etPassword.getText().toString();
        // A name of only spaces trims to "" and is stopped here, before any request.
        if ("".equals(username) || "".equals(password)) {
            Util.toast(context, "用户名和密码不能为空");
            return;
        }
        NetWork.getInstance().login(username, password, new OkHttpClientManager.ResultCallback<LoginResult>() {
            @Override
            public void onError(Request request, Exception e) {
                Util.toast(context, "网络错误");
            }

            @Override
            public void onResponse(LoginResult response) {
                // Any code other than 1 is a refusal, and b holds the text shown to the user.
                if (response.getA() != 1) {
                    Util.toast(context, response.getB());
                    return;
                }
                LoginResult.CBean user = response.getC();
                MyApplication.isLogined = true;
                MyApplication.id = user.getId();
                MyApplication.username = user.getUsername();
                // A null role is stored as "", the same default MyApplication uses.
                MyApplication.role = user.getRole() == null ? "" : user.getRole();
                MyApplication.headimgurl = user.getHeadimgurl();
                MyApplication.loginType = "user";
                // "1" is the flag value that MyApplication's onCreate tests when restoring the
                // login.
                Util.saveLogin(context, "1", MyApplication.id, MyApplication.username, MyApplication.role,
                        MyApplication.headimgurl);
                // Closing returns to the screen below, which sees the new login through
                // MyApplication's fields.
                finish();
            }
        });
    }
}
