/*
 * Binds question list rows from TAskItem data into the ask_body_item layout through the
 * BaseListAdapter hooks. createViewHolder inflates the row and wraps it in an AskViewHolder, which
 * looks up its views once. bindViewHolder then fills those views for one item and resets the image
 * and badge state each time. The image loader comes from ServiceLocator at construction, and a
 * flag set there decides whether the new-answer badge may appear.
 */
package com.lorvelia.wireless.designroot.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelia.design.netsdk.entity.ask.TAskItem;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.BaseListAdapter;
import com.lorvelia.wireless.designroot.di.ServiceLocator;
import com.lorvelia.wireless.designroot.imgloader.TIImageLoader;

import java.util.List;

public class AskAdapter extends BaseListAdapter<BaseListAdapter.BaseViewHolder, TAskItem> {

    private TIImageLoader imageLoader;
    /**
     * Defaults to true, so the single-argument constructor shows the badge whenever the item's
     * count is above zero.
     */
    private boolean showNewAskCount = true;

    public AskAdapter(List<TAskItem> items){
        super(items);
        imageLoader = ServiceLocator.getInstance().getImageLoader();
    }

    public AskAdapter(List<TAskItem> items,boolean showNewAskCount) {
        super(items);
        this.showNewAskCount = showNewAskCount;
        this.imageLoader = ServiceLocator.getInstance().getImageLoader();
    }

    @Override
    public BaseViewHolder createViewHolder(LayoutInflater inflater,int position) {
        View view = inflater.inflate(R.layout.ask_body_item, null);
        return new AskViewHolder(view);
    }

    @Override
    public void bindViewHolder(BaseViewHolder baseViewHolder, int position, final TAskItem item) {
        AskViewHolder holder = (AskViewHolder) baseViewHolder;
        // Visibility and placeholder are reset before the URL check so a holder last bound to an
        // item without an image is not left hidden or showing an old picture; an empty or null URL
        // hides the whole image block.
        holder.imageLayout.setVisibility(View.VISIBLE);
        holder.image.setImageResource(R.drawable.ico_find_default);
        if(!TextUtils.isEmpty(item.getImgUrl())) {
            imageLoader.displayRoundedImage(item.getImgUrl(),holder.image,3);
        }else{
            holder.imageLayout.setVisibility(View.GONE);
        }
        holder.title.setText(item.getTitle());
        holder.time.setText(item.getTimestamp());
        // Concatenating with an empty string turns the numbers into text; passing an int straight
        // to setText would be read as a string resource id.
        holder.comments.setText(""+item.getComments());
        holder.hits.setText(""+item.getHits());
        // Both a positive count and the flag are required; e.g. count 3 with the flag false still
        // hides it. INVISIBLE rather than GONE keeps the badge's space in the row.
        if(item.getNewAskNum()>0&&showNewAskCount) {
            holder.newAskNum.setVisibility(View.VISIBLE);
            holder.newAskNum.setText("" + item.getNewAskNum());
        }else{
            holder.newAskNum.setVisibility(View.INVISIBLE);
        }

    }

    protected class AskViewHolder extends BaseViewHolder{

        public RelativeLayout imageLayout;
        public ImageView image;
        public TextView title;
        public TextView time;
        public TextView comments;
        public TextView hits;
        public TextView newAskNum;
        public View rootView;
        protected AskViewHolder(View itemView) {
            super(itemView);

            imageLayout = findView(R.id.id_ask_body_img_layout);
            image = findView(R.id.id_ask_body_img);
            title = findView(R.id.id_ask_body_title);
            time = findView(R.id.id_ask_body_time);
            comments = findView(R.id.id_ask_body_comment);
            hits = findView(R.id.id_ask_body_hit);
            newAskNum = findView(R.id.txt_asknumber);
            rootView = findView(R.id.rootview);
        }
    }
}
