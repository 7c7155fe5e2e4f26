/*
 * Builds a TApkInfo describing the installed app (version name, version code as a string, package
 * name and distribution channel) and sends it to TUpdateAPI, whose reply is handled by an
 * ApkUpdateResponse bound to the given activity.
 */
package com.lorvelia.wireless.designroot.update.check;

import android.text.TextUtils;

import com.lorvelia.design.netsdk.api.TUpdateAPI;
import com.lorvelia.design.netsdk.entity.update.TApkInfo;
import com.lorvelia.wireless.designroot.base.TBaseActivity;
import com.lorvelia.wireless.designroot.utils.ToolUtil;

/**
 * Describe：
 * 检查APK更新
 */
public class ApkUpdateChecker {
    /**
     * 检查更新
     *
     * @param activity
     */
    public static void checkUpdate(TBaseActivity activity) {
        TApkInfo apkInfo = new TApkInfo();
        apkInfo.setApkUpdateToVersionName(ToolUtil.getVersion());
        apkInfo.setApkUpdateToVersionId(ToolUtil.getVersionCode() + "");
        apkInfo.setApkPackageName(activity.getPackageName());
        String value = ToolUtil.getApplicationMeta("UMENG_CHANNEL");
        // An unset or empty channel meta-data entry falls back to a fixed default channel name, so
        // the request always carries a non-empty channel.
        value = TextUtils.isEmpty(value) ? "阿里云" : value;
        apkInfo.setApkChannel(value);
        TUpdateAPI.checkApkUpdateInfo(apkInfo, new ApkUpdateResponse<TApkInfo>(activity));
    }
}
