/*
 * Base for fragments that load one kind of network result and show loading, empty and error states
 * around their content. onCreateView wraps the subclass's createView in a StatusViewHelper, and
 * onViewCreated shows the loading state. Results arrive through TResponseListener: a result that
 * carries data hides loading and goes to onDataLoaded. An error opens a re-login dialog, shows the
 * network-error state, or only reaches onDataError. A tap on the error view calls onReLoad, which
 * calls loadData; subclasses override loadData to start their request.
 */
package com.lorvelia.wireless.designroot.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvelia.design.netsdk.annotation.TInitData;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TErrorEntity;
import com.lorvelia.design.netsdk.basenet.TResponseListener;
import com.lorvelia.wireless.designroot.TMainActivity;
import com.lorvelia.wireless.designroot.di.ServiceLocator;
import com.lorvelia.wireless.designroot.di.UserSession;
import com.lorvelia.wireless.designroot.imgloader.TIImageLoader;
import com.lorvelia.wireless.designroot.utils.TDialogUtil;
import com.lorvelia.wireless.designroot.utils.TLog;

public abstract class BaseNetFragment<T> extends BaseFragment
        implements TResponseListener<T>, StatusViewHelper.OnReloadListener {

    public StatusViewHelper statusView;
    public TIImageLoader imageLoader;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // statusView and imageLoader are first set here, so methods that use statusView must not
        // be called before onCreateView.
        statusView = new StatusViewHelper(inflater.getContext(),createView(inflater), this);
        imageLoader = ServiceLocator.getInstance().getImageLoader();
        return statusView.getView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        statusView.showLoading();
    }

    @Override
    public void onResponse(TBaseResult<T> result) {
        // A result with null data is dropped: loading stays on screen and neither callback fires.
        if(!isDetached() && result.getData() != null) {
            hideLoading();
            onDataLoaded(result);
        }
    }

    @Override
    public void onErrorResponse(TErrorEntity error) {
        TLog.e("max"+"--> onErrorResponse error=" + error.getErrorMsg() + " , getErrorCode=" + error.getErrorCode());
        // The re-login codes are checked first, so those errors neither show the error state nor
        // reach onDataError.
        if(!isDetached() && (error.getErrorCode() == ErrorCodes.RELOGIN_ERROR_CODE_FIRST || error.getErrorCode() == ErrorCodes.RELOGIN_ERROR_CODE_SECOND)){
            showReloginDialog(error.getErrorMsg());
        }else if (!isDetached() && !error.isCached()) {
            statusView.setErrorType(error.getErrorCode());
            showNetworkError();
            onDataError(error);
        } else if (!isDetached()) {
            onDataError(error);
        }

    }

    public abstract View createView(LayoutInflater inflater);

    @Override
    public void onFinalizeResponse() {

    }

    @Override
    public void onReLoad() {
        loadData();
    }

    public abstract void onDataLoaded(TBaseResult<T> result);

    public abstract void onDataError(TErrorEntity error);

    public void setStatusEnabled(boolean enabled) {
        statusView.setEnabled(enabled);
    }

    public void hideLoading() {
        statusView.hideLoading();
    }

    public void showEmpty() {
        statusView.showEmpty();
    }

    public void showEmptyMessage(String message) {
        statusView.showEmptyMessage(message);
    }

    public void showNetworkError() {
        statusView.showNetworkError();
    }

    @TInitData(value = "initData")
    public void loadData(){
        // The base only shows loading. An override that starts a request should call super so that
        // the loading state appears.
        statusView.showLoading();
    }

    public void showReloginDialog(String error){
        new TDialogUtil(getActivity())
                .showDialog(error,getActivity(),"我知道了",new TDialogUtil.onDialogClickListener() {
                    @Override
                    public void clickOk() {
                        // Clears the activities above the main activity and sends a relogin flag
                        // with the intent. It logs out the current user if there is one, then
                        // finishes this activity.
                        Intent intent = new Intent(getActivity(),TMainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//清空activity
                        //登录页面 判断
                        intent.putExtra("relogin", true);
                        if (UserSession.getInstance().getUser() != null) {
                            // Logging out happens before notifyListeners, so the listeners see the
                            // logged-out state.
                            UserSession.getInstance().logout();
                            UserSession.getInstance().notifyListeners();
                        }
                        startActivity(intent);
                        getActivity().finish();
                    }
                });
    }

}
