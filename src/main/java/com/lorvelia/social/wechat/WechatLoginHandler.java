/*
 * Runs a WeChat OAuth login. login sends a SendAuth request through IWXAPI, and onResp receives
 * the authorization code. AccessTokenTask exchanges the code for an access token and openid over
 * HTTP, then UserInfoTask fetches the profile, puts it into userInfo and passes it to the
 * LoginListener. Both tasks make the HTTP call in doInBackground and parse in onPostExecute, so
 * listener calls happen on the main thread. An empty response is reported with failure code 2, a
 * parse error with code 1, and a non-zero errCode in onResp as a cancel.
 */
package com.lorvelia.social.wechat;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.lorvelia.social.LoginParams;
import com.lorvelia.social.SocialConstants;
import com.lorvelia.social.auth.LoginListener;
import com.lorvelia.social.auth.LoginPlatform;
import com.lorvelia.social.http.HttpClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatLoginHandler implements IWXAPIEventHandler, LoginPlatform {

	/**
	 * A single map reused across logins; a second login overwrites the same keys.
	 */
	public Map<String, String> userInfo;
	private LoginListener callback;
	private Activity activity;
	private IWXAPI wxApi;

	public WechatLoginHandler(LoginListener callback) {
		this.callback = callback;
		userInfo = new HashMap<String, String>();
	}

	@Override
	public void login(Activity activity, LoginParams params) {

		this.activity = activity;
		SendAuth.Req req = new SendAuth.Req();
		wxApi = WXAPIFactory.createWXAPI(this.activity, params.getAppId(), true);
		// Passes any SDK result carried by the activity's intent to this handler's onReq or
		// onResp.
		wxApi.handleIntent(this.activity.getIntent(), this);
		wxApi.registerApp(params.getAppId());
		req.scope = params.scope;
		req.state = "wechat_sdk_demo";
		wxApi.sendReq(req);

	}

	@Override
	public void onLoginSuccess( Map<String,String> info) {
		callback.onLoginSuccess(info);
	}

	@Override
	public void onLoginFailure(int code, String msg) {

	}

	@Override
	public void onReq(BaseReq baseReq) {
		switch (baseReq.getType()) {
		default:
			return;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		// Any non-zero errCode is reported as a cancel. On success the response is expected to be
		// a SendAuth.Resp that carries the code.
		if (resp.errCode != 0) {
			callback.onLoginCancel();
		} else {
			SendAuth.Resp authResp = (SendAuth.Resp) resp;
			String code = authResp.code;
			requestAccessToken(code);
		}
	}

	/**
	 * 通过code获取授权信息
	 * 
	 * @param code
	 */
	private void requestAccessToken(String code) {
		// Builds the GET URL for the authorization_code grant; the code is appended as it is.
		String codeReq = SocialConstants.wechatApiUrl() + "/sns/oauth2/access_token?"
				+ "appid=" + SocialConstants.WECHAT_APP_ID // 我的appid
				+ "&secret=" + SocialConstants.WECHAT_APP_SECRET // 我的SECRET
				+ "&code=" + code + "&grant_type=authorization_code";
		// The HTTP request runs on the AsyncTask's background thread.
		new AccessTokenTask().execute(codeReq);
	}

	/**
	 * 拉取用户信息
	 */
	public void fetchUserInfo(String accessToken, String openId) {
		String accessURL = SocialConstants.wechatApiUrl() + "/sns/userinfo?"
				+ "access_token=" + accessToken // 第一个连接获取成功access_token
				+ "&openid=" + openId;

		new UserInfoTask().execute(accessURL);
	}

	private class AccessTokenTask extends AsyncTask<String, Integer, Object> {

		@Override
		protected Object doInBackground(String... params) {
			return request(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			// The result is null when httpGet threw, and parseAccessToken treats that as an empty
			// response.
			parseAccessToken((String) result);
		}

		protected String request(String... params) {
			String codeReq = params[0];
			String response = null;
			try {
				response = httpGet(codeReq);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		protected void parseAccessToken(String response) {
			// Both null and "" give failure code 2.
			if (TextUtils.isEmpty(response)) {
				callback.onLoginFailure(2, "没有获取到授权信息");
				return;
			}
			try {
				JSONObject object = new JSONObject(response);
				// getString throws JSONException when the key is missing. An error reply without
				// access_token therefore becomes failure code 1 with the exception message.
				String accessToken = object.getString("access_token");
				String openId = object.getString("openid");
				// Starts the second request; login only finishes when that request is parsed.
				fetchUserInfo(accessToken, openId);
			} catch (JSONException e) {
				e.printStackTrace();
				callback.onLoginFailure(1, e.getMessage());
			}
		}

	}

	private class UserInfoTask extends AsyncTask<String, Integer, Object> {
		@Override
		protected Object doInBackground(String... params) {
			return request(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			parseUserInfo((String) result);
		}

		protected String request(String... params) {
			String accessURL = params[0];

			String response = null;
			try {
				response = httpGet(accessURL);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		protected void parseUserInfo(String userInfoResp) {
			// Null or "" skips parsing and reports code 2.
			if (!TextUtils.isEmpty(userInfoResp)) {
				try {
					JSONObject userInfoJson = new JSONObject(userInfoResp);

					// All four fields are required, so a reply without unionid fails the whole
					// login with code 1.
					String unionId = userInfoJson.getString("unionid");
					String openId = userInfoJson.getString("openid");
					String nickname = userInfoJson.getString("nickname");
					String headImgUrl = userInfoJson.getString("headimgurl");

					userInfo.put(SocialConstants.KEY_OPEN_ID, openId);
					userInfo.put(SocialConstants.KEY_NICK_NAME, nickname);
					userInfo.put(SocialConstants.KEY_HEAD_IMG_URL, headImgUrl);
					userInfo.put(SocialConstants.KEY_UNION_ID, unionId);

					onLoginSuccess(userInfo);
				} catch (Exception e) {
					e.printStackTrace();
					callback.onLoginFailure(1, e.getMessage());
				}
			} else {
				callback.onLoginFailure(2, "没有获取到用户详情");
			}
		}
	}

	/**
	 * 待发送的url
	 * 
	 * @return 返回json字符串
	 */
	public static String httpGet(String url) {
		// A null or empty URL returns "" without making a request.
		if (!TextUtils.isEmpty(url)) {
			return HttpClient.get(url, new HashMap<String, String>());
		}
		return "";
	}

}
