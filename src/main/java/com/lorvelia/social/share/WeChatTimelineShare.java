/*
 * Shares a web page link with a title, description and optional thumbnail to the WeChat timeline.
 * Each call starts a new thread that registers an IWXAPI and builds a WXWebpageObject message. The
 * thread then adds a thumbnail made by BitmapUtils and sends the request. Any exception in the
 * thread is caught and discarded without output, and the callback is never called.
 */
package com.lorvelia.social.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;

public class WeChatTimelineShare {

	private String appId;
	
	private Context context;
	
	private int thumbSize=200;

	public WeChatTimelineShare(Context context,String appId) {
		this.appId = appId;
		this.context=context;
	}

	public void shareWebpage(final String title, final String description, final String thumbUrl, final String url,final ShareCallback callback) {
		// Runs on its own thread because fetchBitmap may use the network, which Android blocks on
		// the main thread; the method returns before the send.
		final Thread getNetThread=new Thread(){
			public void run(){
				super.run();
		        // No IWXAPI is reused: each share creates and registers its own.
		        final IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
		        api.registerApp(appId);
		        
				try{
					WXWebpageObject webpage = new WXWebpageObject();
			        webpage.webpageUrl = url;
			        WXMediaMessage msg = new WXMediaMessage(webpage);
			        msg.title = title;
			        msg.description=description;
			        
			        // the thumbnail is a local file or else downloaded from the given URL
			        if(!TextUtils.isEmpty(thumbUrl)){
			        	Bitmap thumb;
			        	File thumbFile=new File(thumbUrl);
			        	if(thumbFile.exists()){
			        		thumb=BitmapFactory.decodeFile(thumbUrl);
			        	}else{
			        		thumb=BitmapUtils.fetchBitmap(thumbUrl);
			        	}
				        // An undecodable file or failed download leaves thumb null; the page then
				        // goes out without a thumbnail.
				        if(thumb!=null) msg.thumbData=BitmapUtils.compressBitmap(thumb);
			        }
			        
			        SendMessageToWX.Req req = new SendMessageToWX.Req();
			        // The tag is "webpage" followed by System.currentTimeMillis(), so it repeats
			        // only for calls in the same millisecond.
			        req.transaction = buildTransaction("webpage");
			        req.message = msg;
			        // This value is the only setting that differs from WeChatShare, which
			        // uses WXSceneSession.
			        req.scene = SendMessageToWX.Req.WXSceneTimeline;
			        api.sendReq(req);
			        
				}catch(Exception ex){
				}
			}
		};getNetThread.start();
	}
	
	/**
	 * A null type yields the bare millisecond count.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
	
}
