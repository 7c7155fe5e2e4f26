/*
 * Downloads images into Bitmaps and shrinks Bitmaps into small JPEG byte arrays; the WeChat share
 * classes use both steps to build message thumbnails.
 */
package com.lorvelia.social.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtils {
	public static Bitmap fetchBitmap(String url){
		// Stays null when the connection throws an IOException or the stream can't be decoded.
		Bitmap bm=null;
		try{
			URL myFileUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			InputStream is = conn.getInputStream();
			bm = BitmapFactory.decodeStream(is);
		}catch(IOException e){
			e.printStackTrace();
		}
		return bm;
	}
	
	// Re-encodes as JPEG with falling quality until the data is at most 30 KB or quality 0 has been
	// tried; recycles the source
	public static byte[] compressBitmap(Bitmap srcBitmap){
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		srcBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		
		int quality = 90;
        // An encoding over 100 KB at quality 100 is redone at 50 before the loop; otherwise the
        // loop starts at 90.
        if(baos.toByteArray().length / 1024>100) {
        	quality = 50;
        	baos.reset();
            srcBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        
        while (baos.toByteArray().length / 1024 > 30 && quality >= 0) {
            baos.reset();
            srcBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            // Quality drops by 10 after each encode, so from 50 the tries are 50, 40, …, 0. Then
            // -10 ends the loop even if the data is still over 30 KB.
            quality -= 10;
        }
        
        // After this the caller's Bitmap is unusable; only the returned bytes remain.
        if(!srcBitmap.isRecycled()){
			 srcBitmap.recycle();
		}
        
        return baos.toByteArray();
	}
}
