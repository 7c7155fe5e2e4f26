/*
 * Builds case list rows from TCases into case_body_item through the BaseListAdapter hooks, which
 * delegate to createHolder and bindCase. Each bind puts placeholders on the cover and avatar
 * before loading URLs. It joins the case's area, style, space and picture count into one info line
 * and wires the avatar to open the designer's profile.
 */
package com.lorvelia.wireless.designroot.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.design.netsdk.entity.casebean.TCases;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.BaseListAdapter;
import com.lorvelia.wireless.designroot.comm.Identity;
import com.lorvelia.wireless.designroot.comm.IdentityRouter;
import com.lorvelia.wireless.designroot.di.ServiceLocator;
import com.lorvelia.wireless.designroot.imgloader.TIImageLoader;

import java.util.List;

public class CaseAdapter extends BaseListAdapter {

    private TIImageLoader imageLoader;
    public CaseAdapter(List items) {
        super(items);
        imageLoader = ServiceLocator.getInstance().getImageLoader();
    }


    @Override
    public BaseViewHolder createViewHolder(LayoutInflater inflater, int viewType) {
        return createHolder(inflater, viewType);
    }

    @Override
    public void bindViewHolder(BaseViewHolder viewHolder, int position, Object item) {
        // The raw base passes Object; the casts hold only when the list contains TCases and
        // holders come from createHolder.
        bindCase((CaseViewHolder)viewHolder,position,(TCases)item);
    }

    public CaseViewHolder createHolder(LayoutInflater inflater, int type){
        View view = inflater.inflate(R.layout.case_body_item, null);
        return new CaseViewHolder(view);
    }

    public void bindCase(CaseViewHolder holder, int position,final TCases item){
        // Placeholders are set every time and the loader is called only for non-empty URLs, so a
        // row whose URL is empty keeps the default image.
        holder.image.setImageResource(R.drawable.default_pic);
        if(!TextUtils.isEmpty(item.getImgUrl())) {
            imageLoader.displayRoundedImage(item.getImgUrl(), holder.image, 0);
        }
        holder.icon.setImageResource(R.mipmap.default_portrait);
        if(!TextUtils.isEmpty(item.getFacePic())) {
            imageLoader.displayCircleImage(item.getFacePic(), holder.icon);
        }
        holder.title.setText(item.getName());
        // Each part after the area gets a leading slash when present; e.g. area A, empty style,
        // space S and 12 pictures gives A/S/12图.
        String area = TextUtils.isEmpty(item.getAreaName())?"":item.getAreaName();
        String style = TextUtils.isEmpty(item.getStyleName())?"":"/"+item.getStyleName();
        String space = TextUtils.isEmpty(item.getSpaceName())?"":"/"+item.getSpaceName();
        String count = TextUtils.isEmpty(item.getCounts()+"")?"":"/"+item.getCounts()+"图";
        holder.info.setText(area+style+space+count);
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The identity is fixed to DESIGNER here, whereas comment rows read it from the
                // item.
                IdentityRouter.openUserDetail(v.getContext(), Identity.DESIGNER, item.getUid());
            }
        });
    }

    public class CaseViewHolder extends BaseViewHolder{

        public ImageView image;
        public ImageView icon;
        public TextView title;
        public TextView info;

        protected CaseViewHolder(View itemView) {
            super(itemView);
            image = findView(R.id.id_case_body_img);
            icon  = findView(R.id.id_case_body_icon);
            title = findView(R.id.id_case_body_title);
            info = findView(R.id.id_case_body_info);
        }
    }
}
