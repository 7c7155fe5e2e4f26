/*
 * Binds TCompact contracts to rows of the compact_item layout, and opens the contract detail
 * screen when a row is tapped. The base adapter calls inflateHolder and bindItem. These forward to
 * createViewHolder, which builds a ContractViewHolder, and to bindViewHolder, which receives the
 * holder cast back to that type. The constructor hands its list to the base class and also keeps
 * it here, so the caller and the adapter share one list.
 */
package com.lorvelia.wireless.designroot.ui.user.compact.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvelia.design.netsdk.entity.user.TCompact;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.BaseRecyclerAdapter;
import com.lorvelia.wireless.designroot.ui.user.compact.TContractDetailActivity;

import java.util.List;

/**
 * 合同适配器
 */


public class ContractAdapter extends BaseRecyclerAdapter<BaseRecyclerAdapter.RecyclerViewHolder, TCompact> {


    private Activity activity;
    private List<TCompact> contracts;


    public ContractAdapter(Activity activity, List<TCompact> contracts) {
        super(contracts);
        this.activity = activity;
        this.contracts = contracts;


    }


    @Override
    public void bindItem(RecyclerViewHolder holder, int position, TCompact item) {
        // The cast holds because inflateHolder only ever creates ContractViewHolder instances.
        bindViewHolder((ContractViewHolder) holder, position, item);
    }


    @Override
    public RecyclerViewHolder inflateHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return createViewHolder(inflater, parent, viewType);
    }

    public ContractAdapter.ContractViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.compact_item, parent, false);
        return new ContractAdapter.ContractViewHolder(view);
    }


    public void bindViewHolder(ContractAdapter.ContractViewHolder holder, int position, final TCompact contract) {
        // With no effect date, the start-date view is hidden and the start date is shown in the
        // effect-date view instead. With one, each date gets its own view. Visibility is set in
        // both branches because a recycled holder keeps the state of its previous row.
        if (TextUtils.isEmpty(contract.getEffectDate())) {
            holder.typeText.setText(contract.getType()+"合同");
            holder.startDateText.setVisibility(View.GONE);
            holder.effectDateText.setText("开始日期：" + contract.getStartDate());
            holder.moneyText.setText("金额：¥ " + contract.getMoney());
        } else {
            holder.typeText.setText(contract.getType()+"合同");
            holder.startDateText.setVisibility(View.VISIBLE);
            holder.startDateText.setText("开始日期：" + contract.getStartDate());
            holder.effectDateText.setText("生效日期：" + contract.getEffectDate());
            holder.moneyText.setText("金额：¥ " + contract.getMoney());
        }

        // A new listener is set on every bind, so a click always uses this position's contract and
        // not one from a recycled row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, TContractDetailActivity.class);
                intent.putExtra("act", contract.getStatus());
                intent.putExtra("code", contract.getCode());
                intent.putExtra("id", contract.getId());
                // This starts through the activity with request code 200, so the result goes to
                // the activity's onActivityResult and not to a fragment.
                activity.startActivityForResult(intent, 200);
            }
        });
    }


    /**
     * Holds the four text views of compact_item. They are looked up once when the row is created
     * and reused on each bind.
     */
    public class ContractViewHolder extends RecyclerViewHolder {
        public TextView typeText;
        public TextView startDateText;
        public TextView effectDateText;
        public TextView moneyText;


        public ContractViewHolder(View itemView) {
            super(itemView);
            typeText = findView(R.id.compact_item_type_tv);
            startDateText = findView(R.id.compact_item_start_date_tv);
            effectDateText = findView(R.id.compact_item_effect_date_tv);
            moneyText = findView(R.id.compact_item_money_tv);
        }
    }
}
