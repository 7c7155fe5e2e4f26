/*
 * Shows the messages of an order chat in a RecyclerView. A message with an empty user name is
 * drawn as a loading row rather than content. addPlaceholder and removePlaceholder keep one shared
 * placeholder object at position 0. Only the last row shows the bottom layout, so addMessage
 * rebinds the former last row before appending.
 */
package com.lorvelia.wireless.designroot.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelia.design.netsdk.entity.order.TOrderMsg;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.BaseRecyclerAdapter;
import com.lorvelia.wireless.designroot.view.TLoadLayout;

import java.util.List;

/**
 * 订单-聊天Adapter
 */
public class OrderMsgAdapter extends BaseRecyclerAdapter {

    /**
     * The same list the base adapter renders, so changes here need the notify calls made beside
     * them.
     */
    private List<TOrderMsg> messages;

    /**
     * One instance reused across calls, so contains and remove find it by equals.
     */
    private TOrderMsg placeholder;

    public OrderMsgAdapter(List list) {
        super(list);
        messages = list;
        placeholder = new TOrderMsg();
    }

    @Override
    public RecyclerViewHolder inflateHolder(LayoutInflater inflater, ViewGroup viewGroup, int viewType) {
        return createHolder(inflater, viewGroup, viewType);
    }

    @Override
    public void bindItem(RecyclerViewHolder holder, int position, Object object) {
        bindHolder((OrderMsgViewHolder)holder, position, (TOrderMsg)object);
    }

    public OrderMsgViewHolder createHolder(LayoutInflater inflater, ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.order_msg_item, viewGroup, false);
        return new OrderMsgViewHolder(view);
    }

    public void bindHolder(OrderMsgViewHolder holder, int position, TOrderMsg msg) {

        // With 5 messages, only position 4 shows the bottom layout.
        if((messages.size()-1) != position) {
            holder.bottomLayout.setVisibility(View.GONE);
        } else {
            holder.bottomLayout.setVisibility(View.VISIBLE);
        }

        if(!TextUtils.isEmpty(msg.getuName())) {
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.reloadLayout.setVisibility(View.GONE);
            holder.loadView.stopLoading();

            // uType 0 uses the normal bubble and dark text. Any other type uses the alternate
            // bubble with white text and a blue name. Colours are ARGB.
            if(msg.getuType() == 0) {
                holder.bgText.setBackgroundResource(R.drawable.order_circle_bg);
                holder.bgLayout.setBackgroundResource(R.drawable.order_msg_bg);

                holder.msgText.setTextColor(0xff333333);
                holder.timeText.setTextColor(0xff999999);
                holder.nameText.setTextColor(0xff999999);
            } else {
                holder.bgText.setBackgroundResource(R.drawable.order_circle_kf_bg);
                holder.bgLayout.setBackgroundResource(R.drawable.order_msg_kf_bg);

                holder.msgText.setTextColor(0xffffffff);
                holder.timeText.setTextColor(0xffffffff);
                holder.nameText.setTextColor(0xff1DA1F6);
            }

            holder.nameText.setText(msg.getuName());
            holder.msgText.setText(msg.getContent());
            holder.timeText.setText(msg.getCreateTime());
            holder.dateText.setText(msg.getCreateDate());
        } else{
            // A loading row hides the bottom layout even when it is the last item.
            holder.bottomLayout.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.GONE);
            holder.reloadLayout.setVisibility(View.VISIBLE);
            holder.loadView.startLoading();

        }
    }

    /**
     * Null is ignored. With 3 messages, row 2 is rebound first so it hides its bottom layout, then
     * the new message is inserted at position 3, which becomes the last row.
     */
    public void addMessage(TOrderMsg msg) {
        if(msg != null) {
            int size = messages.size();

            notifyItemChanged(size - 1);

            messages.add(msg);

            notifyItemInserted(size);
        }
    }

    /**
     * Drops any copy already in the list so at most one placeholder exists. The removal is
     * reported at position 0, where this method always inserts it.
     */
    public void addPlaceholder() {
        if(messages.contains(placeholder)) {
            messages.remove(placeholder);
            notifyItemRemoved(0);
        }
        messages.add(0, placeholder);

        notifyItemInserted(0);
    }

    /**
     * Does nothing when the placeholder is absent.
     */
    public void removePlaceholder() {
        if(messages.contains(placeholder)){
            messages.remove(placeholder);
            notifyItemRemoved(0);
        }

    }

    /**
     * Returns the live list, not a copy. A caller that changes it must notify the adapter itself.
     */
    public List<TOrderMsg> getMessages() {
        return messages;
    }

    /**
     * Holds the content views, the bottom layout and the loading views for one message row.
     */
    public class OrderMsgViewHolder extends RecyclerViewHolder {

        public TextView bgText;
        public TextView timeText;
        public TextView nameText;
        public TextView msgText;
        public TextView dateText;

        public RelativeLayout bgLayout;
        public LinearLayout bottomLayout;

        public RelativeLayout reloadLayout;
        public LinearLayout contentLayout;
        public TLoadLayout loadView;

        public OrderMsgViewHolder(View itemView) {
            super(itemView);

            bgText = findView(R.id.txt_bg);
            nameText = findView(R.id.txt_name);
            msgText = findView(R.id.txt_msg);
            timeText = findView(R.id.txt_time);
            dateText = findView(R.id.txt_date);
            bgLayout = findView(R.id.rl_bg);
            bottomLayout = findView(R.id.ll_bottom_layout);

            reloadLayout = findView(R.id.re_load_down);
            contentLayout = findView(R.id.ll_content);
            loadView = findView(R.id.id_load_view_msg);

        }
    }

}
