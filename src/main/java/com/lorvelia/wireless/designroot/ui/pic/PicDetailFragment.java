/*
 * Shows one picture's detail page. On view creation it binds the views, requests the detail for
 * the "id" argument and registers click handling. The response fills in the designer row, the
 * description, the collector portraits, the case card, the collect count and icon, and loads the
 * large image sized to the screen. Clicks open the designer, booking, collector list, case or
 * large-image screens, start a download, or pass a collect request to the host. The host reads
 * getShareUrl, getImgUrl and isLoading, and calls onCollected after a collect succeeds so the
 * count, portraits and icon update here.
 */
package com.lorvelia.wireless.designroot.ui.pic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelia.design.netsdk.api.TPicAPI;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TErrorEntity;
import com.lorvelia.design.netsdk.basenet.TResponseListener;
import com.lorvelia.design.netsdk.entity.picbean.TPicCaseData;
import com.lorvelia.design.netsdk.entity.picbean.TPicDetailColList;
import com.lorvelia.design.netsdk.entity.picbean.TPicDetailData;
import com.lorvelia.design.netsdk.entity.picbean.TPicDetailMemberInfo;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.BaseFragment;
import com.lorvelia.wireless.designroot.di.ServiceLocator;
import com.lorvelia.wireless.designroot.di.UserSession;
import com.lorvelia.wireless.designroot.imgloader.EmptyImageLoadCallback;
import com.lorvelia.wireless.designroot.imgloader.TIImageLoader;
import com.lorvelia.wireless.designroot.ui.designer.TBigPicAnimActivity1;
import com.lorvelia.wireless.designroot.ui.designer.TDesignerDetailActivity;
import com.lorvelia.wireless.designroot.ui.designer.view.ImgLocation;
import com.lorvelia.wireless.designroot.ui.index.TCaseDetailActivity;
import com.lorvelia.wireless.designroot.ui.login.TLoginActivity;
import com.lorvelia.wireless.designroot.ui.pic.store.PicBrowseState;
import com.lorvelia.wireless.designroot.ui.pic.store.PicDataStore;
import com.lorvelia.wireless.designroot.ui.web.TWebActivity;
import com.lorvelia.wireless.designroot.utils.TDensityUtils;
import com.lorvelia.wireless.designroot.utils.ToastUtils;
import com.lorvelia.wireless.designroot.utils.ToolUtil;
import com.lorvelia.wireless.designroot.view.TLoadLayout;

import java.util.List;

/**
 * 图片详情页
 */

public class PicDetailFragment extends BaseFragment implements View.OnClickListener, TResponseListener<TPicDetailData> {

    private TIImageLoader imageLoader;
    private View rootView;
    private TLoadLayout loadingLayout; //详情page的loading
    private RelativeLayout loadView;
    private View designerLayout;
    private View describeView;
    private ImageView portraitView;
    private ImageView arrowView;
    private TextView describeText;
    private TextView designerNameText;
    private TextView designerFeeText;
    private TextView payButton;
    private TextView caseTitleText;
    private RelativeLayout portraitLayout;
    private TextView caseSummaryText;
    private ImageView casePicView;
    private TextView collectNumText;
    private LinearLayout portraitContainer;
    private TPicCaseData caseData;
    private TextView collectText;
    /**
     * Set by the host; tapping the collect row only forwards to it, and the visible state changes
     * only when onCollected is called back.
     */
    private TPicDContentFragment.CollectCallback collectListener;
    private List<TPicDetailColList> colList;
    private TPicDetailMemberInfo memberInfo;
    private ImageView picImage;
    /**
     * Read from the fragment arguments under "id", so the fragment must be created with an
     * arguments bundle; a missing key yields 0.
     */
    private int picId;
    private TPicDetailData detailData;
    /**
     * Tracks whether the description is open at 20 lines (true) or collapsed to 1 line (false).
     */
    private boolean expanded = false;
    /**
     * Set when the comment is under 21 characters; describe taps are then ignored and the arrow
     * stays hidden.
     */
    private boolean shortDescription = false;
    private String shareUrl;
    /**
     * Null until the response arrives, which is why the download click and the large-image viewer
     * check or reuse it.
     */
    private String imgUrl;
    private String itemName;
    /**
     * True from the request until a response with a non-empty image URL; an error or an empty URL
     * leaves it true and the loading view visible.
     */
    private boolean loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout params are not applied to the
        // layout's root.
        return inflater.inflate(R.layout.fragment_viewpager_item, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageLoader = ServiceLocator.getInstance().getImageLoader();
        rootView = view;
        initViews();
        // Must follow initViews, because it registers listeners on the views that initViews looks
        // up.
        initFields();
    }

    /**
     * Starts the detail request, then binds the views. detailData, memberInfo and caseData get
     * empty placeholders first, so a click before the response arrives does not read a null field.
     */
    public void initViews() {
        loadView = findView(R.id.rl_load_view);
        loadView.setVisibility(View.VISIBLE);
        loadingLayout = findView(R.id.id_loading_view);
        loadingLayout.startLoading();
        loading = true;
        picId = getArguments().getInt("id");
        detailData = new TPicDetailData();
        memberInfo = new TPicDetailMemberInfo();
        caseData = new TPicCaseData();
        TPicAPI.getPicDetail(picId, this);//获取图片详情

        designerLayout = rootView.findViewById(R.id.rl_sjs);
        describeView = rootView.findViewById(R.id.id_describe);

        portraitView = rootView.findViewById(R.id.img_pic_detail_portrait);
        arrowView = rootView.findViewById(R.id.img_pic_detail_arrows);
        describeText = rootView.findViewById(R.id.txt_pic_detail_describe);
        designerNameText = rootView.findViewById(R.id.txt_pic_detail_sjs);
        designerFeeText = rootView.findViewById(R.id.txt_pic_detail_sjf);
        payButton = rootView.findViewById(R.id.tv_pay_design);
        //案例
        caseTitleText = rootView.findViewById(R.id.tv_case_title);
        caseSummaryText = rootView.findViewById(R.id.tv_case_summary);
        casePicView = rootView.findViewById(R.id.iv_case_img);
        collectNumText = rootView.findViewById(R.id.tv_collect_num);
        portraitContainer = rootView.findViewById(R.id.ll_collect_portrait_layout);
        portraitLayout = rootView.findViewById(R.id.rl_collect_portrait_layout);
        collectText = rootView.findViewById(R.id.tv_collect);
        picImage = rootView.findViewById(R.id.iv_image);
    }

    public void initFields() {
        describeView.setOnClickListener(this);
        payButton.setOnClickListener(this);
        portraitView.setOnClickListener(this);
        findView(R.id.rl_case_layout).setOnClickListener(this);
        portraitLayout.setOnClickListener(this);
        findView(R.id.ll_collect_layout).setOnClickListener(this);
        findView(R.id.ll_download_layout).setOnClickListener(this);
        designerLayout.setOnClickListener(this);
        portraitView.setImageResource(R.mipmap.default_portrait);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.id_describe:
                // Short comments fit on one line already, so the tap does nothing; otherwise it
                // toggles between 20 lines with the up arrow and 1 line with the down arrow.
                if (shortDescription) {
                } else if (expanded == false) {
                    describeText.setMaxLines(20);
                    arrowView.setBackgroundResource(R.mipmap.ic_jiantou_shang);
                    expanded = true;
                } else {
                    describeText.setMaxLines(1);
                    arrowView.setBackgroundResource(R.mipmap.ic_jiantou_xia_normal);
                    expanded = false;
                }
                break;
            case R.id.rl_sjs://跳转详情
            case R.id.img_pic_detail_portrait:
                intent = new Intent(getActivity(), TDesignerDetailActivity.class);
                // The designer row and the portrait open the same screen; before the response this
                // reads the placeholder memberInfo.
                intent.putExtra("uid", "" + memberInfo.getUid());
                getActivity().startActivity(intent);
                break;
            case R.id.tv_pay_design:
                //预约
                openBooking();
                analytics.onEvent(ToolUtil.getContext(), "imgDetail_btnApply");
                break;
            case R.id.rl_collect_portrait_layout:
                //收藏列表
                intent = new Intent(getActivity(), TPicCollectListActivity.class);
                // Passes the picture id and the current collect count, including any increments
                // made by onCollected.
                intent.putExtra("id", detailData.getId());
                intent.putExtra("total", detailData.getColNum());
                startActivity(intent);
                break;
            case R.id.rl_case_layout:
                intent = new Intent(getActivity(), TCaseDetailActivity.class);
                intent.putExtra("detailId", caseData.getId());
                startActivity(intent);
                break;
            case R.id.ll_collect_layout:
                if (collectListener != null) {
                    collectListener.onCollect();
                }
                break;
            case R.id.ll_download_layout:
                // The saved file is named by the current time in milliseconds; before the response
                // imgUrl is null and only a toast is shown.
                if (imgUrl != null) {
                    ToolUtil.downloadImage(getContext(), imgUrl, "" + System.currentTimeMillis());
                } else {
                    ToastUtils.show("下载失败！");
                }
                break;
        }
    }

    @Override
    public void onResponse(TBaseResult<TPicDetailData> baseResult) {
        // The reply can arrive after the fragment has been detached; touching views or resources
        // then would fail, so it is dropped.
        if (this.isAdded() == false) return;
        detailData = baseResult.getData();
        // A missing member hides the whole designer row, not just the fields.
        memberInfo = detailData.getMemberInfo();
        if (memberInfo != null) {
            imageLoader.displayCircleImage(memberInfo.getFacePic(), portraitView);
            designerNameText.setText(memberInfo.getNick());
            designerFeeText.setText("设计收费：" + memberInfo.getFeeRand());
        } else {
            designerLayout.setVisibility(View.GONE);
        }

        // The comment must be non-null here. For example, a 20-character comment gets one line, no
        // arrow and ignored taps, while a 21-character one keeps the arrow and can be expanded.
        if (!detailData.getComment().isEmpty()) {
            describeView.setVisibility(View.VISIBLE);
            describeText.setText(detailData.getComment());
            if ((detailData.getComment().length()) < 21) {
                arrowView.setVisibility(View.GONE);
                describeText.setMaxLines(1);
                shortDescription = true;
            } else {
                shortDescription = false;
            }
        }


        // Portraits are added only when the list has entries; an empty or null list hides the
        // portrait row.
        if (detailData.getColList() != null && detailData.getColList().size() > 0) {
            this.colList = detailData.getColList();
            addColPortraits(detailData.getColList());
        } else {
            portraitLayout.setVisibility(View.GONE);
        }
        // Kept in fields for the large-image click, the download click and the host's getters.
        imgUrl = detailData.getImgUrl();
        shareUrl = detailData.getShareUrl();
        itemName = detailData.getName();
        //进入查看大图
        picImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only in browse modes 0 and 2 is the shared large-image store pointed at this
                // picture's URL before the viewer opens.
                if (PicBrowseState.getInstance().getBrowseMode() == 0 || PicBrowseState.getInstance().getBrowseMode() == 2) {
                    PicDataStore.getInstance().getBigPicData().setItem(imgUrl);
                }

                Intent intent = new Intent(getActivity(), TBigPicAnimActivity1.class);
                // The image's screen position, size and URL go to the viewer in an ImgLocation;
                // overridePendingTransition(0, 0) turns off the system transition.
                int[] location = new int[2];
                picImage.getLocationOnScreen(location);
                ImgLocation imgLocation = new ImgLocation();
                imgLocation.setHeight(picImage.getHeight());
                imgLocation.setWidth(picImage.getWidth());
                imgLocation.setX(location[0]);
                imgLocation.setY(location[1]);
                imgLocation.setUrl(imgUrl);
                intent.putExtra("imgLocation", imgLocation);
                startActivity(intent);
                getActivity().overridePendingTransition(0, 0);
            }
        });


        //加载大图
        if (!TextUtils.isEmpty(detailData.getImgUrl())) {
            // The loading view is cleared only when a URL exists; with an empty URL it keeps
            // spinning and no image is requested.
            loadingLayout.stopLoading();
            loadView.setVisibility(View.GONE);
            loading = false;
            imageLoader.displayImageWithCallback(detailData.getImgUrl(), picImage, new EmptyImageLoadCallback() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The image can finish loading after the fragment has been detached, when
                    // getContext() would be null.
                    if (isAdded() == false) return;
                    Log.d("TPagerFragment", "loadedImage.getHeight():" + loadedImage.getHeight());
                    // ToolUtil.calculateViewHeight derives the height from the bitmap's width and
                    // height and the screen width. It is written into the layout params, and
                    // requestLayout applies it.
                    int viewHeight = ToolUtil.calculateViewHeight(loadedImage.getWidth(), loadedImage.getHeight(), ToolUtil.getScreenWidth(getContext()));
                    picImage.getLayoutParams().height = viewHeight;
                    picImage.setImageBitmap(loadedImage);
                    picImage.requestLayout();
                }
            });
        }

        caseData = detailData.getCaseData();
        caseTitleText.setText(caseData.getName());
        // Kind 1 puts the style first. With style A, space B, area C and 12 pictures, kind 1 reads
        // "A/B/C/12图" and any other kind "B/C/12图".
        if (caseData.getKind() == 1) {
            caseSummaryText.setText(caseData.getStyleName() + "/" + caseData.getSpaceName() + "/" + caseData.getAreaName() + "/" + caseData.getCounts() + "图");
        } else {
            caseSummaryText.setText(caseData.getSpaceName() + "/" + caseData.getAreaName() + "/" + caseData.getCounts() + "图");
        }
        imageLoader.displayImage(caseData.getImgUrl(), casePicView);
        // A count of 0 leaves the layout's default text, and the collected icon is applied only
        // when this user has already collected the picture.
        if (detailData.getColNum() > 0) {
            refreshCollectNum();
        }
        if (detailData.isCol()) {
            refreshCollectIcon();
        }
    }

    @Override
    public void onErrorResponse(TErrorEntity error) {
        // Only a toast is shown; the loading view and the loading flag are left as they are.
        ToastUtils.show(error.getErrorMsg());
    }

    @Override
    public void onFinalizeResponse() {

    }

    /**
     * 添加参与用户头像
     */
    private void addColPortraits(List<TPicDetailColList> list) {
        for (TPicDetailColList collector : list) {
            addPortrait(collector.getFacePic());
        }
    }

    /**
     * Any portrait added also makes the portrait row visible again, even if the response had
     * hidden it for having no collectors.
     */
    private void addPortrait(String url) {
        if (isAdded() == false) return;
        ImageView portrait = createPortraitView();
        portrait.setImageResource(R.mipmap.default_portrait);
        imageLoader.displayCircleImage(url, portrait);
        if (portraitLayout.getVisibility() != View.VISIBLE) {
            portraitLayout.setVisibility(View.VISIBLE);
        }
        portraitContainer.addView(portrait);
    }

    @NonNull
    private ImageView createPortraitView() {
        ImageView imageView = new ImageView(getContext());
        // Each portrait is a 33dp square with an 8dp gap on its left, converted to pixels for the
        // current screen density.
        int size = TDensityUtils.dp2px(getContext(), 33);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.leftMargin = TDensityUtils.dp2px(getContext(), 8);
        imageView.setLayoutParams(params);
        return imageView;
    }

    private void openBooking() {
        // A guest is sent to login, and identity "1" gets a toast instead of booking. Anyone else
        // opens the booking web page with their uid, their token and the designer's uid.
        if (UserSession.getInstance().isLoggedIn()) {
            final UserSession session = UserSession.getInstance();
            if ("1".equals(session.getIdentity())) {
                ToastUtils.show("您是设计师，无法进行预约哦");
            } else {
                String url = "https://www.design-site.example/mobile/index.php?module=sjs&action=yuyueH5&uid="
                        + session.getUidString() + "&to8to_token="
                        + session.getToken() + "&sjsId=" + memberInfo.getUid();

                TWebActivity.StartActivity(activity, url, "在线预约");
            }
        } else {
            Intent intent = new Intent(ToolUtil.getContext(), TLoginActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * Requires a logged-in user, since it reads the user's face picture.
     */
    public void onCollected() {
        detailData.setColNum(detailData.getColNum() + 1);
        refreshCollectNum();
        // Your portrait is appended only when fewer than 5 collectors came with the response. For
        // example, 3 listed gives a fourth portrait, and 5 listed adds none. colList itself is not
        // changed.
        if (null == colList || colList.size() < 5) {
            addPortrait(UserSession.getInstance().getUser().getFacePic());
        }

        refreshCollectIcon();
    }

    private void refreshCollectIcon() {
        // setCompoundDrawables draws with the drawable's own bounds, so the new icon copies the
        // bounds of the first existing compound drawable to keep its size.
        Drawable image = getResources().getDrawable(R.drawable.ico_collected);
        for (Drawable drawable : collectText.getCompoundDrawables()) {
            if (drawable != null) {
                image.setBounds(drawable.getBounds());
                break;
            }
        }
        collectText.setCompoundDrawables(image, null, null, null);
    }

    private void refreshCollectNum() {
        // For example, 999 shows "999人收藏", while 1000 or more is replaced by "999+人收藏".
        collectNumText.setText(detailData.getColNum() + "人收藏");
        if (detailData.getColNum() >= 1000) {
            collectNumText.setText("999+人收藏");
        }

    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * Lets the host tell whether the detail request is still showing its loading view.
     */
    public boolean isLoading() {
        return loading;
    }

    public void setCollectListener(TPicDContentFragment.CollectCallback listener) {
        collectListener = listener;
    }
}
