/*
 * Adapts a list of cases to a recycler view where position 0 is a fixed header and every later
 * position is a case card. The header view is inflated once in the constructor, and that same
 * holder is returned whenever the header type is requested; case cards are inflated per holder.
 * Binding a card loads the cover and the designer avatar through the shared image loader, builds a
 * slash-joined info line, and makes the avatar open the designer's detail screen.
 */
package com.lorvelia.wireless.designroot.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.design.netsdk.entity.casebean.TCases;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.BaseRecyclerAdapter;
import com.lorvelia.wireless.designroot.di.ServiceLocator;
import com.lorvelia.wireless.designroot.imgloader.TIImageLoader;
import com.lorvelia.wireless.designroot.ui.designer.TDesignerDetailActivity;

import java.util.List;

public class CaseListAdapter extends BaseRecyclerAdapter<BaseRecyclerAdapter.RecyclerViewHolder, TCases> {
    private TIImageLoader imageLoader = ServiceLocator.getInstance().getImageLoader();

    private CaseListHeaderHolder headerHolder;



    public CaseListAdapter(Context context, List<TCases> items) {
        super(items);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent. The single holder built here serves the header row for the
        // adapter's whole life.
        View headerView = inflater.inflate(R.layout.case_list_refresh_header, null);
        headerHolder = new CaseListHeaderHolder(headerView);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header type; every other position is a case card.
        switch (position) {
            case 0:
                return 0;
            default:
                return 1;
        }
    }

    @Override   //创建和填充viewholder
    public RecyclerViewHolder inflateHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        RecyclerViewHolder holder = null;
        switch (viewType) {
            case 0:
                holder = headerHolder;
                break;
            case 1:
                View bodyView = inflater.inflate(R.layout.case_body_item, parent, false);
                holder = new CaseListBodyHolder(bodyView);
                break;

            // Unknown view types fall back to a case card holder, so no type that getItemViewType
            // produces leads to a null holder.
            default:
                View defaultView = inflater.inflate(R.layout.case_body_item, parent, false);
                holder = new CaseListBodyHolder(defaultView);
                break;
        }
        return holder;
    }

     @Override
    public void bindItem(RecyclerViewHolder holder, int position, final TCases data) {
        // The header row gets no data binding, so only positions from 1 on are cast to card
        // holders.
        if (position != 0) {
            CaseListBodyHolder bodyHolder = (CaseListBodyHolder) holder;
            // Placeholders are set before each load so a reused card never keeps the previous
            // case's cover or avatar.
            bodyHolder.image.setImageResource(R.drawable.default_pic);
            if (!TextUtils.isEmpty(data.getImgUrl())) {
                imageLoader.displayImage(data.getImgUrl(), bodyHolder.image);
            }

             bodyHolder.icon.setImageResource(R.mipmap.default_portrait);
             if (!TextUtils.isEmpty(data.getFacePic())){
                  imageLoader.displayCircleImage(data.getFacePic(),bodyHolder.icon);
             }
             bodyHolder.title.setText(data.getName());
             String areaStr = "";
             String styleStr = "";
             String placeName = "";
             String num = "";
             if (!TextUtils.isEmpty(data.getAreaName())) {
                 areaStr = data.getAreaName();
             }
             if (!TextUtils.isEmpty(data.getStyleName())) {
                 styleStr = "/" + data.getStyleName();
             }
             if (!TextUtils.isEmpty(data.getSpaceName())){
                 placeName = "/" + data.getSpaceName();
             }
             // getCounts() + "" is never an empty string, so the count segment is always appended.
             if (!TextUtils.isEmpty( data.getCounts() + "")) {
                 num = "/" + data.getCounts() + "图";
             }
             // Segments are joined in a fixed order and empty parts are skipped: area A, style
             // Modern, no space and 12 pictures give A/Modern/12图.
             bodyHolder.info.setText(areaStr + styleStr + placeName + num );

             bodyHolder.icon.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     Intent intent = new Intent(v.getContext(), TDesignerDetailActivity.class);
                     // The user id is passed as a string extra under the key uid.
                     intent.putExtra("uid", data.getUid()+"");
                     v.getContext().startActivity(intent);
                 }
             });
        }
    }

    public class CaseListHeaderHolder extends RecyclerViewHolder {
        public CaseListHeaderHolder(View itemView) {
            super(itemView);
        }
    }

    public class CaseListBodyHolder extends RecyclerViewHolder {
        public ImageView image;
        public ImageView icon;
        public TextView title;
        public TextView info;
        protected CaseListBodyHolder(View itemView) {
            super(itemView);
            image = findView(R.id.id_case_body_img);
            icon = findView(R.id.id_case_body_icon);
            title = findView(R.id.id_case_body_title);
            info = findView(R.id.id_case_body_info);
        }
    }

}
