/*
 * Shows a standard AlertDialog and then restyles its platform views, finding each by its framework
 * id name through getIdentifier. The title and its divider get an accent color, the message is
 * centered and padded, and the positive and negative buttons get a drawable background. Each
 * lookup is null-checked, so views a platform or theme lacks are left alone. The styling runs only
 * through show(), after super.show() has created the views.
 */
package com.lorvelia.wireless.designroot.view;

import android.app.AlertDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorvelia.wireless.designroot.R;

public class StyledAlertDialogBuilder extends AlertDialog.Builder {
    private AlertDialog dialog;

    public StyledAlertDialogBuilder(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public AlertDialog show() {
        // The dialog's views exist only after super.show(), so every lookup below depends on this
        // coming first.
        dialog = super.show();
        TextView tv = null;
        View divider = null;
        Button btn = null;
        int textViewId = getContext().getResources().getIdentifier("alertTitle", "id", "android");
        tv = dialog.findViewById(textViewId);
        if (tv != null) {
            tv.setTextColor(0xffdf3031);
        }
        int dividerId = getContext().getResources().getIdentifier("titleDivider", "id", "android");
        divider = dialog.findViewById(dividerId);
        if (divider != null)
            divider.setBackgroundColor(0xffdf3031);

        textViewId = getContext().getResources().getIdentifier("message", "id", "android");
        tv = dialog.findViewById(textViewId);
        if (tv != null) {
            // applyDimension with pixel units returns 20 unchanged, and setTextSize then reads
            // that value in scaled pixels.
            tv.setTextSize(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_PX, 20,
                    getContext().getResources().getDisplayMetrics()));
            // set padding top,bottom in 20dp
            int vPadding = (int) (20 * getContext().getResources().getDisplayMetrics().density);
            tv.setGravity(Gravity.CENTER);
            // vPadding is 20 dp in pixels, 60 at density 3; side padding is set to 0.
            tv.setPadding(0, vPadding, 0, vPadding);
        }

        // button1 and button2 are the framework ids of the positive and negative buttons.
        textViewId = getContext().getResources().getIdentifier("button1", "id", "android");
        btn = dialog.findViewById(textViewId);
        if (btn != null) {
            btn.setBackgroundResource(R.drawable.actionbar_back_bg);
        }

        textViewId = getContext().getResources().getIdentifier("button2", "id", "android");
        btn = dialog.findViewById(textViewId);
        if (btn != null) {
            btn.setBackgroundResource(R.drawable.actionbar_back_bg);
        }
        return dialog;
    }

}
