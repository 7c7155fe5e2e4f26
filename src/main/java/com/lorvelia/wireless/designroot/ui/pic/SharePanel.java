/*
 * Bottom popup with share and make-question actions, built once in the constructor from the
 * pop_hint2 layout and reused for every show. All four buttons route to onClick, which calls the
 * optional PanelListener and then dismiss. setListener may be called before or after show, because
 * onClick reads the field only at click time.
 */
package com.lorvelia.wireless.designroot.ui.pic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.utils.ToolUtil;

/**
 * Bottom-anchored popup offering share, make-question and two cancel targets. Every handled click
 * closes it, and the listener is called first where one applies.
 */
public class SharePanel implements View.OnClickListener {

    private final Context context;
    private PopupWindow popupWindow;

    /**
     * Visible only within this package, so implementers must live beside SharePanel.
     */
    interface PanelListener {
        public void onShare();

        public void onQuestion();
    }

    private PanelListener listener;

    public SharePanel(Context context) {
        this.context = context;
        initPopup();
    }

    private void initPopup() {
        View view = ToolUtil.inflate(R.layout.pop_hint2);
        view.findViewById(R.id.tv_cancel_hint).setOnClickListener(this);
        view.findViewById(R.id.tv_share).setOnClickListener(this);
        view.findViewById(R.id.tv_make_question).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);

        // The last argument makes the popup focusable, so it takes touches and the back key while
        // shown.
        popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);

        // With INPUT_METHOD_NEEDED the popup can take keyboard input, and ADJUST_RESIZE lets its
        // window shrink when the soft keyboard shows instead of being covered by it.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Outside touches and back dismiss the popup on older Android only when a background
        // drawable is set. This one is fully transparent.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // tv_cancel_hint and tv_cancel behave the same: they close the popup without calling
            // the listener.
            case R.id.tv_cancel_hint:
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_share:
                // The listener is optional. Without one, the popup still closes.
                if (listener != null) {
                    listener.onShare();
                }
                dismiss();
                break;
            case R.id.tv_make_question:
                if (listener != null) {
                    listener.onQuestion();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    public void show(View v) {
        // v only supplies the window to attach to. The popup sits at the bottom with zero offsets
        // and fills the window, because both of its sizes are MATCH_PARENT.
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Does nothing when already hidden, so the click branches can call it unconditionally.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Passing null removes the listener, and later share and question clicks then only close the
     * popup.
     */
    public void setListener(PanelListener listener) {
        this.listener = listener;
    }

}
