/*
 * Shows the signed-in user's account page and sends taps on its rows to other screens. createView
 * looks up and wires the views, and when the session is logged in it requests the user record
 * through TUserApi.getUser with this fragment as the listener. onDataLoaded stores the result in
 * the shared UserSession and calls notifyListeners. The fragment registers itself as a
 * UserChangeListener between onAttach and onDetach, and its onUserChanged calls refreshUserInfo,
 * which redraws the header, badges and identity-specific rows from the session. onClick sends most
 * taps through a login check, and signIn updates the cached user's coins and sign flag after the
 * server confirms.
 */
package com.lorvelia.wireless.designroot.ui.user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvelia.design.netsdk.api.TUserApi;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TErrorEntity;
import com.lorvelia.design.netsdk.basenet.TResponseListener;
import com.lorvelia.design.netsdk.entity.user.TSignedResult;
import com.lorvelia.design.netsdk.entity.user.TUser;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.BaseNetFragment;
import com.lorvelia.wireless.designroot.base.TBaseOrderProjectWebActivity;
import com.lorvelia.wireless.designroot.base.TBaseTransactionWebActivity;
import com.lorvelia.wireless.designroot.comm.Identity;
import com.lorvelia.wireless.designroot.di.ServiceLocator;
import com.lorvelia.wireless.designroot.di.UserChangeListener;
import com.lorvelia.wireless.designroot.di.UserSession;
import com.lorvelia.wireless.designroot.ui.designer.TDesignerActivity;
import com.lorvelia.wireless.designroot.ui.designer.TDesignerDetailActivity;
import com.lorvelia.wireless.designroot.ui.login.TLoginActivity;
import com.lorvelia.wireless.designroot.ui.user.compact.TCompactActivity;
import com.lorvelia.wireless.designroot.ui.web.TWebActivity;
import com.lorvelia.wireless.designroot.utils.TDensityUtils;
import com.lorvelia.wireless.designroot.utils.TLog;
import com.lorvelia.wireless.designroot.utils.ToastUtils;
import com.lorvelia.wireless.designroot.utils.ToolUtil;
import com.lorvelia.wireless.designroot.view.TUserinfoItemView;
import com.lorvelia.location.NetworkUtils;

/**
 * Gets user data through the BaseNetFragment callbacks, handles every row click in one onClick,
 * and reacts to session changes as a UserChangeListener.
 */
public class UserCenterFragment extends BaseNetFragment<TUser> implements View.OnClickListener, UserChangeListener {

    /**
     * Menu rows, each given this fragment as click listener in createView; refreshUserInfo shows
     * or hides several of them depending on identity and login state.
     */
    public TUserinfoItemView askItem, collectItem, coinItem, friendsItem, appointmentItem, ordersItem,
            orderProjectItem, transactionItem, compactItem;
    private ImageView avatarView, certifiedIcon, levelIcon, signIcon, messageIcon;
    private TextView loginText, nameText, detailText, infoText, signText, messageCountText, redDotText;
    /**
     * Request codes for the login and coin screens; onActivityResult does not tell them apart, so
     * any RESULT_OK return runs the same reload logic.
     */
    private static int loginRequestCode = 1;
    private static int coinRequestCode = 2;
    private ProgressDialog pd;
    /**
     * Container that holds at most one identity-specific panel; setIdentityView replaces its
     * content and the logged-out branch of refreshUserInfo empties it.
     */
    private LinearLayout contentLayout;
    /**
     * orderAccountSpace is always shown or hidden together with orderAccountItem, so the gap below
     * that row appears only when the row does.
     */
    private View signLayout, orderAccountSpace;
    private TUserinfoItemView orderAccountItem;

    @Override
    public View createView(LayoutInflater inflater) {

        // imageLoader is an inherited field; it must be set here because refreshUserInfo uses it
        // to draw the avatar.
        imageLoader = ServiceLocator.getInstance().getImageLoader();
        View rootview = inflater.inflate(R.layout.fragment_usercenterbase, null);
        contentLayout = rootview.findViewById(R.id.abs_view);
        askItem = rootview.findViewById(R.id.myask);
        appointmentItem = rootview.findViewById(R.id.myappointcomment);
        orderProjectItem = (TUserinfoItemView) rootview
                .findViewById(R.id.tuiv_usercenterbase_fragment_orderProject);
        transactionItem = rootview.findViewById(R.id.tuiv_usercenterbasefragment_transaction);
        compactItem = rootview.findViewById(R.id.mycompact);
        compactItem.setOnClickListener(this);
        collectItem = rootview.findViewById(R.id.mycollect);
        ordersItem = rootview.findViewById(R.id.myorders);
        orderAccountItem = rootview.findViewById(R.id.myorder_account);
        orderAccountItem.setOnClickListener(this);
        orderAccountSpace = rootview.findViewById(R.id.space_usercenter_beloworderaccount);
        coinItem = rootview.findViewById(R.id.mycoin);
        // The settings row is handled in onClick before the login check, so it opens even with no
        // session; its accessory view is hidden.
        TUserinfoItemView setting = rootview.findViewById(R.id.setting);
        setting.setOnClickListener(this);
        setting.accessoryView.setVisibility(View.GONE);
        coinItem.setOnClickListener(this);
        friendsItem = rootview.findViewById(R.id.myfrends);
        friendsItem.setOnClickListener(this);
        appointmentItem.setOnClickListener(this);
        orderProjectItem.setOnClickListener(this);
        transactionItem.setOnClickListener(this);
        askItem.setOnClickListener(this);
        collectItem.setOnClickListener(this);
        infoText = rootview.findViewById(R.id.txt_user_info);
        nameText = rootview.findViewById(R.id.txt_username);
        loginText = rootview.findViewById(R.id.txt_loginordetail);
        loginText.setOnClickListener(this);
        detailText = rootview.findViewById(R.id.txt_personal_detail);
        detailText.setOnClickListener(this);
        avatarView = rootview.findViewById(R.id.img_userhead);
        pd = new ProgressDialog(getActivity());
        pd.setMessage("正在加载...");
        signLayout = rootview.findViewById(R.id.sign_layout);
        signLayout.setOnClickListener(this);
        signText = rootview.findViewById(R.id.txt_sign);
        signIcon = rootview.findViewById(R.id.img_sign);
        certifiedIcon = rootview.findViewById(R.id.imgrenzheng);
        levelIcon = rootview.findViewById(R.id.imglevel);
        messageCountText = rootview.findViewById(R.id.txt_msg_number);
        messageIcon = rootview.findViewById(R.id.imgMessage);
        messageIcon.setOnClickListener(this);
        ordersItem.setOnClickListener(this);
        redDotText = rootview.findViewById(R.id.txt_red_point);
        // Fetches the user only when a session exists; otherwise the views keep their layout
        // defaults until a listener notification triggers refreshUserInfo.
        if (UserSession.getInstance().isLoggedIn()) {
            loadUser();
        }

        return rootview;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Notifies listeners once the views exist, so this fragment (already registered in
        // onAttach) redraws for the current session state even when no network load happens.
        hideLoading();
        UserSession.getInstance().notifyListeners();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registering in onAttach lets session changes reach this fragment for as long as it is
        // attached; onUserChanged still checks getActivity before touching views.
        UserSession.getInstance().addUserChangeListener(UserCenterFragment.this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters on detach so the session no longer calls back into a fragment without an
        // activity.
        UserSession.getInstance().removeUserChangeListener(UserCenterFragment.this);
    }

    @Override
    public void onDataLoaded(TBaseResult<TUser> tResult) {
        // Replaces the session's user with the fetched record and then notifies, so the redraw
        // goes through onUserChanged and any other registered listener updates too.
        UserSession.getInstance().setUser(tResult.getData());
        UserSession.getInstance().notifyListeners();
        hideLoading();
    }

    @Override
    public void onDataError(TErrorEntity error) {

        // On error the session and views stay as they were; only the loading state is cleared, and
        // only while the fragment is attached.
        if (getActivity() != null) {
            int netMode = NetworkUtils.getNetworkType(getActivity());
            if (netMode == NetworkUtils.NETWORK_TYPE_NONE) {
                hideLoading();
            } else {
                hideLoading();
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Settings and the send row are checked before the login test. The send row lives only in
        // the common-user panel, which is added only when a user is cached, so getUser() has a
        // value here.
        if (v.getId() == R.id.setting) {

            startActivity(new Intent(getActivity(), TSettingActivity.class));

        } else if (v.getId() == R.id.layout_send) {

            analytics.onEvent(getActivity(), "own_sbmitproject");
            Intent intent = new Intent(getActivity(), TWebActivity.class);
            // The user's uid is appended as a query parameter to the page URL.
            intent.putExtra("url", "http://m.homedesign.example/appZb?uid="
                    + UserSession.getInstance().getUser().getUid());
            intent.putExtra("title", getResources().getString(R.string.submitrequer));
            startActivity(intent);

        } else {

            // Every other click needs a session; without one, the else branch at the end opens the
            // login screen for a result.
            if (isLoggedIn()) {

                if (v.getId() == R.id.myask) {
                    Intent intent = new Intent(getActivity(), TMyAskActivity.class);
                    // Passes the two unread counts that refreshUserInfo adds together for the ask
                    // badge.
                    intent.putExtra("newImageAskNumber", UserSession.getInstance().getUser().getNewImgAskNum());
                    intent.putExtra("newAskNumber", UserSession.getInstance().getUser().getNewAskNum());
                    startActivity(intent);

                } else if (v.getId() == R.id.sign_layout) {

                    // refreshSignState makes signLayout unclickable once isSign is 1, so after a
                    // successful sign this branch is not reached again until the flag resets.
                    signIn();

                } else if (v.getId() == R.id.ordercenter_layout) {
                    analytics.onEvent(getActivity(), "own_ordercenter");
                    Intent intent = new Intent(getActivity(), TWebActivity.class);
                    // The order-lobby URL carries both the uid and the session token as query
                    // parameters.
                    intent.putExtra(
                            "url",
                            "https://www.homedesign.example/mobile/index.php?module=orderLobby&action=index&uid="
                                    + UserSession.getInstance().getUser().getUid()
                                    + "&to8to_token=" + UserSession.getInstance().getToken());
                    intent.putExtra("title", getResources().getString(R.string.ordercenter));
                    startActivity(intent);

                } else if (v.getId() == R.id.mycollect) {

                    startActivity(new Intent(getActivity(), TMyCollectsActivity.class));

                } else if (v.getId() == R.id.mycoin) {

                    // Started for a result so that returning with RESULT_OK triggers
                    // onActivityResult, which redraws the header including the coin total.
                    startActivityForResult(new Intent(getActivity(), TMycoinActivity.class),
                            coinRequestCode);

                } else if (v.getId() == R.id.myfrends) {

                    Intent intent = new Intent(getActivity(), TMyFriendsActivity.class);
                    intent.putExtra("newNumber", UserSession.getInstance().getUser().getNewFansNum());
                    startActivity(intent);

                } else if (v.getId() == R.id.myappointcomment) {

                    startActivity(new Intent(getActivity(), TMyAppointmentActivity.class));

                } else if (v.getId() == R.id.tuiv_usercenterbase_fragment_orderProject) {

                    TBaseOrderProjectWebActivity.StartActivity(getActivity(),
                            "http://www.homedesign.example/mobile/index.php?module=myProject&action=sjsIndex");

                } else if (v.getId() == R.id.tuiv_usercenterbasefragment_transaction) {

                    Intent intent = new Intent(getActivity(), TBaseTransactionWebActivity.class);
                    intent.putExtra("url",
                            "http://www.homedesign.example/mobile/index.php?module=myProject&action=yzIndex");
                    startActivity(intent);

                } else if (v.getId() == R.id.myorders) {

                    startActivity(new Intent(getActivity(), TOrdersActivity.class));

                } else if (v.getId() == R.id.imgMessage) {

                    startActivity(new Intent(getActivity(), TMyMessageActivity.class));

                } else if (v.getId() == R.id.txt_loginordetail) {

                    if (!UserSession.getInstance().isLoggedIn()) {
                        startActivityForResult(new Intent(getActivity(), TLoginActivity.class),
                                loginRequestCode);
                    } else {
                        // Identity picks the target: a common user opens the profile screen, a
                        // designer opens the designer detail page with fromown set, and any other
                        // identity does nothing.
                        if (UserSession.getInstance().getUser().getIdentity() == Identity.COMMENUSER.value()) {

                            Intent intent = new Intent(getActivity(), TUserInfoActivity.class);
                            intent.putExtra("uid", UserSession.getInstance().getUidString());
                            startActivity(intent);
                        } else if (UserSession.getInstance().getUser().getIdentity() == Identity.DESIGNER.value()
                                && getActivity() != null) {
                            Intent intent = new Intent(getActivity(), TDesignerDetailActivity.class);
                            // The numeric uid is turned into a string by concatenation, because
                            // the detail screen reads "uid" as a string extra.
                            intent.putExtra("uid", "" + UserSession.getInstance().getUser().getUid());
                            intent.putExtra("fromown", true);
                            startActivity(intent);
                        }
                    }

                } else if (v.getId() == R.id.layout_finddesigner) {
                    analytics.onEvent(getActivity(), "own_finddesigner");
                    startActivity(new Intent(getActivity(), TDesignerActivity.class));

                } else if (v.getId() == R.id.myorder_account) {

                    startActivity(new Intent(getActivity(), TMyOrderAccountActivity.class));

                } else if (v.getId() == R.id.txt_personal_detail) {

                    Intent intent = new Intent(getActivity(), TUserInfoActivity.class);
                    intent.putExtra("uid", UserSession.getInstance().getUidString());
                    startActivity(intent);

                } else if (v.getId() == R.id.mycompact) {
                    TLog.e("mei>>>", "点击了  合同管理 ");
                    Intent i = new Intent(getActivity(), TCompactActivity.class);
                    i.putExtra("uid", UserSession.getInstance().getUidString());
                    startActivity(i);
                }

            } else {
                // Any protected row tapped while logged out goes to login for a result; a
                // successful return is handled in onActivityResult.
                startActivityForResult(new Intent(getActivity(), TLoginActivity.class), loginRequestCode);
            }

        }

    }

    /**
     * Reads the session's login flag directly, so the answer reflects the current session and is
     * never cached.
     */
    public boolean isLoggedIn() {
        if (UserSession.getInstance().isLoggedIn()) {
            return true;
        }
        return false;
    }

    @Override
    public void onReLoad() {
        super.onReLoad();
    }

    @Override
    public void loadData() {
        super.loadData();
        if (UserSession.getInstance().isLoggedIn()) {
            loadUser();
        } else {
            hideLoading();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {

            if (!UserSession.getInstance().isLoggedIn()) {

                if (UserSession.getInstance().getUidString() != null) {

                    loadUser();
                }
            }

            if (UserSession.getInstance().isLoggedIn()) {
                refreshUserInfo();
            }
        }
    }

    /**
     * Passes this fragment as the response listener, so the result comes back through onDataLoaded
     * or onDataError.
     */
    public void loadUser() {
        TUserApi.getUser(UserSession.getInstance().getUidString(), UserCenterFragment.this);
    }

    /**
     * Designers get a panel whose order-center button is wired to onClick. Everyone else gets one
     * with find-designer and send buttons. Those ids are only clickable while the matching panel
     * sits in contentLayout.
     */
    public View createIdentityView(int identity) {

        View view;
        if (identity == Identity.DESIGNER.value()) {

            view = ToolUtil.inflate(R.layout.include_userpalceview_desginer);
            view.findViewById(R.id.ordercenter_layout).setOnClickListener(this);

        } else {

            view = LayoutInflater.from(getActivity()).inflate(R.layout.include_userpalceview_comm, null);
            view.findViewById(R.id.layout_finddesigner).setOnClickListener(this);
            view.findViewById(R.id.layout_send).setOnClickListener(this);
        }

        return view;
    }

    /**
     * 刷新个人中心状态
     */
    public void refreshUserInfo() {

        // A cached user selects the logged-in layout; a null user selects the reset branch at the
        // end.
        if (UserSession.getInstance().getUser() != null) {
            setHeaderCompact(true);
            // A null infoText means createView has not run yet, so it returns before touching any
            // view; setHeaderCompact checks the same field for the same reason.
            if (infoText == null) {
                return;
            }
            infoText.setText("已经登录了");

            TUser user = UserSession.getInstance().getUser();

            // Designers see appointments, contracts, orders, order account and order projects but
            // not the transaction row; other identities get the reverse set.
            if (user.getIdentity() == Identity.DESIGNER.value()) {// 设计师

                loginText.setText("查看主页");
                detailText.setVisibility(View.VISIBLE);
                transactionItem.setVisibility(View.GONE);
                appointmentItem.setVisibility(View.VISIBLE);
                compactItem.setVisibility(View.VISIBLE);
                findView(R.id.space).setVisibility(View.VISIBLE);
                certifiedIcon.setImageResource(R.mipmap.ico_v_designer);
                // An rz of 0 hides the certification badge; any other value shows it.
                if (user.getRz() == 0) {

                    certifiedIcon.setVisibility(View.GONE);

                } else {

                    certifiedIcon.setVisibility(View.VISIBLE);
                }

                // A goodlevel of 0 hides the level icon. Level 2 uses s_2, and levels 4 and 5 both
                // use s_1.
                if (user.getGoodlevel() == 0) {

                    levelIcon.setVisibility(View.GONE);

                } else {

                    levelIcon.setVisibility(View.VISIBLE);

                    if (user.getGoodlevel() == 2) {

                        levelIcon.setImageResource(R.mipmap.s_2);

                    } else if (user.getGoodlevel() == 4) {

                        levelIcon.setImageResource(R.mipmap.s_1);

                    } else if (user.getGoodlevel() == 5) {
                        levelIcon.setImageResource(R.mipmap.s_1);
                    }
                }

                ordersItem.setVisibility(View.VISIBLE);
                orderAccountItem.setVisibility(View.VISIBLE);
                orderAccountSpace.setVisibility(View.VISIBLE);
                orderProjectItem.setVisibility(View.VISIBLE);
                nameText.setText(user.getNick());

            } else {

                loginText.setText("个人资料");
                transactionItem.setVisibility(View.VISIBLE);
                certifiedIcon.setVisibility(View.INVISIBLE);
                levelIcon.setVisibility(View.INVISIBLE);
                nameText.setText(user.getNick());
                ordersItem.setVisibility(View.GONE);
                orderAccountItem.setVisibility(View.GONE);
                orderAccountSpace.setVisibility(View.GONE);
                orderProjectItem.setVisibility(View.GONE);
                findView(R.id.space).setVisibility(View.GONE);

            }

            // The avatar is loaded only when a face picture URL is present; otherwise the view
            // keeps whatever image it already shows.
            if (user.getFacePic() != null) {

                imageLoader.displayImage(user.getFacePic(), avatarView);
            }

            nameText.setText("" + user.getNick());
            // Builds the info line from uid and coins. For example, uid 123 with 50 coins gives
            // "ID123", a separator, the coin label and 50; with 0 coins it is just "ID123".
            infoText.setText("ID" + user.getUid()
                    + (user.getCoin() > 0 ? ("   |   金币" + user.getCoin()) : ""));

            // Rebuilds the identity panel on every refresh, so a change of identity swaps the
            // panel.
            setIdentityView(UserSession.getInstance().getUser().getIdentity());

            // The message badge shows new messages plus new comments; for example, 3 and 2 show 5,
            // and a total of 0 hides the badge.
            int num = user.getNewMsgNum() + user.getNewComNum();
            if (num > 0) {

                messageCountText.setText("" + num);
                messageCountText.setVisibility(View.VISIBLE);

            } else {

                messageCountText.setVisibility(View.GONE);

            }

            // Friends and appointments get a red circle with the count when it is above 0;
            // otherwise a background of 0 is passed and the text is left unchanged.
            if (UserSession.getInstance().getUser().getNewFansNum() > 0) {// 我的朋友

                friendsItem.setLeftOfArrowTextViewBackground(R.drawable.circle_red);
                friendsItem.setLeftOfArrowTextViewText(""
                        + UserSession.getInstance().getUser().getNewFansNum());
                friendsItem.setLeftOfArrowTextColor(getResources().getColor(R.color.white));

            } else {

                friendsItem.setLeftOfArrowTextViewBackground(0);

            }

            if (UserSession.getInstance().getUser().getNewYuyueNum() > 0) {// 预约评论

                appointmentItem.setLeftOfArrowTextViewBackground(R.drawable.circle_red);
                appointmentItem.setLeftOfArrowTextViewText(""
                        + UserSession.getInstance().getUser().getNewYuyueNum());
                appointmentItem.setLeftOfArrowTextColor(getResources().getColor(R.color.white));

            } else {

                appointmentItem.setLeftOfArrowTextViewBackground(0);
            }

            // The red dot only signals that new orders plus new order records is above 0; it shows
            // no number.
            if ((user.getNewOrderNum() + user.getNewOrdRecNum()) > 0) {
                redDotText.setVisibility(View.VISIBLE);
            } else {
                redDotText.setVisibility(View.GONE);
            }

            // The ask badge appears if either count is positive and shows their sum; for example,
            // 1 new ask and 2 new image asks show 3.
            if ((UserSession.getInstance().getUser().getNewAskNum() > 0)
                    || (UserSession.getInstance().getUser().getNewImgAskNum() > 0)) {

                askItem.setLeftOfArrowTextViewBackground(R.drawable.circle_red);
                askItem.setLeftOfArrowTextViewText(""
                        + (UserSession.getInstance().getUser().getNewAskNum() + UserSession.getInstance()
                        .getUser().getNewImgAskNum()));
                askItem.setLeftOfArrowTextColor(getResources().getColor(R.color.white));

            } else {

                askItem.setLeftOfArrowTextViewBackground(0);

            }

        } else {

            // With no cached user every badge, label and identity row is reset, and contentLayout
            // is emptied so the identity buttons cannot be tapped.
            setHeaderCompact(false);
            infoText.setText("登录设计本发现更多精彩");
            contentLayout.removeAllViews();
            appointmentItem.setVisibility(View.GONE);
            askItem.setLeftOfArrowTextViewText("");
            friendsItem.setLeftOfArrowTextViewText("");
            friendsItem.setLeftOfArrowTextViewBackground(0);
            appointmentItem.setLeftOfArrowTextViewBackground(0);
            askItem.setLeftOfArrowTextViewBackground(0);
            nameText.setText("");
            loginText.setText("点击登录");
            detailText.setVisibility(View.GONE);
            avatarView.setImageResource(R.mipmap.default_portrait);
            messageCountText.setVisibility(View.GONE);
            certifiedIcon.setVisibility(View.INVISIBLE);
            levelIcon.setVisibility(View.INVISIBLE);
            ordersItem.setVisibility(View.GONE);
            orderAccountItem.setVisibility(View.GONE);
            orderAccountSpace.setVisibility(View.GONE);
            orderProjectItem.setVisibility(View.GONE);
            transactionItem.setVisibility(View.GONE);
            compactItem.setVisibility(View.GONE);
            findView(R.id.space).setVisibility(View.GONE);
        }

        // Runs in both branches, so the sign row always matches the cached user, including the
        // unsigned state when there is none.
        refreshSignState();
    }

    public void setIdentityView(int identity) {

        // Removing before adding keeps exactly one identity panel in the container.
        contentLayout.removeAllViews();
        contentLayout.addView(createIdentityView(identity));
    }

    public void refreshSignState() {
        // Only isSign equal to 1 shows the signed state and disables taps; a null user or any
        // other value shows the sign prompt and keeps the row clickable.
        if (UserSession.getInstance().getUser() != null
                && UserSession.getInstance().getUser().getIsSign() == 1) {
            signText.setText("已签到");
            signIcon.setVisibility(View.GONE);
            signLayout.setClickable(false);
        } else {
            signText.setText("签到");
            signIcon.setVisibility(View.VISIBLE);
            signLayout.setClickable(true);
        }
    }

    public void signIn() {

        // On success it parses the day's coin award and adds it to the cached total. For example,
        // 40 coins plus an award of 10 gives 50. It also sets the sign flag, saves the user, and
        // redraws only the sign row and the info line. Errors leave everything unchanged.
        TUserApi.sign(UserSession.getInstance().getUidString(),
                new TResponseListener<TSignedResult>() {
                    @Override
                    public void onResponse(TBaseResult<TSignedResult> tResponse) {
                        int todayCoin = Integer.parseInt(tResponse.getData().getTodayCoin());
                        ToastUtils.show(getActivity(), "恭喜获得" + todayCoin + "金币", Toast.LENGTH_LONG);
                        TUser user = UserSession.getInstance().getUser();
                        user.setIsSign(1);
                        user.setCoin(todayCoin + user.getCoin());
                        UserSession.getInstance().saveUser();
                        refreshSignState();
                        // Uses the same format as refreshUserInfo, so the info line looks the same
                        // either way it is drawn.
                        infoText.setText("ID" + user.getUid()
                                + (user.getCoin() > 0 ? ("   |   金币" + user.getCoin()) : ""));
                    }

                    @Override
                    public void onErrorResponse(TErrorEntity error) {
                    }

                    @Override
                    public void onFinalizeResponse() {
                    }
                });

    }

    @Override
    public void onUserChanged(TUser user) {
        if (getActivity() != null) {
            refreshUserInfo();
        }
    }

    /**
     * 调整头部信息文字的上边距、字号以及用户名的显示
     * 
     * @param collapsed 是否缩起
     */
    public void setHeaderCompact(boolean collapsed) {
        // Logged in (true): 4dp top margin, 12sp text, name visible. Logged out (false): 16dp
        // margin, 16sp text, name hidden. The cast expects infoText's parent to be a LinearLayout.
        if (infoText != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) infoText.getLayoutParams();
            if (params != null) {
                if (collapsed) {
                    params.topMargin = TDensityUtils.dp2px(getActivity(), 4.0f);
                    infoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    nameText.setVisibility(View.VISIBLE);
                } else {
                    params.topMargin = TDensityUtils.dp2px(getActivity(), 16.0f);
                    infoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    nameText.setVisibility(View.GONE);
                }
                // Setting the params again makes the new top margin take effect.
                infoText.setLayoutParams(params);
            }
        }
    }

}
