/*
 * Handles the server's update-check reply by showing one update dialog whose views are inflated
 * once and reused through every download state. The positive button works as a state machine keyed
 * on its own label (confirm, pause, resume, install or retry), driving TUpdateService through
 * start and pause intents. A broadcast receiver registered when the dialog appears feeds progress,
 * pause and completion back into the same views, and on completion the file's MD5 is compared with
 * the server's value before installing. Whether the dialog closes is controlled by flipping its
 * mShowing flag through reflection, so it can stay open across clicks.
 */
package com.lorvelia.wireless.designroot.update.check;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TErrorEntity;
import com.lorvelia.design.netsdk.basenet.TSimpleResponse;
import com.lorvelia.design.netsdk.entity.update.TApkInfo;
import com.lorvelia.design.netsdk.entity.update.TDownloadInfo;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.TMainActivity;
import com.lorvelia.wireless.designroot.base.TBaseActivity;
import com.lorvelia.wireless.designroot.update.TUpdateService;
import com.lorvelia.wireless.designroot.update.Md5Utils;
import com.lorvelia.wireless.designroot.update.UpdateActions;
import com.lorvelia.wireless.designroot.update.UpdateUtils;
import com.lorvelia.wireless.designroot.utils.TSPUtil;
import com.lorvelia.wireless.designroot.view.StyledAlertDialogBuilder;

import java.io.File;
import java.lang.reflect.Field;

/**
 * @describe 版本更新网络请求
 */
public class ApkUpdateResponse<T> extends TSimpleResponse<T> {
    /**
     * Preference key counting how often the optional update was cancelled on TMainActivity; at 5
     * or more the automatic prompt there is no longer shown, and confirming a download resets it
     * to 0.
     */
    private final String cancelCountKey = "cancel_update_count";
    private TBaseActivity activity;
    /**
     * Assigned only inside the button click handlers, so each stays null until its button has been
     * clicked once.
     */
    private Button actionButton = null, cancelButton;
    private View dialogView;
    private LinearLayout downloadInfoLayout;
    private TextView infoText, percentText, speedText, speedStatusText;
    private ProgressBar progressBar;
    private String downloadUrl;
    private File apkFile;
    /**
     * serverMd5 comes from the check response and fileMd5 from the finished download; an empty
     * serverMd5 skips verification entirely.
     */
    private String serverMd5, fileMd5;

    public ApkUpdateResponse(TBaseActivity activity) {
        this.activity = activity;
        // Inflated once with no parent; the same view is given to the dialog and updated later by
        // the receiver and the click handlers.
        dialogView = activity.getLayoutInflater().inflate(R.layout.download_diaog, null);
        downloadInfoLayout = dialogView.findViewById(R.id.download_info);
        // Download details, progress bar and speed text start hidden and are revealed only when
        // the user confirms the download.
        downloadInfoLayout.setVisibility(View.GONE);
        infoText = dialogView.findViewById(R.id.info_txt);
        percentText = dialogView.findViewById(R.id.download_percent);
        speedText = dialogView.findViewById(R.id.download_service_speed);
        speedStatusText = dialogView.findViewById(R.id.download_speed_statue);
        speedStatusText.setVisibility(View.INVISIBLE);
        progressBar = dialogView.findViewById(R.id.download_service_pb);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onResponse(TBaseResult<T> response) {
        super.onResponse(response);
        if (response != null) {
            // The payload is cast to TApkInfo regardless of T; a null target version id is the
            // signal that no update exists.
            TApkInfo apkInfo = (TApkInfo) response.getData();
            if (apkInfo.getApkUpdateToVersionId() != null) {
                serverMd5 = apkInfo.getApkMD5();
                downloadUrl = apkInfo.getApkDownloadUrl();
                // Update type "1" is mandatory: its negative button becomes an exit button that
                // ends the process instead of closing the dialog.
                if ("1".equals(apkInfo.getApkUpdateType())) {//强制更新
                    showUpdateDialog(apkInfo, "退出");
                } else {//非强制更新
                    if (activity instanceof TMainActivity) {
                        // On the main screen the optional prompt is suppressed after five
                        // cancellations; with a stored count of 4 it is shown once more, and
                        // cancelling raises it to 5.
                        if (TSPUtil.getInt(cancelCountKey, 0) < 5) {
                            showUpdateDialog(apkInfo, "取消");
                        }
                    } else {
                        showUpdateDialog(apkInfo, "取消");
                    }
                }
            } else {//没有更新
                // The main screen stays silent when the app is already current (and on errors
                // below), so only a check started from another screen gives feedback.
                if (!(activity instanceof TMainActivity)) {
                    activity.showToast("您的应用已经是最新！");
                }
            }
        }
    }

    @Override
    public void onFinalizeResponse() {
        super.onFinalizeResponse();
    }

    @Override
    public void onErrorResponse(TErrorEntity error) {
        super.onErrorResponse(error);
        if (!(activity instanceof TMainActivity)) {
            activity.showToast(error.getErrorMsg());
        }
    }

    /**
     * 显示更新对话框
     */
    private void showUpdateDialog(TApkInfo apkInfo, final String buttonText) {
        StyledAlertDialogBuilder builder = new StyledAlertDialogBuilder(activity);
        builder.setTitle("软件更新");
        builder.setView(dialogView);
        // Negative button: stop the download, then either let the dialog close and count the
        // cancellation, or exit the app for a mandatory update.
        builder.setNegativeButton(buttonText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                cancelButton = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE);
                // The receiver may already be unregistered, for example after an automatic
                // install, so the exception from unregistering is caught and only logged.
                try {
                    activity.unregisterReceiver(downloadReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                pauseUpdate(); // 暂停下载
                if (buttonText.equals("取消")) {
                    if (activity instanceof TMainActivity) {
                        int count = TSPUtil.getInt(cancelCountKey, 0);
                        TSPUtil.putInt(cancelCountKey, count + 1);
                    }
                    // Restoring mShowing to true lets the dialog's automatic dismiss after the
                    // click actually close it, undoing any earlier false set by the positive
                    // button.
                    setDialogShowing(dialog, true);
                } else {
                    System.exit(0);
                }
            }
        });

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                actionButton = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
                // Setting mShowing to false makes the automatic dismiss after this click do
                // nothing, so the dialog stays open while the label moves between states.
                setDialogShowing(dialog, false);
                // The label is the only state: 确定 starts the first download, 暂停 and 继续 toggle
                // pause and resume, and any other label (马上安装 or 重新下载, set by the receiver) means
                // a download has finished.
                if (actionButton.getText().equals("确定")) {//第一次弹提示点击确定
                    TSPUtil.putInt(cancelCountKey, 0);
                    downloadInfoLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    infoText.setVisibility(View.GONE);
                    speedStatusText.setVisibility(View.VISIBLE);
                    speedStatusText.setText("0.0kb/s");
                    startUpdate();
                    actionButton.setText("暂停");
                } else if (actionButton.getText().equals("暂停")) {
                    actionButton.setText("继续");
                    pauseUpdate();
                } else if (actionButton.getText().equals("继续")) {
                    actionButton.setText("暂停");
                    startUpdate();
                } else {
                    // Install only when there is no server checksum or it matches the file's;
                    // otherwise the download is restarted and the label returns to 暂停.
                    if (TextUtils.isEmpty(serverMd5) || serverMd5.equalsIgnoreCase(fileMd5)) {
                        if (apkFile != null) {
                            UpdateUtils.installApk(apkFile);
                            // After handing the file to the installer the dialog is allowed to
                            // close.
                            setDialogShowing(dialog, true);
                            try {
                                activity.unregisterReceiver(downloadReceiver);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        actionButton.setText("暂停");
                        startUpdate();
                    }
                }
            }
        });

        infoText.setText(apkInfo.getApkUpdateInfo());
        // The receiver is registered only once the dialog is shown, and the dialog ignores back
        // presses and outside touches, so only its buttons end it.
        Dialog dialog = builder.show();
        registerDownloadReceiver();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 开始下载
     */
    private void startUpdate() {
        // Both start and pause intents carry the action name and the download URL under the same
        // fixed extra key; the service is started each time rather than bound.
        Intent intent = new Intent(activity, TUpdateService.class);
        intent.putExtra("update_action", "start_update");
        intent.putExtra("http://pic.lorvelia.com/app/android/to8to.apk", downloadUrl);
        activity.startService(intent);
    }

    /**
     * 暂停下载
     */
    private void pauseUpdate() {
        Intent intent = new Intent(activity, TUpdateService.class);
        intent.putExtra("update_action", "pause_download");
        intent.putExtra("http://pic.lorvelia.com/app/android/to8to.apk", downloadUrl);
        activity.startService(intent);
    }


    /**
     * 通过反射修改mShowing，控制点击按钮后对话框是否关闭
     *
     * @param dialog
     * @param isShow
     */
    private void setDialogShowing(DialogInterface dialog, boolean isShow) {
        // The field is looked up on the superclass of the dialog's runtime class; if lookup or
        // assignment fails the flag is left unchanged and the dialog keeps its default
        // close-on-click behaviour.
        try {
            Field field = dialog.getClass().getSuperclass()
                    .getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, isShow);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerDownloadReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("download_broad");
        activity.registerReceiver(downloadReceiver, filter);
    }

    /**
     * Maps each broadcast's action name to a numeric code via UpdateActions and updates the shared
     * dialog views; codes 1 and 2 are both treated as progress.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String updateAction = intent.getStringExtra("update_action");
                int action = UpdateActions.getActionCode(updateAction);
                TDownloadInfo info = (TDownloadInfo) intent
                        .getSerializableExtra("download_value");
                switch (action) {
                    case 1:// 下载进度
                        if (info != null) {
                            updateProgress(info);
                        }
                        break;
                    case 3:// 下载完成
                        String filePath = intent.getStringExtra("filePath");
                        // The checksum is stored in fileMd5 so a later click on the install label
                        // can check it against serverMd5 again.
                        fileMd5 = Md5Utils.fileMd5(filePath);
                        if (!TextUtils.isEmpty(filePath)) {
                            apkFile = new File(filePath);
                        }
                        percentText.setText("100%");
                        // Relabelling moves the positive button's state machine into its
                        // install-or-retry branch.
                        actionButton.setText("马上安装");
                        speedStatusText.setText("下载完成");
                        // A matching or absent server checksum triggers installation at once and
                        // stops listening; a mismatch leaves the file uninstalled, relabels the
                        // button for retry and asks the service to pause.
                        if (TextUtils.isEmpty(serverMd5) || serverMd5.equalsIgnoreCase(fileMd5)) {
                            if (apkFile != null) {
                                UpdateUtils.installApk(apkFile);
                                activity.unregisterReceiver(this);
                            }
                        } else {
                            activity.showToast("校验码错误，请重新下载");
                            actionButton.setText("重新下载");
                            Intent pauseIntent = new Intent(activity,
                                    TUpdateService.class);
                            pauseIntent.putExtra("update_action", "pause_download");
                            activity.startService(pauseIntent);
                        }
                        break;
                    case 4:// 已暂停
                        speedStatusText.setText("已暂停");
                        break;
                    case 2:// 下载进度
                        if (info != null) {
                            updateProgress(info);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    private void updateProgress(TDownloadInfo info) {
        // The bar's range is the total file size and its position the amount downloaded so far, so
        // both must share one unit; percent and speed are shown as the service reports them.
        progressBar.setMax(info.getFileSize());
        progressBar.setProgress(info.getDownloadSize());
        percentText.setText(info.getPercent() + "%");
        speedStatusText.setText(info.getDownloadSpeed() + "kb/s");
        speedText.setText("共" + UpdateUtils.formatSize(info.getFileSize()));
    }
}
