/*
 * Footer row that asks its PagedListAdapter for the next page whenever its view is fetched while
 * more data is expected. The bound value encodes that state: 0 means more pages exist and 1 means
 * none do. bindData does nothing with it.
 */
package com.lorvelia.wireless.designroot.ui.designer;

import android.view.View;
import android.widget.RelativeLayout;

import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.utils.ToolUtil;

/**
 * 绘制列表中加载更多UI
 */
public class LoadMoreFooter extends BaseItemHolder<Integer> {

    private PagedListAdapter callback;
    private RelativeLayout loadingLayout;
    private RelativeLayout errorLayout;

    public LoadMoreFooter(PagedListAdapter callback,  boolean hasMore) {
        this.callback = callback;
        setData(hasMore ? 0 : 1);
    }

    @Override
    public void bindData() {
    }

    @Override
    public View createView() {
        View view = ToolUtil.inflate(R.layout.list_more_loading);
        loadingLayout = view.findViewById(R.id.rl_more_loading);
        errorLayout = view.findViewById(R.id.rl_more_error);
        return view;
    }

    @Override
    public View getView() {
        // This fires on every getView call while the value is 0, so each fetch of the footer asks
        // for another load.
        if(getData() == 0) {
            triggerLoadMore();
        }
        return super.getView();
    }

    private void triggerLoadMore() {
        if(callback != null) {
            callback.loadMore();
        }
    }


}
