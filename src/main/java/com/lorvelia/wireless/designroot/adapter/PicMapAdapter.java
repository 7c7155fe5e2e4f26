/*
 * Lists the image groups of a picture detail page as thumbnail plus name. An empty URL shows the
 * default picture without calling the loader. A tap reports the group's name and id to an optional
 * PicMapClickListener.
 */
package com.lorvelia.wireless.designroot.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.design.netsdk.entity.user.TImageGroup;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.BaseListAdapter;
import com.lorvelia.wireless.designroot.di.ServiceLocator;
import com.lorvelia.wireless.designroot.imgloader.TIImageLoader;

import java.util.List;

/**
 * 效果图 - 详情页户型类型适配器
 */
public class PicMapAdapter extends BaseListAdapter<BaseListAdapter.BaseViewHolder, TImageGroup> {

    private TIImageLoader imageLoader;

    private PicMapClickListener listener;

    public PicMapAdapter(List<TImageGroup> list) {
        super(list);
        imageLoader = ServiceLocator.getInstance().getImageLoader();
    }

    @Override
    public BaseViewHolder createViewHolder(LayoutInflater inflater, int viewType) {
        View view = inflater.inflate(R.layout.pic_list_map_item, null);
        return new PicMapViewHolder(view);
    }

    @Override
    public void bindViewHolder(BaseViewHolder baseHolder, int position, final TImageGroup object) {
        PicMapViewHolder holder = (PicMapViewHolder) baseHolder;
        // TextUtils.isEmpty treats null and "" alike, so both get the default picture.
        if(TextUtils.isEmpty(object.getImgUrl())) {
            holder.mapImage.setImageResource(R.drawable.default_pic_fang);
        } else {
            imageLoader.displayImage(object.getImgUrl(), holder.mapImage);
        }
        holder.mapText.setText(object.getName());

        baseHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    // The name is passed as the group tag together with the group id.
                    listener.onGroupClick(object.getName(), object.getGroupId());
                }
            }
        });

    }

    /**
     * Holds the thumbnail and name views of one group row.
     */
    protected class PicMapViewHolder extends BaseViewHolder {

        public ImageView mapImage;
        public TextView mapText;

        protected PicMapViewHolder(View itemView) {
            super(itemView);

            mapImage = findView(R.id.img_pic_map);
            mapText = findView(R.id.txt_pic_map);
        }
    }


    public void setListener(PicMapClickListener listener) {
        this.listener = listener;
    }

    public interface PicMapClickListener {
        void onGroupClick(String groupTag, int groupId);
    }

}
