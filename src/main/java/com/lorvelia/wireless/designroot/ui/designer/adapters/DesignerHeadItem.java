/*
 * Draws the header card of a designer's page and handles its two buttons. The constructor stores
 * uid and passes the editing flag to BaseItemHolder, and createView shows either the edit button
 * or the booking button depending on enabled, registering this object as the click listener.
 * bindData keeps the TDesignerDetailInf in detail, which reserve later reads, so a click only
 * works as intended after bindData has run. reserve and editProfile both check UserSession and
 * send logged-out users to TLoginActivity.
 */
package com.lorvelia.wireless.designroot.ui.designer.adapters;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.design.netsdk.entity.designerbean.TDesignerDetailInf;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.TBaseActivity;
import com.lorvelia.wireless.designroot.di.UserSession;
import com.lorvelia.wireless.designroot.ui.designer.BaseItemHolder;
import com.lorvelia.wireless.designroot.ui.login.TLoginActivity;
import com.lorvelia.wireless.designroot.ui.user.TUserInfoActivity;
import com.lorvelia.wireless.designroot.ui.web.TWebActivity;
import com.lorvelia.wireless.designroot.utils.ToastUtils;
import com.lorvelia.wireless.designroot.utils.ToolUtil;

public class DesignerHeadItem extends BaseItemHolder<TDesignerDetailInf> implements View.OnClickListener {

    //头像
    ImageView faceImage;

    //昵称
    private TextView nickView;

    //城市
    private TextView cityView;

    //设计费
    private TextView feeRandView;

    //预约数
    private TextView yuyueNumView;

    //签单数
    private TextView qiandanNumView;

    //好评
    private TextView goodAppraiseView;

    //好评级别
    private ImageView goodLevelIcon;

    //认证级别
    private ImageView authIcon;

    //详细信息
    private TDesignerDetailInf detail;

    /**
     * This is the uid given at construction, forwarded to TUserInfoActivity by editProfile;
     * reserve uses detail.uid instead.
     */
    private String uid;

    public DesignerHeadItem(Activity activity, boolean isEditing, String uid) {
        super(activity, isEditing);
        this.uid = uid;
    }

    @Override
    public View createView() {
        View view = ToolUtil.inflate(R.layout.designer_head_page1);
        faceImage = view.findViewById(R.id.imageView_facePic);

        nickView = view.findViewById(R.id.textView_nick);

        cityView = view.findViewById(R.id.textView_city);

        feeRandView = view.findViewById(R.id.textView_feeRand);

        yuyueNumView = view.findViewById(R.id.textView_yuyueNum);

        qiandanNumView = view.findViewById(R.id.textView_qiandanNum);

        goodAppraiseView = view.findViewById(R.id.textView_goodAppraise);

        goodLevelIcon = view.findViewById(R.id.ico_f);

        authIcon = view.findViewById(R.id.iv_rz);

        TextView yuyueView = view.findViewById(R.id.textView_yueyu);

        TextView editView = view.findViewById(R.id.tv_edit);

        // enabled is inherited from BaseItemHolder and set through the isEditing argument. In edit
        // mode the booking view is hidden and never gets a listener; otherwise the edit view keeps
        // its layout visibility and gets no listener. Either way, onClick only ever receives one
        // of the two ids.
        if (enabled) {
            yuyueView.setVisibility(View.GONE);
            editView.setVisibility(View.VISIBLE);
            editView.setOnClickListener(this);
        } else {
            yuyueView.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void bindData() {
        detail = getData();
        // With an empty facePic the avatar view keeps whatever the layout or a previous bind put
        // there.
        if (!TextUtils.isEmpty(detail.facePic)) {
            CaseItem.loadAvatar(detail.facePic, faceImage);
        }
        nickView.setText(detail.nick);

        // The province in shen is shown only together with a non-empty city; without a city, the
        // fixed unknown-location text replaces both.
        if (!TextUtils.isEmpty(detail.city)) {
            cityView.setText(detail.shen + " " + detail.city);
        } else {
            cityView.setText("所在地未知");
        }
        feeRandView.setText("设计收费  : " + detail.feeRand);

        yuyueNumView.setText(detail.yuyueNum + "");

        qiandanNumView.setText(detail.qiandanNum + "");

        goodAppraiseView.setText(detail.appraiseNum + "");

        setGoodLevel(detail.goodlevel);

        setAuthLevel(detail.rz);
    }

    /**
     * Visibility is reset to visible first, so an earlier 0 doesn't keep the icon hidden when a
     * later bind passes 1 or 2. Values other than 0, 1 and 2 leave the icon visible with its
     * previous image.
     */
    private void setAuthLevel(int rz) {

        authIcon.setVisibility(View.VISIBLE);
        switch (rz) {
            case 0:
                authIcon.setVisibility(View.INVISIBLE);
                break;
            case 1:
                authIcon.setImageResource(R.mipmap.ico_v_proprietor);
                break;
            case 2:
                authIcon.setImageResource(R.mipmap.ico_v_designer);
                break;
        }
    }

    /**
     * This follows the same pattern: 0 hides the icon, while 2 and 4 or 5 choose an image. Other
     * values, such as 1 or 3, keep the icon visible with whatever image it already had.
     */
    private void setGoodLevel(int goodlevel) {
        goodLevelIcon.setVisibility(View.VISIBLE);
        switch (goodlevel) {
            case 0:
                goodLevelIcon.setVisibility(View.INVISIBLE);
                break;
            case 2:
                goodLevelIcon.setImageResource(R.mipmap.s_2);
                break;
            case 4:
            case 5:
                goodLevelIcon.setImageResource(R.mipmap.s_1);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on the booking view first logs an analytics event through the activity, which
            // must be a TBaseActivity for the cast to succeed, and then runs reserve.
            case R.id.textView_yueyu:

                ((TBaseActivity)activity).analytics.onEvent(ToolUtil.getContext(), "design_index_yuyue");
                reserve();

                break;
            case R.id.tv_edit:

                editProfile();

                break;
        }
    }

    /**
     * 在线预约(选择该功能会判断用户状态(是否登陆，是否设计师),如果是普通用户则跳转到h5继续访问完成相关步骤。如果未登陆则要求跳转到登陆页面)
     */
    private void reserve() {

        // There are three outcomes: a logged-out user goes to login, identity "1" gets a toast and
        // no navigation, and any other identity opens the web booking page.
        if (UserSession.getInstance().isLoggedIn()) {
            UserSession session = UserSession.getInstance();
            if ("1".equals(session.getIdentity())) {
                ToastUtils.show("您是设计师，无法进行预约哦");

            } else {
                // The query string carries the session uid and token plus detail.uid, so detail
                // must already have been set by bindData.
                String url = "https://www.designsite.example/mobile/index.php?module=sjs&action=yuyueH5&uid=" + session.getUidString()
                        + "&to8to_token=" + session.getToken() + "&sjsId=" + detail.uid;

                TWebActivity.StartActivity(activity, url, "在线预约");
            }
        } else {
            Intent intent = new Intent(ToolUtil.getContext(), TLoginActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * 完善资料操作
     */
    private void editProfile() {

        // A logged-in user goes to TUserInfoActivity with the stored uid under the "uid" extra;
        // anyone else goes to login.
        if (UserSession.getInstance().isLoggedIn()) {
            Intent intent = new Intent(ToolUtil.getContext(), TUserInfoActivity.class);
            intent.putExtra("uid",uid);
            activity.startActivity(intent);
        }else{
            Intent intent = new Intent(ToolUtil.getContext(), TLoginActivity.class);
            activity.startActivity(intent);
        }

    }

}
