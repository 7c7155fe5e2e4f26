/*
 * Wraps common AlertDialog and ProgressDialog patterns. Instance methods remember at most one
 * progress dialog and one list or tip dialog in fields so they can be hidden later, while the two
 * showDialog overloads use the context passed in and the static helpers keep no state at all.
 * Buttons without their own listener simply dismiss the dialog.
 */
package com.lorvelia.wireless.designroot.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

/**
 * @describe 对话框工具类
 */
public class TDialogUtil {
    /**
     * Context for the loading, list and tip dialogs; the showDialog overloads ignore it and use
     * their own argument.
     */
    private Context mContext;
    /**
     * Shared by showSelectDialog and showTipDialog, so dismissSelectDialog closes whichever of the
     * two was created last.
     */
    private AlertDialog dialog;
    private ProgressDialog mProgressDialog;

    public TDialogUtil(Context context) {
        mContext = context;
    }

    // dialog点击接口
    public interface onDialogClickListener {
        void clickOk();
    }

    /**
     * 封装loading对话框
     *
     * @param message
     */
    public void showLoadingDialog(String message) {
        // Any loading dialog still showing is dismissed first, so only one is ever tracked and
        // repeated calls do not stack dialogs.
        hideDialog();
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    public void hideDialog() {
        // Does nothing when no loading dialog was created or it is already gone, so repeated calls
        // have no effect.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 封装alert 单点提示对话框
     * A simple AlertDialog form Builder
     *
     * @param message
     * @param context
     * @param ok_text
     * @param listener
     */
    public void showDialog(String message, Context context, String ok_text, final onDialogClickListener listener) {
        // A null context shows nothing and the listener is never called.
        if (context == null) {
            return;
        }
        new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(ok_text, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // The listener is called without a null check, so this overload needs a
                        // non-null listener, unlike the two-button variant below.
                        listener.clickOk();
                    }
                }).create().show();
    }

    /**
     * 封装alert 多点提示对话框
     * A simple AlertDialog form Builder
     *
     * @param message
     * @param context
     * @param listener
     */
    public void showDialog(String message, final Context context, final onDialogClickListener listener) {
        if (context == null) {
            return;
        }
        new AlertDialog.Builder(context).setMessage(message)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // Here the listener is optional; the negative button only dismisses.
                        if (listener != null) {
                            listener.clickOk();
                        }
                    }
                }).create().show();
    }

    /**
     * 显示列表选择对话框
     *
     * @param items
     * @param listener
     */
    public void showSelectDialog(String[] items, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setItems(items, listener);
        dialog = builder.create();
        dialog.show();
    }

    /**
     * 隐藏单选对话框
     */
    public void dismissSelectDialog() {
        // Requires that showSelectDialog or showTipDialog ran first, since dialog starts out null.
        dialog.dismiss();
    }

    /**
     * 自定义对话框
     *
     * @param title
     * @param message
     * @param negative_title
     * @param positive_title
     * @param listener
     */
    public void showTipDialog(String title, String message, String negative_title, String positive_title, final DialogInterface.OnClickListener listener) {
        if (mContext == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(title);
        // An empty or null message is left out so the dialog shows only its title and buttons.
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        builder.setNegativeButton(negative_title, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(positive_title, listener);
        dialog = builder.create();
        dialog.show();
    }

    /**
     * 自定义对话框
     *
     * @param title
     * @param message
     * @param negative_title
     * @param positive_title
     * @param negative_listener
     * @param positive_listener
     * @param isCanCancel
     */
    public static void showDefinedDialog(Context context, String title, String message, String negative_title,
                                         String positive_title,
                                         final DialogInterface.OnClickListener negative_listener, final DialogInterface.OnClickListener positive_listener,
                                         boolean isCanCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positive_title, positive_listener);
        builder.setNegativeButton(negative_title, negative_listener);
        // When isCanCancel is false the back key cannot close the dialog; only its buttons can.
        builder.setCancelable(isCanCancel);
        builder.create().show();
    }

    /**
     * 封装alert ok dialog
     *  @param context
     * @param title
     * @param message
     * @param ok_text
     * @param listener
     */
    public static void showOkDialog(Context context,String title, String message, String ok_text, final DialogInterface.OnClickListener listener) {
        // Like showDefinedDialog this needs no TDialogUtil instance and keeps no reference to the
        // dialog, so it cannot be dismissed from this class later.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(ok_text, listener);
        builder.create().show();
    }
}
