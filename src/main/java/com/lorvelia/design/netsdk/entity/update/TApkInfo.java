/*
 * Update data exchanged with the server. The first four fields have setters, so the client fills
 * in its version name, version id, package name and channel to describe itself. The MD5, download
 * URL, update type and update text have getters only, so they are only read from the reply.
 */
package com.lorvelia.design.netsdk.entity.update;

/**
 * 应用更新信息：请求时是当前版本，返回时是可更新到的版本
 */
public class TApkInfo {
    private String apkUpdateToVersionName;
    /**
     * The version id is a String like the version name, so comparing versions needs parsing first;
     * as plain text, "10" sorts before "9".
     */
    private String apkUpdateToVersionId;
    private String apkPackageName;
    private String apkChannel;
    private String apkMD5;
    private String apkDownloadUrl;
    private String apkUpdateType;
    private String apkUpdateInfo;

    public String getApkUpdateToVersionName() {
        return apkUpdateToVersionName;
    }

    public void setApkUpdateToVersionName(String apkUpdateToVersionName) {
        this.apkUpdateToVersionName = apkUpdateToVersionName;
    }

    public String getApkUpdateToVersionId() {
        return apkUpdateToVersionId;
    }

    public void setApkUpdateToVersionId(String apkUpdateToVersionId) {
        this.apkUpdateToVersionId = apkUpdateToVersionId;
    }

    public String getApkPackageName() {
        return apkPackageName;
    }

    public void setApkPackageName(String apkPackageName) {
        this.apkPackageName = apkPackageName;
    }

    public String getApkChannel() {
        return apkChannel;
    }

    public void setApkChannel(String apkChannel) {
        this.apkChannel = apkChannel;
    }

    public String getApkMD5() {
        return apkMD5;
    }

    public String getApkDownloadUrl() {
        return apkDownloadUrl;
    }

    public String getApkUpdateType() {
        return apkUpdateType;
    }

    public String getApkUpdateInfo() {
        return apkUpdateInfo;
    }
}
