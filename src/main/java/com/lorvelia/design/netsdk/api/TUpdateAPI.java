/*
 * Takes the version, package and channel from a TApkInfo, queues one update check on TNetSdk, and
 * parses the answer back into a TApkInfo.
 */
package com.lorvelia.design.netsdk.api;

import com.google.gson.reflect.TypeToken;
import com.lorvelia.design.netsdk.TNetSdk;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TResponseListener;
import com.lorvelia.design.netsdk.entity.update.TApkInfo;
import com.lorvelia.design.netsdk.volleynet.TBaseVolleyRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用更新接口
 */
public class TUpdateAPI {

    /**
     * 检查更新：上传当前版本和渠道，返回可更新到的版本（没有更新时版本号为空）
     */
    public static void checkApkUpdateInfo(TApkInfo apkInfo, TResponseListener<TApkInfo> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("model", "update");
        params.put("action", "checkApk");
        // Each value becomes text through concatenation, so numeric ids go out as decimal text;
        // apkInfo must be non-null.
        params.put("versionName", "" + apkInfo.getApkUpdateToVersionName());
        params.put("versionCode", "" + apkInfo.getApkUpdateToVersionId());
        params.put("packageName", "" + apkInfo.getApkPackageName());
        params.put("channel", "" + apkInfo.getApkChannel());
        TNetSdk.getInstance().addRequest(new TBaseVolleyRequest<TApkInfo>(params,
                new TypeToken<TBaseResult<TApkInfo>>() {
                }.getType(), listener));
    }
}
