/*
 * Stand-in for the Tencent QQ open SDK (not served by any registry), under the names the app calls;
 * it answers from com.lorvelia.stubsocial.StandInAccounts.qq, with no network.
 */
package com.tencent.tauth;

public interface IUiListener {

    /** Completed, with the JSON answer. */
    void onComplete(Object response);

    void onError(UiError error);

    /** Cancelled. */
    void onCancel();
}
