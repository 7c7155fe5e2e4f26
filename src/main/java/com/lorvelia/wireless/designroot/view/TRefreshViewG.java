/*
 * Adds only aliases: refresh and refreshComplete call autoRefresh and stopRefresh, and
 * OnRefreshListener adds no methods, so its implementers still receive onRatioChange as well as
 * onRefresh.
 */
package com.lorvelia.wireless.designroot.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The TRefreshView pull-to-refresh container under the names the picture grid uses: refresh()
 * starts a refresh from code and refreshComplete() ends it.
 */
public class TRefreshViewG extends TRefreshView {

    public TRefreshViewG(Context context) {
        super(context);
    }

    public TRefreshViewG(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshLister(OnRefreshListener listener) {
        super.setOnRefreshLister(listener);
    }

    public void refresh() {
        autoRefresh();
    }

    public void refreshComplete() {
        stopRefresh();
    }

    public interface OnRefreshListener extends RefreshListener {
    }
}
