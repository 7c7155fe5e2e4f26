/*
 * Binds a phone number to an account after third-party registration, in two steps. Sending a
 * verification code checks the number and requests an SMS. Confirming checks the code and password
 * and sends the bind request. Both steps share one parameter map that carries the uid from the
 * Intent. A successful bind closes the screen.
 */
package com.lorvelia.wireless.designroot.ui.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lorvelia.design.netsdk.api.TLoginAPI;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TErrorEntity;
import com.lorvelia.design.netsdk.basenet.TSimpleResponse;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.TBaseActivity;
import com.lorvelia.wireless.designroot.di.UserSession;
import com.lorvelia.wireless.designroot.utils.ToolUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方账号注册后绑定手机：手机号、验证码和密码，以后也可用手机号登录。
 */
public class BindPhoneActivity extends TBaseActivity implements View.OnClickListener {

    private EditText phone;
    private EditText yzm;
    private EditText password;
    /**
     * The map collects the request parameters across both steps: the uid on load, the mobile once
     * a code is sent, and the captcha, password hash and token at confirm. The bind request
     * therefore uses the number the code went to, even if the field has been edited since.
     */
    private final Map<String, String> map = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
    }

    @Override
    public void initView() {
        actionBar.setTitle("绑定手机");
        phone = findView(R.id.bind_phone);
        yzm = findView(R.id.bind_yzm);
        password = findView(R.id.bind_password);
        findViewById(R.id.bind_send).setOnClickListener(this);
        findViewById(R.id.bind_confirm).setOnClickListener(this);
    }

    @Override
    public void initData() {
        map.put("uid", getIntent().getStringExtra("uid"));
    }

    @Override
    public void onClick(View v) {
        // Only the send and confirm buttons have this listener, so any click that isn't send is
        // treated as confirm.
        if (v.getId() == R.id.bind_send) {
            sendyzm();
        } else {
            bind();
        }
    }

    private void sendyzm() {
        String mobile = phone.getText().toString().trim();
        // ToolUtil.isMobileNO checks the number before any request is made. The mobile enters the
        // map only after it passes.
        if (!ToolUtil.isMobileNO(mobile)) {
            showToast("请输入正确的电话号码");
            return;
        }
        map.put("mobile", mobile);
        TLoginAPI.sendyzm(map, new TSimpleResponse<String>() {
            @Override
            public void onResponse(TBaseResult<String> response) {
                showToast("验证码短信已发送至" + mobile);
            }

            @Override
            public void onErrorResponse(TErrorEntity error) {
                showToast(error.getErrorMsg());
            }
        });
    }

    private void bind() {
        String code = yzm.getText().toString().trim();
        String pwd = password.getText().toString().trim();
        // The code is accepted only after a code request has stored a mobile, and only when its
        // length equals RegisterActivity.ZYM_LENGTH. The password must be 6 to 20 characters after
        // trimming.
        if (!map.containsKey("mobile") || code.length() != RegisterActivity.ZYM_LENGTH) {
            showToast("请输入正确的验证码!");
        } else if (pwd.length() < 6 || pwd.length() > 20) {
            showToast("密码长度应为6到20个字符");
        } else {
            map.put("captcha", code);
            // The password is lower-cased and then hashed with ToolUtil.MD5, which matches the
            // lower-cased password the account login in TLoginActivity sends.
            map.put("password", ToolUtil.MD5(pwd.toLowerCase()));
            map.put("to8to_token", UserSession.getInstance().getToken());
            TLoginAPI.bindPhone(map, new TSimpleResponse<String>() {
                @Override
                public void onResponse(TBaseResult<String> response) {
                    showToast("绑定成功");
                    finish();
                }

                @Override
                public void onErrorResponse(TErrorEntity error) {
                    showToast(error.getErrorMsg());
                }
            });
        }
    }
}
