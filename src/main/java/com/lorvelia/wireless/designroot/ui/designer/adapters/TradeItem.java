/*
 * Lists one trade entry: createView caches the status, name and time views, and bindData writes
 * the name and time, then colours the status text before setting it.
 */
package com.lorvelia.wireless.designroot.ui.designer.adapters;

import android.view.View;
import android.widget.TextView;

import com.lorvelia.design.netsdk.entity.designerbean.TDesignerTradeList;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.ui.designer.BaseItemHolder;
import com.lorvelia.wireless.designroot.utils.ToolUtil;

public class TradeItem extends BaseItemHolder<TDesignerTradeList> {

    TextView statusView;

    TextView nameView;

    TextView timeView;

    @Override
    public View createView() {
        View view = ToolUtil.inflate(R.layout.item_alltradelist);
        statusView = view.findViewById(R.id.statusCN);
        nameView = view.findViewById(R.id.tradename);
        timeView = view.findViewById(R.id.createTime);
        return view;
    }

    @Override
    public void bindData() {
        TDesignerTradeList tradeList = getData();

        nameView.setText(tradeList.name);

        timeView.setText(tradeList.createTime);

        // Status 2 gets its own colour and every other status gets the default one. The colour is
        // set on every bind, so a reused row never keeps a stale colour.
        switch (tradeList.status) {
            case 2:
                statusView.setTextColor(0xff5dc9b6);
                break;
            default:
                statusView.setTextColor(0xff333333);
                break;
        }
        statusView.setText(tradeList.statusCN);
    }
}
