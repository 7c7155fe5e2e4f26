/*
 * Posts a Weibo status through StatusesApi, logging in first when TokenUtil has no stored token.
 * Without a token, authorize logs in with LoginManager and calls shareWeibo again on success. With
 * a token, shareWeibo either uploads a local image file as a Bitmap or sends text with a picture
 * URL. weiboListener then turns the reply into a toast. The title is never sent and the callback
 * is never called.
 */
package com.lorvelia.social.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.lorvelia.social.SocialConstants;
import com.lorvelia.social.TokenUtil;
import com.lorvelia.social.auth.LoginListener;
import com.lorvelia.social.auth.LoginManager;
import com.lorvelia.social.sinaopenapi.StatusesApi;
import com.lorvelia.social.sinaopenapi.models.ErrorInfo;
import com.lorvelia.social.sinaopenapi.models.Status;
import com.lorvelia.social.sinaopenapi.models.StatusList;

import java.io.File;
import java.util.Map;

public class WeiboShare {


	private Activity activity;
	private String appKey;
	private LoginManager authHelper;
	/**
	 * Counts calls that found no token; unlike QqShare's counter, it never stops a login.
	 */
	private int authRetryCount = 0;
	
	protected WeiboShare(){}

	public WeiboShare(Activity activity,String appKey) {
		this.activity = activity;
		this.appKey=appKey;
	}

	public void shareWeibo(final String title, final String summary,final String imageUrl, final String targetUrl,final ShareCallback callback) {
		Oauth2AccessToken token=TokenUtil.readToken(this.activity);
		
		if(token==null){
			authRetryCount++;
			authorize(appKey, title, summary, imageUrl, targetUrl, callback);
		}else{
			StatusesApi client=new StatusesApi(token);
			// With a null imageUrl nothing is posted and no listener runs.
			if(imageUrl!=null){
				File f=new File(imageUrl);
				// a local file is uploaded, anything else is passed on as a picture URL
				if(f.exists()){
					Bitmap bm=BitmapFactory.decodeFile(imageUrl);
					// Only the summary goes with an uploaded file; targetUrl is left out.
					client.upload(summary,bm,null,null,weiboListener);
				}else{
					// summary and targetUrl are joined with no separator, so "Hi" and "L" give
					// "HiL".
					client.uploadUrlText(summary+targetUrl,imageUrl,null,null,null,weiboListener);
				}
			}
		}
	}
	
	public void authorize(String appKey,final String title, final String text,final String imageUrl, final String linkUrl,final ShareCallback callback){
			// A new LoginManager replaces authHelper on each call; getAuthHelper returns null
			// until the first authorize.
			authHelper = new LoginManager();
			authHelper.registerQq(SocialConstants.PLATFORM_WEIBO,appKey,"","http://www.home-portal.example","all");
			authHelper.login(SocialConstants.PLATFORM_WEIBO,activity, new LoginListener() {
				@Override
				public void onLoginStart() {}
				// Failure and cancel do nothing, so that share is dropped. Success re-enters
				// shareWeibo, which authorizes again if the token is still missing.
				@Override
				public void onLoginFailure(int errorCode, String error) {}
				@Override
				public void onLoginSuccess(Map<String, String> values) {
					shareWeibo(title,text,imageUrl,linkUrl,callback);
				}
				@Override
				public void onLoginCancel() {}
			});
	}
	
	
	public LoginManager getAuthHelper() {
		return this.authHelper;
	}
	
	private RequestListener weiboListener=new RequestListener() {
		
		@Override
		public void onWeiboException(WeiboException e) {
			if(activity!=null){
				ErrorInfo errorInfo = ErrorInfo.parse(e.getMessage());
				String errInfo = errorInfo.toString();
				Toast.makeText(activity, errInfo, Toast.LENGTH_LONG).show();
			}
		}
		
		@Override
		public void onComplete(String response) {
			if (!TextUtils.isEmpty(response)) {
				
				// Replies are told apart by how they begin. A status list shows nothing, a single
				// status shows a success toast, and anything else is shown as raw text; an empty
				// reply is ignored.
				if (response.startsWith("{\"statuses\"")) {
					StatusList statuses = StatusList.parse(response);
					if (statuses != null && statuses.count > 0) {
					} 
				} else if (response.startsWith("{\"created_at\"")) {
					Status.parse(response);
					if(activity!=null)Toast.makeText(activity, "分享成功", Toast.LENGTH_LONG).show();
					
				} else {
					if(activity!=null)
					    Toast.makeText(activity, response, Toast.LENGTH_LONG).show();
				}
			}
		}
	};
	
}
