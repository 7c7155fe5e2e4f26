/*
 * Wraps a full-screen popup, shown at the bottom, that holds a hint label and four tappable items.
 * Two of the items only close the popup; the other two close it and then report the choice through
 * HintListener. A caller sets the listener, optionally the label text, and then calls show with
 * any view in the target window.
 */
package com.lorvelia.wireless.designroot.ui.designer;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.utils.ToolUtil;

public class HintPopup implements View.OnClickListener {
    private PopupWindow popup;
    private TextView attentionView;
    private HintListener listener;

    public HintPopup() {
        initView();
    }

    private void initView() {
        View view = ToolUtil.inflate(R.layout.pop_hint);
        attentionView = view.findViewById(R.id.tv_attention);
        view.findViewById(R.id.tv_attention).setOnClickListener(this);
        view.findViewById(R.id.tv_shall).setOnClickListener(this);
        view.findViewById(R.id.tv_cancle).setOnClickListener(this);
        view.findViewById(R.id.tv_canclehint).setOnClickListener(this);
        // Focusable and MATCH_PARENT in both directions, so the popup covers the window and takes
        // key input; the fully transparent background leaves only the inflated layout visible.
        popup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popup.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_canclehint:
                dismiss();
                break;
            // The popup closes before the callback runs, and listener is used without a null
            // check, so setListener must be called before these two items can be tapped.
            case R.id.tv_attention:
                dismiss();
                listener.onAttention();
                break;
            case R.id.tv_shall:
                dismiss();
                listener.onShall();
                break;
            case R.id.tv_cancle:
                dismiss();
                break;
            default:
                break;
        }
    }

    public void show(View view) {
        popup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Does nothing when the popup is already hidden, so every click path can call it
     * unconditionally.
     */
    public void dismiss() {
        if (popup != null && popup.isShowing())
            popup.dismiss();
    }

    public void setHintText(String title) {
        attentionView.setText(title);
    }

    public String getHintText() {
        return attentionView.getText().toString();
    }

    public void setListener(HintListener listener) {
        this.listener = listener;
    }

    public interface HintListener {
        void onAttention();

        void onShall();
    }
}
