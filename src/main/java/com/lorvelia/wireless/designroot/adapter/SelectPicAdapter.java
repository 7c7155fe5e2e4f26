/*
 * Binds a list of strings to picture cells, where each string encodes where its image comes from,
 * as described in bindSelectItem. Holders follow the base class's two-step path: inflateHolder
 * inflates select_pic_item, and the fallback hook returns null.
 */
package com.lorvelia.wireless.designroot.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.BaseRecyclerAdapter;
import com.lorvelia.wireless.designroot.di.ServiceLocator;
import com.lorvelia.wireless.designroot.imgloader.TIImageLoader;

import java.util.List;

public class SelectPicAdapter extends BaseRecyclerAdapter<SelectPicAdapter.SelectPicHolder, String> {

    private TIImageLoader imageLoader = ServiceLocator.getInstance().getImageLoader();

    public SelectPicAdapter(List<String> data) {
        super(data);
    }

    @Override
    public SelectPicHolder inflateHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return newSelectItemHolder(inflater, parent, viewType);
    }

    @Override
    public SelectPicHolder createHolderFallback(LayoutInflater inflater, int viewType) {
        // Reached only when inflateHolder returns null, which newSelectItemHolder never does here.
        return emptyHolder(inflater, viewType);
    }

    @Override
    public void bindItem(SelectPicHolder holder, int position, String bean) {
        bindSelectItem(holder, position, bean);
    }

    public SelectPicHolder newSelectItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType){
        return new SelectPicHolder(
                inflater.inflate(R.layout.select_pic_item, parent, false));
    }

    public SelectPicHolder emptyHolder(LayoutInflater inflater, int viewType){
        return null;
    }

    public void bindSelectItem(SelectPicHolder holder, int position, String data){
        // "btn_img" is the add button, a "net_img" prefix marks a remote url, anything else is a local path
        if("btn_img".equals(data)){
            holder.image.setImageResource(R.drawable.select_item_img_bg);
        }else if(data.startsWith("net_img")){
            // Strips the prefix and keeps the remainder; for example "net_img/pics/a.jpg" becomes
            // "/pics/a.jpg".
            String imgUrl = data.substring("net_img".length());
            // The placeholder replaces any recycled image until the remote load finishes.
            holder.image.setImageResource(R.drawable.default_pic);
            imageLoader.displayImage(imgUrl, holder.image);
        }else{
            // No placeholder is set in this branch. Entries must not be null: equals accepts null,
            // but startsWith would throw.
            imageLoader.displayImageWithType(data, holder.image, TIImageLoader.LoadType.LOADING_LOCAL);
        }
    }

    protected class SelectPicHolder extends BaseRecyclerAdapter.RecyclerViewHolder {

        public ImageView image;

        public SelectPicHolder(View itemView) {
            super(itemView);
            image = findView(R.id.id_select_item_pic);
        }
    }

}
