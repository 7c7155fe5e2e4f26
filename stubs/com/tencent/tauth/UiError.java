/*
 * Stand-in for the Tencent QQ open SDK (not served by any registry), under the names the app calls;
 * it answers from com.lorvelia.stubsocial.StandInAccounts.qq, with no network.
 */
package com.tencent.tauth;

public class UiError {

    /** Error code. */
    public int errorCode;
    /** Error message. */
    public String errorMessage;
    /** Error detail. */
    public String errorDetail;

    public UiError(int code, String message, String detail) {
        errorCode = code;
        errorMessage = message;
        errorDetail = detail;
    }
}
