/*
 * Runs an own-account login on a background thread and hands the result to a LoginPlatform.
 * doInBackground expects params in a fixed order: username, password, app id, callback. It posts
 * them with the password hashed and turns the JSON reply into a map of strings. onPostExecute then
 * runs on the UI thread and routes that map to success or failure by its "errorCode" entry.
 */
package com.lorvelia.social.auth;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.sina.weibo.sdk.utils.MD5;
import com.lorvelia.social.SocialConstants;
import com.lorvelia.social.http.HttpClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountLoginTask extends AsyncTask {
    private LoginPlatform listener;
    @Override
    protected Object doInBackground(Object[] params) {

        // params[3] must be a LoginPlatform or the cast throws. It is kept in a field because only
        // onPostExecute, which runs later, reports to it.
        listener= (LoginPlatform)params[3];
        Map<String,Object> userInfo=null;

        Map<String, String> param =null ;
        userInfo=new HashMap<String,Object>();

        param = new HashMap<String, String>();
        param.put("model", "user");
        param.put("action", "ownerv2_0");
        param.put("version", "2.5");
        param.put("username", params[0] + "");
        // The password goes out as its MD5 hex digest, never as given. A null params[1] throws
        // here on the background thread.
        param.put("password", MD5.hexdigest(params[1].toString()));
        param.put("appid", params[2] + "");

        //如果网络请求失败返回null
        String result = HttpClient.post(SocialConstants.LOGIN_URL,param);

        // A null or empty reply returns null, which onPostExecute reports as a network failure.
        if (TextUtils.isEmpty(result))
            return null;
        try {
            JSONObject json = new JSONObject(result);
            int errorCode = json.getInt("errorCode");
            if (errorCode == 0) {
                JSONObject data = json.getJSONObject("data");
                String indentity = data.getString("indentity");
                String uid = data.getString("uid");
                String accessToken = data.getString("to8to_token");
                int isBind = data.getInt("isbind");
                // Every value is stored as a String, even the int isbind and the code "0", so
                // onPostExecute can read the map as Map<String,String> and parse errorCode back.
                userInfo.put("errorCode","0");
                userInfo.put(SocialConstants.KEY_UID,uid);
                userInfo.put(SocialConstants.KEY_TOKEN,accessToken);
                userInfo.put(SocialConstants.KEY_IDENTITY,indentity);
                userInfo.put(SocialConstants.KEY_IS_BIND,isBind+"");

            } else{
                // For a non-zero code the server's "data" field is taken as the message text. For
                // example, a reply with errorCode 1003 becomes the map {errorCode:"1003",
                // errorMsg:data}.
                userInfo.put("errorCode",errorCode+"");
                userInfo.put("errorMsg",json.getString("data"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return userInfo;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        if(o!=null){
            Map<String,String> map=(Map<String,String>)o;
            // A map built by doInBackground always has errorCode, so the parse only sees "0" or
            // the server's decimal code.
            if(Integer.parseInt(map.get("errorCode"))==0){
                listener.onLoginSuccess(map);
            }else{
                listener.onLoginFailure(Integer.parseInt(map.get("errorCode")),map.get("errorMsg"));
            }
        }else{
            // A null result covers both an empty reply and a JSON parse error, and is reported
            // with code 0 and a network-error message.
            listener.onLoginFailure(0,"登录失败，网络错误");
        }
    }
}
