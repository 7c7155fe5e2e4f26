/*
 * Lists the collections that contain a picture. Each row shows a circular avatar, a nickname, the
 * collection name in brackets and a creation date. A tap sends the collection's user id,
 * collection id and name to an optional PicDetailClickListener.
 */
package com.lorvelia.wireless.designroot.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.design.netsdk.entity.picbean.TPicDetailColList;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.BaseListAdapter;
import com.lorvelia.wireless.designroot.di.ServiceLocator;
import com.lorvelia.wireless.designroot.imgloader.TIImageLoader;

import java.util.List;

/**
 * 效果图 - 详情介绍 - Adapter
 */
public class PicDetailColAdapter extends BaseListAdapter<BaseListAdapter.BaseViewHolder, TPicDetailColList> {

    private TIImageLoader imageLoader;

    private PicDetailClickListener listener;

    public PicDetailColAdapter(List<TPicDetailColList> list) {
        super(list);
        imageLoader = ServiceLocator.getInstance().getImageLoader();
    }

    @Override
    public BaseViewHolder createViewHolder(LayoutInflater inflater, int viewType) {
        View view = inflater.inflate(R.layout.pic_datail_col_adapter_item, null);
        return new PicDetailColViewHolder(view);
    }

    @Override
    public void bindViewHolder(BaseViewHolder baseHolder, int position, final TPicDetailColList col) {
        PicDetailColViewHolder holder = (PicDetailColViewHolder) baseHolder;

        ImageView avatarImage = holder.avatarImage;
        TextView colNameText = holder.colNameText;
        TextView dateText = holder.dateText;
        TextView nickText = holder.nickText;

        String nick = col.getNick();
        // The name is wrapped in corner brackets, e.g. "Living" becomes "【Living】".
        String colName = "【" + col.getName() + "】";
        String date = col.getCreateTime();

        // The default portrait shows until the circular avatar loads and replaces any avatar left
        // from a recycled row.
        avatarImage.setImageResource(R.mipmap.default_portrait);
        imageLoader.displayCircleImage(col.getFacePic(), avatarImage);
        nickText.setText(nick);
        colNameText.setText(colName);
        dateText.setText(date);

        // The listener is read at tap time, so one set after binding still receives taps.
        baseHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onDetailClick(col.getUid(), col.getColId(), col.getName());
                }
            }
        });
    }

    /**
     * Holds the avatar, nickname, collection name and date views of one row.
     */
    protected class PicDetailColViewHolder extends BaseViewHolder {

        public ImageView avatarImage;
        public TextView nickText;
        public TextView colNameText;
        public TextView dateText;

        protected PicDetailColViewHolder(View itemView) {
            super(itemView);

            avatarImage = findView(R.id.img_pic_detail);
            nickText = findView(R.id.txt_nick);
            colNameText = findView(R.id.txt_col_name);
            dateText = findView(R.id.txt_col_date);

        }
    }

    public void setListener(PicDetailClickListener listener) {
        this.listener = listener;
    }

    public interface PicDetailClickListener {
        void onDetailClick(int uid, int colId, String name);
    }

}
