/*
 * Error codes that BaseNetFragment answers with a re-login dialog.
 */
package com.lorvelia.wireless.designroot.base;

public class ErrorCodes {

    public static int RELOGIN_ERROR_CODE_FIRST = 10007;
    public static int RELOGIN_ERROR_CODE_SECOND = 10008;


}
