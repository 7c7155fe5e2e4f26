/*
 * Shares a title, summary, image URL and target link to QQ through the Tencent SDK. shareToQq
 * first reads a stored Tencent session from TokenStore. Without one it logs in with LoginManager
 * and calls itself again from the success callback. With one it builds a Bundle and hands it to
 * the SDK's QQShare. The callback argument is passed along but never called.
 */
package com.lorvelia.social.share;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.lorvelia.social.SocialConstants;
import com.lorvelia.social.TokenStore;
import com.lorvelia.social.auth.LoginListener;
import com.lorvelia.social.auth.LoginManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.Map;

public class QqShare {
	
	private Activity activity;
	private String appId;
	
	/**
	 * Counts cancelled logins on this instance; after two, a call with no stored token does
	 * nothing.
	 */
	private int retryCount = 0;
	
	public QqShare(Activity activity,String appId){
		this.activity=activity;
		this.appId=appId;
	}
	
	public void shareToQq(final String title,final String summary,final String imageUrl,final String targetUrl,final ShareCallback callback){
		final Tencent tencent = TokenStore.readToken(activity, appId);
		
		// No stored token: log in first and share again once login completes
		if(tencent == null && this.retryCount <2){
			LoginManager authHelper = new LoginManager();
			authHelper.registerPlatform(SocialConstants.PLATFORM_QQ_LOCAL,appId,"");
			authHelper.login(SocialConstants.PLATFORM_QQ_LOCAL,activity, new LoginListener() {
				@Override
				public void onLoginStart() {}
				// Failures don't count toward retryCount, so each later call without a token tries
				// to log in again.
				@Override
				public void onLoginFailure(int errorCode, String error) {}
				@Override
				public void onLoginSuccess(Map<String, String> values) {
					// Re-entry reads the token again; if it is still null and fewer than two
					// cancels have occurred, another login starts.
					shareToQq(title, summary, imageUrl, targetUrl, callback);
				}
				@Override
				public void onLoginCancel() {
					retryCount++;
				}
			});
		}else if(tencent != null){
			com.tencent.connect.share.QQShare shareApi = new com.tencent.connect.share.QQShare(activity, tencent.getQQToken());
	        Bundle params = new Bundle();
	    	params.putString("title", title);
			params.putString("summary", summary);
			params.putString("targetUrl", targetUrl);
			ArrayList<String> imgList = new ArrayList<String>();
			imgList.add(imageUrl);
			// The single image URL is sent as a one-element list under the "imageUrl" key.
			params.putStringArrayList("imageUrl",imgList);
	        shareApi.shareToQQ(activity, params, new IUiListener(){
				@Override
				public void onComplete(Object o) {
				}
				@Override
				public void onError(UiError error) {
					// error code -6 asks the user to install the latest QQ client
					if(-6==error.errorCode){
						if(activity!=null)Toast.makeText(activity, "请下载安装最新版qq客户端", Toast.LENGTH_LONG).show();
					}
				}
				@Override
				public void onCancel() {
				}});
		}
	}
	
}
