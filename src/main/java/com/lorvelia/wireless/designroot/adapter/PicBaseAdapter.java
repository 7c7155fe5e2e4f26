/*
 * Shows effect pictures in a grid, one image per cell. Each cell first shows a default picture and
 * then asks the shared image loader from ServiceLocator for the item's URL. A tap reports the
 * view, position and picture id to the PicItemClickListener.
 */
package com.lorvelia.wireless.designroot.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lorvelia.design.netsdk.entity.picbean.TPicData;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.BaseListAdapter;
import com.lorvelia.wireless.designroot.di.ServiceLocator;
import com.lorvelia.wireless.designroot.imgloader.TIImageLoader;

import java.util.List;

/**
 * 效果图 列表图片适配器
 */
public class PicBaseAdapter extends BaseListAdapter {

    /**
     * Used without a null check when a picture is tapped, so setClickListener must be called
     * before any tap.
     */
    private PicItemClickListener clickListener;

    private TIImageLoader imageLoader;

    public PicBaseAdapter(List list) {
        super(list);
        imageLoader = ServiceLocator.getInstance().getImageLoader();
    }

    @Override
    public BaseViewHolder createViewHolder(LayoutInflater inflater, int position) {
        return createHolder(inflater, position);
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, int position, Object data) {
        bindHolder((PicBaseViewHolder) holder, position, (TPicData) data);
    }

    public PicBaseViewHolder createHolder(LayoutInflater inflater, int position) {
        // Inflated without a parent, so the layout's root layout params are not applied.
        View view = inflater.inflate(R.layout.pic_base_grid_item, null);
        return new PicBaseViewHolder(view);
    }

    public void bindHolder(PicBaseViewHolder holder, final int position, final TPicData data) {
        final ImageView picImage = holder.picImage;
        picImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position and data are captured at bind time, so a recycled cell reports the
                // item it was last bound to.
                clickListener.onPicClick(view, position, data.getId());
            }
        });

        //加载图片
        picImage.setImageResource(R.drawable.default_pic_fang);
        // The default image is set first so a recycled cell does not show its previous picture
        // while the new one loads.
        imageLoader.displayImage(data.getImgUrl(), picImage);
    }

    public void setClickListener(PicItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Keeps the single image view of a grid cell.
     */
    public static class PicBaseViewHolder extends BaseViewHolder {

        public ImageView picImage;

        protected PicBaseViewHolder(View itemView) {
            super(itemView);

            picImage = findView(R.id.img_item_pic);

        }
    }

    //图片点击事件
    public interface PicItemClickListener {
        void onPicClick(View view, int position, int id);
    }


}
