/*
 * Question-list adapter that adds a badge with the item's new-ask count on top of AskAdapter's row
 * binding.
 */
package com.lorvelia.wireless.designroot.adapter;

import android.view.View;

import com.lorvelia.design.netsdk.entity.ask.TAskItem;

import java.util.List;

public class MyAskAdapter extends AskAdapter {
    public MyAskAdapter(List<TAskItem> items) {
        super(items);
    }

    @Override
    public void bindViewHolder(BaseViewHolder viewHolder, int position, TAskItem data) {
        // The base binding runs first; this only adds the new-ask badge.
        super.bindViewHolder(viewHolder, position, data);
        // The cast relies on AskAdapter creating AskViewHolder rows.
        AskViewHolder askHolder = (AskViewHolder) viewHolder;
        if(data.getNewAskNum()>0){
            // The count is turned into text explicitly, because an int passed to setText would be
            // read as a string resource id.
            askHolder.newAskNum.setText(data.getNewAskNum()+"");
            askHolder.newAskNum.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE keeps the badge's space, so the row layout does not shift between rows
            // with and without a badge.
            askHolder.newAskNum.setVisibility(View.INVISIBLE);
        }
    }

}
