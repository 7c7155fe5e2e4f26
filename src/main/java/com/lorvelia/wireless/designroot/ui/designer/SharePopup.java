/*
 * Shows a full-screen share sheet at the bottom of the window and turns each tap into an action.
 * For the WeChat, WeChat timeline and Weibo items it asks the ShareListener for a ShareContent. It
 * passes the title, summary, image URL and target URL to a share object built with the matching
 * key from SocialConstants. The copy item defers to the listener and cancel only closes. Every
 * handled tap ends with the popup closed.
 */
package com.lorvelia.wireless.designroot.ui.designer;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.lorvelia.social.SocialConstants;
import com.lorvelia.social.share.ShareContent;
import com.lorvelia.social.share.WeChatShare;
import com.lorvelia.social.share.WeChatTimelineShare;
import com.lorvelia.social.share.WeiboShare;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.utils.ToolUtil;

public class SharePopup implements View.OnClickListener {
    private PopupWindow popup;
    /**
     * Passed to the share helpers; Weibo sharing casts it to Activity, so the popup must be built
     * with an Activity to share there.
     */
    private final Context context;
    private WeiboShare sinaShare;
    private ShareListener listener;

    private String appKey = SocialConstants.APP_KEY;
    private String sinaKey = SocialConstants.WEIBO_APP_KEY;
    private String wechatKey = SocialConstants.WECHAT_APP_ID;

    public SharePopup(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        View view = ToolUtil.inflate(R.layout.pop_share);
        view.findViewById(R.id.wechat).setOnClickListener(this);
        view.findViewById(R.id.wxcircle).setOnClickListener(this);
        view.findViewById(R.id.sina).setOnClickListener(this);
        view.findViewById(R.id.tv_copy).setOnClickListener(this);
        view.findViewById(R.id.tv_cancle).setOnClickListener(this);
        // Full-screen and focusable like the hint popup; the transparent background leaves only
        // the inflated layout visible.
        popup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popup.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancle:
                dismiss();
                break;
            case R.id.wechat:
                // Without a listener nothing is shared, but the popup still closes. Concatenating
                // the title with an empty string ensures a String is always passed.
                if (listener != null) {
                    ShareContent content = listener.getWechatInfo();
                    shareToWechat(context, content.getTitle() + "", content.getSummary(), content.getImageUrl(), content.getTargetUrl());
                }
                dismiss();
                break;
            case R.id.wxcircle:
                if (listener != null) {
                    ShareContent content = listener.getWxCircleInfo();
                    shareToWxCircle(context, content.getTitle() + "", content.getSummary(), content.getImageUrl(), content.getTargetUrl());
                }
                dismiss();
                break;
            case R.id.sina:
                if (listener != null) {
                    ShareContent content = listener.getSinaInfo();
                    shareToSina(context, content.getTitle() + "", content.getSummary(), content.getImageUrl(), content.getTargetUrl());
                }
                dismiss();
                break;
            case R.id.tv_copy:
                // Unlike the share items, copy closes the popup before its callback runs.
                dismiss();
                if (listener != null)
                    listener.onCopy();
                break;
            default:
                break;
        }
    }

    public void show(View view) {
        popup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        if (popup != null && popup.isShowing())
            popup.dismiss();
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    public void shareToSina(Context context, String title, String description,
                            String imageurl, String targeturl) {
        // A new WeiboShare is built for each share and kept in sinaShare. getSinaShare returns the
        // most recent one, or null before the first Weibo share.
        sinaShare = new WeiboShare((Activity) context, sinaKey);
        sinaShare.shareWeibo(title, description, imageurl, targeturl, null);
    }


    public void shareToWechat(Context context, String title, String description,
                              String imageurl, String targeturl) {
        // The WeChat and timeline share objects are built per call and not kept; both use the
        // WeChat app id.
        WeChatShare wechatShare = new WeChatShare(context, wechatKey);
        wechatShare.shareWebpage(title, description, imageurl, targeturl, null);
    }

    public void shareToWxCircle(Context context, String title, String description,
                                String imageurl, String targeturl) {
        WeChatTimelineShare timelineShare = new WeChatTimelineShare(context, wechatKey);
        timelineShare.shareWebpage(title, description, imageurl, targeturl, null);
    }

    public WeiboShare getSinaShare() {
        return sinaShare;
    }

    public interface ShareListener {
        ShareContent getWechatInfo();

        ShareContent getWxCircleInfo();

        ShareContent getSinaInfo();

        void onCopy();
    }

}
