/*
 * Renders a case detail list where position 0 is a comment-only header row and every later
 * position is an image row with an optional caption. Binding the header records in hasComment
 * whether the case comment is non-empty. The row at position 1 reads that flag to show its top
 * spacer, so the header must be bound before row 1 for the spacing to match. Tapping an image
 * fills the shared picture stores with this adapter's items minus the header item, selects the
 * tapped image and opens the picture detail screen.
 */
package com.lorvelia.wireless.designroot.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorvelia.design.netsdk.entity.casebean.TDetailItem;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.BaseListAdapter;
import com.lorvelia.wireless.designroot.di.ServiceLocator;
import com.lorvelia.wireless.designroot.imgloader.TIImageLoader;
import com.lorvelia.wireless.designroot.ui.pic.TPicDetailActivity;
import com.lorvelia.wireless.designroot.ui.pic.store.PicBrowseState;
import com.lorvelia.wireless.designroot.ui.pic.store.PicDataStore;
import com.lorvelia.wireless.designroot.view.TFixImageView;

import java.util.List;

public class CaseDetailAdapter extends BaseListAdapter<BaseListAdapter.BaseViewHolder, TDetailItem> {
    public CaseDetailAdapter(List<TDetailItem> items) {
        super(items);
    }


    private TIImageLoader imageLoader = ServiceLocator.getInstance().getImageLoader();
    private boolean hasComment = false;



    @Override
    public BaseViewHolder createViewHolder(LayoutInflater inflater, int viewType) {
        // getItemViewType maps 0 to 0 and any other value to 1, so for the two view types used
        // here it returns viewType unchanged.
        if (getItemViewType(viewType) == 0) {
            View v = inflater.inflate(R.layout.case_detail_body_first_item, null);
            return new CaseDetailFirstHolder(v);
        } else {
            View v = inflater.inflate(R.layout.case_detail_body_item, null);
            return new CaseDetailBodyHolder(v);
        }
    }

    /**
     * When true, the header's first spacer stays hidden even if the comment is non-empty. It is
     * only read during binding, so it affects rows bound after it is set.
     */
    private boolean hideTopTemp;

    public void setHideTopTemp(boolean hideTopTemp) {
        this.hideTopTemp = hideTopTemp;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public void bindViewHolder(BaseViewHolder viewHolder, final int position, TDetailItem casedetail) {
        if (getItemViewType(position) == 0) {
            CaseDetailFirstHolder holder = (CaseDetailFirstHolder) viewHolder;
            holder.commentView.setText((casedetail.getComment()));
            // Visibility is reset on every bind because holders are reused. By default the first
            // spacer is hidden and the second shown. The first spacer is then shown unless
            // hideTopTemp is set, and both spacers are hidden when the comment is empty.
            holder.bodyTemp1.setVisibility(View.GONE);
            holder.bodyTemp2.setVisibility(View.VISIBLE);
            hasComment = false;
            if (!hideTopTemp) {
                holder.bodyTemp1.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(casedetail.getComment())) {
                holder.bodyTemp1.setVisibility(View.GONE);
                holder.bodyTemp2.setVisibility(View.GONE);
            } else {
                hasComment = true;
            }
        } else {
            CaseDetailBodyHolder holder = (CaseDetailBodyHolder)  viewHolder;
            holder.content.setText(casedetail.getComment());
            holder.tempView.setVisibility(View.VISIBLE);
            holder.topTempView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(casedetail.getComment())) {
                holder.tempView.setVisibility(View.GONE);
                holder.topTempView.setVisibility(View.GONE);
            }
            holder.image.setImageSize(casedetail.getWidth(), casedetail.getHeight());
            holder.image.setImageResource(R.drawable.default_pic);
            if (!(TextUtils.isEmpty(casedetail.getImgUrl()))) {
                imageLoader.displayImage(casedetail.getImgUrl(), holder.image);
            }

            // 点击监听
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onDetailImageClick(v, position);
                    }
                    PicBrowseState state = PicBrowseState.getInstance();
                    // Adapter positions include the header row but the browse list drops it, so
                    // the index shifts down by one: tapping position 3 selects index 2.
                    int sel = position - 1;                   //的确的需要减一
                    state.setPosition(sel);
                    state.setBrowseMode(1);
                    // The stored detail list is set to this adapter's items and its first element,
                    // the header item, is removed so its indices line up with sel.
                    PicDataStore.getInstance().getDetailList().setItems(getData());
                    PicDataStore.getInstance().getDetailList().getItems().remove(0);
                    Intent intent = new Intent(v.getContext(), TPicDetailActivity.class);
                    v.getContext().startActivity(intent);

                }
            });

            // Row 1 is the first image directly under the header. Its top spacer is forced visible
            // when the header carried a comment, even if this row's own caption is empty.
            if (1 == position && hasComment) {
                holder.topTempView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Holds the header row's comment text and the two spacer views whose visibility bindViewHolder
     * sets for position 0.
     */
    protected class CaseDetailFirstHolder extends BaseViewHolder {
        public TextView commentView;
        public View bodyTemp1;
        public View bodyTemp2;
        protected CaseDetailFirstHolder(View itemView) {
            super(itemView);
            commentView = findView(R.id.id_case_detail_comment);
            bodyTemp1 = findView(R.id.id_case_detail_body_temp1);
            bodyTemp2 = findView(R.id.id_case_detail_body_temp2);
        }
    }

    protected class CaseDetailBodyHolder extends BaseViewHolder {
        public TextView content;
        public TFixImageView image;
        public View tempView;
        public View topTempView;
        protected CaseDetailBodyHolder(View itemView) {
            super(itemView);
            content = findView(R.id.id_case_detail_content);
            image = findView(R.id.id_case_detail_img);
            tempView = findView(R.id.id_case_detail_temp);
            topTempView = findView(R.id.id_case_detail_top_temp);
        }
    }

    public interface OnDetailImageClickListener {
        void onDetailImageClick(View view, int position);
    }

   private OnDetailImageClickListener itemClickListener;

}
