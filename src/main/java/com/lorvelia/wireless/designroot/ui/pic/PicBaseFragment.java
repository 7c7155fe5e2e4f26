/*
 * Abstract base for the picture home and list fragments. It keeps optional callbacks that a host
 * registers through setters, and builds a progress dialog once the view exists. After that it
 * calls the subclass hooks in a fixed order: initFields, then loadData. It also offers a shared
 * dialog that logs the user out and sends them back to the main screen to sign in again.
 */
package com.lorvelia.wireless.designroot.ui.pic;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.lorvelia.design.netsdk.entity.picbean.TPicDetailColList;
import com.lorvelia.wireless.designroot.TMainActivity;
import com.lorvelia.wireless.designroot.base.BaseFragment;
import com.lorvelia.wireless.designroot.di.UserSession;
import com.lorvelia.wireless.designroot.utils.TDialogUtil;

/**
 * 图片 首页和列表页基础Fragment
 */

public abstract class PicBaseFragment extends BaseFragment implements View.OnClickListener {

    public interface ActionCallback{
        void onAction();
    }

    public interface ClickCallback{
        void onClick(View view);
    }

    public interface CollectedCallback{
        void onCollected(TPicDetailColList colList, ProgressDialog progressDialog);
    }

    public interface ViewCallback{
        void onView(View view);
    }

    public interface CloseCallback{
        void close();
    }

    /**
     * Each callback stays null until its setter is called, so subclasses must check for null
     * before invoking one.
     */
    protected ActionCallback actionCallback;
    protected CollectedCallback collectedCallback;
    protected ClickCallback clickCallback;
    protected ViewCallback viewCallback;
    protected CloseCallback closeCallback;

    protected ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Built here, before initFields and loadData run, so subclasses can rely on it in both
        // hooks; it is tied to the activity field inherited from BaseFragment.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCanceledOnTouchOutside(false);

        initFields();

        loadData();
    }

    public abstract void loadData();

    public abstract void initFields();

    public void setActionCallback(ActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    public void setCollectedCallback(CollectedCallback collectedCallback) {
        this.collectedCallback = collectedCallback;
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public void setViewCallback(ViewCallback viewCallback) {
        this.viewCallback = viewCallback;
    }

    public void setCloseCallback(CloseCallback closeCallback) {
        this.closeCallback = closeCallback;
    }

    public void showReloginDialog(String errorMsg){

        TDialogUtil tDialogUtil = new TDialogUtil(getActivity());

        tDialogUtil.showDialog(errorMsg, getActivity(), "我知道了", new TDialogUtil.onDialogClickListener() {
            @Override
            public void clickOk() {

                // CLEAR_TOP brings an existing TMainActivity to the front and drops the screens
                // above it; the "relogin" extra tells it why it was reopened.
                Intent intent=new Intent(getActivity(), TMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("relogin", true);
                // Logout and the listener notice happen only when a user is still held, so
                // pressing OK with no session just navigates.
                if(UserSession.getInstance().getUser()!=null){
                    UserSession.getInstance().logout();
                    UserSession.getInstance().notifyListeners();
                }
                startActivity(intent);
                // The current activity is finished as well, so Back cannot return to the screen
                // that hit the error.
                getActivity().finish();
            }
        });
    }
}
