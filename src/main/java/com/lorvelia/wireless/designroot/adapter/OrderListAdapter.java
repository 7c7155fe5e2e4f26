/*
 * Shows a user's orders in a RecyclerView, one row per order, and picks for each row which action
 * buttons and which payment countdown to show from the order's status. bindHolder reads a server
 * time snapshot from the OrdersTabState singleton to work out how long an unpaid order (status 0)
 * has left. Every tap on a row, its cancel text or its confirm area goes to the one
 * OrderActionListener given to setActionListener, along with the countdown view if one was
 * started. removeOrder and refreshOrder edit the list shared with the base adapter and then notify
 * by position. They find orders with List.indexOf, so they depend on the order objects' equals.
 */
package com.lorvelia.wireless.designroot.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvelia.design.netsdk.entity.order.TOrderList;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.BaseRecyclerAdapter;
import com.lorvelia.wireless.designroot.ui.user.ordersfragment.OrdersTabState;
import com.lorvelia.wireless.designroot.ui.user.ordersfragment.TCountdownView;
import com.lorvelia.wireless.designroot.utils.TLog;

import java.util.List;

/**
 * 个人订单列表适配器
 */
public class OrderListAdapter extends BaseRecyclerAdapter {

    /**
     * The same list object handed to the base adapter, so any add or remove here changes what the
     * RecyclerView shows and must be followed by a matching notify call.
     */
    private List<TOrderList> orders;

    /**
     * Server time snapshot in milliseconds. It is only written when a status 0 row is bound while
     * tab type is 0 or 1, so otherwise it keeps the value from an earlier bind, or 0 at first.
     */
    private long serverTime;


    /**
     * Null until setActionListener is called. Every click handler checks for null, so taps before
     * then do nothing.
     */
    private OrderActionListener listener;

    public OrderListAdapter(List<TOrderList> list, RecyclerView recyclerView) {
        super(list);
        orders = list;
    }

    @Override
    public void bindItem(RecyclerViewHolder holder, int position, Object object) {
        // The casts hold because inflateHolder always builds an OrderViewHolder and the list holds
        // TOrderList items.
        bindHolder((OrderViewHolder) holder, position, (TOrderList) object);
    }

    @Override
    public RecyclerViewHolder inflateHolder(LayoutInflater inflater, ViewGroup viewGroup, int viewType) {
        return createHolder(inflater, viewGroup, viewType);
    }

    public OrderViewHolder createHolder(LayoutInflater inflater, ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.order_list_item, viewGroup, false);
        return new OrderViewHolder(view);
    }

    public void bindHolder(final OrderViewHolder holder, final int position, final TOrderList order) {
        final int status = order.getStatus();
        TCountdownView countdownView = null;

        // Holders are recycled, so the default branch first hides the timer icon and countdown.
        // Only a status 0 order with time left shows them again.
        switch (status) {
            case 2:
            case 4:
                holder.buttonLayout.setVisibility(View.GONE);
                break;
            default:
                holder.buttonLayout.setVisibility(View.VISIBLE);
                holder.timeLogo.setVisibility(View.GONE);
                holder.countdownView.setVisibility(View.GONE);
                final LinearLayout confirmLayout = holder.confirmLayout;
                final TextView cancelText = holder.cancelText;
                final TextView confirmText = holder.confirmText;

                if (status == 0) {
                    long nowTime = System.currentTimeMillis();
                    long countDownTime = order.getTimer();

                    // Tab type 0 reads the all-orders snapshot and tab type 1 reads the waiting
                    // snapshot. Any other tab keeps the previous serverTime.
                    if (OrdersTabState.getInstance().getTabType() == 0) {
                        serverTime = OrdersTabState.getInstance().getAllTime();
                    } else if (OrdersTabState.getInstance().getTabType() == 1) {
                        serverTime = OrdersTabState.getInstance().getWaitTime();
                    }

                    // The timer is in seconds and the times are in milliseconds. For example,
                    // timer 900, serverTime 1,000,000 and now 1,060,000 give 900,000 − 60,000 =
                    // 840,000 ms left.
                    countDownTime = countDownTime * 1000 - (nowTime - serverTime);

                    if (countDownTime > 0) {
                        holder.timeLogo.setVisibility(View.VISIBLE);
                        countdownView = holder.countdownView;
                        countdownView.setVisibility(View.VISIBLE);
                        countdownView.start(countDownTime);

                        // When the countdown ends, the order moves to status 4 and its row, found
                        // where the order sits now, is rebound, so it takes the branch that hides
                        // the buttons.
                        countdownView.setOnFinishListener(new TCountdownView.OnFinishListener() {
                            @Override
                            public void onFinish(TOrderList finishedOrder) {
                                order.setStatus(4);
                                notifyItemChanged(orders.indexOf(order));
                            }
                        });
                    } else {
                        // When time is already up, the model is set to status 4 directly and the
                        // buttons are hidden for this bind without a notify call. Later binds take
                        // the status 2/4 branch.
                        order.setStatus(4);
                        holder.buttonLayout.setVisibility(View.GONE);
                    }
                }
                //是否显示完成 或 取消
                cancelText.setText(order.getBtn1Text());
                confirmText.setText(order.getBtn2Text());
                // The tag carries the first button's status so the listener can read it from the
                // cancel TextView it receives.
                cancelText.setTag(order.getBtn1Status());


                // Null unless a countdown was started in this same bind, so listeners must accept
                // a null countdown.
                final TCountdownView countdownViewOther = countdownView;

                cancelText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Passes the status captured at bind time. The confirm handler below
                            // reads order.getStatus() at tap time instead, so after a countdown
                            // sets status 4 the two handlers can report different statuses until
                            // the row is rebound.
                            listener.onOrderButtonAction(status, order, countdownViewOther, cancelText, confirmText);
                        }

                    }
                });

                confirmLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onOrderActionWithId(order.getStatus(), order, countdownViewOther, order.getWid());
                        }

                    }
                });

        }

        holder.timeText.setText(order.getCreateTime());
        holder.stateText.setText(order.getState());
        holder.titleText.setText(order.getTitle());
        // Joins four fields with " / ", e.g. city, home type, area and price become "City / Type /
        // 90 / 20".
        holder.infoText.setText(order.getCity() + " / " + order.getHomeType() + " / " + order.getArea() + " / " + order.getPrice());

        // Calls equals on the source, so getOrderSource() must not return null here.
        if(order.getOrderSource().equals("业主预约")){
            holder.yuyueText.setVisibility(View.VISIBLE);
        } else {
            holder.yuyueText.setVisibility(View.GONE);
        }

        if (order.getNewRecNum() > 0) {
            holder.msgNumberText.setVisibility(View.VISIBLE);
            // Concatenating with "" passes a String. setText(int) would treat the number as a
            // resource id.
            holder.msgNumberText.setText(order.getNewRecNum() + "");
        } else {
            holder.msgNumberText.setVisibility(View.GONE);
        }

        final TCountdownView countdownViewOrder = countdownView;

        holder.layoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOrderAction(order.getId(), order, countdownViewOrder);
                }
            }
        });
    }


    /**
     * Null or unknown orders are ignored. The countdown is stopped first so a removed row cannot
     * fire its finish callback, and the index is read before removal because indexOf cannot find
     * the order afterwards.
     */
    public void removeOrder(TOrderList order, TCountdownView countdownView) {
        if ((order != null) && orders.contains(order)) {
            if (countdownView != null) {
                countdownView.stop();
            }

            int index = orders.indexOf(order);

            orders.remove(order);
            notifyItemRemoved(index);
        }
    }

    public void refreshOrder(TOrderList order) {
        if (order != null && orders.contains(order)) {
            int index = orders.indexOf(order);

            // Found by equals, so a fresh copy that equals the old entry takes its place at the
            // same index.
            orders.remove(index);
            orders.add(index, order);
            try {
                notifyItemChanged(index);
            } catch (IllegalStateException e) {
                // notifyItemChanged throws IllegalStateException if called while the RecyclerView
                // is computing a layout or scrolling. Here that is logged and the row keeps its
                // old binding.
                TLog.e("dev---> IllegalStateException:" + e.getMessage());
            }
        }
    }

    public void setActionListener(OrderActionListener listener) {
        this.listener = listener;
    }


    /**
     * The three callbacks fire for a tap on the row, the confirm area and the cancel text.
     */
    public interface OrderActionListener {
        void onOrderAction(int orderId, TOrderList order, TCountdownView countdownView);

        void onOrderActionWithId(int status, TOrderList order, TCountdownView countdownView, int wid);

        void onOrderButtonAction(int status, TOrderList order, TCountdownView countdownView, TextView leftTV, TextView rightTV);
    }

    /**
     * Looks up all child views once per inflated row so bindHolder can reuse them.
     */
    public class OrderViewHolder extends RecyclerViewHolder {

        public TextView timeText;
        public TextView stateText;
        public TextView titleText;
        public TextView infoText;
        public TextView cancelText;
        public TextView confirmText;

        public LinearLayout layoutRoot;
        public LinearLayout buttonLayout;
        public LinearLayout confirmLayout;

        public TCountdownView countdownView;

        public TextView msgNumberText;
        public ImageView timeLogo;
        public TextView yuyueText;

        public OrderViewHolder(View itemView) {
            super(itemView);

            layoutRoot = findView(R.id.id_layout);
            timeText = findView(R.id.txt_time);
            stateText = findView(R.id.txt_state);
            infoText = findView(R.id.txt_info);
            titleText = findView(R.id.txt_title);
            buttonLayout = findView(R.id.ll_button_layout);
            confirmLayout = findView(R.id.ll_confirm);

            cancelText = findView(R.id.txt_cancel);
            countdownView = findView(R.id.id_time);
            confirmText = findView(R.id.txt_confirm);

            msgNumberText = findView(R.id.txt_msg_number);
            timeLogo = findView(R.id.img_time_logo);

            yuyueText = findView(R.id.txt_yu_yue);

        }
    }

}
