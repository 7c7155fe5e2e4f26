/*
 * Swipeable viewer for the pictures of one browse session. initFields copies three picture lists
 * from PicDataStore and builds a PicPagerAdapter over them, and the browse mode from
 * PicBrowseState picks which list drives the pages. loadData jumps to the stored position and
 * writes the id of the picture shown back to PicBrowseState, where the group panel reads it when
 * adding to a group. PageListener keeps that id and position current on each swipe and, in mode 0,
 * fetches the next page of pictures as the end nears. The share button opens a SharePanel that
 * leads to sharing the current picture or asking a question about it.
 */
package com.lorvelia.wireless.designroot.ui.pic;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvelia.design.netsdk.api.TPicAPI;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TErrorEntity;
import com.lorvelia.design.netsdk.basenet.TResponseListener;
import com.lorvelia.design.netsdk.entity.casebean.TDetailItem;
import com.lorvelia.design.netsdk.entity.picbean.TPicData;
import com.lorvelia.social.auth.LoginPlatform;
import com.lorvelia.social.auth.SinaLogin;
import com.lorvelia.social.share.ShareContent;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.adapter.PicPagerAdapter;
import com.lorvelia.wireless.designroot.base.ErrorCodes;
import com.lorvelia.wireless.designroot.di.UserSession;
import com.lorvelia.wireless.designroot.ui.ask.TAskQuestionActivity;
import com.lorvelia.wireless.designroot.ui.designer.SharePopup;
import com.lorvelia.wireless.designroot.ui.pic.store.PicBrowseState;
import com.lorvelia.wireless.designroot.ui.pic.store.PicDataStore;

import java.util.ArrayList;
import java.util.List;
import com.lorvelia.wireless.designroot.utils.ToastUtils;

public class TPicDContentFragment extends PicBaseFragment {

    private ViewPager viewPager;
    private PageListener pageListener;
    private View backButton;
    private TextView pageNumText;
    private PicPagerAdapter pagerAdapter;
    private SharePanel sharePanel;
    /**
     * Pictures for mode 0; PageListener appends later pages to it.
     */
    private List<TPicData> picDataList;
    /**
     * Items for mode 1; its size is also the total shown in the page counter.
     */
    private List<TDetailItem> detailItems;
    /**
     * Pictures for any mode other than 0 and 1 when loadData picks the starting id.
     */
    private List<TPicData> otherPicDataList;
    /**
     * Image URLs of detailItems, published to PicDataStore's URL list in mode 1.
     */
    private List<String> imageUrls;
    private SharePopup shareHelper;
    private String imageUrl;
    private String pageUrl;
    /**
     * Browse mode read from PicBrowseState; loadData treats 0, 1 and any other value differently,
     * and onPageSelected handles 0, 1 and 2.
     */
    private int picType;
    /**
     * Id of the picture on screen, copied into PicBrowseState each time it changes.
     */
    private int currentImageId;
    private PicDetailFragment currentPic;

    /**
     * Passed to every page through the adapter; a collect on any page triggers viewCallback with a
     * null view.
     */
    private CollectCallback collectListener = new CollectCallback() {
        @Override
        public void onCollect() {
            if (viewCallback != null) {
                viewCallback.onView(null);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pic_detail_content, null);
    }

    @Override
    public void initFields() {
        picType = PicBrowseState.getInstance().getBrowseMode();
        picDataList = new ArrayList<TPicData>();
        detailItems = new ArrayList<>();
        otherPicDataList = new ArrayList<>();
        imageUrls = new ArrayList<>();
        // Copies the stored items into new lists, so paging must push the grown list back to
        // PicDataStore itself.
        picDataList.addAll(PicDataStore.getInstance().getPicList().getItems());
        detailItems.addAll(PicDataStore.getInstance().getDetailList().getItems());
        otherPicDataList.addAll(PicDataStore.getInstance().getOtherPicList().getItems());
        pageListener = new PageListener();
        backButton = findView(R.id.img_backup);
        pageNumText = findView(R.id.txt_page_num);
        findView(R.id.id_pic_detail_share).setOnClickListener(this);
        viewPager = findView(R.id.id_view_pager_pic);

        pagerAdapter = new PicPagerAdapter(getFragmentManager(), picType, picDataList, detailItems, otherPicDataList, collectListener);
        viewPager.setAdapter(pagerAdapter);
        shareHelper = new SharePopup(getActivity());
        sharePanel = new SharePanel(getActivity());
    }

    @Override
    public void loadData() {
        viewPager.setOnPageChangeListener(pageListener);
        // Keeps up to three pages on each side of the current one in memory.
        viewPager.setOffscreenPageLimit(3);
        backButton.setOnClickListener(this);
        // The starting picture id below comes from the stored position directly, not from a
        // page-change callback.
        viewPager.setCurrentItem(PicBrowseState.getInstance().getPosition());
        //获取当前大图片的id

        if (picType == 1) {
            // Only mode 1 shows a counter, and positions are zero-based: position 2 of 10 items
            // reads 3/10.
            pageNumText.setVisibility(View.VISIBLE);
            pageNumText.setText(PicBrowseState.getInstance().getPosition() + 1 + "/" + detailItems.size());
            for (TDetailItem d : detailItems) {
                imageUrls.add(d.getImgUrl());
            }
            // imageUrls is created again in initFields, so reload does not duplicate the URLs
            // published here.
            PicDataStore.getInstance().getUrlList().setItems(imageUrls);
            // The stored position must index into the current mode's list, or get throws
            // IndexOutOfBoundsException.
            currentImageId = detailItems.get(PicBrowseState.getInstance().getPosition()).getId();
        } else if (picType == 0) {
            currentImageId = picDataList.get(PicBrowseState.getInstance().getPosition()).getId();
        } else {
            currentImageId = otherPicDataList.get(PicBrowseState.getInstance().getPosition()).getId();
        }

        // Stored so that the group panel's addImage2Col uses the picture on screen.
        PicBrowseState.getInstance().setImageId(currentImageId);
    }


    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.img_backup:
                getActivity().finish();
                break;
            case R.id.id_pic_detail_share:
                // Ignores the tap while the current page's fragment is still loading; otherwise
                // its share and image URLs would be read before it finishes.
                if(pagerAdapter.getFragment(viewPager.getCurrentItem()).isLoading()) return;
                sharePanel.show(viewPager);
                currentPic = pagerAdapter.getFragment(viewPager.getCurrentItem());
                // Both URLs are taken when the panel opens. share and startQuestion later use
                // these saved values, not whatever page is on screen at that time.
                pageUrl = currentPic.getShareUrl();//分享链接
                imageUrl = currentPic.getImgUrl();//分享图片
                // share and startQuestion run only from the panel's buttons, after the URLs above
                // are set.
                sharePanel.setListener(new SharePanel.PanelListener() {
                    @Override
                    public void onShare() {
                        share();
                    }

                    @Override
                    public void onQuestion() {
                        startQuestion();
                    }
                });
                break;
        }
    }



    private void startQuestion() {
        // currentPic is refreshed, but the intent is built from currentImageId, set on page
        // changes, and imageUrl, saved when the share panel opened.
        currentPic = pagerAdapter.getFragment(viewPager.getCurrentItem());
        final Intent intent = new Intent(getActivity(), TAskQuestionActivity.class);
        intent.putExtra("imageId", currentImageId);
        intent.putExtra("imageUrl", imageUrl);

        if (UserSession.getInstance().isLoggedIn()) {
            // Started on the activity with REQUEST_ASK_QUESTION, so the result reaches the
            // activity's onActivityResult, not this fragment's.
            getActivity().startActivityForResult(intent, TPicDetailActivity.REQUEST_ASK_QUESTION);
        } else {
            // Asks for a login under REQUEST_LOGIN_TO_ASK and registers a listener on the host
            // activity to start the question later. The cast requires the host to be
            // TPicDetailActivity.
            UserSession.getInstance().requireLogin(getActivity(), TPicDetailActivity.REQUEST_LOGIN_TO_ASK);
            ((TPicDetailActivity)getActivity()).setOnStartQuestionListener(new TPicDetailActivity.StartQuestionListener() {
                @Override
                public void onStartQuestion() {
                    // Reuses the intent built above, so the question carries the image id and URL
                    // from before the login.
                    getActivity().startActivityForResult(intent, TPicDetailActivity.REQUEST_ASK_QUESTION);
                }
            });
        }
    }


    private void share() {
        // Each getter below builds a new ShareContent on request, using the URLs saved when the
        // share panel opened.
        shareHelper.show(viewPager);
        shareHelper.setListener(new SharePopup.ShareListener() {
            @Override
            public ShareContent getWechatInfo() {
                ShareContent shareContent = new ShareContent();
                shareContent.setTitle("分享装修美图");
                shareContent.setImageUrl(imageUrl);
                shareContent.setSummary("在示例应用发现这张装修图片很不错，分享给大家~");
                shareContent.setTargetUrl(pageUrl);
                return shareContent;
            }

            @Override
            public ShareContent getWxCircleInfo() {
                ShareContent shareContent = new ShareContent();
                shareContent.setTitle("分享装修美图");
                shareContent.setImageUrl(imageUrl);
                shareContent.setSummary("分享装修美图");
                shareContent.setTargetUrl(pageUrl);
                return shareContent;
            }

            @Override
            public ShareContent getSinaInfo() {
                ShareContent content = new ShareContent();
                content.setTitle("新浪分享");
                content.setSummary("在#示例应用#发现这张装修图片很不错，分享给大家~");
                content.setTargetUrl(pageUrl);
                // Falls back to a fixed default image when no image URL was saved.
                if (!TextUtils.isEmpty(imageUrl)) {
                    content.setImageUrl(imageUrl);
                } else {
                    content.setImageUrl("http://pic.sample-site.example/hot/393_6438.png");
                }
                return content;
            }

            @Override
            public void onCopy() {
                ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the page link as plain text with a null label.
                clipboardManager.setPrimaryClip(ClipData.newPlainText(null, pageUrl));
                ToastUtils.show("链接已复制");
            }
        });

    }


    /**
     * Keeps the picture id and position in PicBrowseState in step with the pager, and loads more
     * mode 0 pictures from the server.
     */
    private class PageListener implements ViewPager.OnPageChangeListener {

        /**
         * Filter and extra arguments of the last page request, worked out again from
         * PicBrowseState before each request.
         */
        private String lastFilter = "";
        private String lastExtra = "";
        /**
         * Last page fetched: the grid's pages are already in the list.
         */
        private int pageNum = PicBrowseState.getInstance().getPageIndex();

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // A mode outside 0 to 2 leaves currentImageId unchanged, but the position is still
            // stored.
            switch (picType) {
                case 0:
                    currentImageId = picDataList.get(position).getId();
                    break;
                case 1:
                    pageNumText.setText(position + 1 + "/" + detailItems.size());
                    currentImageId = detailItems.get(position).getId();
                    break;
                case 2:
                    currentImageId = otherPicDataList.get(position).getId();
                    break;
            }
            PicBrowseState.getInstance().setImageId(currentImageId);
            PicBrowseState.getInstance().setPosition(position);
            // load the next page when five pictures are left
            if (position == picDataList.size() - 5 && picType == 0) {
                // The trigger is an exact match: with 40 pictures it fires only when position 35
                // is selected, and going back to that page requests again. Source "home" pages
                // with the home space and style; any other source, null included, uses the public
                // space and an empty extra.
                if (PicBrowseState.getInstance().getSource() != null && PicBrowseState.getInstance().getSource().equals("home")) {
                    lastFilter = PicBrowseState.getInstance().getHomeSpace();
                    lastExtra = PicBrowseState.getInstance().getStyle();
                } else {
                    lastFilter = PicBrowseState.getInstance().getPublicSpace();
                    lastExtra = "";
                }
                // Raised before the request; onErrorResponse lowers it again, so a later try asks
                // for the same page.
                pageNum = pageNum + 1;

                TPicAPI.getPicData(PicBrowseState.getInstance().getSource(), lastFilter, lastExtra, pageNum, new TResponseListener<List<TPicData>>() {
                    @Override
                    public void onResponse(TBaseResult<List<TPicData>> response) {
                        // Appends the new pictures and publishes the longer list to PicDataStore
                        // before notifying the adapter, so the new pages can be swiped to.
                        picDataList.addAll(response.getData());
                        PicDataStore.getInstance().getPicList().setItems(picDataList);
                        pagerAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onErrorResponse(TErrorEntity errorEntity) {
                        pageNum = pageNum - 1;
                        // The relogin dialog is offered only while the fragment is attached; every
                        // other error is dropped without a message.
                        if (!isDetached() && (errorEntity.getErrorCode() == ErrorCodes.RELOGIN_ERROR_CODE_FIRST || errorEntity.getErrorCode() == ErrorCodes.RELOGIN_ERROR_CODE_SECOND)) {
                            showReloginDialog(errorEntity.getErrorMsg());
                        }

                    }

                    @Override
                    public void onFinalizeResponse() {

                    }
                });
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    //VP重载
    public void reload() {
        // Reads PicDataStore and PicBrowseState again and builds a new adapter. loadData then sets
        // a new PageListener through setOnPageChangeListener, which replaces the old one, and the
        // new listener starts pageNum again from PicBrowseState's page index.
        initFields();
        loadData();
    }

    public PicPagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each link from shareHelper down to the SSO handler is null-checked, so a result is
        // passed on only when a share has created a SinaLogin with an SSO handler.
        if (shareHelper != null && shareHelper.getSinaShare() != null &&shareHelper.getSinaShare().getAuthHelper()!=null) {
            LoginPlatform platform = shareHelper.getSinaShare().getAuthHelper().currentPlatform;
            if (platform != null && platform instanceof SinaLogin) {
                final SinaLogin login = (SinaLogin) platform;
                if (login != null && login.ssoHandler != null && data != null) {
                    login.ssoHandler.authorizeCallBack(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * Lets a page report a collect; this fragment responds through collectListener.
     */
    public interface CollectCallback {
        void onCollect();
    }
}
