/*
 * Starts a profile screen for a user id and picks the target activity from the Identity value.
 * Both targets receive the id as a String "uid" extra.
 */
package com.lorvelia.wireless.designroot.comm;

import android.content.Context;
import android.content.Intent;

import com.lorvelia.wireless.designroot.ui.designer.TDesignerDetailActivity;
import com.lorvelia.wireless.designroot.ui.user.TCommUserInfoActivity;
import com.lorvelia.wireless.designroot.utils.TLog;

public class IdentityRouter {

    public static void openUserDetail(Context context, Identity identity, int uid) {
        Intent intent = new Intent();
        intent.putExtra("uid",""+uid);
        // Only COMMENUSER and DESIGNER set a target class, so any other value starts the intent
        // with none. A null identity throws NullPointerException at the switch.
        switch (identity) {
            case COMMENUSER:
                TLog.e("dev--> 业主 identity = " +identity + " ,uid = " + uid );
                intent.setClass(context, TCommUserInfoActivity.class);
                break;
            case DESIGNER:
                TLog.e("dev--> 设计师 identity = " +identity + " ,uid = " + uid );
                intent.setClass(context, TDesignerDetailActivity.class);
                break;
        }
        context.startActivity(intent);

    }
}
