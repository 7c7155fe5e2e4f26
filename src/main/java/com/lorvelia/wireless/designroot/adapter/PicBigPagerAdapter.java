/*
 * Pages full-size images by URL or local path. With localMode set, an image is loaded as a local
 * file with no loading indicator. Otherwise a spinner runs until the loader's callback reports
 * completion or failure. A failed load shows a disabled default picture. Each page's download
 * button saves that page's image under a name built from the current time and records an analytics
 * event.
 */
package com.lorvelia.wireless.designroot.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.BasePagerAdapter;
import com.lorvelia.wireless.designroot.data.DataConfig;
import com.lorvelia.wireless.designroot.di.ServiceLocator;
import com.lorvelia.wireless.designroot.imgloader.ImageLoadCallback;
import com.lorvelia.wireless.designroot.imgloader.TIImageLoader;
import com.lorvelia.wireless.designroot.utils.ToolUtil;
import com.lorvelia.wireless.designroot.view.TLoadLayout;
import com.lorvelia.wireless.designroot.view.gestureImageView.GestureImageView;

import java.util.List;

public class PicBigPagerAdapter extends BasePagerAdapter<String> {

    private List<String> urls;
    private Context context;

    /**
     * Fixed at construction. It decides whether items are loaded as local files or through the
     * network callback path.
     */
    private boolean localMode;

    /**
     * Taken from ServiceLocator in the constructor and shared by all pages.
     */
    public TIImageLoader imageLoader;

    /**
     * Event logger from ServiceLocator, used when the download button is tapped.
     */
    public DataConfig analytics;

    public PicBigPagerAdapter(Context context, List<String> list, boolean localMode) {
        super(list);
        this.context = context;
        this.localMode = localMode;
        this.urls = list;
        analytics = ServiceLocator.getInstance().getDataConfig();
        imageLoader = ServiceLocator.getInstance().getImageLoader();
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // Inflated without a parent, so the page's root layout params are not applied.
        return inflater.inflate(R.layout.pic_big_viewpager_item, null);
    }

    @Override
    public void bindView(View view, final int position) {
        final View loadingLayout = view.findViewById(R.id.id_loading_layout);
        final TLoadLayout loadView = view.findViewById(R.id.id_loading_view_big);
        final GestureImageView bigImage = view.findViewById(R.id.img_big_g);
        final ImageView downloadButton = view.findViewById(R.id.img_pic_download);
        // Loaded once per bind and used both as the failure image and as the reference for the
        // identity check below.
        final Drawable defaultDrawable = context.getResources().getDrawable(R.drawable.default_pic_fang);

        if(localMode) {
            loadingLayout.setVisibility(View.GONE);
            // A local image skips the loading layout entirely.
            imageLoader.displayImageWithType(getItem(position), bigImage, TIImageLoader.LoadType.LOADING_LOCAL);
        } else {
            loadingLayout.setVisibility(View.VISIBLE);
            loadView.startLoading();

            imageLoader.displayImageWithCallback(getItem(position), bigImage, new ImageLoadCallback() {
                @Override
                public void onLoadingStarted(String url, View view) {

                }

                @Override
                public void onLoadingFailed(String url, View view) {
                    // Failure shows the default picture in place of the image, disabled as by the
                    // check below.
                    bigImage.setImageDrawable(defaultDrawable);
                    bigImage.setEnabled(false);

                    loadView.stopLoading();
                    loadingLayout.setVisibility(View.GONE);
                    loadView.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String url, View view, Bitmap bitmap) {
                    // On success only the loading UI is hidden. The loader has already put the
                    // bitmap in the view.
                    loadView.stopLoading();
                    loadingLayout.setVisibility(View.GONE);
                    loadView.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(String url, View view) {

                }

                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {

                }
            });
        }

        // Tags the image with its position, e.g. position 3 gives "GestureImageView3".
        bigImage.setTag("GestureImageView"+position);

        // Compared by identity right after the load is requested. A failure reported later
        // disables the image in onLoadingFailed.
        if(defaultDrawable == bigImage.getDrawable()) {
            bigImage.setEnabled(false);
        }

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file name is the current time in milliseconds as a string.
                ToolUtil.downloadImage(v.getContext(), getItem(position), "" + System.currentTimeMillis());
                analytics.onEvent(PicBigPagerAdapter.this.context, "pic_big_img_download_btn");
            }
        });

    }

    @Override
    public int getCount() {
        // Uses the same list given to the base adapter.
        return urls.size();
    }
}
