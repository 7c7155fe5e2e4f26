/*
 * Runs user registration in one of two modes, chosen by the isfromthird extra. In third-party mode
 * the user picks an identity, thirdRegister stores the returned token, and the activity then loads
 * the user into UserSession and opens phone binding. Otherwise a three-page pager walks through
 * sending an SMS code, verifying the code and setting a password. Each step adds to the shared map
 * and moves the pager forward only when the server accepts it, so the final register call carries
 * identity, mobile, captcha and password together.
 */
package com.lorvelia.wireless.designroot.ui.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorvelia.design.netsdk.api.TLoginAPI;
import com.lorvelia.design.netsdk.api.TUserApi;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TErrorEntity;
import com.lorvelia.design.netsdk.basenet.TSimpleResponse;
import com.lorvelia.design.netsdk.entity.user.TUser;
import com.lorvelia.design.netsdk.entity.user.ThirdLoginInf;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.TBaseActivity;
import com.lorvelia.wireless.designroot.di.AppInitializer;
import com.lorvelia.wireless.designroot.di.UserSession;
import com.lorvelia.wireless.designroot.utils.DebugPrint;
import com.lorvelia.wireless.designroot.utils.ToolUtil;
import com.lorvelia.wireless.designroot.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegisterActivity extends TBaseActivity implements View.OnClickListener {

	NoScrollViewPager viewpager;

	List<View> views = new ArrayList<>();
	private View register1;
	private View register2;
	private View register3;
	/**
	 * Request map shared across the pager steps. Entries persist, so resending with a new number
	 * overwrites mobile but keeps any earlier captcha.
	 */
	Map<String, String> map = new HashMap<>();
	private FrameLayout frameLayout;
	private EditText phone;
	String phoneNum;
	private ProgressDialog progressDialog;
	private EditText yzm;
	private String verify;
	private EditText password;
	/**
	 * Launching intent. It is read for the third-party extras and reused as the result data in
	 * confirm.
	 */
	private Intent intent;
	String registerid;
	/**
	 * Exact length a verification code must have.
	 */
	public static final int ZYM_LENGTH = 6;
	TextView smshint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
	}

	@Override
	public void initView() {

		viewpager = findView(R.id.viewpager);
		frameLayout = findView(R.id.frameLayout);
		intent = getIntent();
		boolean isFromThird = intent.getBooleanExtra("isfromthird", false);

		registerid = intent.getStringExtra("register");
		// The identity goes in under the key indentity. Whether registerid is "0" picks between
		// the two title sets used at every step.
		map.put("indentity", registerid);

		// Third-party mode hides the action bar and the pager and shows the identity picker in the
		// frame instead.
		if (isFromThird) {
			actionBar.hide();
			viewpager.setVisibility(View.GONE);
			View view = ToolUtil.inflate(R.layout.other_register);
			view.findViewById(R.id.other_register_proprietor).setOnClickListener(this);
			view.findViewById(R.id.other_register_designer).setOnClickListener(this);
			frameLayout.addView(view);
		} else {
			if ("0".equals(registerid)) {
				actionBar.setTitle("业主注册(1/3)");
			} else {
				actionBar.setTitle("设计师注册(1/3)");
			}
			frameLayout.setVisibility(View.GONE);
			register1 = ToolUtil.inflate(R.layout.page_register1);
			register2 = ToolUtil.inflate(R.layout.page_register2);
			register3 = ToolUtil.inflate(R.layout.page_register3);

			phone = register1.findViewById(R.id.phone);
			register1.findViewById(R.id.phone_confirm).setOnClickListener(this);// 发送短信
			yzm = register2.findViewById(R.id.ed_yzm);
			register2.findViewById(R.id.yzm_confirm).setOnClickListener(this);
			smshint = register2.findViewById(R.id.tv_smshint);
			password = register3.findViewById(R.id.ed_password);
			register3.findViewById(R.id.password_confirm).setOnClickListener(this);

			views.add(register1);
			views.add(register2);
			views.add(register3);

			RegisterPagerAdapter adapter = new RegisterPagerAdapter(views);
			viewpager.setAdapter(adapter);
		}
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.other_register_proprietor:
			analytics.onEvent(ToolUtil.getContext(), "register_proprietor");
			otherRegister(0);
			break;
		case R.id.other_register_designer:
			analytics.onEvent(ToolUtil.getContext(), "register_designer");
			otherRegister(1);
			break;
		case R.id.phone_confirm:
			sendyzm();
			break;
		case R.id.yzm_confirm:
			getsmsyzm();
			break;
		case R.id.password_confirm:
			confirm();
			break;

		}
	}

	private void otherRegister(int indentity) {
		// This local map shadows the field, so the third-party request carries only the identity,
		// the third-party extras and the action.
		Map<String, String> map = new HashMap<>();
		map.put("indentity", "" + indentity);
		map.put("openid", intent.getStringExtra("openid"));
		map.put("username", intent.getStringExtra("nick"));
		// The logintpye extra must be present, or the equals call below throws.
		final String loginType = intent.getStringExtra("logintpye");

		map.put("action", loginType);
		// unionid is added only for the weixin login type.
		if (loginType.equals("weixin")) {
			map.put("unionid", getIntent().getStringExtra("unionid"));
		}

		DebugPrint.print("三方注册信息 registermap" + map.toString());
		TLoginAPI.thirdRegister(map, new TSimpleResponse<ThirdLoginInf>() {
			@Override
			public void onResponse(TBaseResult<ThirdLoginInf> response) {
				showToast("注册成功");
				ThirdLoginInf thirdLoginInf = response.getData();
				UserSession.getInstance().setToken(thirdLoginInf.to8to_token);
				// logs the new user in and finishes with RESULT_OK once the user is there
				getUser(thirdLoginInf.uid);
				startBindPhone(loginType, thirdLoginInf.uid);
			}

			@Override
			public void onErrorResponse(TErrorEntity error) {
				showToast("注册失败:" + error.getErrorMsg());
			}
		});

	}

	private void startBindPhone(String loginType, String uid) {
		// Passes the uid and login type onward, flags the bind as third-party, and forwards the
		// avatar URL from the headurl extra.
		Intent intent = new Intent(this, BindPhoneActivity.class);
		intent.putExtra("uid", uid);
		intent.putExtra("isThirdLogin", 1);
		intent.putExtra("operation_id", "1");
		intent.putExtra("logintpye", loginType);
		intent.putExtra("faceUrl", getIntent().getStringExtra("headurl"));
		startActivity(intent);
	}

	private void confirm() {
		String pwd = password.getText().toString().trim();
		// Checks the trimmed length first, so 5 or 21 characters fail here. The pattern then
		// rejects any character outside letters, digits, underscore and the listed punctuation,
		// which means inner spaces fail.
		if (TextUtils.isEmpty(pwd) || (pwd.length() <= 5 || pwd.length() >= 21)) {
			showToast("密码长度应为6到20个字符");
		} else if (!pwd.matches(
				"[A-Za-z0-9_\\~\\`\\!\\@\\#\\$\\%\\^\\&\\*\\(\\)\\-\\+\\=\\|\\[\\]\\{\\}\\;\\:\\\"\\'\\,\\<\\.\\>\\/\\?]{6,20}")) {
			showToast("密码仅支持数字、字母及标点符号，不允许有空格");
		} else {

			// The password is lowercased before hashing, so "Abc123" and "abc123" produce the same
			// hash.
			pwd = ToolUtil.MD5(pwd.toLowerCase());
			map.put("password", pwd);

			// only the field names are logged, the values include the password hash and the captcha
			DebugPrint.print("用户注册信息 " + map.keySet());

			TLoginAPI.register(map, new TSimpleResponse<ThirdLoginInf>() {
				@Override
				public void onResponse(TBaseResult<ThirdLoginInf> response) {
					ThirdLoginInf thirdLoginInf = response.getData();
					showToast("注册成功");
					// Result data is the launching intent with userName and passWord added, and it
					// is returned with RESULT_CANCELED.
					intent.putExtra("userName", map.get("mobile"));
					intent.putExtra("passWord", password.getText().toString().trim());
					setResult(RESULT_CANCELED, intent);
					DebugPrint.print("注册成功信息 " + thirdLoginInf.toString());
					finish();
				}

				@Override
				public void onErrorResponse(TErrorEntity error) {
					DebugPrint.print("注册失败信息 " + error.toString());
					showToast(error.getErrorMsg());
				}
			});

		}
	}

	private void getsmsyzm() {
		String code = yzm.getText().toString().trim();
		// Only exactly ZYM_LENGTH characters after trimming pass. For example, a 5- or 7-digit
		// code gets the toast.
		if (TextUtils.isEmpty(code) || code.length() != ZYM_LENGTH) {
			showToast("请输入正确的验证码!");
		} else if (!TextUtils.isEmpty(code)) {
			// The captcha stays in the map for the final register call, and the pager moves to the
			// password page only after the server accepts it.
			map.put("captcha", code);
			TLoginAPI.yzyzm(map, new TSimpleResponse() {
				@Override
				public void onResponse(TBaseResult response) {
					viewpager.setCurrentItem(2, false);
					if ("0".equals(registerid)) {
						actionBar.setTitle("业主注册(3/3)");
					} else {
						actionBar.setTitle("设计师注册(3/3)");
					}
				}

				@Override
				public void onErrorResponse(TErrorEntity error) {
					showToast("请输入正确的验证码!");
				}
			});

		} else {
			showToast("验证码不能为空");
		}
	}

	private void sendyzm() {
		phoneNum = phone.getText().toString().trim();
		if (ToolUtil.isMobileNO(phoneNum)) {

			// Mobile and the masked hint are set before the request, so they remain even if the
			// send fails.
			map.put("mobile", phoneNum);
			DebugPrint.print("注册信息" + map.toString());
			// For an 11-digit number the hint shows the first 3 and last 4 digits around four
			// asterisks. It needs isMobileNO to have accepted at least 7 characters.
			smshint.setText("验证码短信已发送至" + phoneNum.substring(0, 3) + "****" + phoneNum.substring(7, phoneNum.length()));
			TLoginAPI.sendyzm(map, new TSimpleResponse<String>() {
				@Override
				public void onResponse(TBaseResult<String> response) {
					if ("0".equals(registerid)) {

						actionBar.setTitle("业主注册(2/3)");
					} else {
						actionBar.setTitle("设计师注册(2/3)");
					}
					viewpager.setCurrentItem(1, false);
				}

				@Override
				public void onErrorResponse(TErrorEntity error) {
					// Every send failure shows the same already-registered message, and the actual
					// error is only printed.
					showToast("该手机号已经注册过了!");
					DebugPrint.print("发送验证码失败" + error.toString());
				}
			});
		} else {
			showToast("请输入正确的电话号码");
		}
	}

	private void getUser(String uid) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在登录...");
		TUserApi.getUser(uid + "", new TSimpleResponse<TUser>() {
			@Override
			public void onResponse(TBaseResult<TUser> response) {
				// All UI work is skipped when context is null.
				if (context != null) {
					progressDialog.dismiss();
					if (response.getData() != null) {
						TUser user = response.getData();
						// A null or empty face picture falls back to the avatar URL from the
						// headurl extra.
						if (user.getFacePic() == null || "".equals(user.getFacePic())) {
							user.setFacePic(intent.getStringExtra("headurl"));
						}
						// The user is stored, listeners are notified and the user is saved, and
						// then RESULT_OK and the push alias are set before finish.
						UserSession.getInstance().setUser(user);
						UserSession.getInstance().notifyListeners();
						UserSession.getInstance().saveUser();
						setResult(RESULT_OK);
						new AppInitializer(getApplication()).setPushAlias();
						DebugPrint.print("来自 TUserManager = " + UserSession.getInstance().getUser().toString() + "\n"
								+ " 用户是否登陆:" + UserSession.getInstance().isLoggedIn() + "\n" + " 用户身份类型:"
								+ UserSession.getInstance().getIdentity() + "\n" + " 用户uid:"
								+ UserSession.getInstance().getUidString());
						finish();
					} else {
						showToast("用户信息不存在");
					}

				}
			}

			@Override
			public void onErrorResponse(TErrorEntity error) {
				if (context != null) {
					showToast("登录失败");
					progressDialog.dismiss();
				}
			}
		});
	}

}
