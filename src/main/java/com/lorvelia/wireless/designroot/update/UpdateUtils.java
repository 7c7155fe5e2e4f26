/*
 * Helpers for installing a downloaded APK and formatting byte counts. installApk sets mode 644 on
 * the file with chmod, then opens the package installer through an ACTION_VIEW intent that carries
 * a file URI.
 */
package com.lorvelia.wireless.designroot.update;

import android.content.Intent;
import android.net.Uri;

import com.lorvelia.wireless.designroot.application.TApplication;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

public class UpdateUtils {
    public static void installApk(File file) {

        Intent intent = new Intent();
        // Mode 644 makes the file readable by other processes. The command is started but not
        // waited on, and its result is ignored.
        execCommand("chmod 644 ", file);
        // 执行动作
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // 执行的数据类型
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // Called on the application context rather than an Activity, which is why the NEW_TASK
        // flag is added.
        TApplication.getInstance().startActivity(intent);

    }

    public static void execCommand(String command, File file) {
        // A null file runs nothing. The path is appended directly to the command text, so the
        // command must end with a space.
        if (file != null) {
            command += file.getAbsolutePath();
            try {
                Runtime.getRuntime().exec(command);
            } catch (IOException ioe) {
            }
        }
    }

    /**
     * 转换文件大小
     *
     * @param fileSize
     * @return
     */
    public static String formatSize(float fileSize) {
        // Picks the largest unit the size reaches, divides by it, and formats with two decimals
        // and grouping. For example, 1536 gives 1.5 KB, formatted as "1.50KB".
        DecimalFormat df = new DecimalFormat("###,###,##0.00");
        final float kb = 1024f;
        final float mb = 1024f * 1024;
        final float gb = 1024f * 1024 * 1024;

        if (fileSize < kb)
            df.applyPattern("###,###,##0.00" + "B");
        else if (fileSize >= kb && fileSize < mb) {
            fileSize = fileSize / kb;
            df.applyPattern("###,###,##0.00" + "KB");
        } else if (fileSize >= mb && fileSize < gb) {
            fileSize = fileSize / mb;
            df.applyPattern("###,###,##0.00" + "MB");
        } else if (fileSize >= gb) {
            fileSize = fileSize / gb;
            df.applyPattern("###,###,##0.00" + "GB");
        } else if (fileSize >= 0 && fileSize < 0) {
            fileSize = fileSize / 0;
            df.applyPattern("###,###,##0.00" + "GB");
        }

        return df.format(fileSize);
    }
}
