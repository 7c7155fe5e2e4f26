/*
 * Pages through image URLs in a pager, one ask_detail_page_item per URL with a placeholder set
 * before the image is loaded. Tapping a page hands the whole URL list and the tapped index to the
 * PicDataStore and PicBrowseState singletons, then starts TBigImageActivity.
 */
package com.lorvelia.wireless.designroot.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.BasePagerAdapter;
import com.lorvelia.wireless.designroot.di.ServiceLocator;
import com.lorvelia.wireless.designroot.imgloader.TIImageLoader;
import com.lorvelia.wireless.designroot.ui.pic.TBigImageActivity;
import com.lorvelia.wireless.designroot.ui.pic.store.PicBrowseState;
import com.lorvelia.wireless.designroot.ui.pic.store.PicDataStore;

import java.util.List;

public class PhotoPageAdapter extends BasePagerAdapter<String>{

    private TIImageLoader imageLoader;
    public PhotoPageAdapter(List<String> items) {
        super(items);
        imageLoader = ServiceLocator.getInstance().getImageLoader();
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.ask_detail_page_item, null);
    }

    @Override
    public void bindView(View view, final int position) {
        ImageView imageView = view.findViewById(R.id.id_ask_detail_page_img);
        imageView.setImageResource(R.drawable.default_pic);
        imageLoader.displayImage(getItem(position), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both stores are written before startActivity and the Intent carries no extras,
                // so the list and index travel only through these shared singletons; a later tap
                // overwrites them.
                PicDataStore.getInstance().getUrlList().setItems(getItems());
                PicBrowseState.getInstance().setPosition(position);
                Intent intent = new Intent(v.getContext(), TBigImageActivity.class);
                v.getContext().startActivity(intent);
            }
        });
    }
}
