/*
 * One-request screen base that is itself the response listener: it hides the loading view then
 * calls onSuccessResponse, or shows the network error then calls onFailResponse, and the reload
 * button restarts initLoading.
 */
package com.lorvelia.wireless.designroot.base;

import android.view.View;
import android.view.ViewGroup;

import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TErrorEntity;
import com.lorvelia.design.netsdk.basenet.TResponseListener;
import com.lorvelia.wireless.designroot.di.ServiceLocator;
import com.lorvelia.wireless.designroot.imgloader.TIImageLoader;

/**
 * Screen base for one network request, the activity counterpart of BaseNetFragment: mHelper
 * wraps the content in a StatusViewHelper once init() runs after setContentView.
 */
public abstract class TBaseNetActivity<T> extends TBaseActivity
        implements TResponseListener<T>, StatusViewHelper.OnReloadListener {

    /**
     * statusView stays null until mHelper.init() runs, so init must follow setContentView and come
     * before initLoading or any response.
     */
    public final StatusHelper mHelper = new StatusHelper();
    /**
     * Taken from ServiceLocator when the activity is constructed.
     */
    public TIImageLoader imageLoader = ServiceLocator.getInstance().getImageLoader();

    public abstract void onSuccessResponse(TBaseResult<T> response);

    public abstract void onFailResponse(TErrorEntity errorEntity);

    /** Shows the loading state; subclasses start their request here. */
    public void initLoading() {
        mHelper.statusView.showLoading();
    }

    @Override
    public void onReLoad() {
        // Reload only calls initLoading, so a subclass that overrides initLoading to start its
        // request must call super to keep the loading view.
        initLoading();
    }

    @Override
    public void onResponse(TBaseResult<T> response) {
        mHelper.statusView.hideLoading();
        onSuccessResponse(response);
    }

    @Override
    public void onErrorResponse(TErrorEntity error) {
        mHelper.showNetError();
        onFailResponse(error);
    }

    @Override
    public void onFinalizeResponse() {
    }

    public class StatusHelper {
        StatusViewHelper statusView;

        public void init() {
            // Takes the layout's first child out of the content frame, wraps it in a
            // StatusViewHelper with this activity as the reload listener, and puts the wrapper in
            // its place.
            ViewGroup content = findViewById(android.R.id.content);
            View view = content.getChildAt(0);
            content.removeView(view);
            statusView = new StatusViewHelper(TBaseNetActivity.this, view, TBaseNetActivity.this);
            content.addView(statusView.getView());
        }

        public void showNetError() {
            statusView.showNetworkError();
        }
    }
}
