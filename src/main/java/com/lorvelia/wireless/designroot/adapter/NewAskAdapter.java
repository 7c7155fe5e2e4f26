/*
 * Extends the ask list adapter to highlight rows that carry new asks.
 */
package com.lorvelia.wireless.designroot.adapter;

import com.lorvelia.design.netsdk.entity.ask.TAskItem;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.di.UserSession;

import java.util.List;

public class NewAskAdapter extends AskAdapter {

    int newImgAskCount;

    public NewAskAdapter(List<TAskItem> list, boolean showNewAskCount) {
        super(list, showNewAskCount);
        // Read once from the current session user at construction. Later changes to the count are
        // not picked up here.
        newImgAskCount = UserSession.getInstance().getUser().getNewImgAskNum();
    }


    @Override
    public void bindViewHolder(BaseViewHolder baseViewHolder, int position, TAskItem data) {
        super.bindViewHolder(baseViewHolder, position, data);
        AskViewHolder askViewHolder = (AskViewHolder) baseViewHolder;
        // The parent's binding runs first. A positive new-ask count then sets the highlight color
        // on rootView; otherwise itemView gets the item selector.
        if(data.getNewAskNum()>0){
            askViewHolder.rootView.setBackgroundResource(R.color.new_frend);
        }else{
            baseViewHolder.itemView.setBackgroundResource(R.drawable.item_selector);
        }
    }
}
