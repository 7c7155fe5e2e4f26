/*
 * Feeds a banner pager where each page is one image view that shows a placeholder and then loads
 * the banner's image URL through the shared image loader when the URL is non-empty. Taps on a
 * page's image go to an optional click listener, with the page position and its banner item.
 */
package com.lorvelia.wireless.designroot.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lorvelia.design.netsdk.entity.casebean.TCaseBanner;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.BasePagerAdapter;
import com.lorvelia.wireless.designroot.di.ServiceLocator;
import com.lorvelia.wireless.designroot.imgloader.TIImageLoader;

import java.util.List;

public class CaseBannerAdapter extends BasePagerAdapter<TCaseBanner> {

    /**
     * Optional. While it is null, taps on banner images are ignored. It is read at click time, so
     * setting it after pages are bound still takes effect.
     */
    private OnBannerClickListener listener;
    //填充初始化值 --> bindView更新数据

    private TIImageLoader imageLoader = ServiceLocator.getInstance().getImageLoader();

    public CaseBannerAdapter(List<TCaseBanner> items) {
        super(items);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.case_header_viewpager_item, null);
    }

    public void setOnBannerClickListener(OnBannerClickListener l) {
        this.listener = l;
    }

    @Override
    public void bindView(View view, final int position) {
        ImageView image = view.findViewById(R.id.id_header_recycler_view_img);
        // The placeholder is set first so a reused page never shows the previous banner's image
        // while, or instead of, loading.
        image.setImageResource(R.drawable.default_pic);
        if (!TextUtils.isEmpty(getItem(position).getImgUrl())) {
            imageLoader.displayImage(getItem(position).getImgUrl(), image);        //从imgUrl获取
        }
        image.setOnClickListener(new View.OnClickListener() {  //给数组中的每一个图片都添加一个点击事件
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onBannerClick(view, position, getItem(position));
                }
            }
        });
    }

    public interface OnBannerClickListener{
        void onBannerClick(View view, int position, TCaseBanner bean);
    }
}
